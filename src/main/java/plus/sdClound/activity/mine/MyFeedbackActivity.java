/*
 * Shows the user's feedback entries as a paged list, with a title action for writing new feedback
 * and a tap on an entry to open its details. Pull-to-refresh, load-more and onResume each set
 * pageIndex and firstPage, then ask FeedbackPresenter for that page. onFeedbackListLoaded uses
 * firstPage to decide whether the page replaces or extends feedbackList, which backs the adapter.
 * The other FeedbackCallback methods take no action here.
 */
package plus.sdClound.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;

import plus.sdClound.R;
import plus.sdClound.activity.view.FeedbackCallback;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.adapter.MyFeedbackAdapter;
import plus.sdClound.data.HelpAndFeedInfo;
import plus.sdClound.presenter2.FeedbackPresenter;
import plus.sdClound.response.FeedBackListResponse;
import plus.sdClound.response.FeedbackDetailsResponse;
import plus.sdClound.response.VerifyNameResponse;
import plus.sdClound.rxjava.response.BaseResponse;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.widget.CommonTitleBar;

/**
 * 我的反馈
 */
@Route(path = "/main/my_feedback_list_act")
public class MyFeedbackActivity extends RootActivity implements FeedbackCallback {
    /**
     * These fields are filled by MyFeedbackActivity_ViewBinding before use.
     */
    @BindView(R.id.titleView)
    CommonTitleBar titleView;
    @BindView(R.id.message_recycler)
    RecyclerView messageRecycler;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Backs feedbackAdapter, so after initView it is only cleared and appended in place, never
     * reassigned.
     */
    private ArrayList<FeedBackListResponse.DataBean.ListBean> feedbackList ;
    private MyFeedbackAdapter feedbackAdapter ;
    /**
     * One-based page number; load-more increments it, and refresh and onResume reset it to 1.
     */
    int pageIndex = 1 ;
    private FeedbackPresenter feedbackPresenter;
    /**
     * Tells onFeedbackListLoaded whether the response replaces the list (true) or is appended to
     * it (false), and which animation to finish.
     */
    private boolean firstPage = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_feedback;
    }

    @Override
    protected void initView() {
        // Moves the title bar below the status bar.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)titleView.getLayoutParams();
        params.topMargin = StatusBarUtils.getStatusBarHeight();
        titleView.setLayoutParams(params);

        // Reveals the title bar's right-hand text and makes it open CommitFeedbackActivity.
        TextView tvRight = titleView.findViewById(R.id.tv_right_text_joe);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("提交反馈");
        tvRight.setOnClickListener(v -> onAddFeedbackClick(v));

        messageRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        feedbackList = new ArrayList<>();
        feedbackAdapter = new MyFeedbackAdapter(R.layout.item_announcement, feedbackList);
        messageRecycler.setAdapter(feedbackAdapter);
        // The adapter shows empty_no_content whenever the list has no items.
        feedbackAdapter.setEmptyView(R.layout.empty_no_content);

        feedbackPresenter = new FeedbackPresenter(this);

        feedbackAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Marks the entry as read only in the local list, then opens the details screen
                // with the entry's id; onResume reloads the list when the user returns.
                feedbackList.get(position).setIsRead(1);
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/main/my_feedback_details_act")
                        .withInt("id", feedbackList.get(position).getId()).navigation();
            }
        });

        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                firstPage = true;
                feedbackPresenter.loadFeedbackList(MyFeedbackActivity.this, pageIndex);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageIndex++;
                firstPage = false;
                feedbackPresenter.loadFeedbackList(MyFeedbackActivity.this, pageIndex);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Creates the presenter if it does not exist yet, so the request below has one.
        if (feedbackPresenter == null){
            feedbackPresenter = new FeedbackPresenter(this);
        }
        // initView sends no request, so the first load happens here. It repeats from page 1 each
        // time the screen returns, for example after submitting feedback or reading a detail.
        pageIndex = 1;
        firstPage = true;
        feedbackPresenter.loadFeedbackList(this, pageIndex);
    }

    private void onAddFeedbackClick(View v){
        Intent intent = new Intent(this, CommitFeedbackActivity.class);
        startActivity(intent);
    }

    @Override
    public void onFeedbackListLoaded(FeedBackListResponse response) {
        // First page: drop the old entries and end the refresh. Later pages: end the load-more and
        // append.
        if (firstPage){
            feedbackList.clear();
            refreshLayout.finishRefresh();
        }else {
            refreshLayout.finishLoadMore();
        }
        feedbackList.addAll(response.getData().getList());
        feedbackAdapter.notifyDataSetChanged();
        // When the response reports no next page, the layout is put into its no-more-data state.
        if (!response.getData().isHasNextPage()){
            refreshLayout.finishRefreshWithNoMoreData();
        }
    }

    public void onDataEmpty() {
    }

    @Override
    public void onFeedbackDetailsLoaded(FeedbackDetailsResponse response) {

    }

    @Override
    public void onFeedbackMessage(String message) {

    }

    @Override
    public void onHelpInfoLoaded(HelpAndFeedInfo helpAndFeedInfo) {

    }

    @Override
    public void onCommonFeedback(BaseResponse baseResponse) {

    }

    @Override
    public void onVerifyNameResult(VerifyNameResponse response) {

    }
}
