/*
 * Drives a scrolling banner of referral notices, one text line per entry. Each line names a masked
 * user, the number of friends they referred, and the reward duration, unit and VIP level they
 * received.
 */
package plus.sdClound.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

import plus.sdClound.R;
import plus.sdClound.response.InviteFriendNoticeResponse;
import plus.sdClound.utils.TimeUnits;

public class FriendNoticeAdapter extends BannerAdapter<InviteFriendNoticeResponse.DataBean,FriendNoticeAdapter.TitleViewHolder> {
    public FriendNoticeAdapter(List<InviteFriendNoticeResponse.DataBean> mDatas) {
        super(mDatas);
    }

    /**
     * Keeps only the first character followed by XX, so "alice" becomes "aXX"; an empty or null
     * name becomes just "XX".
     */
    private String  maskName(String gName) {
        if (TextUtils.isEmpty(gName)) {
            return "XX";
        }
        return gName.toCharArray()[0] + "XX";
    }
    @Override
    public void onBindView(TitleViewHolder holder, InviteFriendNoticeResponse.DataBean data, int position, int size) {
        // The .sdcloud suffix is stripped before masking, so the kept character comes from the
        // bare name.
        String name =  data.getUserName().replace(".sdcloud","");
        // The line joins, in a fixed order, the masked name, the trigger count, the reward
        // duration, its unit text from TimeUnits, and the VIP level name.
        holder.titleView.setText( maskName(name)+"成功推荐"+data.getTriggerCondition()+"名好友,获得一张"+data.getRewardDuration()+ TimeUnits.getTimeUnit(data.getRewardDurationUnit())+data.getRewardVipLevelName());
    }

    @Override
    public TitleViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new TitleViewHolder(BannerUtils.getView(parent, R.layout.item_banner_friend_notice));
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TitleViewHolder(@NonNull View view) {
            super(view);
            titleView = view.findViewById(R.id.item_title);
        }
    }
}
