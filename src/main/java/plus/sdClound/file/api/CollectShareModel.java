/*
 * Implements the backup contract by turning each call into one HTTP request and relaying the
 * outcome. Two request styles are used. The paged lookups build a JSON body from a map with
 * fastjson and send it through Request/Result, whose get hands the typed response to the
 * BasePresenter. The other calls post an OKHttpParam through NetClient, with a header map holding
 * the JSON content type and the app token, which is read from the UserDataInfo singleton at call
 * time. In the NetClient handlers a status of exactly 200 leads to callback.onSuccess, any other
 * status leads to callback.onFailure, and onPrepare does nothing. The class has no fields, so
 * calls share no state and can come in any order.
 */
package plus.sdClound.file.api;

import plus.sdClound.net.http.ApiResponse;

import android.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.base.BasePresenter;
import plus.sdClound.data.FileListInfo;
import plus.sdClound.data.RegistData;
import plus.sdClound.data.ShareData;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.api.BackupsContract;
import plus.sdClound.api.ResponseCallbacks;
import plus.sdClound.net.http.NetClient;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.response.BackupsCollectResponse;
import plus.sdClound.response.DownloadFileAllResponse;
import plus.sdClound.rxjava.Request;
import plus.sdClound.rxjava.Result;
import plus.sdClound.rxjava.xapi.AppHttpUtil;
import plus.sdClound.utils.NoOpLogger;

public class CollectShareModel implements BackupsContract {

    /**
     * Requests one page of favourites. The body fixes size 20, view 0, isCollect 1 and an empty
     * fileType, and only page varies: for page 2 it carries "page":2 beside those four fixed keys.
     * Only the success path is written here. Errors go wherever the Result built from
     * basePresenter sends them.
     */
    @Override
    public void getBackupsCollect(BaseActivity context, int page, final BasePresenter<BackupsCollectResponse> basePresenter) {
        // 16 is the default HashMap capacity, so the argument does not affect what is sent.
        Map<String, Object> map = new HashMap<>(16);
        map.put("fileType", "");
        map.put("isCollect", 1);
        map.put("size", 20);
        map.put("page", page);
        map.put("view", 0);
        // fastjson serialises the map into a string, and OkHttp encodes that string with the UTF-8
        // charset named in the media type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map));
        new Request<BackupsCollectResponse>().request(AppHttpUtil.appApi()
                .getBackupsInfo(requestBody), "ExperienceMode-getClassify", context, false, new Result<BackupsCollectResponse>(basePresenter) {
            @Override
            public void get(BackupsCollectResponse backupsCollectResponse) {
                basePresenter.onSuccess(backupsCollectResponse);
            }
        });
    }

