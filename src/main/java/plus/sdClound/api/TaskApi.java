/*
 * Declares task list, start and finish calls. startTask and finishTask also take a String type
 * beside the params bundle, and all three report through Callback.
 */
package plus.sdClound.api;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.net.http.param.OKHttpParam;

public interface TaskApi extends ResponseCallbacks {

    void getTaskList(BaseActivity activity, OKHttpParam params, Callback callback);

    void startTask(BaseActivity activity, String type, OKHttpParam params, Callback callback);

    void finishTask(BaseActivity activity, String type, OKHttpParam params, Callback callback);
}
