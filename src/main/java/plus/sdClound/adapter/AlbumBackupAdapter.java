/*
 * Shows backup groups as a list in which each title row carries a heading and each body row holds
 * its own nested grid of images. For every body row, convert builds a fresh AlbumImageAdapter with
 * the current editState and spanCount, and wires that grid's clicks back to this adapter. In edit
 * mode a tap toggles the image's selection and notifies OnSelectNumListener. In browse mode a tap
 * opens the common preview page and posts every image as a sticky BigDataEvent built by
 * buildPreviewList. Long presses in browse mode reach OnAlbumLongClickListener with the row and
 * image positions.
 */
package plus.sdClound.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanmevia.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import plus.sdClound.R;
import plus.sdClound.bean.AlbumBackupBean;
import plus.sdClound.bean.CommonPreviewBean;
import plus.sdClound.data.event.BigDataEvent;
import plus.sdClound.utils.Logger;
import plus.sdClound.utils.NoOpLogger;

/**
 * desc ：展示备份文件,分组
 */

public class AlbumBackupAdapter extends BaseMultiItemQuickAdapter<AlbumBackupBean, BaseViewHolder> {
    /**
     * Passed to each nested adapter only when its row is bound, but the click listeners read the
     * current value at tap time. After setEditState, taps can follow the new state while drawn
     * check icons still follow the old one until the rows are bound again.
     */
    private int editState = 2; //1>正在编辑 2>浏览
    private OnAlbumLongClickListener albumLongClickListener;
    private OnSelectNumListener selectNumListener;
    /**
     * Column count for each nested grid, 4 by default; setSpanCount affects only rows bound
     * afterwards.
     */
    private int spanCount = 4;
    /**
     * Mirrors the list given to the constructor and to setNewInstance. buildPreviewList walks it,
     * so both places must keep it in step.
     */
    private List<AlbumBackupBean> albumBeans = new ArrayList<>();

    public AlbumBackupAdapter(@Nullable List<AlbumBackupBean> data) {
        super(data);
        addItemType(AlbumBackupBean.TITLE, R.layout.item_album_backups_head);
        addItemType(AlbumBackupBean.SCRIPT, R.layout.item_album_backups_body);
        // Stores the same list reference, so buildPreviewList sees later changes made to that
        // list.
        albumBeans = data;
    }


    @Override
    public void setNewInstance(@Nullable List<AlbumBackupBean> list) {
        super.setNewInstance(list);
        albumBeans = list;
    }

    public void setEditState(int state) {
        // Does not notify the adapter; the caller must refresh the rows so their nested adapters
        // are rebuilt with the new state.
        editState = state;
    }

    public void setOnAlbumLongClickListener(OnAlbumLongClickListener onAlbumLongClick) {
        this.albumLongClickListener = onAlbumLongClick;
    }

    public void setOnSelectNumListener(OnSelectNumListener selectNum) {
        this.selectNumListener = selectNum;
    }

    public void setSpanCount(int showNum) {
        this.spanCount = showNum;
    }

