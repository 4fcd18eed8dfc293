/*
 * Implements SearchContract with three NetClient requests to caller-supplied URLs. postFileSearch
 * posts JSON with a token read from SharedPrefs under AppConstants.keyAppToken, where the other
 * files use UserDataInfo, and forwards the whole ApiResponse on 200. postAlbumSearch issues a GET
 * with the caller's map and, on 200, passes on the data parsed as UserInfo. postIdsDelete sends
 * the given list through NetClient.uploadFile with fixed params and Accept headers, and reports
 * every response that reaches onSuccess as a success.
 */
package plus.sdClound.file.api;

import android.util.ArrayMap;

import com.google.gson.Gson;

import java.util.List;

import plus.sdClound.net.http.ApiResponse;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.api.ResponseCallbacks;
import plus.sdClound.api.SearchContract;
import plus.sdClound.app.AppConstants;
import plus.sdClound.data.UserInfo;
import plus.sdClound.net.http.NetClient;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.utils.NoOpLogger;
import plus.sdClound.utils.SharedPrefs;

public class UserModelImpl implements SearchContract {
    @Override
    public void postFileSearch(BaseActivity context, String url, OKHttpParam params, ResponseCallbacks.Callback callback) {
        // A new SharedPrefs is created on each call, and the token is read at call time from
        // stored preferences.
        final SharedPrefs sharedPrefs = new SharedPrefs(context);
        String token = sharedPrefs.getString(AppConstants.keyAppToken);
        ArrayMap<String, String> heads = new ArrayMap<>();
        heads.put("Content-Type", "application/json;charset=UTF-8");
        heads.put("token", token);
        NetClient.post(context, 1,
                url,
                heads,
                params,
                ApiResponse.class,
                new NetClient.Listener() {
                    @Override
                    public void onFailed(Throwable exception) {
                        callback.onFailure(exception.getMessage());
                    }

                    @Override
                    public void onSuccess(ApiResponse result) {
                        try {
                            // On 200 the whole ApiResponse goes to the caller, and any other code
                            // yields the server message.
                            if (result.getCode() == 200) {
                                callback.onSuccess(result);
                            } else {
                                callback.onFailure(result.getMessage());
                            }
                        } catch (Exception e) {
                            callback.onFailure(result.getMessage());
                        }
                    }

                    @Override
                    public void onPrepare() {
                    }
                });
    }

    /**
     * As in HomeModelImpl, the caller's map fills the slot where header maps go in the other GET
     * calls, so no token header is added here.
     */
    @Override
    public void postAlbumSearch(BaseActivity context, String url, ArrayMap<String, String> params, ResponseCallbacks.Callback callback) {
        NetClient.get(context,
                1,
                url,
                params,
                UserInfo.class,
                new NetClient.Listener() {
                    @Override
                    public void onFailed(Throwable exception) {
                        callback.onFailure(exception.getMessage());
                    }

                    @Override
                    public void onSuccess(ApiResponse result) {
                        NoOpLogger.infoNoOp("mine==", new Gson().toJson(result));
                        try {
                            // The cast precedes the code check, so a data object of another type
                            // goes to the catch for any code. A null data with code 200 reaches
                            // onSuccess as null.
                            UserInfo info = (UserInfo) result.data;
                            if (result.getCode() == 200) {
                                callback.onSuccess(info);
                            } else {
                                callback.onFailure(result.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onFailure(result.getMessage());
                        }
                    }

                    @Override
                    public void onPrepare() {
                    }
                });
    }

    @Override
    public void postIdsDelete(BaseActivity context, String url, List<String> value, ResponseCallbacks.Callback callback) {
        // The params and headers are rebuilt on each call and are never changed by the caller.
        // value is handed to uploadFile unchanged, with 2 in the slot where every other call in
        // these files passes 1.
        final ArrayMap<String, String> params = new ArrayMap<>();
        params.put("stream-channels", "true");
        params.put("progress", "false");
        final ArrayMap<String, String> heads = new ArrayMap<>();
        heads.put("Accept", "*/*");
        heads.put("Accept-Encoding", "gzip,deflate");
        NetClient.uploadFile(context,
                2,
                url,
                params,
                value,
                heads,
                UserInfo.class,
                new NetClient.Listener() {
                    @Override
                    public void onFailed(Throwable exception) {
                        NoOpLogger.infoNoOp("onSuccess==", exception.getMessage());
                        callback.onFailure(exception.getMessage());
                    }

                    @Override
                    public void onSuccess(ApiResponse result) {
                        NoOpLogger.infoNoOp("onSuccess==", "");
                        // No code check is made: any response that reaches onSuccess, including
                        // one with a non-200 code, is passed to callback.onSuccess, so callers
                        // must inspect the result themselves.
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onPrepare() {
                    }
                });
    }
}
