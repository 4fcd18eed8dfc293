package plus.sdClound.data.event;

/**
 * Posted after the transfer list is cleared; the text is not read.
 */
public class CleaFileEvent {
    private String msg;

    public CleaFileEvent(String msg) {
        this.msg = msg;
    }
}
