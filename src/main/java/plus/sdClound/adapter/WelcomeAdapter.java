/*
 * Feeds welcome pages to a banner. Each holder inflates item_welcome_banner once and caches its
 * image, title and content views, and each bind writes a page's drawable, title and body text into
 * them.
 */
package plus.sdClound.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

import plus.sdClound.R;
import plus.sdClound.bean.WelcomeBean;

/**
 * 轮播图  自定义adapter
 */
public class WelcomeAdapter extends BannerAdapter<WelcomeBean, WelcomeAdapter.WelcomeViewHolder> {

    public WelcomeAdapter(List<WelcomeBean> mDatas) {
        //设置数据，也可以调用banner提供的方法,或者自己在adapter中实现
        super(mDatas);
    }

    @Override
    public void onBindView(WelcomeViewHolder holder, WelcomeBean data, int position, int size) {
        //绑定数据
        holder.imageView.setImageResource(data.getRes());
        holder.contentView.setText(data.getContext());
        holder.titleView.setText(data.getTitle());
    }

    @Override
    public WelcomeViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new WelcomeViewHolder(BannerUtils.getView(parent, R.layout.item_welcome_banner));
    }

    class WelcomeViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView titleView, contentView;

        /**
         * All three ids must exist in item_welcome_banner, or the fields stay null and onBindView
         * fails.
         */
        public WelcomeViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_banner_title);
            contentView = itemView.findViewById(R.id.item_banner_content);
            imageView = itemView.findViewById(R.id.item_banner_iv);
        }
    }
}
