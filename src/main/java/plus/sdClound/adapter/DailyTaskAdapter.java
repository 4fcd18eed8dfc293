/*
 * Binds one row per task: name, reward text, icon loaded from its URL, and a finished or
 * unfinished state image. The state comes from isTaskFinished.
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
import plus.sdClound.response.NewbieTaskResponse;

public class DailyTaskAdapter extends BaseQuickAdapter<NewbieTaskResponse.DataBean, BaseViewHolder> {
    public DailyTaskAdapter(int layoutResId, @Nullable List<NewbieTaskResponse.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, NewbieTaskResponse.DataBean item) {
        helper.setText(R.id.item_task_award, item.getDescription())
                .setText(R.id.item_task_name, item.getName());
        Glide.with(helper.getView(R.id.item_task_icon)).load(item.getIcon())
                .into((ImageView) helper.getView(R.id.item_task_icon));
        ImageView finishIv = helper.getView(R.id.item_finish_state_iv);
        // Both state branches set an image, so a recycled row never keeps the state of an earlier
        // task.
        if (isTaskFinished(item.getIsAchieve(), item.getProgress(), item.getTriggerCondition())) {
            finishIv.setImageResource(R.drawable.daily_task_state_s);
        } else {
            finishIv.setImageResource(R.drawable.daily_task_state_n);
        }
    }

    /**
     * A task counts as finished when isAchieve is 1 or progress exactly equals triggerCondition.
     * For example, progress 3 with a condition of 3 is finished. Progress 4 with a condition of 3
     * is not finished unless isAchieve is 1.
     */
    private boolean isTaskFinished(int isAchieve, long progress, long triggerCondition) {
        if (isAchieve == 1) {
            return true;
        } else if (progress == triggerCondition) {
            return true;
        }
        return false;
    }
}
