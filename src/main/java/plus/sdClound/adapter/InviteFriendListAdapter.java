/*
 * Fills the list of invited friends. Each row shows the invite date, a masked friend name and
 * whether the referral counted. It also loads the friend's avatar from baseUrlIpfs joined with the
 * stored head picture path.
 */
package plus.sdClound.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import plus.sdClound.R;
import plus.sdClound.app.AppConstants;
import plus.sdClound.imageloader.ImageLoadHelper;
import plus.sdClound.response.InviteFriendListResponse;

public class InviteFriendListAdapter extends BaseQuickAdapter<InviteFriendListResponse.DataBean.ListBean, BaseViewHolder> {
    public InviteFriendListAdapter(int layoutResId, @Nullable List<InviteFriendListResponse.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    private void loadHeadImage(ImageView imageView, String url) {
        ImageLoadHelper.loadRefererRoundedImage(imageView.getContext(), url, imageView, 0, R.mipmap.icon_user_default_head);
    }

    private String maskName(String gName) {
        if (TextUtils.isEmpty(gName)) {
            return "";
        }
        // Only the first character is kept, so "Bob" becomes "BXX"; an empty or null name shows
        // nothing, unlike the banner adapter, which shows "XX".
        return gName.toCharArray()[0] + "XX";
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, InviteFriendListResponse.DataBean.ListBean item) {
        // A createTime longer than ten characters is cut to its first ten, while one of ten or
        // fewer characters shows as blank rather than as is.
        helper.setText(R.id.item_invite_time, item.getCreateTime().length() > 10 ? item.getCreateTime().substring(0, 10) : "")
                .setText(R.id.item_friend_name,maskName(item.getName()));

        TextView mInviteState = helper.getView(R.id.item_invite_state);
        // Only status 0 is shown as an invalid referral in its own color; every other value shows
        // as valid.
        if (item.getInviteStatus() == 0) {
            mInviteState.setText("无效推荐");
            mInviteState.setTextColor(Color.parseColor("#FEC901"));
        } else {
            mInviteState.setText("有效推荐");
            mInviteState.setTextColor(Color.parseColor("#FFFFFF"));
        }
        String url = AppConstants.baseUrlIpfs + item.getHeadPic();
        loadHeadImage(helper.getView(R.id.item_friend_iv), url);
    }
}
