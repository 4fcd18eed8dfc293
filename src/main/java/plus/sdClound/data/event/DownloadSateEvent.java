package plus.sdClound.data.event;

/**
 * A download's state changed; id is its uid.
 */
public class DownloadSateEvent {
    private String id;

    public DownloadSateEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
