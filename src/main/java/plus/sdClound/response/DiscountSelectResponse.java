/*
 * A response that splits coupons into two lists, forbidden and usable. Both lists reuse the coupon
 * entry type from `DiscountCouponResponse`.
 */
package plus.sdClound.response;

import java.util.List;

import plus.sdClound.rxjava.response.BaseResponse;

public class DiscountSelectResponse extends BaseResponse {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * An inner, non-static class holding both lists. Each list is null when its field is absent
     * from the reply, so callers should check before iterating.
     */
    public class DataEntity {

        private List<DiscountCouponResponse.DataEntity.ListEntity> forbiddenCoupon;
        private List<DiscountCouponResponse.DataEntity.ListEntity> usableCoupon;

        public List<DiscountCouponResponse.DataEntity.ListEntity> getForbiddenCoupon() {
            return forbiddenCoupon;
        }

        public List<DiscountCouponResponse.DataEntity.ListEntity> getUsableCoupon() {
            return usableCoupon;
        }

        public void setForbiddenCoupon(List<DiscountCouponResponse.DataEntity.ListEntity> forbiddenCoupon) {
            this.forbiddenCoupon = forbiddenCoupon;
        }

        public void setUsableCoupon(List<DiscountCouponResponse.DataEntity.ListEntity> usableCoupon) {
            this.usableCoupon = usableCoupon;
        }
    }
}
