/*
 * Holds only a tag string set at construction; no method reads it back.
 */
package plus.sdClound.data.event;

public class AnnouncementRefreshEvent {
    private String tag;

    public AnnouncementRefreshEvent(String tag) {
        this.tag = tag;
    }
}
