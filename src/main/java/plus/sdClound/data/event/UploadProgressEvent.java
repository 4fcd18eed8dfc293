/*
 * Pairs an upload id with a long progress value.
 */
package plus.sdClound.data.event;

public class UploadProgressEvent {
    private String id;
    private long progress;

    /**
     * Leaves progress at its default of 0; use the two-argument constructor or setProgress to give
     * it a value.
     */
    public UploadProgressEvent(String id) {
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

    public UploadProgressEvent(String id, long progress) {
        this.id = id;
        this.progress = progress;
    }
}
