/*
 * Binds each coupon entry into one list row: its name, an expiry line built from the formatted
 * actual end time, and a price whose currency sign is drawn smaller than the amount. The row
 * layout id comes from the caller and must contain the three view ids that convert looks up.
 */
package plus.sdClound.adapter;

import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import plus.sdClound.R;
import plus.sdClound.response.DiscountCouponResponse;
import plus.sdClound.utils.TimeFormatter;

public class ReceiveCouponAdapter extends BaseQuickAdapter<DiscountCouponResponse.DataEntity.ListEntity, BaseViewHolder> {


    public ReceiveCouponAdapter(int layoutResId, @Nullable List<DiscountCouponResponse.DataEntity.ListEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, DiscountCouponResponse.DataEntity.ListEntity item) {

        TextView mName = helper.getView(R.id.item_discount_name);
        TextView mPrice = helper.getView(R.id.item_discount_price);
        TextView mEndTime = helper.getView(R.id.item_discount_end_time);

        mName.setText(item.getCouponName());

        // The label is the fixed prefix followed by the value TimeFormatter returns for the actual
        // end time.
        mEndTime.setText("券有效期至" + TimeFormatter.format(item.getActualEndTime()));

        // The amount is cast to int, so the fraction is dropped: a money value of 9.9 shows as ¥9.
        // The span covers index 0 to 1 only, which is the ¥ sign, and shrinks it to 70% of the
        // text size.
        SpannableString prefixPrice = new SpannableString("¥" + (int) item.getMoney());
        prefixPrice.setSpan(new RelativeSizeSpan(0.7f), 0, 1, 0);
        mPrice.setText(prefixPrice);
    }
}
