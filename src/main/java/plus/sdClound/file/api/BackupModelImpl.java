/*
 * Implements AccountApi as a set of authenticated JSON POST requests that share one shape. Each
 * method builds a two-entry header map (JSON content type plus the app token read from
 * UserDataInfo at call time), hands NetClient.post a fixed endpoint path (or, for uploadFile, a
 * caller-given URL), the caller's params and the class the response data is parsed into, and then
 * waits for the listener. onFailed forwards a message, and onSuccess treats only a code of exactly
 * 200 as success, sending anything else to onFailure with the server message. The methods differ
 * in path and in what reaches onSuccess: the whole ApiResponse for most, the parsed ShareData for
 * bindAccount, and the parsed DataEntity for uploadFile. No state is kept on the instance.
 */
package plus.sdClound.file.api;

import android.util.ArrayMap;

import com.google.gson.Gson;

import plus.sdClound.net.http.ApiResponse;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.api.AccountApi;
import plus.sdClound.api.ResponseCallbacks;
import plus.sdClound.data.DataEntity;
import plus.sdClound.data.RegistData;
import plus.sdClound.data.ShareData;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.net.http.NetClient;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.utils.NoOpLogger;

public class BackupModelImpl implements AccountApi {
    /**
     * Posts the caller's params to the backup delete path. RegistData.class is the parse target,
     * but only the whole ApiResponse is passed to onSuccess, so callers unwrap data themselves.
     */
    @Override
    public void queryAccount(BaseActivity context, OKHttpParam params, ResponseCallbacks.Callback callback) {

        // The map is built fresh per call and the token is read from UserDataInfo at this moment,
        // so a token changed elsewhere is used by the next request without any reset here.
        ArrayMap<String, String> heads = new ArrayMap<>();
        heads.put("Content-Type", "application/json;charset=UTF-8");
        heads.put("token", UserDataInfo.getInstance().getAppToken());
        NetClient.post(context,
                1,
                "/api/v1/backup/del",
                heads,
                params,
                RegistData.class,
                new NetClient.Listener() {
                    @Override
                    public void onFailed(Throwable exception) {
                        callback.onFailure(exception.getMessage());
                    }

                    @Override
                    public void onSuccess(ApiResponse result) {
                        try {
                            // Only an exact 200 counts as success; for example, a 401 or 500 goes
                            // to onFailure carrying result.getMessage() instead of the result
                            // itself.
                            if (result.getCode() == 200) {
                                callback.onSuccess(result);
                            } else {
                                callback.onFailure(result.getMessage());
                            }
                        } catch (Exception e) {
                            // If anything in the try throws, the caller still gets the server
                            // message, not the exception's text.
                            callback.onFailure(result.getMessage());
                        }
                    }

                    @Override
                    public void onPrepare() {
                    }
                });
    }

    /**
     * Posts to the share-create path with ShareData.class as the parse target, and on success
     * hands on only the parsed data object.
     */
    @Override
    public void bindAccount(BaseActivity context, OKHttpParam params, ResponseCallbacks.Callback callback) {
        ArrayMap<String, String> heads = new ArrayMap<>();
        heads.put("Content-Type", "application/json;charset=UTF-8");
        heads.put("token", UserDataInfo.getInstance().getAppToken());
        NetClient.post(context,
                1,
                "/api/v1/fileShare/shareCreate",
                heads,
                params,
                ShareData.class,
                new NetClient.Listener() {
                    @Override
                    public void onFailed(Throwable exception) {
                        // The exception text is only logged; the caller always receives the same
                        // fixed message string, whatever the cause.
                        NoOpLogger.infoNoOp("result=1=", exception.toString());
                        callback.onFailure("获取分享链接失败");
                    }

                    @Override
                    public void onSuccess(ApiResponse result) {
                        NoOpLogger.infoNoOp("result==", new Gson().toJson(result));
                        try {
                            if (result.getCode() == 200) {
                                // The cast relies on data having been parsed as ShareData. Any
                                // other type throws ClassCastException, which the catch below
                                // turns into the fixed failure message. A null data casts without
                                // error and reaches onSuccess as null.
                                ShareData shareData = (ShareData) result.data;
                                callback.onSuccess(shareData);
                            } else {
                                callback.onFailure(result.getMessage());
                            }
                        } catch (Exception e) {
                            // Unlike the non-200 branch, a thrown exception reports the fixed
                            // message rather than the server's.
                            e.printStackTrace();
                            callback.onFailure("获取分享链接失败");
                        }
                    }

                    @Override
                    public void onPrepare() {
                    }
                });
    }

