/*
 * Binds each storage entry to a row: the size formatted by FileSizeUtils, the end time formatted
 * by TimeFormatter after a "到期时间: " (expiry time) label, and the goods store name.
 */
package plus.sdClound.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import plus.sdClound.R;
import plus.sdClound.response.StoreInfoResponse;
import plus.sdClound.utils.FileSizeUtils;
import plus.sdClound.utils.TimeFormatter;

public class StoreInfoAdapter extends BaseQuickAdapter<StoreInfoResponse.DataBean, BaseViewHolder> {
    public StoreInfoAdapter(int layoutResId, @Nullable List<StoreInfoResponse.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, StoreInfoResponse.DataBean item) {
        // All three fields are written on every bind, so a recycled row keeps no text from its
        // previous item.
        helper.setText(R.id.item_size, FileSizeUtils.formatSize(item.getStoreSize(),true))
              .setText(R.id.item_time, "到期时间: " + TimeFormatter.format(item.getEndTime()))
              .setText(R.id.item_name, item.getGoodsStoreName())
        ;
    }
}
