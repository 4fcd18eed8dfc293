package plus.sdClound.data.event;

/**
 * Posted when the album list was first loaded; the text names the poster and is not read.
 */
public class UploadFileAlbumFirstEvent {
    private String from;

    public UploadFileAlbumFirstEvent(String from) {
        this.from = from;
    }
}