    @Override
    protected void convert(@NotNull final BaseViewHolder holder, AlbumBackupBean backupsBean) {
        // Any other type binds nothing.
        switch (holder.getItemViewType()) {
            case AlbumBackupBean.TITLE:
                holder.setText(R.id.item_head, backupsBean.getTitle());
                break;
            case AlbumBackupBean.SCRIPT:
                RecyclerView bodyRv = (RecyclerView) holder.getView(R.id.body_rv);
                // Each bind creates a new vertical, non-reversed grid manager with the current
                // spanCount.
                GridLayoutManager layoutManager = new GridLayoutManager(bodyRv.getContext(), spanCount, LinearLayoutManager.VERTICAL, false);
                bodyRv.setLayoutManager(layoutManager);
                // The nested grid has full width and a fixed height of 300 pixels, so images
                // beyond that height scroll inside the row.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300);
                bodyRv.setLayoutParams(layoutParams);

                List<ImageItem> imageItems = backupsBean.getImageItems();

                // A new adapter is made on every bind. The listeners below capture this row's
                // imageItems, so they act only on this group's images.
                AlbumImageAdapter imageAdapter = new AlbumImageAdapter(R.layout.item_album_backups_body_image, imageItems, editState);
                bodyRv.setItemViewCacheSize(8);
                bodyRv.setAdapter(imageAdapter);
                // Clearing first stops scroll listeners from piling up when a recycled row is
                // bound again.
                bodyRv.clearOnScrollListeners();
                bodyRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Glide requests for this context pause while the inner grid is dragged or
                        // settling, and resume once it is idle.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            Logger.error("yc---initRecyclerView恢复Glide加载图片");
                            Glide.with(bodyRv.getContext()).resumeRequests();
                        } else {
                            Logger.error("yc---initRecyclerView禁止Glide加载图片");
                            Glide.with(bodyRv.getContext()).pauseRequests();
                        }
                    }
                });


                //给条目子布局添加长按事件
                imageAdapter.addChildLongClickViewIds(R.id.item_body_image);
                //添加条目子布局的长按监听器
                imageAdapter.setOnItemChildLongClickListener(new OnItemChildLongClickListener() {
                    @Override
                    public boolean onItemChildLongClick(@NonNull BaseQuickAdapter adapter2, @NonNull View view, int p) {
                        NoOpLogger.debugNoOp("joe", "pp" + p);
                        NoOpLogger.debugNoOp("joe", "editState11>>" + editState);
                        // In edit mode a long press is consumed and nothing else happens.
                        if (editState == 1) {
                            return true;
                        }
                        if (albumLongClickListener != null) {
                            // getAdapterPosition() is read at press time and gives the body row's
                            // position in this outer list, while p is the image index within the
                            // nested grid.
                            albumLongClickListener.onAlbumLongClick(holder.getAdapterPosition(), p);
                        }
                        return true;
                    }
                });

                //设置条目上子控件view的点击监听者
                imageAdapter.addChildClickViewIds(R.id.item_body_select, R.id.item_body_image);
                imageAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int p) {
                        NoOpLogger.debugNoOp("joe", "editState==" + editState);
                        NoOpLogger.debugNoOp("joe", "po==" + p);
                        // In edit mode a tap inverts isSelected() through setSelected and redraws
                        // only that cell, whose check icon follows isSelected(). A tap in any state
                        // other than 1 or 2 does nothing.
                        if (editState == 1) {
                            imageItems.get(p).setSelected(!imageItems.get(p).isSelected());
                            imageAdapter.notifyItemChanged(p);
                            if (selectNumListener != null) {
                                selectNumListener.onItemSelected(imageItems.get(p));
                            }
                        } else if (editState == 2) {
                            // Opens the preview on the tapped item's getId(), narrowed to int the
                            // same way as the ids in buildPreviewList. Every image of every group
                            // is then handed over in a BigDataEvent.
                            ARouter.getInstance()
                                    .build("/main/common_preview_act")
                                    .withInt("enterType", 2)
                                    .withInt("currentId", (int) imageItems.get(p).getId())
                                    .navigation();
                            // Posted as sticky, so the preview page still receives the list if it
                            // subscribes after the post.
                            EventBus.getDefault().postSticky(new BigDataEvent(buildPreviewList()));
                        }
                    }
                });
                break;
        }
    }

    /**
     * Flattens all groups in list order, and images in order within each group. Groups with no
     * images add nothing. isVideo() selects VIDEO over IMAGE, and getDayTitle() fills two slots.
     */
    private ArrayList<CommonPreviewBean> buildPreviewList() {
        NoOpLogger.errorNoOp("joe", "datas Size===" + albumBeans.size());
        ArrayList<CommonPreviewBean> list = new ArrayList<>();
        CommonPreviewBean previewBean;
        for (AlbumBackupBean bean : albumBeans) {
            ArrayList<ImageItem> imageItems = bean.getImageItems();
            for (int i = 0; i < imageItems.size(); i++) {
                // Takes name, preview source, width, height, duration text and size from the
                // ImageItem; the two slots after the name are empty strings and the last argument
                // is 0. Example: groups of 3 and 2 images give a list of 5, with the first group's
                // images at indexes 0 to 2.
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

    public interface OnAlbumLongClickListener {
        /**
         * pos is the outer adapter position of the body row; childPos is the image's index within
         * that row's grid.
         */
        void onAlbumLongClick(int pos, int childPos);
    }

    public interface OnSelectNumListener {
        /**
         * Called after setSelected has inverted the flag, so isSelected() already holds the new
         * value.
         */
        void onItemSelected(ImageItem imageItem);
    }

}
