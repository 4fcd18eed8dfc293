package plus.sdClound.data.event;

/**
 * Posted after a folder was created; tag is the home tab ("1" files, "2" safe box).
 */
public class CreateFolderEvent {
    private String tag;

    public CreateFolderEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
