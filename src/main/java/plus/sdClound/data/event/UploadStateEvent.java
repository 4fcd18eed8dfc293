package plus.sdClound.data.event;

/**
 * An upload's state changed; id is its uid (no subscriber reads it).
 */
public class UploadStateEvent {
    private String id;

    public UploadStateEvent(String id) {
        this.id = id;
    }
}
