/*
 * Binds membership purchase records to list rows and runs a per-row payment countdown for unpaid
 * orders. convert fills in the level name and price, then sets up the row by status: pending rows
 * start a countdown on their timer view, while paid and cancelled rows stop any countdown on that
 * view and show a time stamp. Running timers are kept in the timers list. startCountDown and
 * cancelTimerFor keep that list at no more than one timer per TextView. Every timer reports its
 * finish to the single listener set through setTimerFinishListener.
 */
package plus.sdClound.adapter;

import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import plus.sdClound.R;
import plus.sdClound.response.MemberRecordResponse;
import plus.sdClound.utils.Logger;
import plus.sdClound.utils.TimeFormatter;
import plus.sdClound.utils.TimeUnits;

public class MemberRecordOpenBuyAdapter extends BaseQuickAdapter<MemberRecordResponse.DataBean.ListBean, BaseViewHolder> {

    /**
     * Active countdowns. startCountDown cancels a view's old timer before adding a new one, so
     * each TextView has at most one entry here.
     */
    private ArrayList<PayCountDownTimer> timers = new ArrayList<>();
    /**
     * This listener is shared by every timer. Until setTimerFinishListener is called it stays
     * null, and finishes are then not reported to anyone.
     */
    private OnTimerFinishListener timerFinishListener;

