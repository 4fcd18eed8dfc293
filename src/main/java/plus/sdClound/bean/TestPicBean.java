/*
 * Mutable record of one picture entry: its path, an int file type, a times string and whether it
 * is backed up, all set by the constructor and changeable through setters.
 */
package plus.sdClound.bean;

public class TestPicBean {

    private boolean isBackup;
    private String path;
    private int fileType;
    private String times;

    public TestPicBean(boolean isBackup, String path, int fileType, String times) {
        this.isBackup = isBackup;
        this.path = path;
        this.fileType = fileType;
        this.times = times;
    }

    public int getFileType() {
        return fileType;
    }

    public String getPath() {
        return path;
    }

    public String getTimes() {
        return times;
    }

    /**
     * The getter is named isBackup and the setter setBackup, so bean tools see a property called
     * backup, not isBackup.
     */
    public boolean isBackup() {
        return isBackup;
    }

    public void setBackup(boolean backup) {
        isBackup = backup;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTimes(String times) {
        this.times = times;
    }
}
