/*
 * Holds one snapshot of storage figures: cloud backup size, file size, safe file size and store
 * size, each a long in DataBean. getData returns null until setData stores a DataBean.
 */
package plus.sdClound.response;

import plus.sdClound.rxjava.response.BaseResponse;

public class SpaceManageResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * No total is derived here. A caller wanting combined usage sums the fields itself, and using
     * longs keeps such sums from overflowing where ints would stop at 2,147,483,647.
     */
    public static class DataBean{
        private long cloudBackupSize;
        private long fileSize;
        private long safeFileSize;
        private long storeSize;

        public long getCloudBackupSize(){
            return cloudBackupSize;
        }

        public long getFileSize(){
            return fileSize;
        }

        public long getSafeFileSize(){
            return safeFileSize;
        }

        public long getStoreSize(){
            return storeSize;
        }

        public void setCloudBackupSize(long cloudBackupSize){
            this.cloudBackupSize = cloudBackupSize;
        }

        public void setFileSize(long fileSize){
            this.fileSize = fileSize;
        }

        public void setSafeFileSize(long safeFileSize){
            this.safeFileSize = safeFileSize;
        }

        public void setStoreSize(long storeSize){
            this.storeSize = storeSize;
        }
    }
}
