package plus.sdClound.response;

import java.util.List;

import plus.sdClound.rxjava.response.BaseResponse;

/**
 * Reply of /api/v1/vip/info: the prices (SKUs) of one member level.
 */
public class MemberInfoResponse extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One price of a member level. id is the SKU id that is sent as vipLevelSkuId when buying;
     * duration counts durationUnit (see TimeUnits); price and priceDiscount are decimal text (list
     * price and the price paid).
     */
    public static class DataBean {
        private int id;
        private int vipLevelId;
        private String vipLevelName;
        private int duration;
        private int durationUnit;
        private String price;
        private String priceDiscount;
        /**
         * Kept on the phone only: the price chosen on the member centre screen.
         */
        private boolean select;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getVipLevelId() {
            return vipLevelId;
        }

        public void setVipLevelId(int vipLevelId) {
            this.vipLevelId = vipLevelId;
        }

        public String getVipLevelName() {
            return vipLevelName;
        }

        public void setVipLevelName(String vipLevelName) {
            this.vipLevelName = vipLevelName;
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

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPriceDiscount() {
            return priceDiscount;
        }

        public void setPriceDiscount(String priceDiscount) {
            this.priceDiscount = priceDiscount;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
