/*
 * Shows the coupon screen: a three-tab header over a ViewPager2 of coupon pages, plus a help
 * dialog from the title bar. The tab list and the pager each update the other's selection. A click
 * on a tab moves the pager, and swiping the pager marks the matching tab selected. The agreement
 * text is loaded once and cached in agreement for the help dialog. The coupon-list callbacks are
 * left empty here.
 */
package plus.sdClound.activity.mine;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;

import plus.sdClound.R;
import plus.sdClound.activity.view.DiscountCallback;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.adapter.DiscountCouponRecyclerAdapter;
import plus.sdClound.adapter.DiscountFragmentAdapter;
import plus.sdClound.bean.DiscountTabBean;
import plus.sdClound.fragment.WebViewDialog;
import plus.sdClound.presenter.DiscountCouponPresenter;
import plus.sdClound.response.AgreementResponse;
import plus.sdClound.response.DiscountCouponResponse;
import plus.sdClound.response.DiscountSelectResponse;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.widget.CommonTitleBar;

@Route(path = "/main/discount_coupon_act")
public class DiscountCouponActivity extends RootActivity implements DiscountCallback {
    @BindView(R.id.titleView)
    CommonTitleBar titleView;
    @BindView(R.id.tab_recycler_view)
    RecyclerView tabRecycler;
    @BindView(R.id.viewpager2)
    ViewPager2 viewpager2;
    /**
     * Stays null until onDiscountAgreementLoaded runs. Until then, the help button does nothing.
     */
    private AgreementResponse agreement;


    /**
     * Tab positions 0, 1 and 2 are matched one to one with pager positions, so the tab order here
     * must match the page order of DiscountFragmentAdapter.
     */
    private void initTabs() {
        ArrayList<DiscountTabBean> tabs = new ArrayList<>();
        tabs.add(new DiscountTabBean("未使用", true));
        tabs.add(new DiscountTabBean("已使用", false));
        tabs.add(new DiscountTabBean("已过期", false));
        // A span count of 3 puts all three tabs in one row.
        tabRecycler.setLayoutManager(new GridLayoutManager(tabRecycler.getContext(), 3));
        DiscountCouponRecyclerAdapter tabAdapter = new DiscountCouponRecyclerAdapter(R.layout.item_guide_tab, tabs);
        tabRecycler.setAdapter(tabAdapter);
        tabAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Clearing every flag and then setting one keeps exactly one tab selected. A click
                // on the tab that is already selected leaves the flags as they are.
                if (!tabs.get(position).isSelect()) {
                    for (int i = 0; i < tabs.size(); i++) {
                        tabs.get(i).setSelect(false);
                    }
                    tabs.get(position).setSelect(true);
                }
                tabAdapter.notifyDataSetChanged();
                // Changing the pager's page also fires onPageSelected below, which redoes the same
                // selection and refresh.
                viewpager2.setCurrentItem(position);
            }
        });
        // Keeps pages up to two positions from the current one alive, so switching tabs does not
        // rebuild them.
        viewpager2.setOffscreenPageLimit(2);
        viewpager2.setAdapter(new DiscountFragmentAdapter(this));
        viewpager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Handles swipes: the tab at the new page position becomes the only selected one.
                if (!tabs.get(position).isSelect()) {
                    for (int i = 0; i < tabs.size(); i++) {
                        tabs.get(i).setSelect(false);
                    }
                    tabs.get(position).setSelect(true);
                }
                tabAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_discount_coupon;
    }

    @Override
    protected void initView() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
        params.topMargin = StatusBarUtils.getStatusBarHeight();
        titleView.setLayoutParams(params);
        // The presenter is only a local variable, because this screen makes a single request, the
        // agreement load.
        DiscountCouponPresenter presenter = new DiscountCouponPresenter(this);
        presenter.loadAgreement(this);
        // The dialog opens only after the agreement has loaded; it shows
        // agreement.getData().getDetail() as its content.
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

        initTabs();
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

    }

    @Override
    public void onCouponLoaded(DiscountCouponResponse response) {

    }
}
