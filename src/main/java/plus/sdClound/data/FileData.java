/*
 * Mutable record for one cloud file or folder entry, with numeric ids, int flags, a long size and
 * String names, paths and times. Besides plain accessors it carries two client-side booleans,
 * isRemoteImage and isChoose, and getLocalTime falls back to fileTime when localTime is empty.
 */
package plus.sdClound.data;

import android.text.TextUtils;

public class FileData {
    private int fileId;//文件ID
    private int id;
    private int pathId;
    /**
     * Flags are kept as ints, not booleans, and this class gives no meaning to any particular
     * value.
     */
    private int isCollect;
    private int isPrivate;
    private int rsaEncrypt;
    private int storeType;
    /**
     * A long, so byte counts past 2 GB fit here, unlike the int sizes in FolderListInfo and
     * ShareFileData.
     */
    private long size;

    private String cid;
    private String fileType;
    /**
     * Seven String fields share one declaration, and all of them start as null.
     */
    private String localTime, name, createTime, thumb, path, fileTime,pathIdChain;
    /**
     * The explicit false matches the Java default. isChoose on the next line also starts false.
     */
    private boolean isRemoteImage = false;
    private boolean isChoose;

    public String getCid() {
        return cid;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getFileId() {
        return fileId;
    }

    public String getFileTime() {
        return fileTime;
    }

    public String getFileType() {
        return fileType;
    }

    public int getId() {
        return id;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    /**
     * TextUtils.isEmpty treats null and the zero-length string alike, so either returns fileTime,
     * which may itself be null. A string holding only a space counts as present and is returned as
     * localTime.
     */
    public String getLocalTime() {
        if(TextUtils.isEmpty(localTime)){//没有本地时间时返回文件时间
            return fileTime;
        }else{
            return localTime;
        }
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getPathId() {
        return pathId;
    }

    public String getPathIdChain() {
        return pathIdChain;
    }

    public int getRsaEncrypt() {
        return rsaEncrypt;
    }

    public long getSize() {
        return size;
    }

    public int getStoreType() {
        return storeType;
    }

    public String getThumb() {
        return thumb;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public boolean isRemoteImage() {
        return isRemoteImage;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public void setFileTime(String fileTime) {
        this.fileTime = fileTime;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setLocalTime(String localTime) {
        this.localTime = localTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPathId(int pathId) {
        this.pathId = pathId;
    }

    public void setPathIdChain(String pathIdChain) {
        this.pathIdChain = pathIdChain;
    }

    public void setRemoteImage(boolean remoteImage) {
        isRemoteImage = remoteImage;
    }

    public void setRsaEncrypt(int rsaEncrypt) {
        this.rsaEncrypt = rsaEncrypt;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setStoreType(int storeType) {
        this.storeType = storeType;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
