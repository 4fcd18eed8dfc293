/*
 * Sends backup and remote-file requests. getBackupsDownloadInfo2 goes through Request and
 * AppHttpUtil with a fastjson JSON body and a presenter. The other methods read the app token from
 * the UserDataInfo singleton, put it with a JSON content type into an ArrayMap, and call
 * NetClient.post with a listener. That listener treats only a code of 200 as success and turns any
 * other code, a thrown exception or a failed request into callback.onFailure with a message. The
 * methods differ in what they hand to onSuccess: the whole ApiResponse, a DataEntity cast from its
 * data, or the raw data.
 */
package plus.sdClound.api;

import android.util.ArrayMap;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.base.BasePresenter;
import plus.sdClound.bean.RemoteClassifyBean;
import plus.sdClound.data.DataEntity;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.net.http.NetClient;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.response.DownloadFileAllResponse;
import plus.sdClound.rxjava.Request;
import plus.sdClound.rxjava.Result;
import plus.sdClound.rxjava.xapi.AppHttpUtil;

import plus.sdClound.net.http.ApiResponse;

/**
 * 备份
 */
public class RemoteFileApi {

    /**
     * Example: ids [3, 7] with getType "doc" give a body holding excludeId [3,7] and fileType doc,
     * so the list goes under excludeId and the type under fileType.
     */
    public void getBackupsDownloadInfo2(BaseActivity context, String getType, ArrayList<Integer> mIds, BasePresenter<DownloadFileAllResponse> presenter) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("excludeId", mIds);
        map.put("fileType", getType);
        final RequestBody requestBody = RequestBody.create(MediaType
                .parse("application/json;charset=UTF-8"), JSON.toJSONString(map));
        // Result is built around the presenter, and its get forwards the DownloadFileAllResponse
        // to presenter.onSuccess unchanged.
        new Request<DownloadFileAllResponse>()
                .request(AppHttpUtil.appApi().getBackupsDownloadInfo(requestBody), "RemotePhotoMode-getBackupsDownloadInfo", context, false, new Result<DownloadFileAllResponse>(presenter) {
                    @Override
                    public void get(DownloadFileAllResponse response) {
                        presenter.onSuccess(response);
                    }
                });
    }

    /**
     * The token is read when the method runs, so the request carries whatever token UserDataInfo
     * holds at that moment.
     */
    public void postWithToken(BaseActivity context, String url, OKHttpParam param, final ResponseCallbacks.Callback callback) {

        // 从UserDataInfo获取appToken
        String appToken = UserDataInfo.getInstance().getAppToken();
        // This ArrayMap holds the Content-Type entry and the token, and it goes to NetClient.post
        // separately from the OKHttpParam body.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("Content-Type", "application/json;charset=UTF-8");
        params.put("token", appToken);

        // DataEntity.class is the type given to NetClient for the response data, yet onSuccess
        // here still passes the whole ApiResponse on.
        NetClient.post(context, 1, url, params, param,
                DataEntity.class, new NetClient.Listener() {
                    // onPrepare is left empty, so callers learn of the request only through
                    // onSuccess or onFailure.
                    @Override
                    public void onPrepare() {
                    }

                    @Override
                    public void onSuccess(ApiResponse result) {
                        // Any exception here, including one thrown by the callback, ends in
                        // onFailure with result.getMessage().
                        try {
                            // Example: code 200 sends the ApiResponse to onSuccess, while code 401
                            // or 500 sends result.getMessage() to onFailure instead.
                            if (result.getCode() == 200) {
                                callback.onSuccess(result);
                            } else {
                                callback.onFailure(result.getMessage());
                            }
                        } catch (Exception e) {
                            // Because this catch also covers callback.onSuccess, one response can
                            // reach the callback through both onSuccess and onFailure.
                            callback.onFailure(result.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        // Throwable.getMessage() may return null, so onFailure can receive null
                        // here.
                        callback.onFailure(e.getMessage());
                    }
                });
    }

    /**
     * Its body matches postWithToken line for line: one NetClient.post call, the same token
     * entries, and the same success and failure routing.
     */
    public void postWithTokenRetry(BaseActivity context, String url, OKHttpParam param, final ResponseCallbacks.Callback callback) {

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
                        // Failure routing matches postWithToken, so the Throwable's message goes
                        // to onFailure.
                        callback.onFailure(e.getMessage());
                    }
                });
    }

    /**
     * Its body is also identical to postWithToken, including the catch that maps any exception to
     * onFailure with result.getMessage().
     */
    public void postWithTokenSafe(BaseActivity context, String url, OKHttpParam param, final ResponseCallbacks.Callback callback) {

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

    /**
     * Uses the same token and listener setup as postWithToken, but on code 200 it passes the
     * DataEntity from result.getData() rather than the whole ApiResponse.
     */
    public void getFileList(BaseActivity context, String url, OKHttpParam param, int page, String mode,
                            int previewSource, final ResponseCallbacks.Callback callback) {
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
                            // A code other than 200 never reaches the cast, so the callback gets
                            // only the message.
                            if (result.getCode() == 200) {
                                // The cast expects result.getData() to hold a DataEntity, the class
                                // given to NetClient above. A ClassCastException is caught below
                                // and reported as onFailure.
                                DataEntity dataEntity = (DataEntity) result.getData();
                                callback.onSuccess(dataEntity);
                            } else {
                                callback.onFailure(result.getMessage());
                            }
                        } catch (Exception e) {
                            // If callback.onSuccess throws after the cast, this catch also sends
                            // result.getMessage() to onFailure.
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
     * Its listener differs from getFileList's in passing result.getData() without a cast, and
     * NetClient is given RemoteClassifyBean.class for the data.
     */
    public void getRemoteClassify(BaseActivity context, String url, OKHttpParam param,
                                  final ResponseCallbacks.Callback callback) {

        // 从UserDataInfo获取appToken
        String appToken = UserDataInfo.getInstance().getAppToken();
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("Content-Type", "application/json;charset=UTF-8");
        params.put("token", appToken);

        NetClient.post(context, 1, url, params, param,
                RemoteClassifyBean.class, new NetClient.Listener() {
                    @Override
                    public void onPrepare() {
                    }

                    @Override
                    public void onSuccess(ApiResponse result) {
                        try {
                            if (result.getCode() == 200) {
                                // Passes only result.getData() on success, so the callback gets the
                                // parsed bean.
                                callback.onSuccess(result.getData());
                            } else {
                                callback.onFailure(result.getMessage());
                            }
                        } catch (Exception e) {
                            callback.onFailure(result.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        // Failures reported by NetClient end here, so onFailure can receive either
                        // a server message or a Throwable message.
                        callback.onFailure(e.getMessage());
                    }
                });
    }
}
