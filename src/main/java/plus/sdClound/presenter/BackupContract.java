/*
 * Declares four backup requests on a BaseActivity that differ only in payload: a URL with a list
 * of names, nothing extra, an endpoint with an OKHttpParam, or an endpoint with an ArrayMap of
 * string parameters.
 */
package plus.sdClound.presenter;

import android.util.ArrayMap;

import java.util.List;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.net.http.param.OKHttpParam;

public interface BackupContract {
    void requestBatchList(BaseActivity activity, String url, List<String> names);
    void requestBackupRefresh(BaseActivity activity);
    void requestBackupPost(BaseActivity activity, String endpoint, OKHttpParam param);
    void requestBackupParams(BaseActivity activity, String endpoint, ArrayMap<String, String> params);
}
