/*
 * Shows membership record pages in a ViewPager2 with a two-item tab strip above it and keeps the
 * two in step. The tab list holds the selection state. A tab tap moves the pager, and a page
 * change, whether from a swipe or from that tap, marks the matching tab and redraws the strip.
 * Pages come from MemberBuyFragmentAdapter, and the StoreCallback methods here do nothing.
 */
package plus.sdClound.activity.mine;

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
import java.util.List;

import plus.sdClound.R;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.activity.view.StoreCallback;
import plus.sdClound.adapter.DiscountCouponRecyclerAdapter;
import plus.sdClound.adapter.MemberBuyFragmentAdapter;
import plus.sdClound.adapter.MemberRecordOpenAdapter;
import plus.sdClound.bean.DiscountTabBean;
import plus.sdClound.response.MemberRecordResponse;
import plus.sdClound.response.SpaceDetailsResponse;
import plus.sdClound.response.StoreInfoResponse;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.widget.CommonTitleBar;

@Route(path = "/main/member_open_record_act")
public class MemberRecordActivity extends RootActivity implements StoreCallback {
    @BindView(R.id.titleView)
    CommonTitleBar titleView;
    @BindView(R.id.viewpager2)
    ViewPager2 viewPager2;
    @BindView(R.id.tab_recycler_view)
    RecyclerView tabRecyclerView;
    private List<MemberRecordResponse.DataBean.ListBean> recordList;
    private MemberRecordOpenAdapter adapter;
    private int pageNum=1;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_record;
    }

    @Override
    protected void initView() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
        params.topMargin = StatusBarUtils.getStatusBarHeight();
        titleView.setLayoutParams(params);
        // One tab is selected at a time; the first starts selected to match the pager's initial
        // page 0.
        List<DiscountTabBean> tabs=new ArrayList<>();
        tabs.add(new DiscountTabBean("购买记录",true));
        tabs.add(new DiscountTabBean("赠送记录",false));
        // A two-column grid lays the two tabs side by side.
        tabRecyclerView.setLayoutManager(new GridLayoutManager(tabRecyclerView.getContext(), 2));
        DiscountCouponRecyclerAdapter tabAdapter = new DiscountCouponRecyclerAdapter(R.layout.item_guide_tab, tabs);
        tabRecyclerView.setAdapter(tabAdapter);
        tabAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Tapping the tab that is already selected does nothing; otherwise every flag is
                // cleared, the tapped one is set and the pager moves, which in turn fires
                // onPageSelected.
                if (!tabs.get(position).isSelect()){
                    for (int i = 0; i < tabs.size(); i++) {
                        tabs.get(i).setSelect(false);
                    }
                    tabs.get(position).setSelect(true);
                    tabAdapter.notifyDataSetChanged();
                    viewPager2.setCurrentItem(position);
                }
            }
        });
        // With one offscreen page kept and only two pages, both pages stay loaded once created.
        viewPager2.setOffscreenPageLimit(1);
        MemberBuyFragmentAdapter fragmentAdapter = new MemberBuyFragmentAdapter(this);
        viewPager2.setAdapter(fragmentAdapter);
        // Tabs are indexed by page position, so the fragment adapter must not have more pages than
        // the tab list has entries.
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Example: tapping tab 1 selects it and moves the pager, then this callback finds
                // tab 1 already selected and only redraws; a swipe back to page 0 flips the flags
                // here instead.
                if (!tabs.get(position).isSelect()){
                    for (int i = 0; i < tabs.size(); i++) {
                        tabs.get(i).setSelect(false);
                    }
                    tabs.get(position).setSelect(true);

                }
                // Redraws on every page change, even when the flags were already right.
                tabAdapter.notifyDataSetChanged();
            }
        });
        
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onStoreInfoLoaded(StoreInfoResponse response) {

    }

    @Override
    public void onSpaceDetailsLoaded(SpaceDetailsResponse response) {

    }

    @Override
    public void onMemberRecordLoaded(MemberRecordResponse response) {

    }
}
