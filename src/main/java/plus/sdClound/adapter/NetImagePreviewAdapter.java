/*
 * Previews feedback attachments in one list. Images are shown in a zoomable PhotoView, and videos
 * are shown in a Jzvd player whose thumbnail is loaded from the same path. Each bean's type picks
 * its layout through the addItemType calls, and convert then branches on the holder's view type.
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
import plus.sdClound.bean.FeedDetailsBean;
import plus.sdClound.imageloader.ImageLoadHelper;

public class NetImagePreviewAdapter extends BaseMultiItemQuickAdapter<FeedDetailsBean, BaseViewHolder> {
    public NetImagePreviewAdapter(@Nullable List<FeedDetailsBean> data) {
        super(data);
        addItemType(FeedDetailsBean.IMAGE, R.layout.item_browse_image);
        addItemType(FeedDetailsBean.VIDEO, R.layout.item_browse_video20);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, FeedDetailsBean item) {
        // The literal cases 1 and 2 have to equal the values of FeedDetailsBean.IMAGE and VIDEO
        // registered in the constructor. Any other type binds nothing.
        switch (helper.getItemViewType()) {
            case 1:
                PhotoView imageView = helper.getView(R.id.photo_view);
                ImageLoadHelper.loadPlainImage(imageView.getContext(), item.getPath(), imageView, 0);
                break;
            case 2:
                JzvdStd jzvdStd = helper.getView(R.id.ijk_view);
                // CENTER_INSIDE keeps the whole thumbnail visible without cropping it.
                jzvdStd.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                jzvdStd.setUp(new JZDataSource(item.getPath()), 0);
                ImageLoadHelper.loadRoundedImage(jzvdStd.thumbImageView.getContext(), item.getPath(), jzvdStd.thumbImageView, 0);
                break;
        }
    }
}
