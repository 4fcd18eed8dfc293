package plus.sdClound.data.event;

/**
 * Pause (1), resume (2) or delete (3) of one upload, by its uid.
 */
public class UploadCtrlEvent {
    private String uid;
    private int type;

    public UploadCtrlEvent(String uid, int type) {
        this.uid = uid;
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public int getType() {
        return type;
    }
}
