/*
 * Carries one order's details in its data field; getData returns null until setData stores an
 * entry.
 */
package plus.sdClound.response;

import plus.sdClound.rxjava.response.BaseResponse;

/***
 * 订单详情，复用会员记录的条目实体
 */
public class OrderDetailsResponse extends BaseResponse {
    private MemberRecordResponse.DataBean.ListBean data;

    public MemberRecordResponse.DataBean.ListBean getData() {
        return data;
    }

    public void setData(MemberRecordResponse.DataBean.ListBean data) {
        this.data = data;
    }
}
