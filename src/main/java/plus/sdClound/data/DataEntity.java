package plus.sdClound.data;

import java.io.Serializable;
import java.util.List;

/**
 * The data of /api/v1/backup/info (and of the backup search): one page of album backups, grouped
 * by day or month (fileDate), with the total count of backups on the server.
 */
public class DataEntity {
    private int total;
    private List<ListEntity> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    /**
     * One day or month of backups.
     */
    public static class ListEntity {
        private String fileDate;
        private List<BackupVosEntity> backupVos;

        public String getFileDate() {
            return fileDate;
        }

        public void setFileDate(String fileDate) {
            this.fileDate = fileDate;
        }

        public List<BackupVosEntity> getBackupVos() {
            return backupVos;
        }

        public void setBackupVos(List<BackupVosEntity> backupVos) {
            this.backupVos = backupVos;
        }

        /**
         * One backed-up photo or video. cid and thumb are encrypted CIDs; fileType is "picture" or
         * "video"; duration is display text ("mm:ss"); isCollect is 1 when collected. Serializable,
         * because PictureBrowseActivity receives it as an intent extra.
         */
        public static class BackupVosEntity implements Serializable {
            private int id;
            private String cid;
            private String thumb;
            private String name;
            private String fileType;
            private long size;
            private String path;
            private int width;
            private int height;
            private String duration;
            private String fileTime;
            private String createTime;
            private int isCollect;

            // Kept on the phone only, never sent by the server:
            // choose is the selection of the search screen, select that of the backup screen;
            private boolean choose;
            private boolean select;
            // true when the file is already in the local download folder;
            private boolean existLocal;
            // path of a video frame made on the phone;
            private String cachePath;
            // the fileDate of the group the entry came in, to find its title row again.
            private String fileData;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getCid() {
                return cid;
            }

            public void setCid(String cid) {
                this.cid = cid;
            }

            public String getThumb() {
                return thumb;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getFileType() {
                return fileType;
            }

            public void setFileType(String fileType) {
                this.fileType = fileType;
            }

            public long getSize() {
                return size;
            }

            public void setSize(long size) {
                this.size = size;
            }

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public String getFileTime() {
                return fileTime;
            }

            public void setFileTime(String fileTime) {
                this.fileTime = fileTime;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public int getIsCollect() {
                return isCollect;
            }

            public void setIsCollect(int isCollect) {
                this.isCollect = isCollect;
            }

            public boolean isChoose() {
                return choose;
            }

            public void setChoose(boolean choose) {
                this.choose = choose;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            public boolean isExistLocal() {
                return existLocal;
            }

            public void setExistLocal(boolean existLocal) {
                this.existLocal = existLocal;
            }

            public String getCachePath() {
                return cachePath;
            }

            public void setCachePath(String cachePath) {
                this.cachePath = cachePath;
            }

            public String getFileData() {
                return fileData;
            }

            public void setFileData(String fileData) {
                this.fileData = fileData;
            }
        }
    }
}
