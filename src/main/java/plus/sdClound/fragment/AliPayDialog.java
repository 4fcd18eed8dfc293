/*
 * A full-screen bottom dialog that shows a price and an optional coupon, and passes the applied
 * coupon id to a listener when the pay button is tapped. onCreateView reads the price, level text,
 * ids, buy type and an optional serializable coupon from the arguments, and registers the dialog
 * with EventBus. A coupon chosen on the coupon-select screen comes back as a DiscountCouponEvent
 * into checkCoupon. That path and the initial coupon both end in setCouponInfo, which stores the
 * coupon id and relabels the pay button. The registration made in onCreateView is undone in
 * onDestroy.
 */
package plus.sdClound.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import plus.sdClound.R;
import plus.sdClound.data.event.DiscountCouponEvent;
import plus.sdClound.response.DiscountCouponResponse;
import plus.sdClound.utils.WindowUtils;
import com.alibaba.android.arouter.launcher.ARouter;

public class AliPayDialog extends DialogFragment {

    private LinearLayout discountSelectLayout;
    private TextView noDiscountView;
    private TextView couponPriceView;
    private TextView couponNameView;
    private TextView payMoneyView;
    private TextView payButton;
    private PayConfirmListener confirmListener;
    /**
     * Integer part of the "price" argument. It stays 0 until onCreateView parses the arguments,
     * and while it is 0 setCouponInfo leaves the pay button label unchanged.
     */
    private int payAmount = 0;
    /**
     * Id of the coupon currently applied. It is null until setCouponInfo runs and is handed
     * unchanged to the listener on pay.
     */
    private String couponId;
    /**
     * 0 means the argument was not supplied, and in that case the coupon row does not open the
     * chooser.
     */
    private int vipLevelSkuId = 0;
    private int vipLevelId = 0;
    private int buyType = 0;

    public AliPayDialog() {
    }

    //closeButton
    private void onCloseClicked(View view) {
        dismiss();
    }
    //discountSelect
    private void onCouponLayoutClicked(View view) {
        // The chooser does not return a value here; its pick comes back later as a
        // DiscountCouponEvent handled by checkCoupon.
        if (vipLevelSkuId != 0) {
            ARouter.getInstance().build("/main/discount_coupon_select_act")
                    .withInt("vipLevelSkuId", vipLevelSkuId)
                    .withInt("vipLevelId", vipLevelId)
                    .withInt("buyType", buyType)
                    .navigation();
        }
    }
    //payButton
    private void onPayClicked(View view) {
        // The listener runs before dismiss, and receives null when no coupon was ever applied.
        if (confirmListener != null) {
            confirmListener.onConfirm(couponId);
        }
        dismiss();
    }

