package plus.sdClound.data.event;

/**
 * Posted after download records were deleted; type is not read.
 */
public class DownloadDeleteEvent {
    private int type;

    public DownloadDeleteEvent(int type) {
        this.type = type;
    }
}
