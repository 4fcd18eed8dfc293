/*
 * Groups task-related server calls: checking VIP tasks, listing daily tasks, completing tasks, and
 * reading completed-task info, duration rewards and the task video. Every method builds a Request
 * around an AppHttpUtil API call, tags it with a label and supplies a Result bound to the
 * presenter. That Result's get forwards the typed response to onSuccess. Only fulfilTask2 sends a
 * body; the others carry no parameters, and the class keeps no fields between calls.
 */
package plus.sdClound.api;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.base.BasePresenter;
import plus.sdClound.response.IntResponse;
import plus.sdClound.response.NewbieTaskResponse;
import plus.sdClound.response.TaskBallResponse;
import plus.sdClound.response.TaskVideoResponse;
import plus.sdClound.rxjava.Request;
import plus.sdClound.rxjava.Result;
import plus.sdClound.rxjava.response.BaseResponse;
import plus.sdClound.rxjava.xapi.AppHttpUtil;

public class NewbieTaskModel {
    //============================检验VIP任务===========================================
    public void checkVipTask2(final BaseActivity context, final BasePresenter<NewbieTaskResponse> presenter) {
        // checkVipTask2 and getDailyTasks both yield NewbieTaskResponse, so one presenter type can
        // serve either reply.
        new Request<NewbieTaskResponse>().request(AppHttpUtil.appApi().checkVipTask(), "NewbieTaskModel-checkVipTask", context, false, new Result<NewbieTaskResponse>(presenter) {
            @Override
            public void get(NewbieTaskResponse response) {
                presenter.onSuccess(response);
            }
        });
    }

    //=================完成任务==============================================
    public void fulfilTask2(final BaseActivity context, ArrayList<Integer> vipTaskIds, final BasePresenter<BaseResponse> presenter) {
        Map<String, Object> paramsMap = new HashMap<>(16);
        // The ids go under taskUserIds. Ids 3 and 7 produce a body with taskUserIds [3,7], and an
        // empty list sends an empty array.
        paramsMap.put("taskUserIds", vipTaskIds);
        // fastjson serializes the ArrayList as a JSON array. With a null list, its default output
        // leaves the key out, giving an empty object.
        okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json;charset=UTF-8")
                , JSON.toJSONString(paramsMap));
        // The anonymous Result overrides only get, so nothing here reacts to failures; the
        // presenter is also passed to the Result constructor.
        new Request<BaseResponse>().request(AppHttpUtil.appApi().fulfilTask(body), "NewbieTaskModel-fulfilTask", context, false, new Result<BaseResponse>(presenter) {
            @Override
            public void get(BaseResponse response) {
                presenter.onSuccess(response);
            }
        });
    }

    //================获取每日任务列表====================
    public void getDailyTasks(final BaseActivity context, final BasePresenter<NewbieTaskResponse> presenter) {
        new Request<NewbieTaskResponse>().request(AppHttpUtil.appApi().getDailyTaskList(), "NewbieTaskModel-getDailyTaskList", context, false, new Result<NewbieTaskResponse>(presenter) {
            @Override
            public void get(NewbieTaskResponse response) {
                presenter.onSuccess(response);
            }
        });
    }

//=================一、完成任务信息的接口======================================================

    /**
     * 获取完成任务信息
     */
    public void getFulfillTaskInfo2(final BaseActivity context, final BasePresenter<TaskBallResponse> presenter) {
        // The trailing false is passed unchanged, as in every other call in this class, and its
        // effect is decided inside Request.
        new Request<TaskBallResponse>().request(AppHttpUtil.appApi().getFulfillTaskInfo(), "NewbieTaskModel-getFulfillTaskInfo", context, false
                , new Result<TaskBallResponse>(presenter) {
                    @Override
                    public void get(TaskBallResponse response) {
                        presenter.onSuccess(response);
                    }
                });
    }

//==================================二、任务时长奖励===========================================================

    /**
     * 获取任务时长奖励接口
     */
    public void getTaskDurationReward2(final BaseActivity context, final BasePresenter<IntResponse> presenter) {
        // The IntResponse is forwarded untouched; no value is read or computed from it here.
        new Request<IntResponse>().request(AppHttpUtil.appApi().getTaskDurationReward(), "NewbieTaskModel-getTaskDurationReward", context, false
                , new Result<IntResponse>(presenter) {
                    @Override
                    public void get(IntResponse response) {
                        presenter.onSuccess(response);
                    }
                });
    }

//===============================================获取任务视频===================================

    /**
     * 获取任务视频接口
     */
    public void getTaskVideo2(final BaseActivity context, final BasePresenter<TaskVideoResponse> presenter) {
        // No parameters are sent, so the request carries nothing identifying a particular video.
        new Request<TaskVideoResponse>().request(AppHttpUtil.appApi().getTaskVideo(), "NewbieTaskModel-getTaskVideo", context, false
                , new Result<TaskVideoResponse>(presenter) {
                    @Override
                    public void get(TaskVideoResponse response) {
                        presenter.onSuccess(response);
                    }
                });
    }


}
