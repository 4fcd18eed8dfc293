/*
 * Binds one row per completed task record: name, description, finish time formatted by
 * TimeFormatter, and an icon loaded by Glide from the record's URL. No view state depends on
 * earlier binds.
 */
package plus.sdClound.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import plus.sdClound.R;
import plus.sdClound.response.DailyTaskRecordResponse;
import plus.sdClound.utils.TimeFormatter;

public class DailyTaskRecordAdapter
        extends BaseQuickAdapter<DailyTaskRecordResponse.DataBean.ListBean, BaseViewHolder> {
    public DailyTaskRecordAdapter(int layoutResId, @Nullable List<DailyTaskRecordResponse.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, DailyTaskRecordResponse.DataBean.ListBean item) {
        helper.setText(R.id.item_name, item.getName())
                .setText(R.id.item_record_msg, item.getDescription())
                .setText(R.id.item_time, TimeFormatter.formatTime(item.getFinishTime()));

        // Glide is tied to the icon view itself, so the load follows that view's lifecycle.
        Glide.with(helper.getView(R.id.item_record_icon)).load(item.getIcon())
                .into((ImageView) helper.getView(R.id.item_record_icon));
    }
}
