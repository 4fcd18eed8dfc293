/*
 * Loads and claims newbie and daily task data through a NewbieTaskModel, forwarding each
 * successful response to the TaskCallback passed to the constructor. Every method builds an
 * anonymous BasePresenter overriding only onSuccess, so error handling comes from BasePresenter
 * itself. The methods are independent; the only shared state is the view and the model created
 * once per presenter.
 */
package plus.sdClound.presenter;

import java.util.ArrayList;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.activity.view.TaskCallback;
import plus.sdClound.base.BasePresenter;
import plus.sdClound.api.NewbieTaskModel;
import plus.sdClound.response.IntResponse;
import plus.sdClound.response.NewbieTaskResponse;
import plus.sdClound.response.TaskBallResponse;
import plus.sdClound.response.TaskVideoResponse;
import plus.sdClound.rxjava.response.BaseResponse;

/**
 * 新手任务、每日任务Presenter
 */
public class NewbieTaskPresenter {
    private TaskCallback view;
    private NewbieTaskModel model;

    // 构造函数
    public NewbieTaskPresenter(TaskCallback view) {
        this.view = view;
        model = new NewbieTaskModel();
    }

    /**
     * 查询新手任务
     */
    public void loadNewbieTasks(BaseActivity activity) {
        // The newbie-task query result goes to onNewbieTaskSubmitted, while loadTaskList routes
        // the same response type to onNewbieTasksLoaded, so a view tells the two queries apart
        // only by which callback fires.
        model.checkVipTask2(activity, new BasePresenter<NewbieTaskResponse>() {
            @Override
            public void onSuccess(NewbieTaskResponse data) {
                view.onNewbieTaskSubmitted(data);
            }

        });
    }

    /**
     * 领取新手任务奖励
     */
    public void receiveVipTaskReward(BaseActivity activity, ArrayList<Integer> vipTaskIds) {
        // The list of task ids is passed to the model as given; an empty or null list is not
        // checked here.
        model.fulfilTask2(activity, vipTaskIds, new BasePresenter<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                view.onCommonResult(data);
            }

        });
    }

    /**
     * 查询任务列表
     */
    public void loadTaskList(BaseActivity activity) {
        model.getDailyTasks(activity, new BasePresenter<NewbieTaskResponse>() {
            @Override
            public void onSuccess(NewbieTaskResponse data) {
                view.onNewbieTasksLoaded(data);
            }
        });
    }

    /**
     * 查询任务进度
     */
    public void loadTaskBall(BaseActivity activity) {
        model.getFulfillTaskInfo2(activity, new BasePresenter<TaskBallResponse>() {
            @Override
            public void onSuccess(TaskBallResponse data) {
                view.onTaskBallLoaded(data);
            }

        });
    }

    /**
     * 领取任务积分
     */
    public void loadTaskScore(BaseActivity activity) {
        // Claiming the reward is answered with an IntResponse, which reaches the view through
        // onIntResult.
        model.getTaskDurationReward2(activity, new BasePresenter<IntResponse>() {
            @Override
            public void onSuccess(IntResponse data) {
                view.onIntResult(data);
            }

        });
    }

    /**
     * 查询新手观看视频
     */
    public void loadTaskVideo(BaseActivity activity) {
        model.getTaskVideo2(activity, new BasePresenter<TaskVideoResponse>() {
            @Override
            public void onSuccess(TaskVideoResponse data) {
                view.onTaskVideoLoaded(data);
            }

        });
    }

}
