/*
 * Binds one record of a storage or membership space entry to a row. The row shows the formatted
 * storage size, the end time prefixed with "到期时间: ", and the level name. Formatting is left to
 * FileSizeUtils and TimeFormatter.
 */
package plus.sdClound.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import plus.sdClound.R;
import plus.sdClound.response.SpaceDetailsResponse;
import plus.sdClound.utils.FileSizeUtils;
import plus.sdClound.utils.TimeFormatter;

public class MemberRecordAdapter extends BaseQuickAdapter<SpaceDetailsResponse.DataBean, BaseViewHolder> {

    public MemberRecordAdapter(int layoutResId, @Nullable List<SpaceDetailsResponse.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, SpaceDetailsResponse.DataBean item) {
        // Calls are chained because each setText returns the same holder. All three views are
        // rewritten on every bind, so recycled rows never show stale values.
        helper.setText(R.id.item_size, FileSizeUtils.formatSize(item.getStoreSize(), true))
                .setText(R.id.item_time, "到期时间: " + TimeFormatter.format(item.getEndTime()))
                .setText(R.id.item_name, item.getVipLevelName());
    }
}
