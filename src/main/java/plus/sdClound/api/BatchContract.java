/*
 * Declares batch calls that delete records from an OKHttpParam body or post a list of file id
 * strings to a caller-given url, both reporting through Callback.
 */
package plus.sdClound.api;

import java.util.List;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.net.http.param.OKHttpParam;

/**
 * @Description: 批量操作相关的API契约
 */
public interface BatchContract extends ResponseCallbacks {
    void postDeleteRecord(BaseActivity context, OKHttpParam param, final Callback callback);

    void postIdsList(BaseActivity context, String url, List<String> fileIds, final Callback callback);

}
