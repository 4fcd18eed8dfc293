/*
 * Pairs an album upload id with a long progress value, in the same shape as UploadProgressEvent
 * and DownloadProgressEvent.
 */
package plus.sdClound.data.event;

public class UploadAlbumProgressEvent {
    private String id;
    private long progress;

    /**
     * Progress starts at 0 here; the two-argument constructor sets both values at once.
     */
    public UploadAlbumProgressEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public long getProgress() {
        return progress;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public UploadAlbumProgressEvent(String id, long progress) {
        this.id = id;
        this.progress = progress;
    }
}
