package plus.sdClound.data.event;

/**
 * Retry of a failed download, by its uid.
 */
public class DownloadFileRetryEvent {
    private String uid;

    public DownloadFileRetryEvent(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
