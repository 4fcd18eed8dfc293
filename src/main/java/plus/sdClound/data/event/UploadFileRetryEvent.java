package plus.sdClound.data.event;

/**
 * Retry of a failed upload, by its uid.
 */
public class UploadFileRetryEvent {
    private String uid;

    public UploadFileRetryEvent(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
