/*
 * Shows a paged list of coupons of one type, loaded through DiscountCouponPresenter, which answers
 * through the DiscountCallback methods. pageNum and isRefreshing are shared between the refresh
 * and load-more listeners and the callbacks. Pull-to-refresh resets to page 1 and replaces the
 * list, while load-more moves to the next page and appends to it. The first page is requested at
 * the end of initViews. The host activity must be a BaseActivity because every load casts
 * getActivity to it.
 */
package plus.sdClound.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import plus.sdClound.R;
import plus.sdClound.activity.view.DiscountCallback;
import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.adapter.DiscountCouponAdapter;
import plus.sdClound.presenter.DiscountCouponPresenter;
import plus.sdClound.response.AgreementResponse;
import plus.sdClound.response.DiscountCouponResponse;
import plus.sdClound.response.DiscountSelectResponse;

public class DiscountCouponFragment extends Fragment implements DiscountCallback {

    /**
     * Taken from the "type" argument and sent with every page request.
     */
    private int couponType = 0;
    /**
     * One-based page index. It is incremented before each load-more request and is not rolled back
     * when that page comes back empty.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Tells the callbacks whether a response replaces or appends to the list, and whether to end
     * the refresh or the load-more spinner. It starts true so the first load is treated as a
     * refresh.
     */
    private boolean isRefreshing = true;
    /**
     * The same list instance is handed to the adapter, so it is changed in place and then the
     * adapter is notified.
     */
    private List<DiscountCouponResponse.DataEntity.ListEntity> coupons;
    private DiscountCouponAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private DiscountCouponPresenter presenter;

    /**
     * The coupon type travels in the arguments bundle so it survives fragment recreation and is
     * read back in initViews.
     */
    public static DiscountCouponFragment newInstance(int type) {
        DiscountCouponFragment fragment = new DiscountCouponFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discount, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            couponType = arguments.getInt("type", 0);
        }
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.disRecyclerView);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
        coupons = new ArrayList<>();
        adapter = new DiscountCouponAdapter(R.layout.item_discount_coupon, coupons);
        recyclerView.setAdapter(adapter);
        // The adapter shows this empty layout while the list is empty, and its message is replaced
        // when the text view is found.
        adapter.setEmptyView(R.layout.empty_no_content);
        View emptyView = adapter.getEmptyLayout();
        if (emptyView != null) {
            TextView contentMsg = (TextView) emptyView.findViewById(R.id.content_msg);
            if (contentMsg != null) {
                contentMsg.setText("当前暂无优惠券");
            }
        }
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum++;
                isRefreshing = false;
                presenter.loadDiscountCoupons((BaseActivity) getActivity(), pageNum, pageSize, couponType);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                isRefreshing = true;
                presenter.loadDiscountCoupons((BaseActivity) getActivity(), pageNum, pageSize, couponType);
            }
        });
        // The presenter is created after the listeners are set; they read the field only when they
        // fire, so it is already assigned by then.
        presenter = new DiscountCouponPresenter(this);
        presenter.loadDiscountCoupons((BaseActivity) getActivity(), pageNum, pageSize, couponType);
    }

    @Override
    public void onDiscountSelectLoaded(DiscountSelectResponse selectResponse) {

    }

    @Override
    public void onDiscountListEmpty() {
        if (isRefreshing) {
            coupons.clear();
            adapter.notifyDataSetChanged();
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onCouponLoaded(DiscountCouponResponse response) {
        // On load-more, a page of 10 is appended to the 10 rows already shown, giving 20; on
        // refresh, the list is first emptied.
        if (isRefreshing) coupons.clear();
        coupons.addAll(response.getData().getList());
        adapter.notifyDataSetChanged();
        if (isRefreshing) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        // When the server reports no next page, the layout is marked as having no more data so
        // further load-more is not offered.
        if (!response.getData().isHasNextPage()) refreshLayout.finishRefreshWithNoMoreData();
    }

    @Override
    public void onDiscountAgreementLoaded(AgreementResponse agreementResponse) {

    }
}
