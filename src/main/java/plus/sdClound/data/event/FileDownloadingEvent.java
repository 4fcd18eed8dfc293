package plus.sdClound.data.event;

/**
 * A download is running. MainActivity subscribes to it, but nothing posts it.
 */
public class FileDownloadingEvent {
    public FileDownloadingEvent() {
    }
}
