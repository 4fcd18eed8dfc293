package plus.sdClound.response;

import java.util.List;

import plus.sdClound.rxjava.response.BaseResponse;

/**
 * Reply of /api/v1/vipOrder/vipDetail: the member levels the user holds, each with its space and
 * end time.
 */
public class SpaceDetailsResponse extends BaseResponse {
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
        private String vipLevelName;
        private long storeSize;
        private String endTime;

        public String getVipLevelName() {
            return vipLevelName;
        }

        public void setVipLevelName(String vipLevelName) {
            this.vipLevelName = vipLevelName;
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
