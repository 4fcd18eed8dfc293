/*
 * Wraps six token-authenticated POST endpoints for files, shares and collections, each sending a
 * caller-built OKHttpParam body through NetClient and mapping the reply onto a
 * ResponseCallbacks.Callback. Every method reads the app token from the UserDataInfo singleton at
 * call time and sends it with a JSON content type. A reply counts as success only when getCode()
 * is 200. What onSuccess receives depends on the method: the whole ApiResponse for the delete,
 * collect, cancel and rename calls, and a typed payload for the share and list calls. Failures
 * carry the server message, the throwable's message, or a fixed text in buyGoods.
 */
package plus.sdClound.file.api;

import android.util.ArrayMap;

import com.google.gson.Gson;

import plus.sdClound.net.http.ApiResponse;
import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.data.FileListInfo;
import plus.sdClound.data.RegistData;
import plus.sdClound.data.ShareData;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.api.ResponseCallbacks;
import plus.sdClound.api.ShopApi;
import plus.sdClound.net.http.NetClient;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.utils.NoOpLogger;

/**
 * Keeps no state; the token is fetched per call rather than cached, so a later login or logout is
 * seen by the next request.
 */
public class FileApi implements ShopApi {

    @Override
    public void queryGoods(BaseActivity activity, OKHttpParam params, final ResponseCallbacks.Callback callback) {
        String appToken = UserDataInfo.getInstance().getAppToken();
        ArrayMap<String, String> header  = new ArrayMap<>();
        header.put("Content-Type",  "application/json;charset=UTF-8");
        header.put("token", appToken);
        // Posts to the file delete path. RegistData is given as the reply class, yet onSuccess
        // receives the whole ApiResponse, so callers must read the payload out of the result
        // themselves.
        NetClient.post(activity, 1, "/api/v1/file/delFile", header, params, RegistData.class, new NetClient.Listener(){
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
                    // Also reached when callback.onSuccess throws, so one reply can reach both
                    // onSuccess and onFailure.
                    callback.onFailure(result.getMessage());
                }
            }
            @Override
            public void onFailed(Throwable error) {
                // error.getMessage() can be null when the exception was created without a message.
                callback.onFailure(error.getMessage());
            }
        });
    }

    /**
     * 获取分享链接
     */
    @Override
    public void buyGoods(BaseActivity activity, OKHttpParam params, final ResponseCallbacks.Callback callback) {
        String appToken = UserDataInfo.getInstance().getAppToken();
        ArrayMap<String, String> header  = new ArrayMap<>();
        header.put("Content-Type",  "application/json;charset=UTF-8");
        header.put("token", appToken);
        // Creates a share through fileShare/shareCreate, with ShareData as the reply class so the
        // cast below can succeed.
        NetClient.post(activity, 1, "/api/v1/fileShare/shareCreate",header, params, ShareData.class, new NetClient.Listener(){
            @Override
            public void onPrepare() {
            }

            @Override
            public void onSuccess(ApiResponse result) {
                NoOpLogger.infoNoOp("result==", new Gson().toJson(result));
                try {
                    if (result.getCode() == 200) {
                        // This reads the field data, not the method getData(), and casts it to
                        // ShareData. A failed cast falls into the catch and reports the fixed
                        // message.
                        ShareData data=(ShareData) result.data;
                        callback.onSuccess(data);
                    } else {
                        callback.onFailure(result.getMessage());
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    // Exceptions and transport errors both report the same fixed text. Only a
                    // non-200 reply passes the server's own text from result.getMessage().
                    callback.onFailure("获取分享链接失败");
                }
            }
            @Override
            public void onFailed(Throwable error) {
                // Transport failures are logged with error.toString() first; the caller only ever
                // receives the fixed text, never the exception message.
                NoOpLogger.infoNoOp("result=1=",error.toString());
                callback.onFailure("获取分享链接失败");
            }
        });
    }

    @Override
    public void collectGoods(BaseActivity activity, OKHttpParam params, final ResponseCallbacks.Callback callback) {
        String appToken = UserDataInfo.getInstance().getAppToken();
        ArrayMap<String, String> header  = new ArrayMap<>();
        header.put("Content-Type",  "application/json;charset=UTF-8");
        header.put("token", appToken);
        // Posts to collect/collect. As in queryGoods, the whole result is forwarded even though
        // RegistData is the declared reply class.
        NetClient.post(activity, 1, "/api/v1/collect/collect", header, params, RegistData.class, new NetClient.Listener(){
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

    @Override
    public void evaluateGoods(BaseActivity activity, OKHttpParam params, final ResponseCallbacks.Callback callback) {
        String appToken = UserDataInfo.getInstance().getAppToken();
        ArrayMap<String, String> header  = new ArrayMap<>();
        header.put("Content-Type",  "application/json;charset=UTF-8");
        header.put("token", appToken);
        // Posts to collect/cancel, the reverse of collectGoods. It uses the same header, reply
        // class and outcome mapping, so one callback can serve both calls.
        NetClient.post(activity, 1, "/api/v1/collect/cancel", header, params, RegistData.class, new NetClient.Listener(){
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

    @Override
    public void refundGoods(BaseActivity activity, OKHttpParam params, final ResponseCallbacks.Callback callback) {
        String appToken = UserDataInfo.getInstance().getAppToken();
        ArrayMap<String, String> header  = new ArrayMap<>();
        header.put("Content-Type",  "application/json;charset=UTF-8");
        header.put("token", appToken);
        // Posts to file/updateFileName. Which file and what new name come entirely from the
        // caller's params; this method adds nothing to the body.
        NetClient.post(activity, 1, "/api/v1/file/updateFileName", header, params, RegistData.class, new NetClient.Listener(){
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

    @Override
    public void searchGoods(BaseActivity activity, String url, OKHttpParam params, final ResponseCallbacks.Callback callback) {
        String appToken = UserDataInfo.getInstance().getAppToken();
        ArrayMap<String, String> header  = new ArrayMap<>();
        header.put("Content-Type",  "application/json;charset=UTF-8");
        header.put("token", appToken);
        // The caller supplies the path, so one method serves several listings. The reply is parsed
        // as FileListInfo, and result.getData() is cast to it. A failed cast is printed and reported
        // through onFailure with result.getMessage().
        NetClient.post(activity, 1, url, header, params, FileListInfo.class, new NetClient.Listener(){
            @Override
            public void onPrepare() {
            }
            @Override
            public void onSuccess(ApiResponse result) {
                try {
                    if (result.getCode() == 200) {
                        // If getData() returns null, the cast still succeeds and onSuccess
                        // receives null, so callers must check for it on a 200 reply.
                        FileListInfo list = (FileListInfo) result.getData();
                        callback.onSuccess(list);
                    } else {
                        callback.onFailure(result.getMessage());
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    // The cast error is only printed; the caller sees the server message, which
                    // may not describe the real cause.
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
