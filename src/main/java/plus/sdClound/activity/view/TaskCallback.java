/*
 * Delivers task results: newbie task responses, video and ball responses, an IntResponse and a
 * generic BaseResponse.
 */
package plus.sdClound.activity.view;

import plus.sdClound.response.IntResponse;
import plus.sdClound.response.NewbieTaskResponse;
import plus.sdClound.response.TaskBallResponse;
import plus.sdClound.response.TaskVideoResponse;
import plus.sdClound.rxjava.response.BaseResponse;

public interface TaskCallback {
    void onNewbieTasksLoaded(NewbieTaskResponse response);
    void onTaskVideoLoaded(TaskVideoResponse response);
    /**
     * Receives the same NewbieTaskResponse type as onNewbieTasksLoaded, so that type reaches an
     * implementer through two methods.
     */
    void onNewbieTaskSubmitted(NewbieTaskResponse response);
    void onTaskBallLoaded(TaskBallResponse response);
    void onIntResult(IntResponse response);
    void onCommonResult(BaseResponse response);
}
