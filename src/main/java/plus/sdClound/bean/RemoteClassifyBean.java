/*
 * Models a classified summary of backed-up files as a three-level tree. Totals sit at the top,
 * then a list of DetailsEntity groups, and within each group a list of BackupVosEntity items with
 * per-file metadata. None of the classes declares a constructor, so instances are filled field by
 * field through setters, and every field stays null or zero until set. Counts are kept as strings,
 * while sizes are boxed Long values.
 */
package plus.sdClound.bean;

import java.util.List;

public class RemoteClassifyBean {
    /**
     * The image and video counts are text, so any arithmetic on them needs parsing first.
     */
    private String imgNum;
    private String videoNum;
    /**
     * This is a boxed Long, so getFileSize returns null when it was never set. Unboxing that null
     * into a long throws NullPointerException.
     */
    private Long fileSize;
    /**
     * This list is null until setDetails is called, so callers iterating it must handle that case.
     */
    private List<DetailsEntity> details;

    public List<DetailsEntity> getDetails() {
        return details;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public String getImgNum() {
        return imgNum;
    }

    public String getVideoNum() {
        return videoNum;
    }

    public void setDetails(List<DetailsEntity> details) {
        this.details = details;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public void setImgNum(String imgNum) {
        this.imgNum = imgNum;
    }

    public void setVideoNum(String videoNum) {
        this.videoNum = videoNum;
    }

    /**
     * A static nested class, so it can be created without an enclosing RemoteClassifyBean. It
     * holds one group: a type label, its file count as text, and its list of items.
     */
    public static class DetailsEntity {
        private String type;
        private String fileNum;
        private List<BackupVosEntity> backupVos;

        public List<BackupVosEntity> getBackupVos() {
            return backupVos;
        }

        public String getFileNum() {
            return fileNum;
        }

        public String getType() {
            return type;
        }

        public void setBackupVos(List<BackupVosEntity> backupVos) {
            this.backupVos = backupVos;
        }

        public void setFileNum(String fileNum) {
            this.fileNum = fileNum;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * A static nested class describing one backed-up file: identifiers, name, times, size,
         * location and path, pixel dimensions, duration, device model and file type.
         */
        public static class BackupVosEntity {
            private int id;
            private String cid;
            private String name;
            private String createTime;
            /**
             * Boxed like fileSize, so getSize can return null, and unboxing it then throws
             * NullPointerException.
             */
            private Long size;
            private String location;
            private String path;
            /**
             * width and height are primitives and read 0 when never set, so a real 0 cannot be
             * told apart from a missing value.
             */
            private int width;
            private int height;
            /**
             * The duration and the time fields are plain strings; nothing here parses them or
             * checks their format.
             */
            private String duration;
            private String fileTime;
            private String createDateNotime;
            private String phoneModel;
            private String fileType;

            public String getCid() {
                return cid;
            }

            public String getCreateDateNotime() {
                return createDateNotime;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getDuration() {
                return duration;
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

            public String getLocation() {
                return location;
            }

            public String getName() {
                return name;
            }

            public String getPath() {
                return path;
            }

            public String getPhoneModel() {
                return phoneModel;
            }

            public Long getSize() {
                return size;
            }

            public int getWidth() {
                return width;
            }

            public void setCid(String cid) {
                this.cid = cid;
            }

            public void setCreateDateNotime(String createDateNotime) {
                this.createDateNotime = createDateNotime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setDuration(String duration) {
                this.duration = duration;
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

            public void setLocation(String location) {
                this.location = location;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public void setPhoneModel(String phoneModel) {
                this.phoneModel = phoneModel;
            }

            public void setSize(Long size) {
                this.size = size;
            }

            public void setWidth(int width) {
                this.width = width;
            }
        }
    }
}
