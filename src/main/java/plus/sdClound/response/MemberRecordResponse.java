/*
 * Holds a paged list of membership purchase records. The outer response keeps one DataBean, which
 * carries a hasNextPage flag and a list of ListBean entries, one per record. Every member is a
 * plain field with a getter and setter that store and return values unchanged, with no checks and
 * no copying, so a caller shares the list instance it passes to setList. The same ListBean type is
 * also the payload of OrderDetailsResponse, so any change to its fields affects both responses.
 */
package plus.sdClound.response;

import java.util.List;

import plus.sdClound.rxjava.response.BaseResponse;

public class MemberRecordResponse extends BaseResponse {
    /**
     * Null until setData is called; getData returns it as is, so callers must check for null
     * before reading the page.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Defaults to false when never set, which reads the same as an explicit false.
         */
        private boolean hasNextPage;

        /**
         * getList returns this exact reference and is null if never set; an empty list and a null
         * list are separate cases a caller must both handle.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }


        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public void setHasNextPage(boolean hasNextPage) {
            this.hasNextPage = hasNextPage;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One record entry. Times and money amounts are kept as strings, while ids, counts and
         * codes are ints or longs, so any arithmetic or date comparison needs parsing by the
         * caller.
         */
        public static class ListBean{
            private String id;
            /**
             * expireTime is the only time held as a long; startTime, endTime and the other times
             * are strings, so comparing it with them needs one side converted first.
             */
            private long expireTime;

            private String startTime;
            private String endTime;

            private String priceDiscount;

            private int vipLevelId;
            private String vipLevelName;

            /**
             * Both default to 0 if never set, which a caller cannot tell apart from a real 0.
             */
            private int duration;
            private int durationUnit;

            private int buyNum;
            /**
             * storeSize is a long, so sizes above Integer.MAX_VALUE (2,147,483,647) fit without
             * overflow.
             */
            private long storeSize;

            /**
             * Amounts are strings, so a value such as "19.90" keeps its exact decimal text.
             * Summing or comparing amounts needs parsing, for example with new BigDecimal, and a
             * null amount must be handled first.
             */
            private String totalPrice;
            private String discount;
            private String payTotalPrice;
            /**
             * payType, status, goodsType and orderType are int codes that this class never checks;
             * an unset code reads as 0.
             */
            private int payType;
            private int status;

            private int goodsType;
            private String createTime;
            private String payTime;

            /**
             * initializeStartTime and initializeEndTime are separate strings from startTime and
             * endTime; setting one pair never changes the other.
             */
            private String initializeStartTime;

            private String initializeEndTime;
            private int orderType;

            private String price;
            /**
             * cancelTime is a string like the other times and stays null when never set.
             */
            private String cancelTime;

            public  int getBuyNum(){
                return buyNum;
            }
            public String getCancelTime(){
                return cancelTime;
            }

            public String getCreateTime(){
                return createTime;
            }

            public String getDiscount(){
                return discount;
            }

            public int getDuration(){
                return duration;
            }

            public int getDurationUnit(){
                return durationUnit;
            }

            public String getEndTime(){
                return endTime;
            }

            public long getExpireTime(){
                return expireTime;
            }

            public int getGoodsType(){
                return goodsType;
            }

            public String getId(){
                return id;
            }
            public String getInitializeEndTime(){
                return initializeEndTime;
            }

            public String getInitializeStartTime(){
                return initializeStartTime;
            }
            public int getOrderType()
            {
                return orderType;
            }

            public String getPayTime(){
                return payTime;
            }

            public String getPayTotalPrice()
            {
                return payTotalPrice;
            }

            public int getPayType(){
                return payType;
            }

            public String getPrice(){
                return price;
            }
            public String getPriceDiscount()
            {
                return priceDiscount;
            }

            public String getStartTime(){
                return startTime;
            }

            public int getStatus(){
                return status;
            }

            public long getStoreSize(){
                return storeSize;
            }
            public String getTotalPrice(){
                return totalPrice;
            }

            public int getVipLevelId(){
                return vipLevelId;
            }

            public String getVipLevelName(){
                return vipLevelName;
            }

            public void setBuyNum(int buyNum){
                this.buyNum = buyNum;
            }

            public void setCancelTime(String cancelTime){
                this.cancelTime = cancelTime;
            }

            public void setCreateTime(String createTime){
                this.createTime = createTime;
            }

            public void setDiscount(String discount){
                this.discount = discount;
            }

            public void setDuration(int duration){
                this.duration = duration;
            }

            public void setDurationUnit(int durationUnit){
                this.durationUnit = durationUnit;
            }

            public void setEndTime(String endTime){
                this.endTime = endTime;
            }

            public void setExpireTime(long expireTime){
                this.expireTime = expireTime;
            }

            public void setGoodsType(int goodsType){
                this.goodsType = goodsType;
            }

            public void setId(String id){
                this.id = id;
            }

            public void setInitializeEndTime(String initializeEndTime){
                this.initializeEndTime = initializeEndTime;
            }

            public void setInitializeStartTime(String initializeStartTime){
                this.initializeStartTime = initializeStartTime;
            }

            public void setOrderType(int orderType){
                this.orderType = orderType;
            }

            public void setPayTime(String payTime){
                this.payTime = payTime;
            }

            public void setPayTotalPrice(String payTotalPrice){
                this.payTotalPrice = payTotalPrice;
            }

            public void setPayType(int payType){
                this.payType = payType;
            }

            public void setPrice(String price){
                this.price = price;
            }

            public void setPriceDiscount(String priceDiscount){
                this.priceDiscount = priceDiscount;
            }

            public void setStartTime(String startTime){
                this.startTime = startTime;
            }

            public void setStatus(int status){
                this.status = status;
            }

            public void setStoreSize(long storeSize){
                this.storeSize = storeSize;
            }

            public void setTotalPrice(String totalPrice){
                this.totalPrice = totalPrice;
            }

            public void setVipLevelId(int vipLevelId){
                this.vipLevelId = vipLevelId;
            }

            public void setVipLevelName(String vipLevelName){
                this.vipLevelName = vipLevelName;
            }
        }
    }
}
