/*
 * Declares two calls on a BaseActivity, the first carrying an OKHttpParam and the second nothing
 * more.
 */
package plus.sdClound.presenter;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.net.http.param.OKHttpParam;

/**
 * OkHttp请求接口
 */
public interface OkHttpContract {
    void requestPrimary(BaseActivity activity,OKHttpParam param);
    void requestSecondary(BaseActivity activity);
}
