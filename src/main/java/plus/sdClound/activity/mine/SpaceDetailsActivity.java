/*
 * Shows a two-tab list of account records, reachable through the ARouter path
 * /main/space_details_act. The tab grid swaps the single RecyclerView between a member-record
 * adapter (tab 1) and a capacity adapter (tab 2), each with its own list, and asks the
 * SpacePresenter for that tab's data. Results return through the StoreCallback methods, which
 * clear the list first when isReload is set, stop the refresh indicators and append the new rows.
 * Pull-to-refresh reloads whichever tab is selected; loading more is switched off.
 */
package plus.sdClound.activity.mine;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import plus.sdClound.R;
import plus.sdClound.activity.view.StoreCallback;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.adapter.DiscountCouponRecyclerAdapter;
import plus.sdClound.adapter.MemberRecordAdapter;
import plus.sdClound.adapter.StoreInfoAdapter;
import plus.sdClound.bean.DiscountTabBean;
import plus.sdClound.presenter.SpacePresenter;
import plus.sdClound.response.MemberRecordResponse;
import plus.sdClound.response.SpaceDetailsResponse;
import plus.sdClound.response.StoreInfoResponse;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.widget.CommonTitleBar;

@Route(path = "/main/space_details_act")
public class SpaceDetailsActivity extends RootActivity implements StoreCallback {

    @BindView(R.id.titleView)
    CommonTitleBar titleView;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tab_recycler_view)
    RecyclerView tabRecyclerView;
    private MemberRecordAdapter memberRecordAdapter;
    private List<SpaceDetailsResponse.DataBean> spaceDetailsList;
    private StoreInfoAdapter storeInfoAdapter;
    private List<StoreInfoResponse.DataBean> storeInfoList;
    private SpacePresenter spacePresenter;

    /**
     * Set by tab switches and pull-to-refresh so the next result replaces the list instead of
     * being appended. It starts false, so the first load appends to the empty list.
     */
    private boolean isReload = false;
    private int pageIndex = 1;
    /**
     * 1 for the member tab and 2 for the capacity tab, derived as the tapped position plus one.
     */
    private int selectedTab = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_space_details;
    }

    @Override
    protected void initViews() {
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
        lp.topMargin = StatusBarUtils.getStatusBarHeight();
        titleView.setLayoutParams(lp);

        final List<DiscountTabBean> tabData = new ArrayList<>();
        tabData.add(new DiscountTabBean("会员明细", true));//默认选择第一项
        tabData.add(new DiscountTabBean("容量明细", false));
        // Two equal columns, one per tab.
        tabRecyclerView.setLayoutManager(new GridLayoutManager(tabRecyclerView.getContext(), 2));
        final DiscountCouponRecyclerAdapter tabRecyclerViewAdapter = new DiscountCouponRecyclerAdapter(R.layout.item_guide_tab, tabData);
        tabRecyclerView.setAdapter(tabRecyclerViewAdapter);
        //点击tab
        tabRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Tapping the tab that is already selected does nothing; otherwise the selection
                // moves, the list's adapter is swapped and that tab's data is requested. E.g.
                // tapping position 1 gives selectedTab 2, installs storeInfoAdapter and calls
                // getStoreInfo.
                if (!tabData.get(position).isSelect()) {
                    for (int i = 0; i < tabData.size(); i++) {
                        tabData.get(i).setSelect(false);
                    }
                    tabData.get(position).setSelect(true);
                    tabRecyclerViewAdapter.notifyDataSetChanged();
                    //tab切换，列表进行加载切换
                    selectedTab = position + 1;
                    isReload = true;
                    if (selectedTab == 1) {
                        rv.setAdapter(memberRecordAdapter);
                        memberRecordAdapter.setEmptyView(R.layout.empty_no_content);
                        spacePresenter.getSpaceDetails(SpaceDetailsActivity.this);
                    } else {
                        rv.setAdapter(storeInfoAdapter);
                        storeInfoAdapter.setEmptyView(R.layout.empty_no_content);
                        spacePresenter.getStoreInfo(SpaceDetailsActivity.this);
                    }
                }
            }
        });

        rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        spaceDetailsList = new ArrayList<>();
        // The member adapter is installed first, matching the tab that is selected by default.
        memberRecordAdapter = new MemberRecordAdapter(R.layout.item_space_details, spaceDetailsList);
        rv.setAdapter(memberRecordAdapter);

        storeInfoList = new ArrayList<>();
        storeInfoAdapter = new StoreInfoAdapter(R.layout.item_space_details, storeInfoList);

        spacePresenter = new SpacePresenter(this);
        // The first request is for member details, since tab 1 starts selected.
        spacePresenter.getSpaceDetails(this);
        // 监听
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh always reloads the current tab from the start.
                isReload = true;
                pageIndex = 1;
                if (selectedTab == 1) {
                    spacePresenter.getSpaceDetails(SpaceDetailsActivity.this);
                } else {
                    spacePresenter.getStoreInfo(SpaceDetailsActivity.this);
                }
            }
        });
    }

    @Override
    public void onSpaceDetailsLoaded(SpaceDetailsResponse response) {
        // Example: with 5 rows shown and isReload true, a response of 3 rows leaves 3 rows; with
        // isReload false they would total 8.
        if (isReload) {
            spaceDetailsList.clear();
        }
        // Both indicators are closed, whichever one is running.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        //赋值
        if (response.getData() != null) {
            spaceDetailsList.addAll(response.getData());
            memberRecordAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStoreInfoLoaded(StoreInfoResponse response) {
        // Same flow as onSpaceDetailsLoaded, applied to the capacity list.
        if (isReload) {
            storeInfoList.clear();
        }
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        //赋值
        if (response.getData() != null) {
            storeInfoList.addAll(response.getData());
            storeInfoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMemberRecordLoaded(MemberRecordResponse response) {

    }

    @Override
    public void initData() {
    }
}
