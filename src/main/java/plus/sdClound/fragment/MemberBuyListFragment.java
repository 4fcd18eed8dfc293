/*
 * Shows a paged, pull-to-refresh list of member purchase records fetched through SpacePresenter,
 * which answers through the StoreCallback method onMemberRecordLoaded. The orderType argument
 * picks the row adapter once in initView: type 1 gets the buy adapter with per-row timers and a
 * details link, and any other type gets a plain adapter. Pull-to-refresh, a finished row timer and
 * an OrderListEvent all reset pageIndex to 1 with refreshing true, while load-more advances
 * pageIndex with refreshing false. The callback reads that flag to replace or append rows, and
 * onDestroy cancels the row timers and undoes the EventBus registration made in onCreateView.
 */
package plus.sdClound.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import plus.sdClound.R;
import plus.sdClound.activity.view.StoreCallback;
import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.adapter.MemberRecordOpenAdapter;
import plus.sdClound.adapter.MemberRecordOpenBuyAdapter;
import plus.sdClound.data.event.OrderListEvent;
import plus.sdClound.presenter.SpacePresenter;
import plus.sdClound.response.MemberRecordResponse;
import plus.sdClound.response.SpaceDetailsResponse;
import plus.sdClound.response.StoreInfoResponse;

public class MemberBuyListFragment extends Fragment implements StoreCallback {

    private SmartRefreshLayout refreshLayout;
    private SpacePresenter presenter;
    /**
     * Stays 0 when no arguments were set; if arguments exist but lack the key, initView reads 1.
     */
    private int orderType = 0;
    /**
     * The same list instance is handed to whichever adapter is built, so changing it and then
     * calling notifyDataSetChanged is how the rows change.
     */
    private List<MemberRecordResponse.DataBean.ListBean>records;
    private MemberRecordOpenBuyAdapter openBuyAdapter;
    private MemberRecordOpenAdapter openAdapter;
    private int pageIndex =1;
    private int pageSize = 10;

    /**
     * Tells onMemberRecordLoaded whether the next response replaces the list (true) or is appended
     * to it (false).
     */
    private boolean refreshing = true;

    /**
     * Stores type under "orderType", the key initView reads back.
     */
    public static MemberBuyListFragment newInstance(int type) {
        MemberBuyListFragment fragment = new MemberBuyListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("orderType", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_member_buy, container, false);
        // EventBus throws on registering the same subscriber twice, and onCreateView runs again
        // whenever the view is recreated on the same fragment instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(inflate);
        return inflate;
    }

    private void initView(View inflate) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            orderType = arguments.getInt("orderType", 1);
        }
        RecyclerView recyclerView = inflate.findViewById(R.id.disRecyclerView);
        refreshLayout = inflate.findViewById(R.id.refreshLayout);
        // 设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
        // 设置适配器
        records = new ArrayList<>();
        // For example, orderType 1 builds the buy adapter, while 0 or 2 fall to the plain adapter,
        // which has no timers or click handling.
        if (orderType==1 ){
            openBuyAdapter = new MemberRecordOpenBuyAdapter(R.layout.item_open_member_record_buy, records);
            recyclerView.setAdapter(openBuyAdapter);
            openBuyAdapter.setEmptyView(R.layout.empty_no_content);
            // When a row timer ends, page 1 is reloaded and replaces the list.
            openBuyAdapter.setTimerFinishListener(() -> {
                refreshing = true;
                pageIndex = 1;
                presenter.loadMemberRecords((BaseActivity) getActivity(), pageIndex, orderType);
            });
            openBuyAdapter.addChildClickViewIds(R.id.item_details_tv);
            openBuyAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                    // Position i indexes records directly because the adapter shows that same
                    // list.
                    ARouter.getInstance().build("/main/order_details_act")
                            .withString("orderId",records.get(i).getId())
                            .withInt("goodsType",records.get(i).getGoodsType())
                            .navigation();
                }
            });
        }else {
            openAdapter = new MemberRecordOpenAdapter(R.layout.item_open_member_record, records);
            recyclerView.setAdapter(openAdapter);
            openAdapter.setEmptyView(R.layout.empty_no_content);
        }

        presenter = new SpacePresenter(this);
        presenter.loadMemberRecords((BaseActivity) getActivity(),pageIndex,orderType);
        // 设置刷新监听器
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshing = true;
                pageIndex = 1;
                presenter.loadMemberRecords((BaseActivity) getActivity(),pageIndex,orderType);

            }
        });

        // 设置加载更多监听器
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // For example, after the first page pageIndex goes from 1 to 2, and with
                // refreshing false the new rows are appended.
                refreshing = false;
                pageIndex++;
                presenter.loadMemberRecords((BaseActivity) getActivity(),pageIndex,orderType);
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (openBuyAdapter != null) {
            // Stops the row timers so none can fire the reload listener, which uses getActivity(),
            // after the fragment is destroyed.
            openBuyAdapter.cancelAllTimers(); // 取消所有计时器
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    /**
     * Delivered on the main thread; reloads page 1 and replaces the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderListRefreshEvent(OrderListEvent event){
        refreshing = true;
        pageIndex = 1;
        presenter.loadMemberRecords((BaseActivity) getActivity(),pageIndex,orderType);
    }
    /**
     * This screen uses only member records, so the other StoreCallback results are ignored.
     */
    @Override
    public void onStoreInfoLoaded(StoreInfoResponse storeInfo) {

    }

    @Override
    public void onSpaceDetailsLoaded(SpaceDetailsResponse response) {

    }

    @Override
    public void onMemberRecordLoaded(MemberRecordResponse response) {
        // Clearing comes before adding, so a refresh of page 1 replaces the old rows instead of
        // duplicating them.
        if (refreshing)records.clear();
        // Both indicators are stopped because either a refresh or a load-more may have triggered
        // this response.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        // A null page list adds nothing; after a refresh the cleared list then shows the empty
        // view.
        if (response.getData().getList()!=null){
            records.addAll(response.getData().getList());
        }
        if (orderType==1){
            openBuyAdapter.notifyDataSetChanged();
        }else {
            openAdapter.notifyDataSetChanged();
        }
        // On the last page the layout is told there is no more data to load.
        if (!response.getData().isHasNextPage())refreshLayout.finishRefreshWithNoMoreData();
    }
}
