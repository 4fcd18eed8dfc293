/*
 * Holds a list of package beans on top of BaseResponse, with plain accessors and no logic.
 */
package plus.sdClound.response;

import java.util.List;

import plus.sdClound.rxjava.response.BaseResponse;

/**
 * Reply of /api/v1/goods/info: the storage capacity packages on sale.
 */
public class CapacityListResponse extends BaseResponse {
    /**
     * Null unless it is set, and possibly empty when nothing is on sale.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One capacity package. skuId and goodsStoreId are sent as goodsStoreSkuId and goodsStoreId
     * when buying; duration counts durationUnit (see TimeUnits); storeSize is in bytes;
     * priceDiscount is decimal text.
     */
    public static class DataBean {
        private int skuId;
        private int goodsStoreId;
        private String name;
        private int duration;
        private int durationUnit;
        /**
         * A long, because sizes in bytes quickly pass the int limit. For example, 1 TiB is
         * 1099511627776 bytes, far above Integer.MAX_VALUE (2147483647, about 2 GiB).
         */
        private long storeSize;
        /**
         * As a String it keeps the exact decimal text, such as "9.90". Converting it to double
         * would drop the trailing zero, and a double cannot hold most decimal fractions exactly.
         */
        private String priceDiscount;

        public int getSkuId() {
            return skuId;
        }

        public void setSkuId(int skuId) {
            this.skuId = skuId;
        }

        public int getGoodsStoreId() {
            return goodsStoreId;
        }

        public void setGoodsStoreId(int goodsStoreId) {
            this.goodsStoreId = goodsStoreId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getDurationUnit() {
            return durationUnit;
        }

        public void setDurationUnit(int durationUnit) {
            this.durationUnit = durationUnit;
        }

        public long getStoreSize() {
            return storeSize;
        }

        public void setStoreSize(long storeSize) {
            this.storeSize = storeSize;
        }

        public String getPriceDiscount() {
            return priceDiscount;
        }

        public void setPriceDiscount(String priceDiscount) {
            this.priceDiscount = priceDiscount;
        }
    }
}
