/*
 * Sends POST requests carrying the app token through NetClient, with three methods whose bodies
 * are the same. Each reads the token from the UserDataInfo singleton, puts it with a JSON content
 * type into an ArrayMap, and gives that map, the OKHttpParam body and a listener to
 * NetClient.post. The listener routes code 200 to callback.onSuccess with the whole ApiResponse.
 * Everything else, including thrown exceptions and failed requests, goes to callback.onFailure
 * with a message.
 */
package plus.sdClound.api;

import android.util.ArrayMap;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.data.DataEntity;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.net.http.NetClient;
import plus.sdClound.net.http.param.OKHttpParam;

import plus.sdClound.net.http.ApiResponse;

/**
 * @Description: 包含Token的POST请求实现类
 */
public class TokenPostApi {

    /**
     * The token is read once, when the method runs, and stored in the ArrayMap passed to
     * NetClient.
     */
    public void postWithToken(BaseActivity context, String url, OKHttpParam param,
                              final ResponseCallbacks.Callback callback) {

        // 从UserDataInfo获取appToken
        String appToken = UserDataInfo.getInstance().getAppToken();
        // The Content-Type entry declares the body as UTF-8 JSON, and the token travels under the
        // key token.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("Content-Type", "application/json;charset=UTF-8");
        params.put("token", appToken);

        NetClient.post(context, 1, url, params, param,
                DataEntity.class, new NetClient.Listener() {
            // onPrepare is empty, so the callback hears only of success or failure.
            @Override
            public void onPrepare() {
            }

            @Override
            public void onSuccess(ApiResponse result) {
                // Any exception in this block, including one thrown by callback.onSuccess itself,
                // is passed to onFailure with result.getMessage().
                try {
                    // Only a value of exactly 200 from result.getCode() counts as success, and the whole
                    // result object is handed on, not its payload.
                    if (result.getCode() == 200) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure(result.getMessage());
                    }
                } catch (Exception e) {
                    // Since callback.onSuccess runs inside the try, a callback that throws also
                    // receives onFailure for the same response.
                    callback.onFailure(result.getMessage());
                }
            }

            @Override
            public void onFailed(Throwable e) {
                // Throwable.getMessage() can return null, so onFailure may receive null when the
                // request fails.
                callback.onFailure(e.getMessage());
            }
        });
    }

    /**
     * Has the same body as postWithToken: the token entries, DataEntity.class, and the routing of
     * code 200 to onSuccess with the whole ApiResponse.
     */
    public void postWithTokenRetry(BaseActivity context, String url, OKHttpParam param,
                                   final ResponseCallbacks.Callback callback) {

        // 从UserDataInfo获取appToken
        String appToken = UserDataInfo.getInstance().getAppToken();
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("Content-Type", "application/json;charset=UTF-8");
        params.put("token", appToken);

        NetClient.post(context, 1, url, params, param,
                DataEntity.class, new NetClient.Listener() {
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
                } catch (Exception e) {
                    // As in postWithToken, this catch turns any exception, including one from the
                    // callback, into onFailure.
                    callback.onFailure(result.getMessage());
                }
            }

            @Override
            public void onFailed(Throwable e) {
                callback.onFailure(e.getMessage());
            }
        });
    }

    /**
     * Also has the same body as postWithToken, so choosing among the three methods changes nothing
     * in the request sent or in how the callback is called.
     */
    public void postWithTokenSafe(BaseActivity context, String url, OKHttpParam param,
                                  final ResponseCallbacks.Callback callback) {

        // 从UserDataInfo获取appToken
        String appToken = UserDataInfo.getInstance().getAppToken();
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("Content-Type", "application/json;charset=UTF-8");
        params.put("token", appToken);

        NetClient.post(context, 1, url, params, param,
                DataEntity.class, new NetClient.Listener() {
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
                } catch (Exception e) {
                    callback.onFailure(result.getMessage());
                }
            }

            @Override
            public void onFailed(Throwable e) {
                callback.onFailure(e.getMessage());
            }
        });
    }
}
