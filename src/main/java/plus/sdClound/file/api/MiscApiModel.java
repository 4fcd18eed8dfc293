/*
 * Sends four kinds of request to caller-chosen paths and relays each outcome to a
 * ResponseCallbacks.Callback. Three of them post an OKHttpParam as JSON with the app token header,
 * and they differ in the payload type NetClient is told to build: ApiResponse, IdCardData or
 * BaiDuTokenData. The fourth uploads local files through NetClient.uploadFile. Status 200 is the
 * only success. Other codes pass the server message on, while exceptions and transport failures
 * are replaced by fixed messages. The class holds no state.
 */
package plus.sdClound.file.api;

import plus.sdClound.net.http.ApiResponse;

import android.util.ArrayMap;

import com.google.gson.Gson;

import java.util.List;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.data.BaiDuTokenData;
import plus.sdClound.data.IdCardData;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.api.FileOperationContract;
import plus.sdClound.api.ResponseCallbacks;
import plus.sdClound.net.http.NetClient;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.utils.NoOpLogger;

public class MiscApiModel implements FileOperationContract {

    /**
     * On 200 the whole ApiResponse goes to onSuccess, so the caller unpacks data from it.
     */
    @Override
    public void postFile(BaseActivity context, String apiPattern, OKHttpParam param, final ResponseCallbacks.Callback callback) {
        String token = UserDataInfo.getInstance().getAppToken();
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("Content-Type", "application/json;charset=UTF-8");
        map.put("token", token);
        NetClient.post(context, 1, apiPattern, map, param, ApiResponse.class, new NetClient.Listener() {
            @Override
            public void onSuccess(ApiResponse result) {
                try {
                    NoOpLogger.infoNoOp("baidubce==", new Gson().toJson(result));
                    int code = result.getCode();
                    if (code == 200) {
                        // onSuccess runs inside the try, so an exception from the callback turns
                        // into an extra onFailure call with the connection message.
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure(result.getMessage());
                    }
                } catch (Exception e) {
                    callback.onFailure("连接异常，请稍候重试");
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                NoOpLogger.infoNoOp("onFailed==", throwable.toString());
                callback.onFailure("连接异常，请稍候重试");
            }

            @Override
            public void onPrepare() {

            }
        });
    }

    /**
     * Uses NetClient.post like the other calls here, and expects an IdCardData payload in the
     * reply.
     */
    @Override
    public void putFile(BaseActivity context, String apiPattern, OKHttpParam param, final ResponseCallbacks.Callback callback) {
        String token = UserDataInfo.getInstance().getAppToken();
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("Content-Type", "application/json;charset=UTF-8");
        map.put("token", token);
        NetClient.post(context, 1, apiPattern, map, param, IdCardData.class, new NetClient.Listener() {
            @Override
            public void onSuccess(ApiResponse result) {
                try {
                    NoOpLogger.infoNoOp("onSuccess==", new Gson().toJson(result));
                    int code = result.getCode();
                    if (code == 200) {
                        IdCardData info = (IdCardData) result.data;
                        // An empty payload is turned into a failure here. getBaiduToken, by
                        // contrast, passes null through.
                        if (info == null) {
                            callback.onFailure("图片无法识别，请重新上传");
                        } else {
                            callback.onSuccess(info);
                        }
                    } else {
                        callback.onFailure(result.getMessage());
                    }
                } catch (Exception e) {
                    // A wrong payload type or a throwing callback gives the same message as an
                    // empty payload. A transport failure gives the connection message instead.
                    callback.onFailure("图片无法识别，请重新上传");
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                callback.onFailure("连接异常，请稍候重试");
            }

            @Override
            public void onPrepare() {

            }
        });
    }

    /**
     * Posts param to apiPattern and, on 200, returns the BaiDuTokenData payload.
     */
    @Override
    public void getBaiduToken(BaseActivity context, String apiPattern, OKHttpParam param, final ResponseCallbacks.Callback callback) {
        String token = UserDataInfo.getInstance().getAppToken();
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("Content-Type", "application/json;charset=UTF-8");
        map.put("token", token);
        NetClient.post(context, 1, apiPattern, map, param, BaiDuTokenData.class, new NetClient.Listener() {
            @Override
            public void onSuccess(ApiResponse result) {
                try {
                    // only the status code is logged, the body carries the access token
                    NoOpLogger.infoNoOp("onSuccess==", String.valueOf(result.getCode()));
                    int code = result.getCode();
                    if (code == 200) {
                        // There is no null check here, so an empty payload reaches onSuccess as
                        // null.
                        BaiDuTokenData info = (BaiDuTokenData) result.data;
                        callback.onSuccess(info);
                    } else {
                        callback.onFailure(result.getMessage());
                    }
                } catch (Exception e) {
                    callback.onFailure("连接异常，请稍候重试");
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                NoOpLogger.infoNoOp("onFailed==", throwable.toString());
                callback.onFailure("连接异常，请稍候重试");
            }

            @Override
            public void onPrepare() {

            }
        });
    }

    /**
     * Performs the same upload as FeedbackModel.postIdsList. It sets request fields
     * stream-channels true and progress false, and headers Accept, Accept-Encoding and token, with
     * no Content-Type entry. The whole ApiResponse goes to onSuccess on 200.
     */
    @Override
    public void postFileList(BaseActivity context, String apiPattern, List<String> mFilePaths, final ResponseCallbacks.Callback callback) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("stream-channels", "true");
        map.put("progress", "false");
        ArrayMap<String, String> head = new ArrayMap<>();
        head.put("Accept", "*/*");
        head.put("Accept-Encoding", "gzip,deflate");
        head.put("token", UserDataInfo.getInstance().getAppToken());
        NetClient.uploadFile(context, 1, apiPattern, map, mFilePaths, head, ApiResponse.class, new NetClient.Listener() {
            @Override
            public void onSuccess(ApiResponse result) {
                try {
                    NoOpLogger.infoNoOp("onSuccess==", new Gson().toJson(result));
                    int code = result.getCode();
                    if (code == 200) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure(result.getMessage());
                    }
                } catch (Exception e) {
                    callback.onFailure("连接异常，请稍候重试");
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                NoOpLogger.infoNoOp("onSuccess==", throwable.getMessage());
                callback.onFailure("连接异常，请稍候重试");
            }

            @Override
            public void onPrepare() {

            }
        });
    }
}
