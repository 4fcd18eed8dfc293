/*
 * Wraps a single coupon, typed as `DiscountCouponResponse.DataEntity.ListEntity`, in a
 * `BaseResponse`. It is marked `Serializable` so the response can be put into a `Bundle` or
 * `Intent`.
 */
package plus.sdClound.response;

import java.io.Serializable;

import plus.sdClound.rxjava.response.BaseResponse;

public class DiscountSelectOneResponse extends BaseResponse implements Serializable {

    private DiscountCouponResponse.DataEntity.ListEntity data;

    public DiscountCouponResponse.DataEntity.ListEntity getData() {
        return data;
    }

    public void setData(DiscountCouponResponse.DataEntity.ListEntity data) {
        this.data = data;
    }

}
