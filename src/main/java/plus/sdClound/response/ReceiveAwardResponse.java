/*
 * Carries a list of DiscountCouponResponse.DataEntity.ListEntity items. Being Serializable, it
 * survives Java serialization only if those items serialize too.
 */
package plus.sdClound.response;

import java.io.Serializable;
import java.util.List;

import plus.sdClound.rxjava.response.BaseResponse;

public class ReceiveAwardResponse extends BaseResponse implements Serializable {


    private List<DiscountCouponResponse.DataEntity.ListEntity> data;
    public List<DiscountCouponResponse.DataEntity.ListEntity> getData(){
        return data;
    }
    public void setData(List<DiscountCouponResponse.DataEntity.ListEntity> data){
        this.data=data;
    }

}
