package plus.sdClound.data.event;

/**
 * Posted after upload records were deleted; type is not read.
 */
public class UploadDeleteEvent {
    private int type;

    public UploadDeleteEvent(int type) {
        this.type = type;
    }
}
