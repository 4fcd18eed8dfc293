/*
 * Binds the newbie task list. Each row shows the task icon, the task name with a progress count,
 * the description, and a button whose text, color and clickability depend on whether the task is
 * achieved. Both item types use the same layout. Trigger id 6 replaces the unfinished button with
 * a non-clickable "进行中" label. Trigger id 4 shows its progress as file sizes.
 */
package plus.sdClound.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import plus.sdClound.R;
import plus.sdClound.bean.NewbieTaskBean;
import plus.sdClound.response.NewbieTaskResponse;
import plus.sdClound.utils.FileSizeUtils;

public class NewbieTaskAdapter extends BaseMultiItemQuickAdapter<NewbieTaskBean, BaseViewHolder> {

    public NewbieTaskAdapter(@Nullable List<NewbieTaskBean> data) {
        super(data);
        // MULTI and SINGLE share one layout, so only the view type value differs between them.
        addItemType(NewbieTaskBean.MULTI, R.layout.item_newbie_task85);
        addItemType(NewbieTaskBean.SINGLE, R.layout.item_newbie_task85);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, NewbieTaskBean item) {
        NewbieTaskResponse.DataBean dataBean = item.getDataBean();
        TextView button = helper.getView(R.id.item_newbie_btn);
        // Only 1 means achieved. That state greys the button and makes it not clickable. Any other
        // value gets a clickable "去完成" button.
        if (dataBean.getIsAchieve() == 1) {
            button.setClickable(false);
            button.setText("已完成");
            button.setTextColor(Color.parseColor("#7F7F7F"));
            button.setBackgroundResource(R.drawable.shape_bebebe_6);
        } else {
            button.setClickable(true);
            button.setText("去完成");
            button.setTextColor(Color.parseColor("#465BBF"));
            button.setBackgroundResource(R.drawable.shape_465bbf_6);
        }

        // This runs after the general style and overrides it for this trigger: an unfinished task
        // reads "进行中" and still cannot be tapped.
        if (dataBean.getTriggerId() == 6) {
            if (dataBean.getIsAchieve() == 1) {
                button.setClickable(false);
                button.setText("已完成");
                button.setTextColor(Color.parseColor("#7F7F7F"));
                button.setBackgroundResource(R.drawable.shape_bebebe_6);
            } else {
                button.setClickable(false);
                button.setText("进行中");
                button.setTextColor(Color.parseColor("#465BBF"));
                button.setBackgroundResource(R.drawable.shape_465bbf_6);
            }
        }
        Glide.with(helper.getView(R.id.item_newbie_icon)).load(dataBean.getIcon()).into((ImageView) helper.getView(R.id.item_newbie_icon));
        String powerA = "";
        // For this trigger both progress and target go through FileSizeUtils.formatSize. Other
        // triggers print the raw numbers, so progress 2 of 5 shows as "(2/5)" after the name.
        if (dataBean.getTriggerId() == 4) {
            powerA = "(" + FileSizeUtils.formatSize(dataBean.getProgress(), true) + "/" + FileSizeUtils.formatSize(dataBean.getTriggerCondition(), true) + ")";
        } else {
            powerA = "(" + dataBean.getProgress() + "/" + dataBean.getTriggerCondition() + ")";
        }
        helper.setText(R.id.item_newbie_title, dataBean.getName() + powerA);
        helper.setText(R.id.item_newbie_msg, dataBean.getDescription());
    }
}
