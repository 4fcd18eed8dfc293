/*
 * Binds one membership order record. The order type selects between two presentations: type 1
 * shows the name, pay time and a whole-yuan total price with a smaller "/unit" suffix. Every other
 * type shows "赠送" plus the level name, a gift time, and the duration with a smaller unit suffix.
 */
package plus.sdClound.adapter;

import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.math.BigDecimal;
import java.util.List;

import plus.sdClound.R;
import plus.sdClound.response.MemberRecordResponse;
import plus.sdClound.utils.TimeFormatter;
import plus.sdClound.utils.TimeUnits;

public class MemberRecordOpenAdapter extends BaseQuickAdapter<MemberRecordResponse.DataBean.ListBean, BaseViewHolder> {

    public MemberRecordOpenAdapter(int layoutResId, @Nullable List<MemberRecordResponse.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, MemberRecordResponse.DataBean.ListBean item) {
        TextView mSizeTv = helper.getView(R.id.item_size);
        String priceStr = "¥ " + new BigDecimal(item.getTotalPrice()).intValue();
        // Only order type 1 gets the price display. Any other value, including unexpected ones,
        // falls through to the gift-style layout.
        if (item.getOrderType() == 1) {
            helper.setText(R.id.item_name, item.getVipLevelName());
            helper.setText(R.id.item_time, "支付时间: " + TimeFormatter.format(item.getPayTime()));
            priceStr = "¥ " + new BigDecimal(item.getTotalPrice()).intValue();

            SpannableString ss = new SpannableString(priceStr + " /" + TimeUnits.getTimeUnit(item.getDurationUnit()));
            // The span starts right after the price, so only the suffix shrinks to 70%. For a
            // total of "30", "¥ 30" has length 4 and characters 4 onward (" /" plus unit) are
            // scaled.
            ss.setSpan(new RelativeSizeSpan(0.7f), priceStr.length(), ss.length(), 0);
            mSizeTv.setText(ss);
        } else {
            String dur = String.valueOf(item.getDuration());
            SpannableString ss = new SpannableString(dur + "/" + TimeUnits.getTimeUnit(item.getDurationUnit()));
            // Here the span begins after the duration digits, so for duration 3 everything from
            // "/" onward is drawn at 70%.
            ss.setSpan(new RelativeSizeSpan(0.7f), dur.length(), ss.length(), 0);
            mSizeTv.setText(ss);
            helper.setText(R.id.item_name, "赠送" + item.getVipLevelName());
            helper.setText(R.id.item_time, "赠送时间：" + TimeFormatter.format(item.getPayTime()));
        }
    }
}
