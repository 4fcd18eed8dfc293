/*
 * Binds one row of a membership comparison table: a feature name plus one cell per tier (VIP,
 * SVIP, diamond). The base adapter calls convert for each row it displays. Each tier cell is
 * either an image or a text value, chosen by the bean's per-tier flags. The whole row's tier texts
 * are bold when the SVIP value contains "元/年" and normal otherwise.
 */
package plus.sdClound.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import plus.sdClound.R;
import plus.sdClound.bean.MemberComparisonBean;

public class MemberComparisonAdapter extends BaseQuickAdapter<MemberComparisonBean, BaseViewHolder> {
    public MemberComparisonAdapter(int layoutResId, @Nullable List<MemberComparisonBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, MemberComparisonBean item) {

        ImageView mDiamondIv = helper.getView(R.id.item_comparison_iv_diamond);
        ImageView mSvipIv = helper.getView(R.id.item_comparison_iv_svip);
        ImageView mVipIv = helper.getView(R.id.item_comparison_iv_vip);

        TextView mVipText = helper.getView(R.id.item_comparison_tv_vip);
        TextView mSvipText = helper.getView(R.id.item_comparison_tv_svip);
        TextView mDiamondText = helper.getView(R.id.item_comparison_tv_diamond);

        // Texts are set even for cells whose text view is hidden below. Changing a show flag
        // therefore needs no extra binding.
        helper.setText(R.id.item_comparison_name, item.getName())
                .setText(R.id.item_comparison_tv_vip, item.getVip())
                .setText(R.id.item_comparison_tv_svip, item.getSvip())
                .setText(R.id.item_comparison_tv_diamond, item.getDiamond());

        // Every branch writes the visibility of both the image and the text because row views are
        // recycled. Setting only one would leave whatever state the previous item had.
        if (item.isShowDiamondIv()) {
            mDiamondIv.setVisibility(View.VISIBLE);
            mDiamondText.setVisibility(View.GONE);
        } else {
            mDiamondIv.setVisibility(View.GONE);
            mDiamondText.setVisibility(View.VISIBLE);
        }

        if (item.isShowSvipIv()) {
            mSvipIv.setVisibility(View.VISIBLE);
            mSvipText.setVisibility(View.GONE);
        } else {
            mSvipIv.setVisibility(View.GONE);
            mSvipText.setVisibility(View.VISIBLE);
        }

        if (item.isShowVipIv()) {
            mVipIv.setVisibility(View.VISIBLE);
            mVipText.setVisibility(View.GONE);
        } else {
            mVipIv.setVisibility(View.GONE);
            mVipText.setVisibility(View.VISIBLE);
        }

        // Only the SVIP value is tested, but the result styles all three tier texts: an SVIP value
        // of "30元/年" makes the VIP, SVIP and diamond texts bold together. A null SVIP value throws
        // here.
        if (item.getSvip().contains("元/年")) {
            mVipText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mSvipText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mDiamondText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            mVipText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mSvipText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mDiamondText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }
}
