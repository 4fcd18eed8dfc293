/*
 * Handles registration for a RegisterCallback view through a LoginModelImpl. requestPrimary posts
 * the registration and turns each outcome into either a RegistData or a LoginErrorData for the
 * view. requestSecondary fetches the device-count limit. requestPrimary wraps both callbacks in
 * try/catch, so a bad payload or a throwing view does not escape the callback.
 */
package plus.sdClound.presenter2;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.activity.view.RegisterCallback;
import plus.sdClound.api.DeviceLimitContract;
import plus.sdClound.api.ResponseCallbacks;
import plus.sdClound.base.BasePresenter;
import plus.sdClound.data.LoginErrorData;
import plus.sdClound.data.RegistData;
import plus.sdClound.file.api.LoginModelImpl;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.presenter.OkHttpContract;
import plus.sdClound.response.MaxDeviceResponse;
import plus.sdClound.utils.Logger;

/**
 * 注册
 */

public class RegisterPresenter implements OkHttpContract {
    private DeviceLimitContract model;

    private RegisterCallback view;

    public RegisterPresenter(RegisterCallback view) {
        this.view = view;
        model = new LoginModelImpl();
    }

    @Override
    public void requestPrimary(BaseActivity activity, OKHttpParam param) {
        model.postDeviceLimit(activity, param, new ResponseCallbacks.Callback() {
            @Override
            public void onFailure(Object obj) {
                Logger.log("onError==" + obj);
                // The catch also covers exceptions thrown by onLoginErrorLoaded itself; those are
                // only printed, and the view gets no further call.
                try {
                    // only a code-0 reply carries a LoginErrorData; the other failures are a message
                    LoginErrorData data = obj instanceof LoginErrorData ? (LoginErrorData) obj : new LoginErrorData(0, 0, String.valueOf(obj));
                    view.onLoginErrorLoaded(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(Object obj) {
                // A payload that is not RegistData, or an exception from onRegisterDataLoaded,
                // both land in the catch and are reported as a LoginErrorData with code 10.
                try {
                    RegistData result = (RegistData) obj;
                    // the token itself is not written to the log
                    Logger.log("getToken==" + (result.getToken() != null ? "***" : "null"));
                    view.onRegisterDataLoaded(result);
                } catch (Exception e) {
                    Logger.log("Exception==" + e.toString());
                    view.onLoginErrorLoaded(new LoginErrorData(0, 10, "数据转换异常"));
                }
            }
        });
    }

    @Override
    public void requestSecondary(BaseActivity activity) {
        //获取创建的设备数量限制
        model.getMaxDevice(activity, new BasePresenter<MaxDeviceResponse>() {
            @Override
            public void onError(int code, String desc) {
                // Only delegates to BasePresenter, so errors get its default handling and the view
                // is not told.
                super.onError(code, desc);
            }

            @Override
            public void onSuccess(MaxDeviceResponse o) {
                // Only the data field of the response is passed on.
                view.onCodeReceived(o.getData());
            }
        });
    }
}
