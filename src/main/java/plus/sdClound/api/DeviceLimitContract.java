/*
 * Declares device-limit calls: getMaxDevice reports a MaxDeviceResponse to a BasePresenter, while
 * postDeviceLimit posts OKHttpParam data and reports through Callback.
 */
package plus.sdClound.api;

import android.content.Context;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.base.BasePresenter;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.response.MaxDeviceResponse;

/**
 * @Description: 设备限制相关的API契约
 */
public interface DeviceLimitContract extends ResponseCallbacks {

    /**
     * 获取最大设备数量
     */
    void getMaxDevice(Context context, BasePresenter<MaxDeviceResponse> presenter);

    /**
     * Takes a BaseActivity, unlike getMaxDevice, which accepts any Context.
     */
    void postDeviceLimit(BaseActivity context, OKHttpParam param, final Callback callback);

}
