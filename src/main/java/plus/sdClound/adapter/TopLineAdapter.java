/*
 * Feeds announcement entries to a banner. Each holder inflates item_banner_announcement once, and
 * each bind writes an entry's title and creation time into it as the banner pages.
 */
package plus.sdClound.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

import plus.sdClound.R;
import plus.sdClound.rxjava.response.AnnouncementResponse;

/**
 * 轮播图  自定义adapter
 */
public class TopLineAdapter extends BannerAdapter<AnnouncementResponse.DataEntity.ListEntity, TopLineAdapter.TopLineViewHolder> {

    public TopLineAdapter(List<AnnouncementResponse.DataEntity.ListEntity> mDatas) {
        //设置数据，也可以调用banner提供的方法,或者自己在adapter中实现
        super(mDatas);
    }

    @Override
    public void onBindView(TopLineViewHolder holder, AnnouncementResponse.DataEntity.ListEntity data, int position, int size) {
        //绑定数据
        holder.titleView.setText(data.getTitle());
        // The creation time is shown exactly as getCreateTime returns it, with no reformatting.
        holder.timeView.setText(data.getCreateTime());
    }

    @Override
    public TopLineViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new TopLineViewHolder(BannerUtils.getView(parent, R.layout.item_banner_announcement));
    }

    /**
     * Caches the title and time views so binding does not repeat findViewById; both ids must exist
     * in the inflated layout, or the fields stay null and binding fails.
     */
    class TopLineViewHolder extends RecyclerView.ViewHolder {
        public TextView timeView,titleView;

        public TopLineViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_title);
            timeView = itemView.findViewById(R.id.item_time);
        }
    }
}
