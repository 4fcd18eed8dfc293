package plus.sdClound.data.event;

/**
 * Posted when an album backup round starts. Every poster uses the no-argument constructor, so
 * uid stays null; TranslateActivity only redraws a row when it is non-empty.
 */
public class AlbumStartUpLoadEvent {
    private String uid;

    public AlbumStartUpLoadEvent() {
    }

    public String getUid() {
        return uid;
    }
}
