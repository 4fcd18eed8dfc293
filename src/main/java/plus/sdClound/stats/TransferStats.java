/*
 * Mutable holder for four transfer figures set together by the constructor: a file size and a
 * download size as longs, and a file count and a day count as ints.
 */
package plus.sdClound.stats;

public class TransferStats {
    /**
     * 数据统计
     */
    private long fileSize;
    private int fileSum;
    private int days;
    /**
     * Kept as a long like fileSize, so values above Integer.MAX_VALUE (2147483647) fit, while
     * fileSum and days are ints.
     */
    private long downloadSize;

    public TransferStats(long fileSize, int fileSum, int days, long downloadSize) {
        this.fileSize = fileSize;
        this.fileSum = fileSum;
        this.days = days;
        this.downloadSize = downloadSize;
    }

    public int getDays() {
        return days;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getFileSum() {
        return fileSum;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileSum(int fileSum) {
        this.fileSum = fileSum;
    }
}
