package plus.sdClound.response;

import java.io.Serializable;
import java.util.List;

import plus.sdClound.rxjava.response.BaseResponse;

/**
 * Reply of /api/v1/coupon/info: one page of the user's coupons. Its ListEntity is the coupon of
 * every coupon reply (DiscountSelectResponse, DiscountSelectOneResponse, ReceiveAwardResponse).
 */
public class DiscountCouponResponse extends BaseResponse {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        private boolean hasNextPage;
        private List<ListEntity> list;

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public void setHasNextPage(boolean hasNextPage) {
            this.hasNextPage = hasNextPage;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        /**
         * One coupon. id is sent as userCouponId when paying; money is the amount taken off;
         * vipLevel is the member level it is for (-1 any member level, -2 capacity packages),
         * vipLevelName that level's name; status 0 unused, 1 used, 2 expired; isNew is 1 for a
         * coupon not seen yet; lastDay is true on its last valid day; actualEndTime is the server's
         * time text. Serializable: screens pass it, and lists of it, in bundles.
         */
        public static class ListEntity implements Serializable {
            private String id;
            private String couponName;
            private double money;
            private int vipLevel;
            private String vipLevelName;
            private int status;
            private int isNew;
            private boolean lastDay;
            private String actualEndTime;
            /**
             * Kept on the phone only: the coupon chosen on the coupon selection screen.
             */
            private boolean select;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCouponName() {
                return couponName;
            }

            public void setCouponName(String couponName) {
                this.couponName = couponName;
            }

            public double getMoney() {
                return money;
            }

            public void setMoney(double money) {
                this.money = money;
            }

            public int getVipLevel() {
                return vipLevel;
            }

            public void setVipLevel(int vipLevel) {
                this.vipLevel = vipLevel;
            }

            public String getVipLevelName() {
                return vipLevelName;
            }

            public void setVipLevelName(String vipLevelName) {
                this.vipLevelName = vipLevelName;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getIsNew() {
                return isNew;
            }

            public void setIsNew(int isNew) {
                this.isNew = isNew;
            }

            public boolean isLastDay() {
                return lastDay;
            }

            public void setLastDay(boolean lastDay) {
                this.lastDay = lastDay;
            }

            public String getActualEndTime() {
                return actualEndTime;
            }

            public void setActualEndTime(String actualEndTime) {
                this.actualEndTime = actualEndTime;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
