/*
 * Shows the newbie task list under an intro video and sends the user to the main screen when an
 * unfinished task's button is tapped. initViews requests the task list and the video through
 * NewbieTaskPresenter; onTaskVideoLoaded passes the video URL to loadTopVideo, and tasks are added
 * only by onNewbieTaskSubmitted, which wraps each entry as MULTI or SINGLE. The tasks list is the
 * same object NewbieTaskAdapter displays, so callbacks add to it and then notify the adapter. Back
 * presses and onPause go through Jzvd to leave full screen or stop playback.
 */
package plus.sdClound.activity.mine;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import plus.sdClound.R;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.activity.view.TaskCallback;
import plus.sdClound.adapter.NewbieTaskAdapter;
import plus.sdClound.bean.NewbieTaskBean;
import plus.sdClound.data.event.OpenAutoBackupDialogEvent;
import plus.sdClound.data.event.SwitchFragmentEvent;
import plus.sdClound.presenter.NewbieTaskPresenter;
import plus.sdClound.response.IntResponse;
import plus.sdClound.response.NewbieTaskResponse;
import plus.sdClound.response.TaskBallResponse;
import plus.sdClound.response.TaskVideoResponse;
import plus.sdClound.rxjava.response.BaseResponse;
import plus.sdClound.utils.RoundOutlineProvider;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.widget.CommonTitleBar;

@Route(path = "/main/newbie_task_act")
public class NewbieTaskActivity extends RootActivity implements TaskCallback {
    @BindView(R.id.titleView)
    CommonTitleBar titleView;
    @BindView(R.id.top_video)
    JzvdStd topVideo;
    @BindView(R.id.goto_seed_user)
    ImageView gotoSeedUser;
    @BindView(R.id.newbie_rv)
    RecyclerView newbieRv;
    /**
     * Shared with the adapter; click positions index into this list directly.
     */
    private List<NewbieTaskBean> tasks;
    private NewbieTaskAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newbie_task;
    }

    /**
     * Clips the player to a rounded outline of radius 20 and uses the same URL both as the video
     * source and as the Glide source for the cover image.
     */
    private void loadTopVideo(String data) {
        topVideo.setOutlineProvider(new RoundOutlineProvider(20.0F));
        topVideo.setClipToOutline(true);
        topVideo.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The empty string is the player's title, so no title text is shown.
        topVideo.setUp(data, "");
        // cover image: center-cropped with rounded corners
        Glide.with(topVideo.thumbImageView.getContext())
                .load(data).transform(new FitCenter(), new RoundedCorners(20))
                .into(topVideo.thumbImageView);
    }

    @Override
    protected void initViews() {
        // Pushes the title bar below the status bar; the cast needs the title bar's parent to be a
        // ConstraintLayout.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
        params.topMargin = StatusBarUtils.getStatusBarHeight();
        titleView.setLayoutParams(params);
        NewbieTaskPresenter presenter = new NewbieTaskPresenter(this);
        presenter.loadNewbieTasks(this);
        // Both requests start together; their results come back through the TaskCallback methods
        // in whatever order they finish.
        presenter.loadTaskVideo(this);
        newbieRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        tasks = new ArrayList<>();
        adapter = new NewbieTaskAdapter(tasks);
        newbieRv.setAdapter(adapter);
        // Only taps on the item's button view reach the child click listener below.
        adapter.addChildClickViewIds(R.id.item_newbie_btn);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // A task whose getIsAchieve() is 1 ignores the tap.
                if (tasks.get(position).getDataBean().getIsAchieve() == 1) {
                    return;
                }
                // trigger 5 opens the auto-backup dialog on the main screen
                if (tasks.get(position).getDataBean().getTriggerId() == 5L) {
                    // The event is posted right after navigation is requested; EventBus delivers a
                    // plain post only to subscribers registered at that moment.
                    ARouter.getInstance().build("/main/main_act").navigation();
                    EventBus.getDefault().post(new OpenAutoBackupDialogEvent());
                } else {
                    ARouter.getInstance().build("/main/main_act").navigation();
                    // Every trigger other than 5 takes this branch and posts a SwitchFragmentEvent
                    // instead.
                    EventBus.getDefault().post(new SwitchFragmentEvent());
                }
            }
        });
        gotoSeedUser.setOnClickListener(v -> ARouter.getInstance().build("/main/seed_user_act").navigation());
    }

    @Override
    public void onNewbieTasksLoaded(NewbieTaskResponse data) {

    }

    @Override
    public void onCommonResult(BaseResponse data) {

    }

    @Override
    public void onTaskBallLoaded(TaskBallResponse data) {

    }

    @Override
    public void onTaskVideoLoaded(TaskVideoResponse data) {
        // The response's data string is used directly as the video URL.
        loadTopVideo(data.getData());
    }

    @Override
    public void onIntResult(IntResponse data) {

    }

    @Override
    public void onNewbieTaskSubmitted(NewbieTaskResponse data) {
        List<NewbieTaskResponse.DataBean> dataBeans = data.getData();
        for (int i = 0; i < dataBeans.size(); i++) {
            // Trigger 1 becomes a MULTI item and every other trigger SINGLE, e.g. triggers 1, 5, 3
            // give MULTI, SINGLE, SINGLE. Items are appended to what the list already holds.
            if (dataBeans.get(i).getTriggerId() == 1L)
                tasks.add(new NewbieTaskBean(NewbieTaskBean.MULTI, dataBeans.get(i)));
            else
                tasks.add(new NewbieTaskBean(NewbieTaskBean.SINGLE, dataBeans.get(i)));
        }
        // One full refresh after all items are added.
        adapter.notifyDataSetChanged();
    }


    public void onEmpty() {

    }

    @Override
    public void onBackPressed() {
        // When Jzvd.backPress() returns true the press is consumed and the screen stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the top video when the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }
}
