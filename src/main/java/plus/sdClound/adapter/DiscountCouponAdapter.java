/*
 * Binds coupon cards from a list, styled by each coupon's status. It shows the name, the expiry
 * label, a price with a shrunken currency sign, and a usage note from the VIP level. Status 0 gets
 * the blue new or normal backgrounds with white price text and may show the last-day label.
 * Statuses 1 and 2 get white backgrounds with grey price text.
 */
package plus.sdClound.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import plus.sdClound.R;
import plus.sdClound.response.DiscountCouponResponse;

/**
 * 优惠券适配器
 */
public class DiscountCouponAdapter
        extends BaseQuickAdapter<DiscountCouponResponse.DataEntity.ListEntity, BaseViewHolder> {
    public DiscountCouponAdapter(int layoutResId, @Nullable List<DiscountCouponResponse.DataEntity.ListEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, DiscountCouponResponse.DataEntity.ListEntity item) {

        TextView discountNameTv = helper.getView(R.id.item_discount_name);
        TextView disCountTv = helper.getView(R.id.item_discount_msg);
        TextView disCountPriceTv = helper.getView(R.id.item_discount_price);
        TextView disCountPriceTv1 = helper.getView(R.id.item_discount_price_msg);
        TextView endTimeTv = helper.getView(R.id.item_discount_end_time);
        TextView lastDayTv = helper.getView(R.id.item_last_day_tv);
        String effectiveTime = "";
        // Keeps only the first 10 characters of the end time. A shorter value leaves effectiveTime
        // empty, so both labels show the suffix alone. getActualEndTime must not return null.
        if (item.getActualEndTime().length() >= 10) {
            effectiveTime = item.getActualEndTime().substring(0, 10);
        }
        discountNameTv.setText(item.getCouponName());
        endTimeTv.setText(effectiveTime + "到期");
        lastDayTv.setText(effectiveTime + "到期");
        // The amount is cast to int, which drops the fraction: 9.9 shows as "¥9". The span covers
        // index 0 only, so just the currency sign is drawn at 70% size.
        SpannableString ss = new SpannableString("¥" + (int) item.getMoney());
        ss.setSpan(new RelativeSizeSpan(0.7f), 0, 1, 0);
        disCountPriceTv.setText(ss);
        // -1 and -2 mark general coupons. Any other level names the tier that can use the coupon.
        if (item.getVipLevel() == -1) {
            disCountTv.setText("会员通用优惠券");
        } else if (item.getVipLevel() == -2) {
            disCountTv.setText("容量通用优惠券");
        } else {
            disCountTv.setText("仅限购买" + item.getVipLevelName() + "使用");
        }
        // Resets the two expiry labels before the status check. Only status 0 can switch to the
        // last-day label, and without this reset a recycled card could keep it.
        lastDayTv.setVisibility(View.GONE);
        endTimeTv.setVisibility(View.VISIBLE);
        RelativeLayout bgRl1 = helper.getView(R.id.item_dis_bg1);
        RelativeLayout bgRl2 = helper.getView(R.id.item_dis_bg2);
        // Status 0 uses the blue style. isNew equal to 1 only changes the first background.
        if (item.getStatus() == 0) {
            if (item.getIsNew() == 1) {
                bgRl1.setBackgroundResource(R.drawable.discount_blue_bg2);
            } else {
                bgRl1.setBackgroundResource(R.drawable.discount_blue_bg1);
            }
            bgRl2.setBackgroundResource(R.drawable.discount_blue_bg3);
            disCountPriceTv.setTextColor(Color.parseColor("#FFFFFF"));
            disCountPriceTv1.setTextColor(Color.parseColor("#FFFFFF"));
            if (item.isLastDay()) {
                lastDayTv.setVisibility(View.VISIBLE);
                endTimeTv.setVisibility(View.GONE);
            } else {
                lastDayTv.setVisibility(View.GONE);
                endTimeTv.setVisibility(View.VISIBLE);
            }
        } else if (item.getStatus() == 1) {
            bgRl1.setBackgroundResource(R.drawable.discount_white_bg1);
            bgRl2.setBackgroundResource(R.drawable.discount_white_bg2);
            disCountPriceTv.setTextColor(Color.parseColor("#8791A9"));
            disCountPriceTv1.setTextColor(Color.parseColor("#8791A9"));
        } else if (item.getStatus() == 2) {
            bgRl1.setBackgroundResource(R.drawable.discount_white_bg1);
            bgRl2.setBackgroundResource(R.drawable.discount_white_bg3);
            disCountPriceTv.setTextColor(Color.parseColor("#8791A9"));
            disCountPriceTv1.setTextColor(Color.parseColor("#8791A9"));
        }
    }
}