    /**
     * Posts param to the caller-chosen apiPattern and expects a FileListInfo payload.
     * postBackupsSync repeats these steps line for line, so the two stay alike only if they are
     * edited together.
     */
    @Override
    public void postBackups(BaseActivity context, String apiPattern, OKHttpParam param, final ResponseCallbacks.Callback callback) {
        // The token is read on every call rather than kept, so the next request picks up a token
        // that changed after login. A null token is stored as it is, because ArrayMap accepts null
        // values.
        String token = UserDataInfo.getInstance().getAppToken();
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("Content-Type", "application/json;charset=UTF-8");
        map.put("token", token);
        // FileListInfo.class is handed to NetClient as the type for the response payload. The
        // handler below casts whatever comes back to that type.
        NetClient.post(context, 1, apiPattern, map, param, FileListInfo.class, new NetClient.Listener() {
            @Override
            public void onSuccess(ApiResponse result) {
                NoOpLogger.infoNoOp("list==", new Gson().toJson(result));
                // callback.onSuccess runs inside the try. An exception thrown by the callback
                // itself is therefore caught and followed by onFailure, so the caller can receive
                // both calls.
                try {
                    int code = result.getCode();
                    // Only exactly 200 counts as success. Any other code, including other 2xx
                    // values, goes to onFailure with the server message.
                    if (code == 200) {
                        // The payload is taken from getData() here, not from the field data that
                        // other handlers read. A null cast result reaches onSuccess unchecked.
                        FileListInfo info = (FileListInfo) result.getData();
                        callback.onSuccess(info);
                    } else {
                        callback.onFailure(result.getMessage());
                    }
                } catch (Exception e) {
                    // The stack trace goes to the log, while the caller only gets result.getMessage().
                    e.printStackTrace();
                    callback.onFailure(result.getMessage());
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                // The throwable's message is passed on as it is, and it can be null for exceptions
                // built without a message.
                NoOpLogger.infoNoOp("list==", throwable.getMessage());
                callback.onFailure(throwable.getMessage());
            }

            @Override
            public void onPrepare() {

            }
        });
    }

    /**
     * Posts param to the fixed backup cancel path. On 200 it hands the whole ApiResponse to
     * onSuccess, not an unpacked payload, so the caller reads data and message from it.
     */
    @Override
    public void getBackupsList(BaseActivity context, OKHttpParam param, final ResponseCallbacks.Callback callback) {
        String token = UserDataInfo.getInstance().getAppToken();
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("Content-Type", "application/json;charset=UTF-8");
        map.put("token", token);
        NetClient.post(context, 1, "/api/v1/backup/cancel", map, param, ApiResponse.class, new NetClient.Listener() {

            @Override
            public void onSuccess(ApiResponse result) {
                try {
                    int code = result.getCode();
                    if (code == 200) {
                        // This call sits inside the try, so an exception thrown by the callback
                        // leads to a second call, onFailure, with the server message.
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure(result.getMessage());
                    }
                } catch (Exception e) {
                    callback.onFailure(result.getMessage());
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                callback.onFailure(throwable.getMessage());
            }

            @Override
            public void onPrepare() {

            }
        });
    }

    /**
     * Requests a share link for what param describes. A 200 reply yields the ShareData payload,
     * which is read from the data field.
     */
    @Override
    public void postBackupsQuery(BaseActivity context, OKHttpParam param, final ResponseCallbacks.Callback callback) {
        String token = UserDataInfo.getInstance().getAppToken();
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("Content-Type", "application/json;charset=UTF-8");
        map.put("token", token);
        // Posts to the fixed share-create path. A thrown exception and a transport failure both
        // yield the same fixed message, while a non-200 status passes result.getMessage() through.
        NetClient.post(context, 1, "/api/v1/fileShare/shareCreate", map, param, ShareData.class, new NetClient.Listener() {
            @Override
            public void onSuccess(ApiResponse result) {
                NoOpLogger.infoNoOp("result==", new Gson().toJson(result));
                try {
                    int code = result.getCode();
                    if (code == 200) {
                        // A null payload passes through to onSuccess. A payload of another type
                        // throws ClassCastException and ends in the fixed message.
                        ShareData info = (ShareData) result.data;
                        callback.onSuccess(info);
                    } else {
                        callback.onFailure(result.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure("获取分享链接失败");
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                NoOpLogger.infoNoOp("result=1=", throwable.toString());
                callback.onFailure("获取分享链接失败");
            }

            @Override
            public void onPrepare() {

            }
        });
    }

    /**
     * Posts param to the collect path, with RegistData as the payload type. A 200 reply passes the
     * whole ApiResponse to onSuccess rather than the RegistData payload.
     */
    @Override
    public void postBackupsDelete(BaseActivity context, OKHttpParam param, final ResponseCallbacks.Callback callback) {
        String token = UserDataInfo.getInstance().getAppToken();
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("Content-Type", "application/json;charset=UTF-8");
        map.put("token", token);
        NetClient.post(context, 1, "/api/v1/collect/collect", map, param, RegistData.class, new NetClient.Listener() {

            @Override
            public void onSuccess(ApiResponse result) {
                try {
                    int code = result.getCode();
                    if (code == 200) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure(result.getMessage());
                    }
                } catch (Exception e) {
                    callback.onFailure(result.getMessage());
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                callback.onFailure(throwable.getMessage());
            }

            @Override
            public void onPrepare() {

            }
        });
    }

    /**
     * Posts param to the collect cancel path and handles the reply as postBackupsDelete does. That
     * means the full ApiResponse on 200, the server message on any other code, and the throwable's
     * message on a transport failure.
     */
    @Override
    public void postBackupsRestore(BaseActivity context, OKHttpParam param, final ResponseCallbacks.Callback callback) {
        String token = UserDataInfo.getInstance().getAppToken();
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("Content-Type", "application/json;charset=UTF-8");
        map.put("token", token);
        NetClient.post(context, 1, "/api/v1/collect/cancel", map, param, ApiResponse.class, new NetClient.Listener() {

            @Override
            public void onSuccess(ApiResponse result) {
                try {
                    int code = result.getCode();
                    if (code == 200) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure(result.getMessage());
                    }
                } catch (Exception e) {
                    callback.onFailure(result.getMessage());
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                callback.onFailure(throwable.getMessage());
            }

            @Override
            public void onPrepare() {

            }
        });
    }

    /**
     * Handles the request and reply exactly as postBackups does. The path is chosen by the caller,
     * the FileListInfo payload is taken through getData(), and a non-200 code or an exception
     * gives the server message.
     */
    @Override
    public void postBackupsSync(BaseActivity context, String apiPattern, OKHttpParam param, final ResponseCallbacks.Callback callback) {
        String token = UserDataInfo.getInstance().getAppToken();
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("Content-Type", "application/json;charset=UTF-8");
        map.put("token", token);
        NetClient.post(context, 1, apiPattern, map, param, FileListInfo.class, new NetClient.Listener() {
            @Override
            public void onSuccess(ApiResponse result) {
                NoOpLogger.infoNoOp("list==", new Gson().toJson(result));
                try {
                    int code = result.getCode();
                    if (code == 200) {
                        FileListInfo info = (FileListInfo) result.getData();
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
            public void onFailed(Throwable throwable) {
                NoOpLogger.infoNoOp("list==", throwable.getMessage());
                callback.onFailure(throwable.getMessage());
            }

            @Override
            public void onPrepare() {

            }
        });
    }

    /**
     * Asks for every entry under pathId in one reply (isAll 1), leaving out the ids in excludeIds.
     * For excludeIds [4, 9], pathId 12 and isCollect 0, the body holds excludeId [4,9], pathId 12
     * and isCollect 0, plus the fixed keys fileType "", isAll 1, isPrivate 0 and search "". The
     * keys come in no set order.
     */
    @Override
    public void getBackupsDownloadPaged(BaseActivity context, ArrayList<Integer> excludeIds, int pathId, String fileType, int isCollect, int isPrivate, final BasePresenter<DownloadFileAllResponse> basePresenter) {
        Map<String, Object> map = new HashMap<>(16);
        // The list is written as a JSON array. With fastjson's default settings, a null list is
        // left out of the body rather than sent as null.
        map.put("excludeId", excludeIds);
        map.put("fileType", "");
        map.put("isAll", 1);
        // 1 asks for the favourites themselves rather than the folder of pathId.
        map.put("isCollect", isCollect);
        map.put("isPrivate", 0);
        map.put("pathId", pathId);
        map.put("search", "");
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map));
        new Request<DownloadFileAllResponse>().request(AppHttpUtil.appApi()
                .getDownloadInfo(requestBody), "mainModel-getDownloadInfo", context, false, new Result<DownloadFileAllResponse>(basePresenter) {
            @Override
            public void get(DownloadFileAllResponse downloadFileAllResponse) {
                // Only the success path is handled here, as in getBackupsCollect.
                basePresenter.onSuccess(downloadFileAllResponse);
            }
        });
    }
}
