/*
 * Sends three account-level POST requests through NetClient and turns each reply into a call on
 * the given ResponseCallbacks.Callback: onSuccess when the reply code is 200, onFailure with a
 * message text otherwise. checkVersion and queryNotice read the app token from SharedPrefs on
 * every call and send it as a token header, while submitForm sends no token. Each request is
 * asynchronous, so the method returns before the callback runs and the caller must handle the
 * outcome in the callback.
 */
package plus.sdClound.file.api;

import android.util.ArrayMap;

import com.google.gson.Gson;

import plus.sdClound.net.http.ApiResponse;
import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.app.AppConstants;
import plus.sdClound.data.AccountInfo;
import plus.sdClound.api.FormApi;
import plus.sdClound.api.ResponseCallbacks;
import plus.sdClound.net.http.NetClient;
import plus.sdClound.utils.NoOpLogger;
import plus.sdClound.utils.SharedPrefs;

/**
 * Holds no fields, so one instance can serve any number of calls; all request state lives in
 * locals of each method.
 */
public class AccountApi implements FormApi {

    @Override
    public void checkVersion(BaseActivity activity, String url, final ResponseCallbacks.Callback callback){
        // The token is read from SharedPrefs on each call, so a token stored after this object was
        // made is still picked up.
        SharedPrefs spf = new SharedPrefs(activity);
        String token=spf.getString(AppConstants.keyAppToken);
        ArrayMap<String, String> header  = new ArrayMap<>();
        header.put("Content-Type","application/json;charset=UTF-8");
        header.put("token",token);
        // The body is an empty map, so only the token header identifies the request. With
        // ApiResponse.class as the reply class, onSuccess receives the whole result rather than a
        // typed payload.
        NetClient.post(activity, 1, url, header,new ArrayMap(), ApiResponse.class,  new NetClient.Listener(){
            @Override
            public void onPrepare() {

            }
            @Override
            public void onSuccess(ApiResponse result) {
                try {
                    if (result.getCode() == 200) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure(result.getMessage());
                    }
                } catch (Exception e){
                    // Also reached when callback.onSuccess throws, so one reply can give the
                    // callback onSuccess followed by onFailure.
                    callback.onFailure(result.getMessage());
                }
            }
            @Override
            public void onFailed(Throwable error) {
                // Throwable.getMessage() can be null for an exception built without a message, so
                // callers should not expect a non-null failure text.
                callback.onFailure(error.getMessage());
            }
        });
    }
    @Override
    public void submitForm(BaseActivity activity, String url, ArrayMap<String, String> params, final ResponseCallbacks.Callback callback){
        ArrayMap<String, String> header  = new ArrayMap<>();
        header.put("Content-Type","application/json;charset=UTF-8");
        // Unlike the other two methods, no token header is added here. AccountInfo is the reply
        // class given to NetClient, and its payload is cast below.
        NetClient.post(activity, 1, url, header,params, AccountInfo.class,  new NetClient.Listener(){
            @Override
            public void onPrepare() {
            }

            @Override
            public void onSuccess(ApiResponse result) {
                NoOpLogger.infoNoOp("setting==",new Gson().toJson(result));
                try {
                    // The cast runs before the code check. For example, a reply with code 500
                    // whose data is not an AccountInfo throws here and reports result.getMessage()
                    // through the catch, the same text the else branch would give.
                    AccountInfo data = (AccountInfo) result.data;
                    if (result.getCode() == 200) {
                        callback.onSuccess(data);
                    } else {
                        callback.onFailure(result.getMessage());
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    callback.onFailure(result.getMessage());
                }
            }
            @Override
            public void onFailed(Throwable error) {
                callback.onFailure(error.getMessage());
            }
        });
    }
    @Override
    public void queryNotice(BaseActivity activity, String url, final ResponseCallbacks.Callback callback){
        SharedPrefs spf = new SharedPrefs(activity);
        String token=spf.getString(AppConstants.keyAppToken);
        ArrayMap<String, String> header  = new ArrayMap<>();
        header.put("Content-Type","application/json;charset=UTF-8");
        header.put("token",token);
        ArrayMap params = new ArrayMap();
        // The device value stored under keyImei is sent as macLocation; when nothing is stored,
        // the given default is sent rather than failing the request.
        params.put("macLocation", spf.getString(AppConstants.keyImei, ""));
        NetClient.post(activity, 1, url, header,params, ApiResponse.class,  new NetClient.Listener(){
            @Override
            public void onPrepare() {

            }
            @Override
            public void onSuccess(ApiResponse result) {
                try {
                    if (result.getCode() == 200) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure(result.getMessage());
                    }
                } catch (Exception e){
                    callback.onFailure(result.getMessage());
                }
            }
            @Override
            public void onFailed(Throwable error) {
                callback.onFailure(error.getMessage());
            }
        });
    }

}
