/*
 * Declares one call that sends string parameters in an ArrayMap to a URL.
 */
package plus.sdClound.presenter;

import android.util.ArrayMap;

import plus.sdClound.activity.base.BaseActivity;

/**
 * 映射请求接口
 */
public interface MapRequestContract {
    void requestWithParams(BaseActivity activity, String url, ArrayMap<String, String> params);
}
