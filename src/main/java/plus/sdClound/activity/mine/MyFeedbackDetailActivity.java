/*
 * Shows one feedback entry, fetched by the id passed in the route, and lets the user rate the
 * reply as resolved or unsolved. initViews injects the id, starts the details request through
 * FeedbackPresenter, and wires the two rating rows and a three-column image grid. The presenter
 * answers through the FeedbackCallback methods; of those overridden here, only
 * onFeedbackDetailsLoaded and onCommonFeedback do anything. The imageUrls list is shared by the
 * grid adapter and the preview screen a tapped image opens.
 */
package plus.sdClound.activity.mine;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;

import plus.sdClound.R;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.activity.view.FeedbackCallback;
import plus.sdClound.adapter.FeedbackDetailsAdapter;
import plus.sdClound.data.HelpAndFeedInfo;
import plus.sdClound.presenter2.FeedbackPresenter;
import plus.sdClound.response.FeedBackListResponse;
import plus.sdClound.response.FeedbackDetailsResponse;
import plus.sdClound.response.VerifyNameResponse;
import plus.sdClound.rxjava.response.BaseResponse;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.utils.ToastUtils;
import plus.sdClound.widget.CommonTitleBar;

/**
 * Other screens open this page through ARouter at this path and must put the feedback id in the
 * "id" extra.
 */
