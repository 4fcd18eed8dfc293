package plus.sdClound.data.event;

/**
 * The album file now being backed up; path is its local path (shown as a thumbnail).
 */
public class UploadFileAlbumCurrentEvent {
    private String path;

    public UploadFileAlbumCurrentEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
