/*
 * Mutable record that holds ids and type codes as ints, names, paths, times and a link as Strings,
 * a long size and a choose flag. Each accessor reads or writes its field directly. The class does
 * no validation and keeps no shared state.
 */
package plus.sdClound.data;

public class TransData {
    /**
     * Selection flag read by isChoose and written by setChoose. It starts false.
     */
    private boolean choose;
    /**
     * Seven int fields share this line and all default to 0, so an unset field looks the same as
     * an explicit 0.
     */
    private int id,itemType,pathId,storeId,storeType,type,isPrivate;
    /**
     * Eight String fields, all null until set, so getters return null rather than an empty string
     * for unset values.
     */
    private String name,path,createTime,cid,location,thumb,userId,downloadLink;
    /**
     * A long, so byte counts past 2 GB fit here, unlike the int sizes in FolderListInfo and
     * ShareFileData.
     */
    private long size;

    public String getCid() {
        return cid;
    }

    public int getStoreId() {
        return storeId;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public void setDownloadLink(String downloadLink) {
        this.downloadLink = downloadLink;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public int getItemType() {
        return itemType;
    }

    public String getLocation() {
        return location;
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

    public long getSize() {
        return size;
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

    public String getUserId() {
        return userId;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLocation(String location) {
        this.location = location;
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

    public void setSize(long size) {
        this.size = size;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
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

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }
}
