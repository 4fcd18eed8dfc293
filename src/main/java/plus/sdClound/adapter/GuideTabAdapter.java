/*
 * Draws a tab strip from the same GuidePermissionBean list, showing each item's name and styling
 * the selected tab apart from the others.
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
import plus.sdClound.bean.GuidePermissionBean;

public class GuideTabAdapter extends BaseQuickAdapter<GuidePermissionBean, BaseViewHolder> {
    public GuideTabAdapter(int layoutResId, @Nullable List<GuidePermissionBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, GuidePermissionBean s) {
        TextView mTextView = holder.getView(R.id.item_guide_tv);
        mTextView.setText(s.getName());
        // Each branch sets the selected state, text color and weight together, so a recycled tab
        // never keeps the previous item's styling; the selected tab also gets bold type and its
        // own color.
        if (s.isSelect()) {
            mTextView.setSelected(true);
            mTextView.setTextColor(Color.parseColor("#252B3A"));
            mTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//加粗
        } else {
            mTextView.setSelected(false);
            mTextView.setTextColor(Color.parseColor("#393E56"));
            mTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//不加粗
        }
    }
}
