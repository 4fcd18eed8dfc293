/*
 * Holds a list of FileData, an int isPrivate value and a tag, exposed both as public fields and
 * through getters and setters.
 */
package plus.sdClound.data.event;

import java.util.List;

import plus.sdClound.data.FileData;

public class DownloadFileEvent {
    public List<FileData> getFileData() {
        return fileData;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public String getTag() {
        return tag;
    }

    public void setFileData(List<FileData> fileData) {
        this.fileData = fileData;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * No constructor is declared, so a new instance starts with a null list and tag and isPrivate
     * 0 until they are set.
     */
    public List<FileData> fileData;
    public int isPrivate;
    public String tag;


}