    /**
     * Delivered on the main thread because setCouponInfo writes to views. The event's money string
     * is parsed by setCouponInfo, so it must be a decimal number.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkCoupon(DiscountCouponEvent event) {
        setCouponInfo(event.getMoney(), event.getCouponId(), event.getCouponName());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The window is made transparent and full-screen so the inflated layout draws its own
        // backdrop and bottom panel.
        if (getDialog().getWindow() != null) {
            super.onActivityCreated(savedInstanceState);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            WindowUtils.setLightStatusBar(getDialog().getWindow());
            getDialog().getWindow().setWindowAnimations(R.style.dialog_animation_team);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置样式
        setStyle(STYLE_NORMAL, R.style.CommonBottomDialogStyle);
    }

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 设置布局
        View paySystemView = inflater.inflate(R.layout.dialog_ali_pay, container, false);
        // Registered here so coupon events can reach the views created just above; onDestroy
        // unregisters only if registration happened.
        EventBus.getDefault().register(this);
        // init view
        ImageView closeButton = (ImageView) paySystemView.findViewById(R.id.rl_close);
        closeButton.setOnClickListener(view -> onCloseClicked(view));
        discountSelectLayout = (LinearLayout) paySystemView.findViewById(R.id.dialog_discount_select);
        RelativeLayout discountCouponLayout = (RelativeLayout) paySystemView.findViewById(R.id.discount_coupon_layout);
        discountCouponLayout.setOnClickListener(view -> onCouponLayoutClicked(view));
        noDiscountView = (TextView) paySystemView.findViewById(R.id.dialog_no_discount);
        couponPriceView = (TextView) paySystemView.findViewById(R.id.coupon_price);
        couponNameView = (TextView) paySystemView.findViewById(R.id.coupon_name);
        TextView dialogTitle = (TextView) paySystemView.findViewById(R.id.dialog_title);
        payMoneyView = (TextView) paySystemView.findViewById(R.id.pay_money_num);
        TextView typeView = (TextView) paySystemView.findViewById(R.id.member_level);
        payButton = (TextView) paySystemView.findViewById(R.id.pay_btn);
        payButton.setOnClickListener(view -> onPayClicked(view));
        // Without arguments every field keeps its default, payAmount stays 0 and no coupon state
        // is shown.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String type = bundle.getString("memberLevel", "");
            String price = bundle.getString("price", "");
            vipLevelSkuId = bundle.getInt("vipLevelSkuId", 0);
            vipLevelId = bundle.getInt("vipLevelId", 0);
            buyType = bundle.getInt("buyType", 0);
            // The price must parse as a decimal string. intValue drops the fraction, so "99.90"
            // becomes 99 and the label reads "¥ 99".
            BigDecimal big = new BigDecimal(price);
            payAmount = big.intValue();
            payMoneyView.setText("¥ " + payAmount);
            typeView.setText(type);

            // 是否可用优惠券
            DiscountCouponResponse.DataEntity.ListEntity couponBean = (DiscountCouponResponse.DataEntity.ListEntity) bundle.getSerializable("couponBean");
            // With no coupon, the selector is hidden, the no-discount text is shown, the coupon
            // row stops taking clicks, and the button shows the full amount.
            if (couponBean == null) {
                discountSelectLayout.setVisibility(View.GONE);
                noDiscountView.setVisibility(View.VISIBLE);
                discountCouponLayout.setClickable(false);
                payButton.setText("确认支付" + payAmount + "元");
            } else {
                // The coupon money is cast to int before formatting, so 5.8 is shown and
                // subtracted as 5.
                setCouponInfo(String.valueOf((int) couponBean.getMoney()), couponBean.getId(), couponBean.getCouponName());
            }
        }
        return paySystemView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    /**
     * Does nothing before onCreateView has bound the views, because discountSelectLayout is still
     * null then. Otherwise it records the coupon, shows its name and amount, and recomputes the
     * button total.
     */
    public void setCouponInfo(String discountMoney, String couponId, String couponName) {
        if (discountSelectLayout != null) {
            this.couponId = couponId;
            couponNameView.setText(couponName);
            SpannableString spannableString = new SpannableString("-" + discountMoney + "元");
            // The span runs from index 1 to length − 1, so only the amount is bold: for "-10元"
            // (length 4) it covers indices 1 to 3, which is "10", and leaves out the minus and the
            // unit.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 1, spannableString.length() - 1, 0);
            couponPriceView.setText(spannableString);
            discountSelectLayout.setVisibility(View.VISIBLE);
            noDiscountView.setVisibility(View.GONE);
            // The discount is truncated the same way as the price. With payAmount 99 and discount
            // "10", the button shows 89.
            BigDecimal big = new BigDecimal(discountMoney);
            int discount = big.intValue();
            if (payAmount != 0) payButton.setText("确认支付" + (payAmount - discount) + "元");
        }
    }

    public void setConfirmListener(PayConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Receives the id of the applied coupon, or null when none was applied.
     */
    public interface PayConfirmListener {
        void onConfirm(String couponId);
    }
}
