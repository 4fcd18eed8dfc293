/*
 * A response for folder details: creation and update times as strings, the size of this item, and
 * counts and total sizes for the files and folders under it.
 */
package plus.sdClound.response;

import plus.sdClound.rxjava.response.BaseResponse;

public class FolderDetailsResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * A static nested class, so it can be created without an outer response object.
     */
    public static class DataBean {

        private String createTime;
        /**
         * The sizes are `long` so totals above 2,147,483,647 bytes do not overflow. The counts
         * `fileSum` and `folderSum` are `int`.
         */
        private long fileSize;
        private int fileSum;
        private long fileSumSize;
        private int folderSum;
        private long folderSumSize;
        /**
         * Like `createTime`, this is kept as the string the server sent; no date parsing happens
         * here.
         */
        private String updateTime;

        public String getCreateTime() {
            return createTime;
        }

        public long getFileSize() {
            return fileSize;
        }

        public int getFileSum() {
            return fileSum;
        }

        public long getFileSumSize() {
            return fileSumSize;
        }

        public int getFolderSum() {
            return folderSum;
        }

        public long getFolderSumSize() {
            return folderSumSize;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setFileSize(long fileSize) {
            this.fileSize = fileSize;
        }

        public void setFileSum(int fileSum) {
            this.fileSum = fileSum;
        }

        public void setFileSumSize(long fileSumSize) {
            this.fileSumSize = fileSumSize;
        }

        public void setFolderSum(int folderSum) {
            this.folderSum = folderSum;
        }

        public void setFolderSumSize(long folderSumSize) {
            this.folderSumSize = folderSumSize;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }
}
