/*
 * Shows a list of help entries plus a title-bar "反馈" action whose target depends on whether the
 * user already has feedback records. initView builds the adapter over dataList, creates the
 * FeedbackPresenter and sends two requests: the feedback list, whose total only sets listType, and
 * the help entries. Results return through the FeedbackCallback methods, which refill the list or
 * show the empty state. Each onResume asks the presenter to verify the name and shows or hides the
 * title bar's red dot from the answer.
 */
package plus.sdClound.activity.mine;

import android.content.Intent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import plus.sdClound.R;
import plus.sdClound.activity.view.FeedbackCallback;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.adapter.HelpAdapter;
import plus.sdClound.data.HelpAndFeedData;
import plus.sdClound.data.HelpAndFeedInfo;
import plus.sdClound.presenter2.FeedbackPresenter;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.response.FeedBackListResponse;
import plus.sdClound.response.FeedbackDetailsResponse;
import plus.sdClound.response.VerifyNameResponse;
import plus.sdClound.rxjava.response.BaseResponse;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.utils.OnViewClickListener;
import plus.sdClound.widget.CommonTitleBar;
import com.alibaba.android.arouter.launcher.ARouter;

public class HelpAndFeedbackActivity extends RootActivity implements FeedbackCallback {
    @BindView(R.id.view_main)
    RecyclerView rvFileList;
    @BindView(R.id.titleView)
    CommonTitleBar titleBar;

    private HelpAdapter adapter;
    private FeedbackPresenter presenter;

    //listType:1-已有反馈记录，跳转我的反馈列表；2-跳转提交反馈页面
    private int listType = 2;

    private List<HelpAndFeedData> dataList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_feedback;
    }

    private OnViewClickListener itemClickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View view) {
            switch (view.getId()){
            }
        }
    };

    @Override
    protected void initView() {
        // Calls the base initView first, before this screen adjusts its own views.
        super.initView();

        // The parent must be a ConstraintLayout for this cast; the margin moves the title bar
        // below the status bar.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) titleBar.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight();
        titleBar.setLayoutParams(layoutParams);

        titleBar.setRightTextVisible("反馈");
        titleBar.setRightTextClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Listing screen opened through its ARouter path; otherwise the commit screen is
                // opened directly by class.
                if (listType == 1){
                    ARouter.getInstance().build("/main/my_feedback_list_act").navigation();
                }else {
                    startActivity(new Intent(HelpAndFeedbackActivity.this, CommitFeedbackActivity.class));
                }
            }
        });

        // The adapter is given dataList itself, so the clear/addAll calls below followed by
        // notifyDataSetChanged are what refresh the screen.
        adapter = new HelpAdapter(this, dataList);
        adapter.setOnItemClickListener(new HelpAdapter.OnHelpItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });
        rvFileList.setLayoutManager(new LinearLayoutManager(this));
        rvFileList.setAdapter(adapter);

        presenter = new FeedbackPresenter(this);

        // The reply arrives in onFeedbackListLoaded and is used only to decide listType.
        presenter.loadFeedbackList(this, 1);

        loadFeedbackList();
    }

    private void loadFeedbackList(){
        OKHttpParam params = new OKHttpParam();
        // Requests page 1 with 30 entries; no further pages are requested here, so at most that
        // first page is shown.
        params.put("page", 1);
        params.put("size", 30);
        presenter.loadHelpAndFeed(this, params);
    }

    private void  refreshEmptyState(){
        // An empty list shows the error view with "暂无记录", anything else the normal content.
        if (dataList.size() == 0) {
            showError(1, "暂无记录");
        } else {
            showContent();
        }
    }

    @Override
    public void onHelpInfoLoaded(HelpAndFeedInfo data) {
        // Clears before adding so a repeated load replaces the entries instead of appending
        // duplicates.
        dataList.clear();
        dataList.addAll(data.getList());
        adapter.notifyDataSetChanged();
        refreshEmptyState();
    }

    @Override
    public void onFeedbackListLoaded(FeedBackListResponse data) {
        // Any total of one or more switches the action to the listing screen; nothing here sets it
        // back to 2.
        if (data.getData().getTotal() >= 1){
            listType = 1;
        }
    }

    @Override
    public void onFeedbackDetailsLoaded(FeedbackDetailsResponse data) {

    }

    @Override
    public void onCommonFeedback(BaseResponse data) {

    }

    @Override
    public void onFeedbackMessage(String success) {
        // Whatever message arrives, the list is emptied and the empty state is shown.
        dataList.clear();
        adapter.notifyDataSetChanged();
        showError(1, "暂无记录");
    }

    @Override
    public void onVerifyNameResult(VerifyNameResponse data) {
        // data.isData() decides whether the red dot is visible.
        titleBar.setRedDotTextVisible(data.isData());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Creates the presenter if initView has not set it yet, so verifyName never runs on null.
        if (presenter == null){
            presenter = new FeedbackPresenter(this);
        }
        presenter.verifyName(this);
    }

    public void onLoadStart() {
    }
}