@Route(path = "/main/my_feedback_details_act")
public class MyFeedbackDetailActivity extends RootActivity implements FeedbackCallback {
    @BindView(R.id.titleView)
    CommonTitleBar titleView;
    @BindView(R.id.feedback_title)
    TextView feedbackTitle;
    @BindView(R.id.feedback_time)
    TextView feedbackTime;
    @BindView(R.id.feedback_content)
    TextView feedbackContent;
    @BindView(R.id.feedback_reply)
    TextView feedbackReply;
    @BindView(R.id.resolved_btn)
    TextView resolvedBtn;
    @BindView(R.id.unsolved_btn)
    TextView unsolvedBtn;
    @BindView(R.id.resolved_iv)
    ImageView resolvedIv;
    @BindView(R.id.resolved_ll)
    LinearLayout resolvedLl;
    @BindView(R.id.unsolved_iv)
    ImageView unsolvedIv;
    @BindView(R.id.unsolved_ll)
    LinearLayout unsolvedLl;
    @BindView(R.id.feed_rv)
    RecyclerView feedRv;
    /**
     * Filled from the "id" extra by ARouter.inject; it is also the id sent with the details
     * request and with the rating.
     */
    @Autowired(name = "id")
    int feedbackId;
    /**
     * Same list object the adapter displays, so adding to it and notifying the adapter refreshes
     * the grid.
     */
    private ArrayList<String> imageUrls;
    private FeedbackDetailsAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_feedback_detail;
    }

    @Override
    protected void initViews() {
        // Must run before loadFeedbackDetails reads feedbackId; otherwise the request goes out
        // with the default 0.
        ARouter.getInstance().inject(this);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
        // Pushes the title bar down by the status bar height so it sits below the status bar; the
        // cast needs titleView's parent to be a ConstraintLayout.
        params.topMargin = StatusBarUtils.getStatusBarHeight();
        titleView.setLayoutParams(params);
        FeedbackPresenter feedbackPresenter = new FeedbackPresenter(this);
        feedbackPresenter.loadFeedbackDetails(this, feedbackId);
        // Highlights the resolved row at once, then sends rating 1, the same code the switch below
        // treats as resolved.
        resolvedLl.setOnClickListener(v -> {
            resolvedLl.setBackgroundResource(R.drawable.shape_feedback_s);
            resolvedIv.setImageResource(R.drawable.feedback_like_blue);
            resolvedBtn.setTextColor(Color.parseColor("#465BBF"));
            feedbackPresenter.markFeedbackSolved(this, feedbackId, 1);
            // Locks both rows so the user cannot rate again or switch the answer from this screen.
            resolvedLl.setClickable(false);
            unsolvedLl.setClickable(false);
        });
        unsolvedLl.setOnClickListener(v -> {
            unsolvedLl.setBackgroundResource(R.drawable.shape_feedback_s);
            unsolvedIv.setImageResource(R.drawable.feedback_unlike_blue);
            unsolvedBtn.setTextColor(Color.parseColor("#465BBF"));
            // Rating 0 matches the switch's unsolved case below.
            feedbackPresenter.markFeedbackSolved(this, feedbackId, 0);
            resolvedLl.setClickable(false);
            unsolvedLl.setClickable(false);
        });
        imageUrls = new ArrayList<>();
        adapter = new FeedbackDetailsAdapter(R.layout.item_feedback_details, imageUrls);
        // Three columns, so for example five images lay out as one row of 3 and one row of 2.
        feedRv.setLayoutManager(new GridLayoutManager(feedRv.getContext(), 3));
        feedRv.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Sends the tapped index as "currentId" and the whole URL list as "netImages", the
                // two extras NetImagePreviewActivity injects.
                ARouter.getInstance().build("/main/net_image_preview_act")
                        .withInt("currentId", position)
                        .withStringArrayList("netImages", imageUrls).navigation();
            }
        });

    }

    @Override
    public void onHelpInfoLoaded(HelpAndFeedInfo data) {

    }


    @Override
    public void onFeedbackDetailsLoaded(FeedbackDetailsResponse data) {
        // A null data bean leaves every view as it was.
        FeedbackDetailsResponse.DataBean bean = data.getData();
        if (bean != null) {
            // The description is wrapped in corner brackets before the opinion, e.g. description
            // "Upload" and opinion "Slow" give "【Upload】Slow".
            feedbackTitle.setText("【" + bean.getDescription() + "】" + bean.getOpinion());
            feedbackTime.setText(bean.getCreateTime());
            feedbackContent.setText(bean.getOpinion());
            // A null or empty reply shows the waiting message and hides both rating rows, so a
            // rating is offered only after a reply exists.
            if (TextUtils.isEmpty(bean.getFeedback())) {
                feedbackReply.setText("您的问题已提交，请耐心等待回复…");
                unsolvedLl.setVisibility(View.GONE);
                resolvedLl.setVisibility(View.GONE);
            } else {
                feedbackReply.setText(bean.getFeedback());
                unsolvedLl.setVisibility(View.VISIBLE);
                resolvedLl.setVisibility(View.VISIBLE);
            }
            // -1: not rated yet, 1: marked resolved, 0: marked unsolved
            switch (bean.getIsSolve()) {
                // Not rated yet: both rows become clickable so the user can rate.
                case -1:
                    unsolvedLl.setClickable(true);
                    resolvedLl.setClickable(true);
                    break;
                // Already resolved: restores the same highlighted look the resolved click handler
                // applies and locks both rows; values other than -1, 1 and 0 match no case and
                // leave the rows as they were.
                case 1:
                    unsolvedLl.setClickable(false);
                    resolvedLl.setClickable(false);
                    resolvedLl.setBackgroundResource(R.drawable.shape_feedback_s);
                    resolvedBtn.setTextColor(Color.parseColor("#465BBF"));
                    resolvedIv.setImageResource(R.drawable.feedback_like_blue);

                    break;
                // Already unsolved: mirrors the unsolved click handler's look and locks both rows.
                case 0:
                    unsolvedLl.setBackgroundResource(R.drawable.shape_feedback_s);
                    unsolvedLl.setClickable(false);
                    resolvedLl.setClickable(false);
                    unsolvedBtn.setTextColor(Color.parseColor("#465BBF"));
                    unsolvedIv.setImageResource(R.drawable.feedback_unlike_blue);
                    break;
            }
            String img = bean.getImg();
            if (!TextUtils.isEmpty(img)) {
                // image urls are separated by ';'
                String[] imgStr = img.split(";");
                // String.split drops trailing empty strings, so "a.jpg;b.mp4;" gives two URLs.
                // Each call adds to the list rather than replacing it, then refreshes the grid
                // once.
                imageUrls.addAll(Arrays.asList(imgStr));
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onVerifyNameResult(VerifyNameResponse data) {

    }

    @Override
    public void onFeedbackListLoaded(FeedBackListResponse data) {

    }

    @Override
    public void onFeedbackMessage(String data) {

    }

    /**
     * Shows the thank-you toast without looking at the response contents.
     */
    @Override
    public void onCommonFeedback(BaseResponse data) {
        ToastUtils.showToast("感谢您的反馈");
    }

    public void onEmpty() {

    }
}
