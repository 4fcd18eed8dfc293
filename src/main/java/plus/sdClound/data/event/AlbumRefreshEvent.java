/*
 * Holds a uid string and an isVideo flag; the constructor requires both, and either can be read or
 * replaced later through its getter and setter.
 */
package plus.sdClound.data.event;

public class AlbumRefreshEvent{
    private String uid;
    private boolean isVideo;
    public AlbumRefreshEvent(String uid, boolean isVideo) {
        this.uid = uid;
        this.isVideo = isVideo;
    }

    public String getUid() {
        return uid;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }
}
