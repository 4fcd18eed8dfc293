/*
 * Drives an order's cancel, detail and payment requests through an OrderDetailsModel, reporting
 * each outcome to the PaymentCallback held since construction. The cancel and detail calls
 * override only onSuccess; payOrder also overrides onError and showContent, so the view learns the
 * failure code and can end its waiting state.
 */
package plus.sdClound.presenter;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.activity.view.PaymentCallback;
import plus.sdClound.base.BasePresenter;
import plus.sdClound.api.OrderDetailsModel;
import plus.sdClound.response.AliPayResponse;
import plus.sdClound.response.OrderDetailsResponse;
import plus.sdClound.rxjava.response.BaseResponse;

/**
 * 订单支付Presenter
 */
public class OrderPresenter {
    private PaymentCallback view;
    private OrderDetailsModel model;

    // 构造函数
    public OrderPresenter(PaymentCallback view) {
        this.view = view;
        model = new OrderDetailsModel();
    }

    /**
     * 取消代付
     */
    public void cancelOrder(BaseActivity activity, String data) {
        // The String argument named data is shadowed inside the callback by the response parameter
        // of the same name.
        model.cancelOrder2(activity, data, new BasePresenter<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                view.onOrderCancelled(data);
            }

        });
    }

    /**
     * 待付款详情
     */
    public void loadOrderDetails(BaseActivity activity, String data) {
        model.getOrderDetail2(activity, data, new BasePresenter<OrderDetailsResponse>() {

            @Override
            public void onSuccess(OrderDetailsResponse data) {
                view.onOrderDetailsLoaded(data);
            }

        });
    }

    /**
     * 去支付
     */
    public void payOrder(BaseActivity activity, String data) {
        model.payOrder2(activity, data, new BasePresenter<AliPayResponse>() {
            @Override
            public void onError(int code, String error) {
                // Only the numeric code reaches the view; the error text is dropped.
                view.onPayStatus(code);
            }

            // When the request ends, whatever its outcome, the view is told to finish waiting.
            @Override
            public void showContent() {
                view.onFinish();
            }

            @Override
            public void onSuccess(AliPayResponse data) {
                // On success the AliPayResponse is passed unchanged to onAliPayResult.
                view.onAliPayResult(data);
            }
        });
    }

}
