/*
 * Holds one DataBean of transfer and storage figures: size limits, sizes, a transfer count and the
 * member level. Accessors store and return fields unchanged, except getUsedSize, which computes
 * its result from fileSize and privateSize on every call. limitBatchUploadFiles has two setters,
 * one taking a long and one taking an int, and both write the same long field.
 */
package plus.sdClound.response;

import plus.sdClound.rxjava.response.BaseResponse;

public class TransferResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean{

        private long fileSize;
        private long limitBatchUploadFiles;
        private long limitRoomStoreSize;
        private long maxFileStoreSize;
        private long privateSize;
        private long storeSize;
        /**
         * transferNum is an int, while most figures here are longs; it reads 0 when never set.
         */
        private int transferNum;
        private long usedSize;
        private int vipLevelId;
        private String vipLevelName;

        public long getFileSize(){
            return fileSize;
        }

        public long getLimitBatchUploadFiles(){
            return limitBatchUploadFiles;
        }

        public long getLimitRoomStoreSize(){
            return limitRoomStoreSize;
        }

        public long getMaxFileStoreSize(){
            return maxFileStoreSize;
        }

        public long getPrivateSize(){
            return privateSize;
        }

        public long getStoreSize(){
            return storeSize;
        }

        public int getTransferNum(){
            return transferNum;
        }

        // Used size is the sum of file size and private size
        public long getUsedSize() {
            // Computed on each call, so it reflects the latest setFileSize and setPrivateSize; for
            // example, fileSize 300 and privateSize 200 give 500. A sum above Long.MAX_VALUE wraps
            // to a negative number.
            return fileSize+privateSize;
        }

        public int getVipLevelId(){
            return vipLevelId;
        }

        public String getVipLevelName(){
            return vipLevelName;
        }

        public void setFileSize(long fileSize){
            this.fileSize = fileSize;
        }

        public void setLimitBatchUploadFiles(long limitBatchUploadFiles){
            this.limitBatchUploadFiles = limitBatchUploadFiles;
        }

        public void  setLimitRoomStoreSize(long limitRoomStoreSize)
        {
            this.limitRoomStoreSize = limitRoomStoreSize;
        }

        public void setMaxFileStoreSize(long maxFileStoreSize)
        {
            this.maxFileStoreSize = maxFileStoreSize;
        }

        public void setPrivateSize(long privateSize)
        {
            this.privateSize = privateSize;
        }

        public void setStoreSize(long storeSize){
            this.storeSize = storeSize;
        }

        public void setTransferNum(int transferNum){
            this.transferNum = transferNum;
        }


        public void setVipLevelId(int vipLevelId){
            this.vipLevelId = vipLevelId;
        }

        public void setVipLevelName(String vipLevelName){
            this.vipLevelName = vipLevelName;
        }

        /**
         * An int argument resolves to this overload as an exact match and is widened into the long
         * field, so setLimitBatchUploadFiles(5) and setLimitBatchUploadFiles(5L) leave the same
         * value.
         */
        public void setLimitBatchUploadFiles(int limitBatchUploadFiles) {
            this.limitBatchUploadFiles = limitBatchUploadFiles;
        }
    }
}
