package plus.sdClound.data.event;

/**
 * Asks for the album backup queue to be (re)read; the text names the poster and is not read.
 */
public class UploadFileAlbumEvent {
    private String from;

    public UploadFileAlbumEvent(String from) {
        this.from = from;
    }
}
