/*
 * Implements OrderApi as file and share requests to fixed paths: menu info, move file, share save,
 * upload file and file detail. Each method builds a header map with the JSON content type and the
 * app token from UserDataInfo, calls NetClient, and converts the listener callbacks into
 * ResponseCallbacks. A code of 200 goes to onSuccess, and other codes or exceptions go to
 * onFailure with a message. cancelOrder also shows the data text as a toast and reports a fixed
 * message when the request fails. deleteItem is the only GET, carrying its id in the query string
 * instead of a body.
 */
package plus.sdClound.file.api;

import android.util.ArrayMap;

import com.google.gson.Gson;

import java.util.List;

import plus.sdClound.net.http.ApiResponse;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.api.OrderApi;
import plus.sdClound.api.ResponseCallbacks;
import plus.sdClound.data.FileData;
import plus.sdClound.data.FolderListInfo;
import plus.sdClound.data.RegistData;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.net.http.NetClient;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.utils.NoOpLogger;
import plus.sdClound.utils.ToastUtils2;

public class FileModelImpl implements OrderApi {
    /**
     * Posts to the menu-info path with FileData.class as the parse target, and hands on the data
     * as a list of FileData.
     */
    @Override
    public void loadProfile(BaseActivity context, OKHttpParam params, ResponseCallbacks.Callback callback) {
        String token = UserDataInfo.getInstance().getAppToken();
        ArrayMap<String, String> heads = new ArrayMap<>();
        heads.put("Content-Type", "application/json;charset=UTF-8");
        heads.put("token", token);
        NetClient.post(context,
                1,
                "/api/v1/file/menuInfo",
                heads,
                params,
                FileData.class,
                new NetClient.Listener() {
                    @Override
                    public void onFailed(Throwable exception) {

                        callback.onFailure(exception.getMessage());
                    }

                    @Override
                    public void onSuccess(ApiResponse result) {
                        try {
                            if (result.getCode() == 200) {
                                // This cast is unchecked, so only a data object that is not a List
                                // fails here, and that case goes to the catch. Element types are
                                // checked only when the caller uses them.
                                List<FileData> fileData1 = (List<FileData>) result.getData();
                                callback.onSuccess(fileData1);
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
     * Posts to the move-file path and, on 200, passes the whole ApiResponse on.
     */
    @Override
    public void updateProfile(BaseActivity context, OKHttpParam params, ResponseCallbacks.Callback callback) {
        ArrayMap<String, String> heads = new ArrayMap<>();
        heads.put("Content-Type", "application/json;charset=UTF-8");
        heads.put("token", UserDataInfo.getInstance().getAppToken());
        // params.jsonParam() is evaluated before the request is sent, so a null params throws
        // here, in the caller's thread, rather than reaching the listener.
        NoOpLogger.infoNoOp("param=33=", params.jsonParam());

        NetClient.post(context,
                1,
                "/api/v1/file/moveFile",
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
                        NoOpLogger.infoNoOp("result=33=", new Gson().toJson(result));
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
     * Posts to the share-save path with ApiResponse.class as the parse target. activity is final
     * so the anonymous listener can use it for the toast.
     */
    @Override
    public void cancelOrder(final BaseActivity activity, OKHttpParam params, ResponseCallbacks.Callback callback) {
        ArrayMap<String, String> heads = new ArrayMap<>();
        heads.put("Content-Type", "application/json;charset=UTF-8");
        heads.put("token", UserDataInfo.getInstance().getAppToken());
        NetClient.post(activity,
                1,
                "/api/v1/fileShare/shareSave",
                heads,
                params,
                ApiResponse.class,
                new NetClient.Listener() {
                    @Override
                    public void onSuccess(ApiResponse result) {
                        NoOpLogger.infoNoOp("saveFile==", new Gson().toJson(result));
                        // This handler has no try/catch, so an exception from the toast or the
                        // callback propagates out of onSuccess to whatever invoked the listener
                        // instead of becoming onFailure.
                        if (result.getCode() == 200) {
                            // The data text, when present, is shown as a toast before the callback
                            // runs.
                            if (result.data != null) {
                                ToastUtils2.showToast(activity, result.data.toString());
                            }
                            callback.onSuccess(result);
                        } else {
                            callback.onFailure(result.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(Throwable exception) {
                        NoOpLogger.infoNoOp("saveFile==", exception.getMessage());
                        // The caller always receives the same fixed message string; the exception
                        // detail goes only to the log call.
                        callback.onFailure("保存分享文件失败");
                    }

                    @Override
                    public void onPrepare() {
                    }
                });
    }

    /**
     * Posts to the upload-file path with RegistData.class as the parse target, and on 200 forwards
     * the whole ApiResponse.
     */
    @Override
    public void payOrder(BaseActivity context, OKHttpParam params, ResponseCallbacks.Callback callback) {
        ArrayMap<String, String> heads = new ArrayMap<>();
        heads.put("Content-Type", "application/json;charset=UTF-8");
        heads.put("token", UserDataInfo.getInstance().getAppToken());
        NetClient.post(context,
                1,
                "/api/v1/file/uploadFile",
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
     * A GET with no body. storeId is appended to the path as a decimal int, so 42 gives
     * /api/v1/file/detail?storeId=42.
     */
    @Override
    public void deleteItem(BaseActivity activity, int storeId, ResponseCallbacks.Callback callback) {
        String token = UserDataInfo.getInstance().getAppToken();
        ArrayMap<String, String> heads = new ArrayMap<>();
        heads.put("Content-Type", "application/json;charset=UTF-8");
        heads.put("token", token);
        NetClient.get(activity,
                1,
                "/api/v1/file/detail?storeId=" + storeId,
                heads,
                FolderListInfo.class,
                new NetClient.Listener() {
                    @Override
                    public void onFailed(Throwable exception) {
                        callback.onFailure(exception.getMessage());
                    }

                    @Override
                    public void onSuccess(ApiResponse result) {
                        try {
                            // The cast runs before the code check, so a data object of another
                            // type goes to the catch even on non-200 codes. A null data casts
                            // without error and, with code 200, reaches onSuccess as null.
                            FolderListInfo parInfo = (FolderListInfo) result.data;
                            if (result.getCode() == 200) {
                                callback.onSuccess(parInfo);
                            } else {
                                callback.onFailure(result.getMessage());
                            }
                        } catch (Exception e) {
                            // A failed cast or callback exception is printed and then reported
                            // with the server message.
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
