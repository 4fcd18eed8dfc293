/*
 * Binds membership price options in two layouts, a recommended first card and normal cards, chosen
 * by the bean's item type. Each row is compared with the user's current VIP level id held in the
 * adapter. Rows below that level are drawn in grey. Other rows take their colour and icon from the
 * row's select flag and level name. Prices arrive as numeric strings, are truncated to whole yuan
 * for display, and normal cards also show the saving, original price minus discounted price.
 */
package plus.sdClound.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.math.BigDecimal;
import java.util.List;

import plus.sdClound.R;
import plus.sdClound.bean.MemberPriceBean;
import plus.sdClound.utils.TimeUnits;

public class MemberPriceAdapter extends BaseMultiItemQuickAdapter<MemberPriceBean, BaseViewHolder> {

    /**
     * Level id of the user's current membership. Any row whose level id is smaller is rendered as
     * unavailable (grey).
     */
    private int currentVipLevelId;

    /**
     * Registers one layout per item type before any binding. The base adapter picks the layout
     * from each bean's item type.
     */
    public MemberPriceAdapter(@Nullable List<MemberPriceBean> data, int vipLevelId) {
        super(data);
        addItemType(MemberPriceBean.RECOMMEND, R.layout.item_member_info_first);
        addItemType(MemberPriceBean.NORMAL, R.layout.item_member_info);
        currentVipLevelId = vipLevelId;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, MemberPriceBean item) {
        int vipLevelId = item.getDataBean().getVipLevelId();
        TextView mDisPriceTv = holder.getView(R.id.item_info_dis_price);
        // Three-way colour for the discounted price: grey when the row's level is below the
        // current level, otherwise one colour when selected and another when not. The level check
        // takes precedence over selection.
        if (currentVipLevelId > vipLevelId) {
            mDisPriceTv.setTextColor(Color.parseColor("#484747"));
        } else {
            if (item.getDataBean().isSelect()) {
                mDisPriceTv.setTextColor(Color.parseColor("#FF3939"));
            } else {
                mDisPriceTv.setTextColor(Color.parseColor("#252B3A"));
            }
        }

        switch (holder.getItemViewType()) {
            // recommended item
            case 1:
                holder.setText(R.id.item_info_name, item.getDataBean().getDuration() + TimeUnits.getTimeUnit(item.getDataBean().getDurationUnit()));
                // new BigDecimal(String).intValue() drops the fraction, so a discount of "19.9"
                // shows as "¥19". A non-numeric string throws NumberFormatException.
                holder.setText(R.id.item_info_dis_price, "¥" + new BigDecimal(item.getDataBean().getPriceDiscount()).intValue());
                TextView priceTv = holder.getView(R.id.item_info_price);
                TextView recommendTv = holder.getView(R.id.item_recommend);
                // Replaces all paint flags with strike-through plus anti-alias, which marks the
                // original price as crossed out.
                priceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                priceTv.setText("¥" + new BigDecimal(item.getDataBean().getPrice()).intValue());
                ImageView iconIv = holder.getView(R.id.item_info_bg);
                // Lower-level rows get the grey variants of the icon and the badge. Otherwise the
                // icon depends on level name and selection, and the badge uses its normal
                // background.
                if (currentVipLevelId > vipLevelId) {
                    iconIv.setBackgroundResource(R.drawable.price_vip_gray_omit);
                    recommendTv.setBackgroundResource(R.drawable.shape_cecece_bg);
                } else {
                    setOmitIcon(iconIv, item.getDataBean().getVipLevelName(), item.getDataBean().isSelect());
                    recommendTv.setBackgroundResource(R.drawable.member_recommend_bg);
                }
                break;
            // normal item
            case 2:
                holder.setText(R.id.item_info_name, item.getDataBean().getDuration() + TimeUnits.getTimeUnit(item.getDataBean().getDurationUnit()));
                ImageView mTypeIv = holder.getView(R.id.item_info_bg);
                if (currentVipLevelId > vipLevelId) {
                    mTypeIv.setBackgroundResource(R.drawable.price_vip_gray);
                } else {
                    setPriceIcon(mTypeIv, item.getDataBean().getVipLevelName(), item.getDataBean().isSelect());
                }
                holder.setText(R.id.item_info_dis_price, "¥" + new BigDecimal(item.getDataBean().getPriceDiscount()).intValue());
                TextView mPriceTv = holder.getView(R.id.item_info_price);
                mPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                mPriceTv.setText("¥" + new BigDecimal(item.getDataBean().getPrice()).intValue());
                // The saving is computed in double, then wrapped in a BigDecimal and truncated:
                // price "30" and discount "19.9" give about 10.1, shown as "立省 ¥10".
                double cutPrice = Double.parseDouble(item.getDataBean().getPrice());
                double disPrice = Double.parseDouble(item.getDataBean().getPriceDiscount());
                holder.setText(R.id.item_info_economy_price, "立省 ¥" + new BigDecimal(cutPrice - disPrice).intValue());
                break;
            default:
                break;
        }
    }

    /**
     * Only changes the field. Rows already on screen keep their old colours until the adapter
     * rebinds them.
     */
    public void setCurrentVipLevelId(int currentVipLevelId) {
        this.currentVipLevelId = currentVipLevelId;
    }

    /**
     * 普通价格状态下的图标
     */
    private void setPriceIcon(ImageView iconIv, String vipLevelName, boolean isSelect) {
        // A switch on a null name throws NullPointerException. A name matching none of the three
        // cases sets nothing, so the view keeps whatever background it already had.
        switch (vipLevelName) {
            case "钻石会员":
                if (isSelect) {
                    iconIv.setBackgroundResource(R.drawable.price_diamond_s);
                } else {
                    iconIv.setBackgroundResource(R.drawable.price_diamond_n);
                }
                break;
            case "SVIP会员":
                if (isSelect) {
                    iconIv.setBackgroundResource(R.drawable.price_svip_s);
                } else {
                    iconIv.setBackgroundResource(R.drawable.price_svip_n);
                }
                break;
            case "VIP会员":
                if (isSelect) {
                    iconIv.setBackgroundResource(R.drawable.price_vip_s);
                } else {
                    iconIv.setBackgroundResource(R.drawable.price_vip_n);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 推荐价格状态下的图标
     */
    private void setOmitIcon(ImageView iconIv, String vipLevelName, boolean isSelect) {
        // Same mapping as setPriceIcon but with the recommended-card drawables. Only the
        // recommended branch of convert uses it, and only for rows not below the current level.
        switch (vipLevelName) {
            case "钻石会员":
                if (isSelect) {
                    iconIv.setBackgroundResource(R.drawable.price_diamond_omit_s);
                } else {
                    iconIv.setBackgroundResource(R.drawable.price_diamond_omit_n);
                }
                break;
            case "SVIP会员":
                if (isSelect) {
                    iconIv.setBackgroundResource(R.drawable.price_svip_omit_s);
                } else {
                    iconIv.setBackgroundResource(R.drawable.price_svip_omit_n);
                }
                break;
            case "VIP会员":
                if (isSelect) {
                    iconIv.setBackgroundResource(R.drawable.price_vip_omit_s);
                } else {
                    iconIv.setBackgroundResource(R.drawable.price_vip_omit_n);
                }
                break;
            default:
                break;
        }
    }
}