    /**
     * Posts to the backup collect path and, on 200, passes the whole ApiResponse on, as
     * queryAccount does.
     */
    @Override
    public void unbindAccount(BaseActivity context, OKHttpParam params, ResponseCallbacks.Callback callback) {
        ArrayMap<String, String> heads = new ArrayMap<>();
        heads.put("Content-Type", "application/json;charset=UTF-8");
        heads.put("token", UserDataInfo.getInstance().getAppToken());
        NetClient.post(context,
                1,
                "/api/v1/backup/collect",
                heads,
                params,
                RegistData.class,
                new NetClient.Listener() {
                    @Override
                    public void onFailed(Throwable exception) {
                        callback.onFailure(exception.getMessage());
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
                    public void onPrepare() {
                    }
                });
    }

    /**
     * Posts to the backup cancel path with the same header, parse target and result handling as
     * queryAccount.
     */
    @Override
    public void refreshToken(BaseActivity context, OKHttpParam params, ResponseCallbacks.Callback callback) {
        ArrayMap<String, String> heads = new ArrayMap<>();
        heads.put("Content-Type", "application/json;charset=UTF-8");
        heads.put("token", UserDataInfo.getInstance().getAppToken());
        NetClient.post(context,
                1,
                "/api/v1/backup/cancel",
                heads,
                params,
                RegistData.class,
                new NetClient.Listener() {
                    @Override
                    public void onFailed(Throwable exception) {
                        callback.onFailure(exception.getMessage());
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
                    public void onPrepare() {
                    }
                });
    }

    /**
     * Posts to the file rename path with RegistData.class as the parse target, and on 200 forwards
     * the whole ApiResponse.
     */
    @Override
    public void logoutAccount(BaseActivity context, OKHttpParam params, ResponseCallbacks.Callback callback) {
        ArrayMap<String, String> heads = new ArrayMap<>();
        heads.put("Content-Type", "application/json;charset=UTF-8");
        heads.put("token", UserDataInfo.getInstance().getAppToken());
        NetClient.post(context,
                1,
                "/api/v1/file/updateFileName",
                heads,
                params,
                RegistData.class,
                new NetClient.Listener() {
                    @Override
                    public void onFailed(Throwable exception) {
                        callback.onFailure(exception.getMessage());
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
                    public void onPrepare() {
                    }
                });
    }

    /**
     * The only method here whose path comes from the caller. On 200 it forwards the data parsed as
     * DataEntity instead of the whole response.
     */
    @Override
    public void uploadFile(BaseActivity activity, String url, OKHttpParam param, ResponseCallbacks.Callback callback) {
        String token = UserDataInfo.getInstance().getAppToken();
        ArrayMap<String, String> heads = new ArrayMap<>();
        heads.put("Content-Type", "application/json;charset=UTF-8");
        heads.put("token", token);
        NetClient.post(activity,
                1,
                url,
                heads,
                param,
                DataEntity.class,
                new NetClient.Listener() {
                    @Override
                    public void onFailed(Throwable exception) {
                        callback.onFailure(exception.getMessage());
                    }

                    @Override
                    public void onSuccess(ApiResponse result) {
                        try {
                            if (result.getCode() == 200) {
                                // A ClassCastException from a data object of another type is
                                // caught below and reported with the server message. A null data
                                // reaches onSuccess as null.
                                DataEntity dataEntity2 = (DataEntity) result.getData();
                                callback.onSuccess(dataEntity2);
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
}
