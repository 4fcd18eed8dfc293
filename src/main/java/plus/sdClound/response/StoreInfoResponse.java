package plus.sdClound.response;

import java.util.List;

import plus.sdClound.rxjava.response.BaseResponse;

/**
 * Reply of /api/v1/vipOrder/storeInfo: the capacity packages the user holds, each with its space
 * and end time.
 */
public class StoreInfoResponse extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * storeSize is in bytes; endTime is the server's time text.
     */
    public static class DataBean {
        private String goodsStoreName;
        private long storeSize;
        private String endTime;

        public String getGoodsStoreName() {
            return goodsStoreName;
        }

        public void setGoodsStoreName(String goodsStoreName) {
            this.goodsStoreName = goodsStoreName;
        }

        public long getStoreSize() {
            return storeSize;
        }

        public void setStoreSize(long storeSize) {
            this.storeSize = storeSize;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }
}
