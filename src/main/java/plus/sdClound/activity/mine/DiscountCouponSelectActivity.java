/*
 * Lets the user choose one coupon for a purchase and sends the choice back as a
 * DiscountCouponEvent on EventBus. The purchase context (vipLevelId, vipLevelSkuId, buyType) comes
 * from the route extras and is sent to loadDiscountSelect. The response fills two lists: usable
 * coupons, which can be selected, and forbidden coupons, which are only displayed. Selecting a
 * usable coupon shows the bottom bar with its amount. Confirming posts the selected coupon and
 * closes the screen.
 */
package plus.sdClound.activity.mine;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import plus.sdClound.R;
import plus.sdClound.activity.view.DiscountCallback;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.adapter.DiscountCouponSelectAdapter;
import plus.sdClound.data.event.DiscountCouponEvent;
import plus.sdClound.fragment.WebViewDialog;
import plus.sdClound.presenter.DiscountCouponPresenter;
import plus.sdClound.response.AgreementResponse;
import plus.sdClound.response.DiscountCouponResponse;
import plus.sdClound.response.DiscountSelectResponse;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.widget.CommonTitleBar;

@Route(path = "/main/discount_coupon_select_act")
public class DiscountCouponSelectActivity extends RootActivity implements DiscountCallback {

    /**
     * These three ids are filled by ARouter.inject, so they are valid only after the first line of
     * initView has run.
     */
    @Autowired(name = "vipLevelId")
    int vipLevelId;
    @Autowired(name = "vipLevelSkuId")
    int vipLevelSkuId;
    @Autowired(name = "buyType")
    int buyType;

    @BindView(R.id.titleView)
    CommonTitleBar titleView;
    @BindView(R.id.disRecyclerView)
    RecyclerView disRecyclerView;
    @BindView(R.id.unusable_rv)
    RecyclerView unusableRv;
    @BindView(R.id.discount_tips)
    TextView discountTips;
    @BindView(R.id.bottom_layout)
    RelativeLayout bottomLayout;
    @BindView(R.id.bottom_select_msg)
    TextView bottomSelectMsg;
    @BindView(R.id.dialog_confirm)
    TextView dialogConfirm;
    private AgreementResponse agreement;
    /**
     * Backing lists owned by the two adapters. They are filled in place by onDiscountSelectLoaded.
     */
    private ArrayList<DiscountCouponResponse.DataEntity.ListEntity> usableCoupons;
    private DiscountCouponSelectAdapter usableAdapter;
    private DiscountCouponSelectAdapter unusableAdapter;
    private ArrayList<DiscountCouponResponse.DataEntity.ListEntity> forbiddenCoupons;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_discount_coupon_select;
    }


    /**
     * Posts the selected coupon's amount, id and name, then finishes. If nothing is selected,
     * nothing is posted and the screen stays open. The amount is cast to int before formatting, so
     * 9.9 is sent as "9".
     */
    private void onConfirmClick(View v) {
        for (int i = 0; i < usableCoupons.size(); i++) {
            if (usableCoupons.get(i).isSelect()) {
                EventBus.getDefault().post(new DiscountCouponEvent(String.valueOf((int) usableCoupons.get(i).getMoney()), usableCoupons.get(i).getId(), usableCoupons.get(i).getCouponName()));
                finish();
            }
        }
    }

    @Override
    protected void initView() {
        // Must come before loadDiscountSelect below, which reads the injected ids.
        ARouter.getInstance().inject(this);

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
        params.topMargin = StatusBarUtils.getStatusBarHeight();
        titleView.setLayoutParams(params);
        titleView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreement != null) {
                    WebViewDialog dialog = new WebViewDialog();
                    dialog.setOnButtonClickListener(new WebViewDialog.WebViewButtonClickListener() {
                        @Override
                        public void onClick() {
                        }
                    });
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "优惠券说明");
                    bundle.putString("content", agreement.getData().getDetail());
                    bundle.putString("btn", "知道啦");
                    dialog.setArguments(bundle);
                    dialog.show(getSupportFragmentManager(), "sam");
                }
            }
        });

        disRecyclerView.setLayoutManager(new LinearLayoutManager(disRecyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
        usableCoupons = new ArrayList<>();
        usableAdapter = new DiscountCouponSelectAdapter(R.layout.item_discount_coupon, usableCoupons);
        disRecyclerView.setAdapter(usableAdapter);
        usableAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // A second click on the selected coupon returns early, so once a coupon is chosen
                // the selection can change but cannot be cleared.
                if (usableCoupons.get(position).isSelect()) {
                    return;
                }
                for (int i = 0; i < usableCoupons.size(); i++) {
                    usableCoupons.get(i).setSelect(false);
                }
                usableCoupons.get(position).setSelect(true);
                usableAdapter.notifyDataSetChanged();
                // Example for an amount of 30: the text has 10 characters. The colour span from
                // index 7 covers the currency sign and "30". The size and bold spans from index 8
                // cover only "30". The fixed offsets therefore depend on this exact prefix.
                SpannableString string = new SpannableString("已选1张，可减¥" + (int) usableCoupons.get(position).getMoney());
                string.setSpan(new RelativeSizeSpan(1.5f), 8, string.length(), 0);
                string.setSpan(new ForegroundColorSpan(Color.parseColor("#E33F2D")), 7, string.length(), 0);
                string.setSpan(new StyleSpan(Typeface.BOLD), 8, string.length(), 0);
                bottomSelectMsg.setText(string);
                // The bottom bar, with its confirm button, becomes visible only after the first
                // selection.
                bottomLayout.setVisibility(View.VISIBLE);
            }
        });

        unusableRv.setLayoutManager(new LinearLayoutManager(unusableRv.getContext(), LinearLayoutManager.VERTICAL, false));
        forbiddenCoupons = new ArrayList<>();
        unusableAdapter = new DiscountCouponSelectAdapter(R.layout.item_discount_coupon, forbiddenCoupons);
        unusableRv.setAdapter(unusableAdapter);


        DiscountCouponPresenter presenter = new DiscountCouponPresenter(this);
        // Results arrive through onDiscountSelectLoaded and onDiscountAgreementLoaded, which fill
        // the lists and the cached agreement.
        presenter.loadDiscountSelect(this, vipLevelId, vipLevelSkuId, buyType);
        presenter.loadAgreement(this);

        dialogConfirm.setOnClickListener(v -> onConfirmClick(v));
    }

    @Override
    public void initListener() {
    }


    @Override
    public void onDiscountListEmpty() {

    }

    @Override
    public void onDiscountAgreementLoaded(AgreementResponse agreement) {
        this.agreement = agreement;
    }

    @Override
    public void onDiscountSelectLoaded(DiscountSelectResponse selectResponse) {
        // Appends to the lists without clearing them first; both adapters see the new entries
        // after the notify calls below.
        forbiddenCoupons.addAll(selectResponse.getData().getForbiddenCoupon());
        usableCoupons.addAll(selectResponse.getData().getUsableCoupon());
        // The tip is hidden when there are no forbidden coupons. No code here shows it again.
        if (forbiddenCoupons.size() == 0) {
            discountTips.setVisibility(View.GONE);
        }
        usableAdapter.notifyDataSetChanged();
        unusableAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCouponLoaded(DiscountCouponResponse response) {

    }
}
