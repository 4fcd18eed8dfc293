/*
 * Declares file operation calls that each post to a caller-given url and report through the
 * inherited Callback.
 */
package plus.sdClound.api;

import java.util.List;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.net.http.param.OKHttpParam;

/**
 * @Description: 文件操作相关的API契约
 */
public interface FileOperationContract extends ResponseCallbacks {

    /**
     * putFile, postFile and getBaiduToken share one signature and report through Callback.
     */
    void putFile(BaseActivity context, String url, OKHttpParam param, final Callback callback);

    void postFile(BaseActivity context, String url, OKHttpParam param, final Callback callback);

    void getBaiduToken(BaseActivity context, String url, OKHttpParam param, final Callback callback);

    /**
     * Unlike the three methods above, this one takes a list of file id strings instead of an
     * OKHttpParam.
     */
    void postFileList(BaseActivity context, String url, List<String> fileIds, final Callback callback);

}
