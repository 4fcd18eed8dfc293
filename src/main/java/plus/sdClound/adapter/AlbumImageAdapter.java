/*
 * Binds a list of ImageItem objects into image cells, each with a Glide thumbnail, a duration
 * label for videos, a badge for items not yet backed up and a check icon in edit mode. The edit
 * state is fixed when the adapter is constructed, so a change of state needs a new adapter; the
 * grouped backup adapter builds a new one on every row bind.
 */
package plus.sdClound.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanmevia.imagepicker.bean.ImageItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.List;

import plus.sdClound.R;

/**
 * desc ：图片条目
 */

public class AlbumImageAdapter extends BaseQuickAdapter<ImageItem, BaseViewHolder> {
    /**
     * A value of 1 shows the check icon according to isSelected(), and any other value hides it.
     * The constructor always replaces this default.
     */
    private int editState = 1;

    public AlbumImageAdapter(int layoutResId, @Nullable List<ImageItem> data, int state) {
        super(layoutResId, data);
        this.editState = state;
    }


    @Override
    protected void convert(@NotNull BaseViewHolder holder, ImageItem backupsBean) {
        TextView backupTime = holder.getView(R.id.item_body_time);
        ImageView backupState = holder.getView(R.id.item_body_backup);
        ImageView select = holder.getView(R.id.item_body_select);
        ImageView backgImg = holder.getView(R.id.item_body_image);

        // isBackedUp() true hides the backup badge. Both branches set visibility, since cells are
        // recycled.
        if (backupsBean.isBackedUp()) {
            backupState.setVisibility(View.GONE);
        } else {
            backupState.setVisibility(View.VISIBLE);
        }

        // When getMimeType() starts with "video", getDurationText() is shown as the duration and
        // getPreviewSource() is loaded as a file Uri. Other items load getPreviewSource() directly.
        if (backupsBean.getMimeType().startsWith("video")) {
            backupTime.setVisibility(View.VISIBLE);
            backupTime.setText(backupsBean.getDurationText());
            Glide.with(backgImg).load(Uri.fromFile(new File(backupsBean.getPreviewSource()))).error(R.drawable.shape_eeeeee_bg).placeholder(R.drawable.shape_eeeeee_bg).into(backgImg);
        } else {
            backupTime.setVisibility(View.GONE);
            // skipMemoryCache(false) leaves Glide's memory cache on; the grey shape shows while
            // loading and on error.
            Glide.with(backgImg).load(backupsBean.getPreviewSource()).error(R.drawable.shape_eeeeee_bg).skipMemoryCache(false).placeholder(R.drawable.shape_eeeeee_bg).into(backgImg);
        }

        // Both branches set the icon's visibility so a recycled cell does not keep the previous
        // item's state; icon_check and icon_uncheck follow isSelected().
        if (editState == 1) {
            select.setVisibility(View.VISIBLE);
            if (backupsBean.isSelected()) {
                select.setImageResource(R.drawable.icon_check);
            } else {
                select.setImageResource(R.drawable.icon_uncheck);
            }
        } else {
            select.setVisibility(View.GONE);
        }
    }


}
