/*
 * Mutable record for one shared item. It has four int fields, four String fields, and two
 * booleans, isChoose and isOpen, that stay false until set. Every accessor reads or writes its
 * field directly, with no validation.
 */
package plus.sdClound.data;

public class ShareFileData {
    /**
     * fileSize is an int, so values above Integer.MAX_VALUE cannot be held here, unlike the long
     * size in FileData and TransData.
     */
    private int fileSize,id,storeType,type;
    private String createTime,shareKey,shareName,thumb;
    /**
     * The setters leave off the is prefix: setChoose writes isChoose and setOpen writes isOpen.
     */
    private boolean isChoose,isOpen;

    public String getCreateTime() {
        return createTime;
    }

    public int getFileSize() {
        return fileSize;
    }

    public int getId() {
        return id;
    }

    public String getShareKey() {
        return shareKey;
    }

    public String getShareName() {
        return shareName;
    }

    public int getStoreType() {
        return storeType;
    }

    public String getThumb() {
        return thumb;
    }

    public int getType() {
        return type;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }


    public void setShareKey(String shareKey) {
        this.shareKey = shareKey;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    public void setStoreType(int storeType) {
        this.storeType = storeType;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setType(int type) {
        this.type = type;
    }
}
