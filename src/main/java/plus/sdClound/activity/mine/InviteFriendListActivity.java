/*
 * Shows a paged list of invited friends with pull-to-refresh and load-more. initView creates an
 * InvitePresenter, requests page 1 and sets the refresh and load-more listeners to request further
 * pages. Results come back through onInviteListLoaded, which replaces or appends rows in the list
 * the adapter holds. pageNum and isRefresh are shared by the listeners and the callback, so each
 * request sets them before calling the presenter.
 */
package plus.sdClound.activity.mine;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import plus.sdClound.R;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.activity.view.InviteFriendCallback;
import plus.sdClound.adapter.InviteFriendListAdapter;
import plus.sdClound.presenter.InvitePresenter;
import plus.sdClound.response.InviteFriendListResponse;
import plus.sdClound.response.InviteFriendNoticeResponse;
import plus.sdClound.response.InviteFriendNumResponse;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.widget.CommonTitleBar;

@Route(path = "/main/invite_friend_list_act")
public class InviteFriendListActivity extends RootActivity implements InviteFriendCallback {
    @BindView(R.id.titleView)
    CommonTitleBar titleView;
    @BindView(R.id.friend_rv)
    RecyclerView friendRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Same list instance handed to the adapter, so changing it and notifying the adapter is how
     * rows appear.
     */
    private List<InviteFriendListResponse.DataBean.ListBean> friendList;
    /**
     * Page to request; refresh resets it to 1 and load-more adds one, so two load-mores after the
     * first load request page 3.
     */
    private int pageNum=1;
    private int pageSize=10;
    private InviteFriendListAdapter adapter;
    /**
     * True when the next response should replace the list, false when it should be appended;
     * starts true so the first response clears.
     */
    private boolean isRefresh=true;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_friend_list;
    }

    @Override
    protected void initView() {
        // The cast requires the title bar's parent to be a ConstraintLayout; the top margin equals
        // the status bar height.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
        params.topMargin = StatusBarUtils.getStatusBarHeight();
        titleView.setLayoutParams(params);

        InvitePresenter presenter = new InvitePresenter(this);
        presenter.loadInviteList(this,pageNum,pageSize);
        friendRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        friendList = new ArrayList<>();
        adapter = new InviteFriendListAdapter(R.layout.item_invite_friend_list,friendList);
        friendRv.setAdapter(adapter);
        adapter.setEmptyView(R.layout.empty_no_content_text);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Marks the request as an append before asking for the next page.
                pageNum++;
                isRefresh=false;
                presenter.loadInviteList(InviteFriendListActivity.this,pageNum,pageSize);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Starts over from page 1 and marks the response as a replacement.
                pageNum=1;
                isRefresh=true;
                presenter.loadInviteList(InviteFriendListActivity.this,pageNum,pageSize);
            }
        });
    }

    @Override
    public void onRetry() {

    }

    /**
     * Example: a refresh returning 10 items, then one load-more returning 4, leaves 14 rows.
     */
    @Override
    public void onInviteListLoaded(InviteFriendListResponse data) {
        if (isRefresh){
            friendList.clear();
            refreshLayout.finishRefresh();
        }else {
            refreshLayout.finishLoadMore();
        }
        friendList.addAll(data.getData().getList());
        adapter.notifyDataSetChanged();
        // With no next page, the layout is told there is no more data so load-more is no longer
        // offered.
        if (!data.getData().isHasNextPage()){
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Count and notice callbacks do nothing here, since this screen requests only the list.
     */
    @Override
    public void onInviteNumLoaded(InviteFriendNumResponse data) {

    }

    @Override
    public void onInviteNoticeLoaded(InviteFriendNoticeResponse data) {

    }
}
