/*
 * Runs the daily task screen. It shows an energy tree of reward balls, a horizontal daily task
 * row, a vertical newbie task list and a claimed-hours line, and NewbieTaskPresenter fills each of
 * them through the TaskCallback methods. initViews makes room for the status bar, starts four
 * presenter loads and wires the lists and click handlers. Tapping one ball, or the claim-all text,
 * sends the chosen ball ids to receiveVipTaskReward, and every common result then reloads the task
 * score. A scroll listener switches the title bar between a light and a dark look as the page
 * moves.
 */
package plus.sdClound.activity.mine;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.lanmevia.imagepicker.utils.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import plus.sdClound.R;
import plus.sdClound.activity.view.TaskCallback;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.adapter.DailyTaskAdapter;
import plus.sdClound.adapter.NewbieTaskAdapter;
import plus.sdClound.bean.NewbieTaskBean;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.data.event.OpenAutoBackupDialogEvent;
import plus.sdClound.data.event.SwitchFragmentEvent;
import plus.sdClound.presenter.NewbieTaskPresenter;
import plus.sdClound.response.IntResponse;
import plus.sdClound.response.NewbieTaskResponse;
import plus.sdClound.response.TaskBallResponse;
import plus.sdClound.response.TaskVideoResponse;
import plus.sdClound.rxjava.response.BaseResponse;
import plus.sdClound.utils.Logger;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.utils.ToastUtils2;
import plus.sdClound.widget.EnergyTree;
import plus.sdClound.widget.MyScrollView;
import plus.sdClound.widget.dialog.MemberBuyGuidanceDialog;

/**
 * Registered with ARouter under the path that other screens build to open it.
 * DailyTaskActivity_ViewBinding assigns the view fields below, so each id must exist in
 * activity_daily_task.
 */
@Route(path = "/main/daily_task_act")
public class DailyTaskActivity extends RootActivity implements TaskCallback {

