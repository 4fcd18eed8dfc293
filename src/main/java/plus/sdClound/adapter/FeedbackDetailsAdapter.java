/*
 * Binds a list of media path or address strings into rounded thumbnail cells, and each cell shows
 * a small tag only when the string is classed as a video file.
 */
package plus.sdClound.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import plus.sdClound.R;
import plus.sdClound.imageloader.ImageLoadHelper;
import plus.sdClound.utils.FileUtils;

public class FeedbackDetailsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public FeedbackDetailsAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, String s) {
        ImageView ivPic = helper.getView(R.id.iv_pic);
        ImageView ivTag = helper.getView(R.id.video_tag_iv);
        // FileUtils classifies the string from the path alone; only the exact result "video"
        // counts, and any other result, including null, hides the tag.
        String type = FileUtils.getFileType(s);
        ImageLoadHelper.loadRoundedImage(ivPic.getContext(),s,ivPic,10);
        // Both branches set visibility because a recycled cell keeps the tag state of the item it
        // showed before.
        if ("video".equals(type)){
            ivTag.setVisibility(View.VISIBLE);
        }else {
            ivTag.setVisibility(View.GONE);
        }

    }
}
