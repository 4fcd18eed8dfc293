package plus.sdClound.data.event;

/**
 * Pause (1), resume (2) or delete (3) of one download, by its uid.
 */
public class DownloadCtrlEvent {
    private String uid;
    private int type;

    public DownloadCtrlEvent(String uid, int type) {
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
