package plus.sdClound.data.event;

/**
 * Asks the file lists to reload; tag is the home tab ("1" files, "2" safe box) or a free text.
 */
public class FileRefreshEvent {
    private String tag;

    public FileRefreshEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
