/*
 * Binds each feedback entry as one line of text: the description in 【】 brackets followed by the
 * opinion. Unread entries are marked with a red dot and bold dark text.
 */
package plus.sdClound.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import plus.sdClound.R;
import plus.sdClound.response.FeedBackListResponse;

public class MyFeedbackAdapter extends BaseQuickAdapter<FeedBackListResponse.DataBean.ListBean, BaseViewHolder> {
    public MyFeedbackAdapter(int layoutResId, @Nullable List<FeedBackListResponse.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, FeedBackListResponse.DataBean.ListBean item) {
        View dot = helper.getView(R.id.item_red_dot);
        TextView msgTv = helper.getView(R.id.item_title);
        // For description "A" and opinion "B" the text reads "【A】B". A null part appears as
        // "null", because that is how string concatenation renders null.
        String s = "【"+ item.getDescription()+"】"+item.getOpinion();
        msgTv.setText(s);
        // Only 0 counts as unread. Any other value gets the read style. Both branches set the dot,
        // the weight and the color, so recycled rows do not keep the old look.
        if (item.getIsRead() == 0) {
            dot.setVisibility(View.VISIBLE);
            msgTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            msgTv.setTextColor(Color.parseColor("#252B3A"));
        } else {
            dot.setVisibility(View.GONE);
            msgTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            msgTv.setTextColor(Color.parseColor("#575D6C"));
        }
    }
}
