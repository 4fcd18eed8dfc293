/*
 * Shows a paged list of announcements with pull-to-refresh and load-more. `initViews` binds the
 * adapter to the shared `announcements` list and requests page 1 through the presenter. It also
 * registers refresh and load-more listeners that set `pageNumber` and `isRefreshing` before each
 * request. Presenter callbacks then either replace or append rows according to `isRefreshing`, or
 * on error close the spinner and roll back the page. Tapping a row opens a browse screen with that
 * row's detail and reports the row's id to the presenter. `onCommonResultWithCode` then updates
 * the row whose id matches the returned code.
 */
package plus.sdClound.activity.main;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import plus.sdClound.R;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.activity.view.AnnouncementCallback;
import plus.sdClound.adapter.AnnouncementListAdapter;
import plus.sdClound.presenter.AnnouncementPresenter;
import plus.sdClound.rxjava.response.AnnouncementResponse;
import plus.sdClound.rxjava.response.BaseResponse;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.widget.CommonTitleBar;

/**
 * 公告列表
 */
@Route(path = "/main/announcement_list_act")
public class AnnouncementListActivity extends RootActivity implements AnnouncementCallback {

    @BindView(R.id.titleView)
    CommonTitleBar titleView;

    @BindView(R.id.message_recycler)
    RecyclerView messageRecycler;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Backing list shared with the adapter: it is only mutated in place and followed by a notify
     * call, so the adapter keeps seeing the same instance.
     */
    private List<AnnouncementResponse.DataEntity.ListEntity> announcements;
    private AnnouncementListAdapter adapter;
    /**
     * One-based page counter, advanced before a load-more request and decremented again if that
     * request fails.
     */
    int pageNumber = 1;
    /**
     * Starts true, so the first load from `initViews` clears the list and calls `finishRefresh`
     * like a pull-to-refresh.
     */
    private boolean isRefreshing = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_announcement_list;
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initViews() {
        // Pushes the title bar below the status bar by using its height as top margin; the cast
        // requires the bar's parent to be a ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight();
        titleView.setLayoutParams(layoutParams);

        // 设置布局管理器
        messageRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        announcements = new ArrayList<>();
        adapter = new AnnouncementListAdapter(R.layout.item_announcement, announcements);
        messageRecycler.setAdapter(adapter);
        // The empty layout is shown whenever `announcements` holds no rows, including before the
        // first page arrives.
        adapter.setEmptyView(R.layout.empty_no_content);

        // Kept as a local; the click, refresh and load-more listeners below all capture this same
        // presenter.
        AnnouncementPresenter mAnnouncementPresenter = new AnnouncementPresenter(this);
        mAnnouncementPresenter.loadAnnouncements(AnnouncementListActivity.this, pageNumber);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            // Opens the browse screen with the tapped row's detail as content and an empty url,
            // then reports that row's id so the presenter can send the read notice.
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, final int position) {
                //跳转消息详情
                ARouter.getInstance().build("/main/browse_act")
                        .withString("title", "\u6d88\u606f\u8be6\u60c5")
                        .withString("content", announcements.get(position).getDetail())
                        .withString("url", "")
                        .navigation();

                // 给接口发送消息已读
                mAnnouncementPresenter.sendAnnouncement(activity, announcements.get(position).getId());
            }
        });


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts from page 1 and flags the next result to replace the list
                // rather than append to it.
                pageNumber = 1;
                isRefreshing = true;
                mAnnouncementPresenter.loadAnnouncements(AnnouncementListActivity.this, pageNumber);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNumber += 1;
                isRefreshing = false;
                mAnnouncementPresenter.loadAnnouncements(AnnouncementListActivity.this, pageNumber);
            }
        });

    }

    /**
     * The code is matched against row ids; the first matching row gets `setRead(false)` and only
     * that row is redrawn. If no row matches, nothing changes.
     */
    @Override
    public void onCommonResultWithCode(BaseResponse result, int code) {
        for (int i = 0; i < announcements.size(); i++) {
            if (code == announcements.get(i).getId()) {
                announcements.get(i).setRead(false);
                adapter.notifyItemChanged(i);
                break;
            }
        }

    }

    @Override
    public void onAnnouncementLoaded(AnnouncementResponse response) {
        // Example: after refresh `isRefreshing` is true, so the list is cleared and page 1 fills
        // it. After load-more it is false, and page 2 is appended after page 1's rows.
        if (isRefreshing) {
            announcements.clear();
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        announcements.addAll(response.getData().getList());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAnnouncementMessage(String errorMsg) {
        // Decides which spinner to fail by the layout's own state. Only a failed load-more rolls
        // `pageNumber` back, so the next load-more retries the same page. An error on the initial
        // load, with neither spinner active, changes nothing.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(false);
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore(false);
            pageNumber -= 1;
        }
    }
}
