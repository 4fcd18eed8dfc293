package plus.sdClound.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import g.d.a.d_2;
import g.d.a.e_2;

import java.util.List;

import plus.sdClound.R;
import plus.sdClound.response.DailyTaskRecordResponse;
import plus.sdClound.utils.TimeFormatter;

public class DailyTaskRecordAdapter
        extends BaseQuickAdapter<DailyTaskRecordResponse.DataBean.ListBean, BaseViewHolder> {
    public DailyTaskRecordAdapter(int layoutResId, @e_2 List<DailyTaskRecordResponse.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@d_2 BaseViewHolder helper, DailyTaskRecordResponse.DataBean.ListBean item) {
        helper.setText(R.id.item_name, item.getName())
                .setText(R.id.item_record_msg, item.getDescription())
                .setText(R.id.item_time, TimeFormatter.formatTime(item.getFinishTime()));

        Glide.with(helper.getView(R.id.item_record_icon)).load(item.getIcon())
                .into((ImageView) helper.getView(R.id.item_record_icon));
    }
}
