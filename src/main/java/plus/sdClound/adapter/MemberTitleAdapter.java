/*
 * Draws title rows in which the selected entry is dark (#252B3A) and bold, and the other entries
 * use a caller-chosen color in normal weight. The color comes from the constructor and can later
 * be replaced with setColorString.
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
import plus.sdClound.bean.MemberTitleBean;

public class MemberTitleAdapter extends BaseQuickAdapter<MemberTitleBean, BaseViewHolder> {

    /**
     * Color string for unselected titles. Color.parseColor throws if it is not a form it accepts,
     * such as "#RRGGBB".
     */
    private String colorString;

    public MemberTitleAdapter(int layoutResId, @Nullable List<MemberTitleBean> data, String colorString) {
        super(layoutResId, data);
        this.colorString = colorString;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, MemberTitleBean item) {
        helper.setText(R.id.item_title_tv, item.getTitle());
        TextView titleTv = (TextView) helper.getView(R.id.item_title_tv);
        // Both branches set both color and typeface, so a recycled row never keeps the bold style
        // of an earlier selected title.
        if (item.isSelect()) {
            titleTv.setTextColor(Color.parseColor("#252B3A"));
            titleTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            titleTv.setTextColor(Color.parseColor(colorString));
            titleTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * Affects only rows bound after this call. The adapter does not refresh here, so the caller
     * has to notify it before visible rows change.
     */
    public void setColorString(String colorString) {
        this.colorString = colorString;
    }
}
