/*
 * Shows storage capacity offers in two layouts, one for each view type. Every offer shows a
 * duration, a formatted size and a whole-number price. The selection flag switches the price
 * colour and the frame background for the row's layout.
 */
package plus.sdClound.adapter;

import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.math.BigDecimal;
import java.util.List;

import plus.sdClound.R;
import plus.sdClound.bean.CapacityBean;
import plus.sdClound.utils.FileSizeUtils;
import plus.sdClound.utils.TimeUnits;

public class CapacityListAdapter extends BaseMultiItemQuickAdapter<CapacityBean, BaseViewHolder> {

    public CapacityListAdapter(@Nullable List<CapacityBean> data) {
        super(data);
        addItemType(CapacityBean.RECOMMEND, R.layout.item_capacity_recommend);
        addItemType(CapacityBean.NORMAL, R.layout.item_capacity_normal);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, CapacityBean item) {
        TextView dayTime = holder.getView(R.id.item_capacity_daytime);
        TextView price = holder.getView(R.id.item_capacity_price);
        TextView size = holder.getView(R.id.item_capacity_size);
        // The duration number is followed by the text TimeUnits.getTimeUnit returns for the unit
        // code, for example 12 followed by that unit's text.
        dayTime.setText(item.getDataBean().getDuration() + TimeUnits.getTimeUnit(item.getDataBean().getDurationUnit()));
        size.setText(FileSizeUtils.formatSize(item.getDataBean().getStoreSize(), true));
        // intValue() drops any fraction, so a discount price of 19.9 shows as "¥ 19".
        price.setText("¥ " + new BigDecimal(item.getDataBean().getPriceDiscount()).intValue());
        RelativeLayout layout = holder.getView(R.id.item_capacity_layout);
        // The cases are keyed on viewType 1 and 2. A selected item gets the #FF3939 price with the
        // _s background, and an unselected one gets #252B3A with the _n background; other viewType
        // values skip this styling.
        switch (item.viewType) {
            case 1:
                if (item.isSelect()) {
                    price.setTextColor(Color.parseColor("#FF3939"));
                    layout.setBackgroundResource(R.drawable.capacity_item_bold_s);
                } else {
                    price.setTextColor(Color.parseColor("#252B3A"));
                    layout.setBackgroundResource(R.drawable.capacity_item_bold_n);
                }

                break;
            case 2:
                if (item.isSelect()) {
                    price.setTextColor(Color.parseColor("#FF3939"));
                    layout.setBackgroundResource(R.drawable.capacity_item_normal_s);
                } else {
                    price.setTextColor(Color.parseColor("#252B3A"));
                    layout.setBackgroundResource(R.drawable.capacity_item_normal_n);
                }
                break;
        }
    }
}
