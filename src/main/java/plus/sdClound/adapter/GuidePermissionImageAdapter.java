/*
 * Shows a row of drawable resources, one per cell, where each list entry is a resource id set
 * directly on the cell's image view.
 */
package plus.sdClound.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import plus.sdClound.R;

public class GuidePermissionImageAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public GuidePermissionImageAdapter(int layoutResId, @Nullable List<Integer> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, Integer s) {
        // A bad resource id, a null entry or a missing view is caught and printed, so only that
        // cell is left unchanged and the rest of the list keeps binding.
        try {
            ImageView imageView = holder.getView(R.id.item_viewpager_rv_image);
            imageView.setImageResource(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
