/*
 * Shows one order's details and lets the user cancel it or pay for it through Alipay. initView
 * fills orderId and goodsType from the route, wires the two buttons and asks OrderPresenter, built
 * with this activity, to load the order; the results are handled by the PaymentCallback overrides
 * below. Paying runs the Alipay PayTask on a new thread and hands its result map back through
 * messageHandler. On success the member center opens and a refresh event is posted; a cancel or an
 * unpayable order posts OrderListEvent and closes the screen.
 */
package plus.sdClound.activity.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.PayTask;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import plus.sdClound.R;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.activity.view.PaymentCallback;
import plus.sdClound.data.event.MemberCenterRefreshEvent;
import plus.sdClound.data.event.OrderListEvent;
import plus.sdClound.fragment.DoubleButtonDialog;
import plus.sdClound.pay.AliPayAuthResult;
import plus.sdClound.pay.AliPayPayResult;
import plus.sdClound.presenter.OrderPresenter;
import plus.sdClound.response.AliPayResponse;
import plus.sdClound.response.MemberRecordResponse;
import plus.sdClound.response.OrderDetailsResponse;
import plus.sdClound.rxjava.response.BaseResponse;
import plus.sdClound.utils.Logger;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.utils.ToastUtils;
import plus.sdClound.utils.ToastUtils2;
import plus.sdClound.widget.CommonTitleBar;

/***
 * 订单详情
 */
@Route(path = "/main/order_details_act")
public class OrderDetailsActivity extends RootActivity implements PaymentCallback {
    /**
     * The two codes must differ so handleMessage can tell a payment result from an authorisation
     * result.
     */
    private static final int PAY_MSG_WHAT = 1;//支付回调handler 标识
    private static final int AUTH_MSG_WHAT = 2;//授权回调handler 标识
    @BindView(R.id.titleView)
    CommonTitleBar titleView;
    @BindView(R.id.buy_name)
    TextView buyName;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.created_time)
    TextView createdTime;
    @BindView(R.id.order_price_tv)
    TextView orderPriceTv;
    @BindView(R.id.order_discount_tv)
    TextView orderDiscountTv;
    @BindView(R.id.pay_price)
    TextView payPrice;
    @BindView(R.id.cancel_order)
    TextView cancelOrder;
    @BindView(R.id.continue_order)
    TextView continueOrder;

    private OrderPresenter orderPresenter;
    /**
     * Set by ARouter injection in initView; it stays null when the route passes no orderId.
     */
    @Autowired(name = "orderId")
    String orderId;
    /**
     * Defaults to 0 without the extra; it is only forwarded inside MemberCenterRefreshEvent after
     * a successful payment.
     */
    @Autowired(name = "goodsType")
    int goodsType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_details;
    }

    @Override
    protected void initView() {
        // Must precede loadOrderDetails, because injection is what supplies orderId.
        ARouter.getInstance().inject(this);
        // Pushes the title bar below the status bar; the cast only holds while the title bar's
        // parent is a ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight();
        titleView.setLayoutParams(layoutParams);
        cancelOrder.setOnClickListener(this::showCancelDialog);
        continueOrder.setOnClickListener(this::continuePay);
        orderPresenter = new OrderPresenter(this);
        orderPresenter.loadOrderDetails(this, orderId);
    }

    /**
     * Nothing is cancelled when the dialog opens; cancelOrder is sent only from the confirm
     * listener.
     */
    private void showCancelDialog(View view) {
        DoubleButtonDialog dialog = new DoubleButtonDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", "提示");
        bundle.putString("content", "确定要取消订单吗?");
        bundle.putString("rightTv", "确定");
        bundle.putString("leftTv", "取消");
        dialog.setArguments(bundle);
        dialog.setConfirmListener(new DoubleButtonDialog.ConfirmClickListener() {
            @Override
            public void onConfirm() {
                orderPresenter.cancelOrder(OrderDetailsActivity.this, orderId);
            }
        });
        dialog.show(getSupportFragmentManager(), "joe");
    }

    private void continuePay(View view) {
        // The loading indicator shown here is dismissed in onFinish.
        showLoading();
        orderPresenter.payOrder(this, orderId);
    }

    @Override
    public void onOrderCancelled(BaseResponse data) {
        // After a successful cancel, OrderListEvent tells subscribers to refresh before this
        // screen closes.
        ToastUtils2.showToast(this, "订单取消成功");
        EventBus.getDefault().post(new OrderListEvent());
        finish();
    }

    @Override
    public void onOrderDetailsLoaded(OrderDetailsResponse data) {
        // The payload reuses the member-record list item type, so the level name serves as the
        // purchased item's name.
        MemberRecordResponse.DataBean.ListBean item = data.getData();
        buyName.setText(item.getVipLevelName());
        createdTime.setText(item.getCreateTime());
        // Prices are shown as plain concatenations, e.g. totalPrice 30, discount 5 and
        // payTotalPrice 25 read "¥30", "-¥5" and "¥25".
        orderPriceTv.setText("\u00a5" + item.getTotalPrice());
        orderDiscountTv.setText("-\u00a5" + item.getDiscount());
        payPrice.setText("\u00a5" + item.getPayTotalPrice());
    }

    @Override
    public void onPayStatus(int data) {
        ToastUtils2.showToast(this, "订单无法继续支付");
        EventBus.getDefault().post(new OrderListEvent());
        finish();
    }
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAY_MSG_WHAT://支付回调
                    // msg.obj is the Map returned by payV2 in onAliPayResult.
                    AliPayPayResult payResult = new AliPayPayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Logger.error("==AliPAy===pay_success==" + payResult);
                        // The member center is opened first; the event then carries goodsType so
                        // that screen can refresh for the purchased type.
                        ARouter.getInstance().build("/main/member_center_act").navigation();
                        EventBus.getDefault().post(new MemberCenterRefreshEvent(goodsType));
                    } else {
                        ToastUtils.showToast("支付失败");
                        Logger.error("==AliPAy===pay_failed==" + payResult);

                    }
                    break;
                case AUTH_MSG_WHAT://授权回调
                    // This branch only logs; neither outcome changes the screen.
                    AliPayAuthResult authResult = new AliPayAuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus1 = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus1, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Logger.error("==AliPAy===auth_success==" + authResult);
                    } else {
                        // 其他状态值则为授权失败
                        Logger.error("==AliPAy===auth_failed==" + authResult);

                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onAliPayResult(AliPayResponse response) {
        // An empty order string returns without starting payment.
        if (TextUtils.isEmpty(response.getData())) {
            return;
        }
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, so it runs on this separate thread, not
                // on the main thread.
                PayTask alipay = new PayTask(OrderDetailsActivity.this);
                Map<String, String> result = alipay.payV2(response.getData(), true);
                Message msg = new Message();
                msg.what = PAY_MSG_WHAT;
                msg.obj = result;
                // Posting through the handler moves the result back to the main thread before any
                // UI work.
                messageHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onFinish() {
        dismissLoading();
    }

    public void onLoadingHidden() {

    }
}
