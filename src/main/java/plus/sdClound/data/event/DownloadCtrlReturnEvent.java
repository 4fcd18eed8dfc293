package plus.sdClound.data.event;

/**
 * MainActivity's answer to a DownloadCtrlEvent: the same uid and type, and whether it was done.
 */
public class DownloadCtrlReturnEvent {
    private String uid;
    private int type;
    private boolean success;

    public DownloadCtrlReturnEvent(String uid, int type, boolean success) {
        this.uid = uid;
        this.type = type;
        this.success = success;
    }

    public String getUid() {
        return uid;
    }

    public int getType() {
        return type;
    }
}
