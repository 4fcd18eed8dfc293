/*
 * Declares six presenter calls on a BaseActivity: add, modify and delete also send a URL with
 * string-to-string ArrayMap parameters, while load, clear and refresh take the activity alone.
 */
package plus.sdClound.presenter;

import android.util.ArrayMap;

import plus.sdClound.activity.base.BaseActivity;

public interface ArrayMapContract {
    void requestAdd(BaseActivity activity, String url, ArrayMap<String, String> params);
    void requestLoad(BaseActivity activity);
    void requestModify(BaseActivity activity, String url, ArrayMap<String, String> params);
    void requestClear(BaseActivity activity);
    void requestDelete(BaseActivity activity, String url, ArrayMap<String, String> params);
    void requestRefresh(BaseActivity activity);
}
