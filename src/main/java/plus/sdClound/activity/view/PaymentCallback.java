/*
 * Reports payment progress as an int step, plus order details, an order cancellation as
 * BaseResponse, an AliPay response and a no-argument finish.
 */
package plus.sdClound.activity.view;

import plus.sdClound.response.AliPayResponse;
import plus.sdClound.response.OrderDetailsResponse;
import plus.sdClound.rxjava.response.BaseResponse;

public interface PaymentCallback {
    void onPayStatus(int step);
    void onOrderDetailsLoaded(OrderDetailsResponse response);
    void onOrderCancelled(BaseResponse response);
    void onAliPayResult(AliPayResponse response);
    void onFinish();
}
