/*
 * Binds remote backup entries, images and videos, into grid cells. Each cell loads an encrypted
 * rounded thumbnail by cid, shows a duration label only for videos, and hides the backup badge.
 * When state is 1 it also shows a checked or unchecked marker. The list given to the base adapter
 * is also kept here so item ids can come from the entries' own ids.
 */
package plus.sdClound.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import plus.sdClound.R;
import plus.sdClound.data.DataEntity;
import plus.sdClound.imageloader.ImageLoadHelper;

/**
 * 远程备份图片/视频
 */
public class RemoteImageAdapter extends BaseQuickAdapter<DataEntity.ListEntity.BackupVosEntity, BaseViewHolder> {

    /**
     * Same list reference passed to super; read only by getItemId.
     */
    private List<DataEntity.ListEntity.BackupVosEntity> backupList;

    /**
     * Any value other than 1 hides the selection marker.
     */
    private int state = 1; //1表示正常编辑

    public RemoteImageAdapter(int layoutResId, @Nullable List<DataEntity.ListEntity.BackupVosEntity> data, int state) {
        super(layoutResId, data);
        this.state = state;
        backupList = data;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, DataEntity.ListEntity.BackupVosEntity backupsBean) {
        TextView mTime = helper.getView(R.id.item_body_time);
        ImageView mBack = helper.getView(R.id.item_body_backup);
        ImageView mSelect = helper.getView(R.id.item_body_select);

        ImageView mImg = helper.getView(R.id.item_body_image);

        // Exceptions from the loader are printed and swallowed, so the rest of the cell is still
        // bound.
        try {
            ImageLoadHelper.loadEncryptedRoundedImage(mImg.getContext(), backupsBean.getCid(), mImg, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mBack.setVisibility(View.GONE);

        // The file type must be exactly "video"; any other value, including null, takes the
        // non-video branch and hides the time label.
        if ("video".equals(backupsBean.getFileType())) {
            mTime.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(backupsBean.getDuration())) {
                mTime.setText(backupsBean.getDuration());
            }
        } else {
            mTime.setVisibility(View.GONE);
        }

        if (state == 1) {
            mSelect.setVisibility(View.VISIBLE);
            //只渲染选中和未选中两种状态
            if (backupsBean.isSelect()) {
                mSelect.setImageResource(R.drawable.icon_check);
            } else {
                mSelect.setImageResource(R.drawable.icon_uncheck);
            }
        } else {
            mSelect.setVisibility(View.GONE);
        }
    }

    /**
     * Uses each entry's own id as the RecyclerView item id when a list was supplied; when the
     * constructor got null, the base adapter's id is used.
     */
    @Override
    public long getItemId(int position) {
        if (backupList != null) {
            return backupList.get(position).getId();
        }
        return super.getItemId(position);
    }
}
