/*
 * Shows backups as a flat list in which title rows carry a group heading and each body row is a
 * single image cell, bound from that row's getImageItem(). For an image row, convert shows a
 * duration label on videos, loads the thumbnail with Glide, shows a badge for items not yet backed
 * up and shows a check icon in edit mode only. Which views get bound depends on the row's view
 * type.
 */
package plus.sdClound.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanmevia.imagepicker.bean.ImageItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import plus.sdClound.R;
import plus.sdClound.bean.AlbumBackupBean;
import plus.sdClound.bean.CommonPreviewBean;
import plus.sdClound.utils.DateUtils;
import plus.sdClound.utils.NoOpLogger;

/**
 * desc ：备份列表适配器（不分割）
 */

public class AlbumBackupAdapterGrid extends BaseMultiItemQuickAdapter<AlbumBackupBean, BaseViewHolder> {
    private int editState = 2; //1>正在编辑 2>浏览
    private OnAlbumLongClickListener albumLongClickListener;
    private OnSelectNumListener selectNumListener;
    /**
     * Kept in step by the constructor and setNewInstance, so buildPreviewList sees the current
     * groups.
     */
    private List<AlbumBackupBean> albumBeans = new ArrayList<>();

    public AlbumBackupAdapterGrid(@Nullable List<AlbumBackupBean> data) {
        super(data);
        addItemType(AlbumBackupBean.TITLE, R.layout.item_album_backups_head);
        addItemType(AlbumBackupBean.SCRIPT, R.layout.item_album_backups_body_image);
        // Stores the same reference, so later changes to that list are visible to
        // buildPreviewList.
        albumBeans = data;
    }

    /**
     * Flattens every group's getImageItems() in list order into one CommonPreviewBean per image,
     * marking VIDEO when isVideo() is true and IMAGE otherwise. Example: groups of 1 and 4 images
     * give 5 beans.
     */
    private ArrayList<CommonPreviewBean> buildPreviewList() {
        NoOpLogger.errorNoOp("joe", "datas Size===" + albumBeans.size());
        ArrayList<CommonPreviewBean> list = new ArrayList<>();
        CommonPreviewBean previewBean;
        for (AlbumBackupBean bean : albumBeans) {
            ArrayList<ImageItem> imageItems = bean.getImageItems();
            for (int i = 0; i < imageItems.size(); i++) {
                previewBean = new CommonPreviewBean(imageItems.get(i).isVideo() ? CommonPreviewBean.VIDEO : CommonPreviewBean.IMAGE,
                        imageItems.get(i).name, "", "", imageItems.get(i).getPreviewSource(),
                        imageItems.get(i).width, imageItems.get(i).height, imageItems.get(i).getDurationText(),
                        imageItems.get(i).size, imageItems.get(i).getDayTitle(), imageItems.get(i).getDayTitle(),
                        (int) imageItems.get(i).getId(), 0);
                list.add(previewBean);
            }
        }
        return list;
    }

    @Override
    public void setNewInstance(@Nullable List<AlbumBackupBean> list) {
        super.setNewInstance(list);
        albumBeans = list;
    }

    public void setEditState(int state) {
        editState = state;
    }

    public void setOnAlbumLongClickListener(OnAlbumLongClickListener onAlbumLongClick) {
        this.albumLongClickListener = onAlbumLongClick;
    }

    public void setOnSelectNumListener(OnSelectNumListener selectNum) {
        this.selectNumListener = selectNum;
    }

    @Override
    protected void convert(@NotNull final BaseViewHolder holder, AlbumBackupBean backupsBean) {
        // TITLE binds only item_head, SCRIPT binds the four image-cell views, and any other type
        // binds nothing.
        switch (holder.getItemViewType()) {
            case AlbumBackupBean.TITLE:
                holder.setText(R.id.item_head, backupsBean.getTitle());
                break;
            case AlbumBackupBean.SCRIPT:
                TextView backupTime = holder.getView(R.id.item_body_time);
                ImageView backupState = holder.getView(R.id.item_body_backup);
                ImageView select = holder.getView(R.id.item_body_select);
                ImageView backgImg = holder.getView(R.id.item_body_image);
                // Videos load getPreviewSource() as a file Uri, while images load it as given. So
                // for videos it must be a local file path.
                if (backupsBean.getImageItem().getMimeType().startsWith("video")) {
                    backupTime.setVisibility(View.VISIBLE);
                    // 一小时及以上的时长单独格式化
                    if (backupsBean.getImageItem().duration >= 3600000L) {
                        backupTime.setText(DateUtils.formatDuration(backupsBean.getImageItem().duration, ":", ":", ""));
                    } else {
                        backupTime.setText(backupsBean.getImageItem().getDurationText());
                    }
                    Glide.with(backgImg).load(Uri.fromFile(new File(backupsBean.getImageItem().getPreviewSource()))).error(R.drawable.shape_eeeeee_bg).placeholder(R.drawable.shape_eeeeee_bg).into(backgImg);
                } else {
                    backupTime.setVisibility(View.GONE);
                    // skipMemoryCache(false) keeps Glide's memory cache in use; the same grey
                    // shape shows while loading and on error.
                    Glide.with(backgImg).load(backupsBean.getImageItem().getPreviewSource()).error(R.drawable.shape_eeeeee_bg).skipMemoryCache(false).placeholder(R.drawable.shape_eeeeee_bg).into(backgImg);
                }

                // Both branches set visibility because recycled cells would otherwise keep the
                // previous row's badge state.
                if (backupsBean.getImageItem().isBackedUp()) {
                    backupState.setVisibility(View.GONE);
                } else {
                    backupState.setVisibility(View.VISIBLE);
                }

                // The check icon follows isSelected() and is shown only in edit mode. setEditState
                // alone does not redraw cells already bound.
                if (editState == 1) {
                    select.setVisibility(View.VISIBLE);
                    if (backupsBean.getImageItem().isSelected()) {
                        select.setImageResource(R.drawable.icon_check);
                    } else {
                        select.setImageResource(R.drawable.icon_uncheck);
                    }
                } else {
                    select.setVisibility(View.GONE);
                }

                break;

        }
    }


    public interface OnAlbumLongClickListener {
        void onAlbumLongClick(int pos, int childPos);
    }


    public interface OnSelectNumListener {
        void onItemSelected(ImageItem imageItem);
    }
}
