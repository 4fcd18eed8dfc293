/*
 * Pairs a download id with a long progress value.
 */
package plus.sdClound.data.event;

public class DownloadProgressEvent {
    private String id;
    private long progress;

    /**
     * Leaves progress at the long default of 0; the two-argument constructor sets id and progress
     * together.
     */
    public DownloadProgressEvent(String id) {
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

    public DownloadProgressEvent(String id, long progress) {
        this.id = id;
        this.progress = progress;
    }
}