    @BindView(R.id.titleView)
    RelativeLayout titleView;
    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;
    @BindView(R.id.ball_View)
    EnergyTree ballView;
    @BindView(R.id.daily_task_rv)
    RecyclerView dailyTaskRv;
    @BindView(R.id.goto_seed_user)
    ImageView gotoSeedUser;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.newbie_rv)
    RecyclerView newbieRv;
    @BindView(R.id.a_key_get_tv)
    TextView aKeyGetTv;
    @BindView(R.id.iv_finish)
    ImageView ivFinish;
    @BindView(R.id.record_tv)
    TextView recordTv;
    @BindView(R.id.get_all_day)
    TextView getAllDay;
    @BindView(R.id.task_title)
    TextView taskTitle;
    @BindView(R.id.iv_gif)
    ImageView ivGif;
    @BindView(R.id.scroll_view)
    MyScrollView myScrollView;
    private DailyTaskAdapter dailyTaskAdapter;
    /**
     * Created empty in initViews before being handed to dailyTaskAdapter, then extended by
     * onNewbieTasksLoaded.
     */
    private ArrayList<NewbieTaskResponse.DataBean> dailyTasks;
    private NewbieTaskAdapter newbieAdapter;
    /**
     * Each entry's item type is chosen in onNewbieTaskSubmitted. The click handler reads
     * getDataBean() from this list by adapter position.
     */
    private List<NewbieTaskBean> newbieTasks;
    private NewbieTaskPresenter presenter;
    /**
     * Holds the balls the screen still treats as unclaimed. A tapped ball is removed at once, and
     * claim-all empties the list after sending every id. It is null until the first ball load.
     */
    private List<TaskBallResponse.DataBean> ballList;

    /**
     * Keeps the loaded balls and hands them to the tree in a posted runnable, so setModelList runs
     * on a later UI-thread pass rather than inside this call. It also installs the tap listener,
     * and each call replaces that listener.
     */
    private void bindBallList(List<TaskBallResponse.DataBean> balls) {
        this.ballList = balls;
        this.ballView.post(new Runnable() {

            @Override
            public void run() {
                DailyTaskActivity.this.ballView.setModelList(balls);
            }
        });
        this.ballView.setOnBallItemListener(new EnergyTree.OnBallItemClickListener() {

            @Override
            public void onBallClick(TaskBallResponse.DataBean iModel) {
                // Removing the ball first keeps a later claim-all from sending this id again. The
                // reward request carries a one-element id list.
                DailyTaskActivity.this.ballList.remove(iModel);
                ArrayList<Integer> arrayList = new ArrayList<>();
                arrayList.add(Integer.valueOf(iModel.getId()));
                DailyTaskActivity.this.presenter.receiveVipTaskReward(DailyTaskActivity.this, arrayList);
            }
        });
    }

    /**
     * The back arrow shown when scrolled and the finish icon shown at the top both close the
     * screen.
     */
    private void onFinishClick(View view) {
        finish();
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * With a null or empty list this only shows a toast. Otherwise it animates all balls away,
     * collects their ids in list order, sends one reward request and empties the list, so a second
     * tap shows the toast until balls load again.
     */
    private void onAKeyGetClick(View view) {
        List<TaskBallResponse.DataBean> list = this.ballList;
        if (list != null && list.size() > 0) {
            Logger.error("ballList==" + this.ballList.size());
            this.ballView.animateAllOut();
            ArrayList<Integer> arrayList = new ArrayList<>();
            for (int i = 0; i < this.ballList.size(); i++) {
                arrayList.add(Integer.valueOf(this.ballList.get(i).getId()));
            }
            this.presenter.receiveVipTaskReward(this, arrayList);
            this.ballList.clear();
            return;
        }
        ToastUtils2.showToast(this, "没有可领取的奖励");
    }

    /**
     * Reloads the task score on every common result the presenter reports, whatever that response
     * holds.
     */
    @Override
    public void onCommonResult(BaseResponse baseResponse) {
        this.presenter.loadTaskScore(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_daily_task;
    }

    @Override
    protected void initViews() {
        // Applies the same status bar state that the scroll listener restores when the page is
        // back near the top.
        StatusBarHelper.setStatusBar(this, 0, true, StatusBarHelper.resolveColor(-16777216));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.titleView.getLayoutParams();
        // The title bar moves below the status bar. getAllDay keeps its layout margin and gains
        // the status bar height on top of it, e.g. 40 plus 72 gives 112 pixels.
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight();
        this.titleView.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.getAllDay.getLayoutParams();
        int topMargin = layoutParams2.topMargin;
        Logger.error("topMargin==" + topMargin);
        Logger.error("layoutParams==" + layoutParams.bottomMargin);
        // Captured as final so the scroll listener can compare offsets against it.
        final int statusBarHeight = StatusBarUtils.getStatusBarHeight();
        layoutParams2.topMargin = topMargin + statusBarHeight;
        Logger.error("params.topMargin==" + layoutParams2.topMargin);
        this.getAllDay.setLayoutParams(layoutParams2);
        Glide.with(this.ivGif).load(R.drawable.daily_task_gif).into(this.ivGif);
        this.ivFinish.setOnClickListener(view -> onFinishClick(view));
        this.rlLeft.setOnClickListener(view -> onBackClick(view));
        // Past the status bar height the title bar turns white with dark text, above it transparent with light text
        this.myScrollView.setScrolListener(new MyScrollView.OnScrollListener() {

            // Remembers the last offset for this listener, so repeated callbacks with the same
            // scrollY skip the restyling.
            int lastScrollY = 0;

            @Override
            public void onScroll(int scrollY) {
                if (lastScrollY == scrollY) {
                    return;
                }
                Logger.error("scrollY==" + scrollY);
                lastScrollY = scrollY;
                // An offset exactly equal to the status bar height matches neither branch and
                // keeps the current look. With a height of 72, an offset of 100 turns the bar
                // white, 40 makes it transparent and 72 changes nothing.
                if (scrollY > statusBarHeight) {
                    DailyTaskActivity.this.titleView.setBackgroundColor(-1);
                    StatusBarHelper.setStatusBar(DailyTaskActivity.this, -1, true, StatusBarHelper.resolveColor(-1));
                    DailyTaskActivity.this.recordTv.setTextColor(Color.parseColor("#000000"));
                    DailyTaskActivity.this.taskTitle.setTextColor(Color.parseColor("#000000"));
                    DailyTaskActivity.this.rlLeft.setVisibility(View.VISIBLE);
                    DailyTaskActivity.this.ivFinish.setVisibility(View.GONE);
                } else if (scrollY < statusBarHeight) {
                    DailyTaskActivity.this.titleView.setBackgroundColor(0);
                    StatusBarHelper.setStatusBar(DailyTaskActivity.this, 0, true, StatusBarHelper.resolveColor(-16777216));
                    DailyTaskActivity.this.recordTv.setTextColor(Color.parseColor("#FFFFFF"));
                    DailyTaskActivity.this.taskTitle.setTextColor(Color.parseColor("#FFFFFF"));
                    DailyTaskActivity.this.rlLeft.setVisibility(View.GONE);
                    DailyTaskActivity.this.ivFinish.setVisibility(View.VISIBLE);
                }
            }
        });
        // The presenter must exist before the four loads start. Their results come back through
        // this activity's TaskCallback methods.
        this.presenter = new NewbieTaskPresenter(this);
        this.presenter.loadNewbieTasks(this);
        this.presenter.loadTaskScore(this);
        this.presenter.loadTaskList(this);
        this.presenter.loadTaskBall(this);
        // Vertical list (orientation 1). Only taps on item_newbie_btn reach the child click
        // listener.
        this.newbieRv.setLayoutManager(new LinearLayoutManager(this, 1, false));
        this.newbieTasks = new ArrayList<>();
        this.newbieAdapter = new NewbieTaskAdapter(this.newbieTasks);
        this.newbieRv.setAdapter(this.newbieAdapter);
        this.newbieAdapter.addChildClickViewIds(R.id.item_newbie_btn);
        this.newbieAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {

            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // A task whose isAchieve equals 1 ignores the tap.
                if (DailyTaskActivity.this.newbieTasks.get(position).getDataBean().getIsAchieve() != 1) {
                    // Trigger 5 opens the auto backup dialog (members only); other tasks switch the main fragment
                    if (DailyTaskActivity.this.newbieTasks.get(position).getDataBean().getTriggerId() == 5) {
                        // A vip level of -1 opens the member purchase dialog and stays on this
                        // screen without navigating.
                        if (UserDataInfo.getInstance().getVipLevelId() == -1) {
                            MemberBuyGuidanceDialog memberBuyGuidanceDialog = new MemberBuyGuidanceDialog();
                            DailyTaskActivity dailyTaskActivity = DailyTaskActivity.this;
                            memberBuyGuidanceDialog.show(dailyTaskActivity.getSupportFragmentManager(), "joe");
                            return;
                        }
                        // Opens the main screen through ARouter, then posts the event on the
                        // default EventBus for its subscribers.
                        ARouter.getInstance().build("/main/main_act").navigation();
                        EventBus.getDefault().post(new OpenAutoBackupDialogEvent());
                    } else {
                        ARouter.getInstance().build("/main/main_act").navigation();
                        EventBus.getDefault().post(new SwitchFragmentEvent());
                    }
                }
            }
        });
        this.dailyTasks = new ArrayList<>();
        this.dailyTaskAdapter = new DailyTaskAdapter(R.layout.item_daily_task, this.dailyTasks);
        // Horizontal list (orientation 0) for the daily tasks.
        this.dailyTaskRv.setLayoutManager(new LinearLayoutManager(this, 0, false));
        this.dailyTaskRv.setAdapter(this.dailyTaskAdapter);
        this.gotoSeedUser.setOnClickListener(view -> ARouter.getInstance().build("/main/seed_user_act").navigation());
        this.aKeyGetTv.setOnClickListener(view -> onAKeyGetClick(view));
        this.recordTv.setOnClickListener(view -> ARouter.getInstance().build("/main/daily_task_record_act").navigation());
    }

    public void onDataEmpty() {
    }

    @Override
    public void onNewbieTasksLoaded(NewbieTaskResponse newbieTaskResponse) {
        // Appends without clearing, so the row shows the tasks from every such callback.
        this.dailyTasks.addAll(newbieTaskResponse.getData());
        this.dailyTaskAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNewbieTaskSubmitted(NewbieTaskResponse newbieTaskRespons) {
        // Maps trigger id 1 to the MULTI item type and every other id to SINGLE, keeping the
        // response's order after any existing entries.
        List<NewbieTaskResponse.DataBean> data = newbieTaskRespons.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getTriggerId() == 1) {
                this.newbieTasks.add(new NewbieTaskBean(NewbieTaskBean.MULTI, data.get(i)));
            } else {
                this.newbieTasks.add(new NewbieTaskBean(NewbieTaskBean.SINGLE, data.get(i)));
            }
        }
        this.newbieAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTaskVideoLoaded(TaskVideoResponse taskVideoResponse) {
    }

    @Override
    public void onTaskBallLoaded(TaskBallResponse taskBallResponse) {
        // Replaces ballList and the tree's content with this response's data.
        bindBallList(taskBallResponse.getData());
    }

    @Override
    public void onIntResult(IntResponse intResponse) {
        // Only the number is styled. The spans start at 3, the length of the fixed prefix, and end
        // at 3 plus the data length. For data 12 the text reads 已领取12小时, and indices 3 to 5 are
        // enlarged 1.5 times, made bold (style 1) and colored.
        SpannableString spannableString = new SpannableString("已领取" + intResponse.getData() + "小时");
        spannableString.setSpan(new RelativeSizeSpan(1.5f), 3, intResponse.getData().length() + 3, 0);
        spannableString.setSpan(new StyleSpan(1), 3, intResponse.getData().length() + 3, 0);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#8498F7")), 3, intResponse.getData().length() + 3, 0);
        this.getAllDay.setText(spannableString);
    }
}
