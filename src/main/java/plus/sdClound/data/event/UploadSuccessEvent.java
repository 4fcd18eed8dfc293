package plus.sdClound.data.event;

/**
 * An upload finished; id is its uid, tag the home tab ("1" files, "2" safe box).
 */
public class UploadSuccessEvent {
    private String id;
    private String tag;

    public UploadSuccessEvent(String id, String tag) {
        this.id = id;
        this.tag = tag;
    }

    public String getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }
}
