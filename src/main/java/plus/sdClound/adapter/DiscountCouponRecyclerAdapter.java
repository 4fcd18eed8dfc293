/*
 * Binds the coupon filter tabs. Each tab shows its title, and the selected tab is drawn as
 * selected, in a darker bold font. The others use the lighter normal style.
 */
package plus.sdClound.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import plus.sdClound.R;
import plus.sdClound.bean.DiscountTabBean;

public class DiscountCouponRecyclerAdapter extends BaseQuickAdapter<DiscountTabBean, BaseViewHolder> {


    public DiscountCouponRecyclerAdapter(int layoutResId, @Nullable List<DiscountTabBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, DiscountTabBean item) {
        TextView consultTv = helper.getView(R.id.item_guide_tv);
        consultTv.setText(item.getTitle());
        if (item.isSelect()) {
            // setSelected drives any state-based drawable on the view. Text color and weight are
            // set in both branches, so recycled tabs never keep an old style.
            consultTv.setSelected(true);
            consultTv.setTextColor(Color.parseColor("#252B3A"));
            consultTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            consultTv.setSelected(false);
            consultTv.setTextColor(Color.parseColor("#393E56"));
            consultTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }
}
