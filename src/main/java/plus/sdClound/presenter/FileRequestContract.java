/*
 * Declares four request calls, each given a BaseActivity and a URL: requestList sends a list of
 * strings with a boolean flag, while post, get and put send an OKHttpParam.
 */
package plus.sdClound.presenter;

import java.util.List;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.net.http.param.OKHttpParam;

public interface FileRequestContract {
    void requestList(BaseActivity activity, String url, List<String> params, boolean isList);

    /**
     * Same signature as RemoteFileContract.getFolderFiles, so one method could implement both.
     */
    void requestPost(BaseActivity activity, String url, OKHttpParam param);

    void requestGet(BaseActivity activity, String url, OKHttpParam param);

    void requestPut(BaseActivity activity, String url, OKHttpParam param);

}
