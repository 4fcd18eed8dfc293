/*
 * A response whose `data` is a list of file or media entries. Each entry has ids, a path, type and
 * time strings, pixel width and height, a long byte size, a thumbnail and int markers. Only
 * `getDuration` changes what it returns; every other getter hands back the stored value.
 */
package plus.sdClound.response;

import android.text.TextUtils;

import java.util.List;

import plus.sdClound.rxjava.response.BaseResponse;

public class FileImageListResponse extends BaseResponse {

    /**
     * Null rather than empty when the reply has no `data` field.
     */
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * An inner, non-static class, so hand-built entries need an enclosing `FileImageListResponse`.
     */
    public class DataEntity {

        private String cid;
        private String createTime;
        /**
         * Kept as text; it may be null or empty for entries that have no duration.
         */
        private String duration;
        private int fileId;
        private String fileTime;
        private String fileType;
        private int height;
        private int id;
        private int isCollect;
        private int isPrivate;
        private String name;
        private String path;
        private int pathId;
        private String pathIdChain;
        private int rsaEncrypt;
        /**
         * A `long`, so sizes above 2,147,483,647 bytes (the `int` limit) fit without overflow.
         */
        private long size;
        private int storeType;
        private String thumb;
        /**
         * `width` and `height` read 0 when the reply leaves them out.
         */
        private int width;

        public String getCid() {
            return cid;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDuration() {
            // `TextUtils.isEmpty` is true for both null and "", so the getter returns "" in either
            // case and callers never get null. For example, a missing duration gives "" and "12"
            // gives "12".
            return TextUtils.isEmpty(duration)?"":duration;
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

        public int getHeight() {
            return height;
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

        public int getWidth() {
            return width;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        /**
         * Stores the value unchanged, including null; the null-to-"" mapping happens only in
         * `getDuration`.
         */
        public void setDuration(String duration) {
            this.duration = duration;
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

        public void setHeight(int height) {
            this.height = height;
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

        public void setWidth(int width) {
            this.width = width;
        }
    }


}