    public MemberRecordOpenBuyAdapter(int layoutResId, @Nullable List<MemberRecordResponse.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    /**
     * 停止已存在的倒计时器
     */
    private void cancelTimerFor(TextView tv) {
        // Timers are matched to their TextView by reference, so a recycled TextView drops the
        // timer of the row it showed before and counts down only for the row bound now.
        for (int i = 0; i < timers.size(); i++) {
            // Removing an entry inside the loop does not skip elements, because the method returns
            // right after the first match.
            if (timers.get(i).countDownView == tv) {
                timers.remove(i).cancel();
                return;
            }
        }
    }

    /**
     * time is in seconds. It is scaled to milliseconds with a one-second tick, so 90 gives a 90000
     * ms timer that updates the view about 90 times.
     */
    private void startCountDown(long time, TextView tv) {
        Logger.error("setPayTime==" + tv.getText());
        //倒计时时间
        cancelTimerFor(tv);
        // A time of zero or less leaves no timer for this view, because the old one was already
        // cancelled just above.
        if (time <= 0 ) return;
        PayCountDownTimer countDownTimer = new PayCountDownTimer(time * 1000, 1000, tv);
        countDownTimer.start();
        timers.add(countDownTimer);
    }

    /**
     * Stops every timer, so none of them keeps writing to row views or calling the listener after
     * the owner is done with the list.
     */
    public void cancelAllTimers() {
        for (int i = 0; i < timers.size(); i++) {
            PayCountDownTimer countDownTimer = timers.get(i);
            countDownTimer.cancel();
        }
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, MemberRecordResponse.DataBean.ListBean item) {

        TextView size = helper.getView(R.id.item_size);
        TextView time = helper.getView(R.id.item_time);
        TextView detailsTv = helper.getView(R.id.item_details_tv);
        TextView timerTv = helper.getView(R.id.item_count_down_tv);
        ImageView stateIv = helper.getView(R.id.item_state_iv);
        TextView stateTv = helper.getView(R.id.item_state_tv);
        TextView discount = helper.getView(R.id.item_discount_tv);

        String price2 = "¥ " + new BigDecimal(item.getTotalPrice()).intValue();
        helper.setText(R.id.item_name, item.getVipLevelName());
        // intValue drops the fraction, so a total price of "99.90" is shown as "¥ 99". new
        // BigDecimal throws if the string is not a number.
        String price3 = "¥ " + new BigDecimal(item.getTotalPrice()).intValue();
        SpannableString spannableString = new SpannableString(price3 + " /" + TimeUnits.getTimeUnit(item.getDurationUnit()));
        // The 70% size applies only from price3.length() to the end. For "¥ 99" the first 4
        // characters keep full size, and the " /" plus unit tail is shrunk.
        spannableString.setSpan(new RelativeSizeSpan(0.7f), price3.length(), spannableString.length(), 0);
        size.setText(spannableString);

        // Each branch sets the visibility of all six status views itself, because a recycled row
        // still carries the state of the row it showed before.
        switch (item.getStatus()) {
            case 0://待支付
                time.setVisibility(View.GONE);
                stateIv.setVisibility(View.GONE);
                detailsTv.setVisibility(View.VISIBLE);
                timerTv.setVisibility(View.VISIBLE);
                stateTv.setVisibility(View.VISIBLE);
                discount.setVisibility(View.GONE);
                // startCountDown treats expireTime as the seconds left to pay. The timer then
                // rewrites timerTv every second.
                startCountDown(item.getExpireTime(), timerTv);
                break;
            case 1://已支付
                time.setVisibility(View.VISIBLE);
                detailsTv.setVisibility(View.GONE);
                timerTv.setVisibility(View.GONE);
                stateTv.setVisibility(View.GONE);
                stateIv.setVisibility(View.VISIBLE);
                stateIv.setImageResource(R.drawable.buy_record_finish);
                // This view may have belonged to a pending row before recycling, so its old
                // countdown is stopped before it can overwrite the paid-time layout.
                cancelTimerFor(timerTv);
                String suc = "支付时间: ";
                helper.setText(R.id.item_time, suc + TimeFormatter.formatTime(item.getPayTime()));
                // getDiscount is a numeric string. A value of zero or less hides the coupon line.
                // A value of "5" shows "优惠券：-¥5".
                if (Double.parseDouble(item.getDiscount()) <= 0.00) {
                    discount.setVisibility(View.GONE);
                } else {
                    discount.setVisibility(View.VISIBLE);
                    Logger.error("item.getDiscount()" + item.getDiscount());
                    discount.setText("优惠券：" + "-¥" + item.getDiscount());
                }
                break;
            case 2:
                detailsTv.setVisibility(View.GONE);
                timerTv.setVisibility(View.GONE);
                stateTv.setVisibility(View.GONE);
                time.setVisibility(View.VISIBLE);
                stateIv.setVisibility(View.VISIBLE);
                stateIv.setImageResource(R.drawable.buy_record_cancel);
                discount.setVisibility(View.GONE);
                // The same recycling reason as in the paid branch: a countdown left running would
                // keep writing into this row's hidden timer view.
                cancelTimerFor(timerTv);
                helper.setText(R.id.item_time, "取消时间: " + TimeFormatter.formatTime(item.getCancelTime()));
                break;
        }
    }

    /**
     * Counts down for one row and writes the time left into the TextView it was given. That
     * TextView reference is also how cancelTimerFor finds the timer.
     */
    private class PayCountDownTimer extends CountDownTimer {
        private TextView countDownView;

        public PayCountDownTimer(long millisInFuture, long countDownInterval, TextView textView) {
            super(millisInFuture, countDownInterval);
            this.countDownView = textView;
        }

        /**
         * Only notifies the owner. The view text stays at whatever the last tick wrote.
         */
        @Override
        public void onFinish() {
            if (timerFinishListener != null) {
                timerFinishListener.onFinish();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Converts to whole seconds, then to minutes and seconds. For example, 754000 ms gives
            // 754 s, which is 12 min and 34 s, shown as "仅剩12:34".
            long l = millisUntilFinished / 1000;
            long ss = l % 60;
            long mm = (l / 60) % 60;
            countDownView.setText("仅剩" + mm + ":" + ss);
        }
    }

    public void setTimerFinishListener(OnTimerFinishListener timerFinishListener) {
        this.timerFinishListener = timerFinishListener;
    }

    public interface OnTimerFinishListener {
        void onFinish();
    }
}
