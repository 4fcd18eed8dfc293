/*
 * Shows a swipeable preview of files where each CommonPreviewBean becomes either a zoomable image
 * or a video player. The bean's type selects one of the two layouts registered in the constructor,
 * and convert switches on that view type to bind the matching view. Both kinds resolve their media
 * from the item's cid. For videos, the cid is decrypted with parts of the user key held by
 * UserDataInfo and appended to baseUrlIpfs to form the playback address.
 */
package plus.sdClound.adapter;

import android.widget.ImageView;

import cn.jzvd.JZDataSource;
import cn.jzvd.JzvdStd;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.chrisbanes.photoview.PhotoView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import plus.sdClound.R;
import plus.sdClound.app.AppConstants;
import plus.sdClound.bean.CommonPreviewBean;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.imageloader.ImageLoadHelper;
import plus.sdClound.utils.NoOpLogger;
import plus.sdClound.utils.DesEncryptor;

public class FileImagePreviewAdapter extends BaseMultiItemQuickAdapter<CommonPreviewBean, BaseViewHolder> {
    public FileImagePreviewAdapter(@Nullable List<CommonPreviewBean> data) {
        super(data);
        addItemType(CommonPreviewBean.IMAGE, R.layout.item_browse_image);
        addItemType(CommonPreviewBean.VIDEO, R.layout.item_browse_video20);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, CommonPreviewBean item) {
        // The literal labels 1 and 2 are matched against view types that come from the
        // registrations above, so they hold only while IMAGE and VIDEO keep those values; any
        // other type binds nothing.
        switch (baseViewHolder.getItemViewType()) {
            // image
            case 1:
                PhotoView photoView = baseViewHolder.getView(R.id.photo_view);
                // Images load from the gateway address of the item's decrypted cid.
                ImageLoadHelper.loadEncryptedImage(photoView.getContext(), item.getCid(), photoView, 0);
                break;
            // video
            case 2:

                JzvdStd jzvdStd = baseViewHolder.getView(R.id.ijk_view);
                // CENTER_INSIDE keeps the whole cover visible inside the player without cropping
                // it.
                jzvdStd.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                // The decryptor gets the first 24 and the first 8 characters of the user key along
                // with the cid, so a key shorter than 24 characters makes substring throw and the
                // bind fail.
                String url = AppConstants.baseUrlIpfs+ DesEncryptor.decrypt(UserDataInfo.getInstance().getUserKey().substring(0, 24),
                        UserDataInfo.getInstance().getUserKey().substring(0, 8), item.getCid());
                NoOpLogger.errorNoOp("PreviewLog", "视频播放地址=="+url);

                JZDataSource dataSource = new JZDataSource(url);
                dataSource.headerMap.put("referer", "http://172.18.3.2:8186/");
                jzvdStd.setUp(dataSource, 0);
                // The cover is the first frame at the same decrypted address.
                ImageLoadHelper.loadCidVideoCover(jzvdStd.thumbImageView.getContext(), item.getCid(), jzvdStd.thumbImageView, 0);

                break;
        }

    }
}
