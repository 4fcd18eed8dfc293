package plus.sdClound.net.http.download;

/**
 * Progress of one download (or of one range of it): bytes so far, total, speed.
 */
public class DownloadInfo {

    private final long currentSize;
    private final long fileSize;
    private final long speed;

    public DownloadInfo(long currentSize, long fileSize, long speed) {
        this.currentSize = currentSize;
        this.fileSize = fileSize;
        this.speed = speed;
    }

    /** Bytes received so far. */
    public long getCurrentSize() {
        return currentSize;
    }

    /** Bytes expected; -1 when the server did not say. */
    public long getFileSize() {
        return fileSize;
    }

    /** Bytes per second since the first byte. */
    public long getSpeed() {
        return speed;
    }

    /** Percent done, 0-100 (0 while the size is unknown). */
    public int getProgress() {
        return fileSize > 0 ? (int) (currentSize * 100 / fileSize) : 0;
    }
}
