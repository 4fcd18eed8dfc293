/*
 * Binds the feedback attachment grid. Each FeedBean uses one of the two layouts registered in the
 * constructor. convert fills only rows whose view type is 1, giving them a rounded picture of the
 * item's path and a video badge. Rows of any other view type keep their layout exactly as
 * inflated.
 */
package plus.sdClound.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import plus.sdClound.R;
import plus.sdClound.bean.FeedBean;
import plus.sdClound.imageloader.ImageLoadHelper;
import plus.sdClound.utils.FileUtils;

public class CommitFeedAdapter extends BaseMultiItemQuickAdapter<FeedBean, BaseViewHolder> {

    public CommitFeedAdapter(@Nullable List<FeedBean> data) {
        super(data);
        addItemType(FeedBean.IMGFILE, R.layout.item_commit_feedback);
        addItemType(FeedBean.ADD, R.layout.item_commit_feedback_add);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, FeedBean friendsCircle) {
        if (baseViewHolder.getItemViewType() == 1) {
            ImageView imageView = baseViewHolder.getView(R.id.iv_pic);
            ImageView tagImageView = baseViewHolder.getView(R.id.video_tag_iv);

            String type = FileUtils.getFileType(friendsCircle.getPath());

            // The image is loaded from the item's path with a corner radius of 10.
            ImageLoadHelper.loadRoundedImage(imageView.getContext(), friendsCircle.getPath(), imageView, 10);
            // The badge is shown only when FileUtils classifies the path as "video". The else
            // branch hides it, so a recycled row does not keep a badge from an earlier item.
            if ("video".equals(type)) {
                tagImageView.setVisibility(View.VISIBLE);
            } else {
                tagImageView.setVisibility(View.GONE);
            }
        }
    }
}
