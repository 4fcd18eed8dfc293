package plus.sdClound.api;

import android.util.ArrayMap;

import plus.sdClound.activity.base.BaseActivity;

/**
 * @Description: 包含Token的POST请求契约
 */
public interface TokenPostContract extends ResponseCallbacks {

    /**
     * 发送包含Map参数的POST请求
     */
    void postWithTokenMap(BaseActivity context, String url, ArrayMap<String, String> params,
                          final Callback callback);

}
