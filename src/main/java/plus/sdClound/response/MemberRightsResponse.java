/*
 * Holds the list of membership tiers returned in one response, each a DataBean with a name, price,
 * duration and per-tier limits. Fields are stored and returned unchanged through plain accessors,
 * with no validation. Unlike the purchase records in MemberRecordResponse, prices here are doubles
 * rather than strings.
 */
package plus.sdClound.response;

import java.util.List;

import plus.sdClound.rxjava.response.BaseResponse;

public class MemberRightsResponse extends BaseResponse {
    /**
     * A list rather than a single object; getData returns the stored reference, which is null
     * until setData runs.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One tier. Every numeric field defaults to 0 if never set, which reads the same as a real
     * zero limit.
     */
    public static class DataBean{
        private String description;
        private int duration;
        private int durationUnit;
        private int id;
        /**
         * The count limits are ints, while the size fields below are longs, so large size values
         * fit past 2,147,483,647.
         */
        private int limitBackupCopies;
        private int limitBatchUploadFiles;

        private long limitRoomStoreSize;

        private int maxDevices;
        private long maxFileStoreSize;
        private String name;
        /**
         * price and priceDiscount are doubles, so a value such as 0.1 is a binary approximation.
         * Compare these with a tolerance, or convert them to BigDecimal before doing exact money
         * arithmetic.
         */
        private double price;

        private double priceDiscount;

        /**
         * Matches the long storeSize in MemberRecordResponse's ListBean and TransferResponse's
         * DataBean, so values can move between them without casting.
         */
        private long storeSize;

        public String getDescription(){
            return description;
        }

        public int getDuration(){
            return duration;
        }

        public int getDurationUnit(){
            return durationUnit;
        }

        public int getId(){
            return id;
        }

        public int getLimitBackupCopies(){
            return limitBackupCopies;
        }

        public int getLimitBatchUploadFiles(){
            return limitBatchUploadFiles;
        }

        public long getLimitRoomStoreSize(){
            return limitRoomStoreSize;
        }

        public int getMaxDevices(){
            return maxDevices;
        }

        public long getMaxFileStoreSize(){
            return maxFileStoreSize;
        }

        public String getName(){
            return name;
        }

        public double getPrice(){
            return price;
        }

        public double getPriceDiscount(){
            return priceDiscount;
        }

        public long getStoreSize(){
            return storeSize;
        }

        public void setDescription(String description){
            this.description = description;
        }

        public void setDuration(int duration){
            this.duration = duration;
        }

        public void setDurationUnit(int durationUnit){
            this.durationUnit = durationUnit;
        }

        public void setId(int id){
            this.id = id;
        }

        public void setLimitBackupCopies(int limitBackupCopies){
            this.limitBackupCopies = limitBackupCopies;
        }

        public void setLimitBatchUploadFiles(int limitBatchUploadFiles){
            this.limitBatchUploadFiles = limitBatchUploadFiles;
        }

        public void setLimitRoomStoreSize(long limitRoomStoreSize){
            this.limitRoomStoreSize = limitRoomStoreSize;
        }

        public void setMaxDevices(int maxDevices){
            this.maxDevices = maxDevices;
        }

        public void setMaxFileStoreSize(long maxFileStoreSize){
            this.maxFileStoreSize = maxFileStoreSize;
        }

        public void setName(String name){
            this.name = name;
        }

        public void setPrice(double price){
            this.price = price;
        }

        public void setPriceDiscount(double priceDiscount){
            this.priceDiscount = priceDiscount;
        }

        public void setStoreSize(long storeSize){
            this.storeSize = storeSize;
        }

    }
}
