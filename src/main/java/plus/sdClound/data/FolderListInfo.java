/*
 * Mutable record for a folder entry that carries a list of FolderInfo children alongside its own
 * ids, name, path and size. Its fields parallel FileData's, but cid is typed Object and size is an
 * int, so a value cannot move between the two classes without conversion.
 */
package plus.sdClound.data;

import java.util.List;

public class FolderListInfo {
    /**
     * Typed Object, so callers must check or cast its runtime type before treating it as text.
     */
    private Object cid;
    private String createTime;
    private int fileId;
    private String fileType;
    private int id;
    private int isCollect;
    /**
     * setList stores the caller's reference and getList returns it, so changes made on either side
     * are shared. It is null until set.
     */
    private List<FolderInfo> list;
    private String name;
    private String path;
    private int pathId;
    private String pathIdChain;
    /**
     * An int, so sizes above Integer.MAX_VALUE (about 2.1 billion) cannot be held here, unlike
     * FileData's long size.
     */
    private int size;
    private int storeType;
    public Object getCid() {
        return cid;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getFileId() {
        return fileId;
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

    public List<FolderInfo> getList() {
        return list;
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

    public int getSize() {
        return size;
    }

    public int getStoreType() {
        return storeType;
    }

    public void setCid(Object cid) {
        this.cid = cid;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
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

    public void setList(List<FolderInfo> list) {
        this.list = list;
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

    public void setSize(int size) {
        this.size = size;
    }

    public void setStoreType(int storeType) {
        this.storeType = storeType;
    }
}
