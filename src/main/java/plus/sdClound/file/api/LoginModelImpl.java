/*
 * Implements DeviceLimitContract. getMaxDevice runs the getFacilityNum call through the Request
 * helper and delivers the typed response to the presenter. postDeviceLimit posts the caller's
 * params to the loginKey path without a token header, and succeeds only when the code is 200 and
 * the parsed RegistData carries a non-empty token. A code of 0 is read from the raw body as
 * LoginErrorData and handed to onFailure as an object rather than a string.
 */
package plus.sdClound.file.api;

import android.content.Context;
import android.util.ArrayMap;

import com.google.gson.Gson;

import plus.sdClound.net.http.ApiResponse;
import plus.sdClound.utils.StringUtils;

import plus.sdClound.utils.Logger;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.api.DeviceLimitContract;
import plus.sdClound.api.ResponseCallbacks;
import plus.sdClound.base.BasePresenter;
import plus.sdClound.data.LoginErrorData;
import plus.sdClound.data.RegistData;
import plus.sdClound.net.http.NetClient;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.response.MaxDeviceResponse;
import plus.sdClound.rxjava.Request;
import plus.sdClound.rxjava.Result;
import plus.sdClound.rxjava.xapi.AppHttpUtil;

public class LoginModelImpl implements DeviceLimitContract {
    @Override
    public void getMaxDevice(Context context, BasePresenter<MaxDeviceResponse> basePresenter) {
        new Request<>().request(AppHttpUtil.appApi().getFacilityNum(), "LoginModel-getFacilityNum", context, false,
                new Result<MaxDeviceResponse>(basePresenter) {
                    @Override
                    public void get(MaxDeviceResponse response) {
                        basePresenter.onSuccess(response);
                    }
                });
    }

    @Override
    public void postDeviceLimit(BaseActivity activity, OKHttpParam okHttpParam, ResponseCallbacks.Callback callback) {
        ArrayMap<String, String> heads = new ArrayMap<>();
        heads.put("Content-Type", "application/json;charset=UTF-8");
        // Only the content-type header is set; no app token is sent with this request.
        NetClient.post(activity, 1, "/api/v1/auth/loginKey", heads, okHttpParam, RegistData.class, new NetClient.Listener() {
            @Override
            public void onFailed(Throwable exception) {
                callback.onFailure(exception.getMessage());
            }

            @Override
            public void onSuccess(ApiResponse result) {
                Logger.info("onSuccess==" + result.getCode());
                try {
                    // The instanceof guard yields null for missing or other-typed data. Because &&
                    // short-circuits, header1.getToken() runs only on code 200, and in that case a
                    // null header1 throws a NullPointerException that the catch reports with the
                    // server message.
                    RegistData header1 = result.data instanceof RegistData ? (RegistData) result.data : null;
                    if (result.getCode() == 200 && !StringUtils.isEmpty(header1.getToken())) {
                        callback.onSuccess(header1);
                    } else {
                        // code 0 carries the login error details in the raw body
                        if (result.getCode() == 0) {
                            // The raw body is parsed with Gson. A malformed body throws, and the
                            // catch then reports the server message instead of the error object.
                            LoginErrorData loginErrorData = new Gson().fromJson(result.body, LoginErrorData.class);
                            callback.onFailure(loginErrorData);
                        } else {
                            callback.onFailure(result.getMessage());
                        }
                    }
                } catch (Exception e) {
                    callback.onFailure(result.getMessage());
                }
            }

            @Override
            public void onPrepare() {
                Logger.info("onPrepare");
            }
        });
    }
}
