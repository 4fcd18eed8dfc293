/*
 * Sends recycle-bin and transfer-list POST requests with the app token from UserDataInfo and turns
 * each reply into a ResponseCallbacks.Callback outcome. postRequest and sendSms call fixed
 * fileRecycle paths and forward the whole ApiResponse on a 200 code. fetchData takes its path from
 * the caller and forwards the reply payload as TransListInfo. A non-200 code, a thrown exception
 * or a transport failure becomes onFailure with a message string, so callers need not inspect
 * codes themselves.
 */
package plus.sdClound.file.api;

import android.util.ArrayMap;

import plus.sdClound.utils.Logger;
import plus.sdClound.net.http.ApiResponse;
import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.data.TransListInfo;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.api.ResponseCallbacks;
import plus.sdClound.api.SignApi;
import plus.sdClound.net.http.NetClient;
import plus.sdClound.net.http.param.OKHttpParam;

/**
 * Has no fields; each call builds its own header map and listener.
 */
public class RecycleApi implements SignApi {


    @Override
    public void postRequest(BaseActivity activity, String url, OKHttpParam params, final ResponseCallbacks.Callback callback) {
        // The token comes from the in-memory UserDataInfo singleton, not SharedPrefs, so it holds
        // whatever that object carried when this call was made.
        String appToken = UserDataInfo.getInstance().getAppToken();
        ArrayMap<String, String> header  = new ArrayMap<>();
        header.put("Content-Type",  "application/json;charset=UTF-8");
        header.put("token", appToken);
        // Posts to fileRecycle/del with the caller's params as the body. ApiResponse.class means
        // no typed payload is extracted.
        NetClient.post(activity, 1, "/api/v1/fileRecycle/del", header, params, ApiResponse.class, new NetClient.Listener(){
            @Override
            public void onPrepare() {
                // Logs when NetClient calls onPrepare, before any reply arrives; the other methods
                // in this class leave that hook empty.
                Logger.log("onPrepare");
            }
            @Override
            public void onSuccess(ApiResponse result) {
                try {
                    // Only 200 from result.getCode() counts as success. Any other value hands result.getMessage()
                    // to onFailure. If callback.onSuccess throws, the catch below calls onFailure
                    // as well.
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

    /**
     * 回收站
     */
    @Override
    public void sendSms(BaseActivity activity, OKHttpParam params, final ResponseCallbacks.Callback callback) {
        String appToken = UserDataInfo.getInstance().getAppToken();
        ArrayMap<String, String> header  = new ArrayMap<>();
        header.put("Content-Type",  "application/json;charset=UTF-8");
        header.put("token", appToken);
        // Posts to fileRecycle/recover. It follows the same outcome mapping as postRequest, so a
        // 200 reply passes the ApiResponse itself to onSuccess.
        NetClient.post(activity, 1, "/api/v1/fileRecycle/recover", header, params, ApiResponse.class, new NetClient.Listener(){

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
                // Passes the throwable's own message, which can be null.
                callback.onFailure(error.getMessage());
            }
        });
    }

    @Override
    public void fetchData(BaseActivity activity, String url,OKHttpParam params, final ResponseCallbacks.Callback callback){
        String appToken = UserDataInfo.getInstance().getAppToken();
        ArrayMap<String, String> header  = new ArrayMap<>();
        header.put("Content-Type",  "application/json;charset=UTF-8");
        header.put("token", appToken);
        // The caller supplies the path. The reply is parsed as TransListInfo, and result.getData() is
        // cast to it. A failed cast is caught and reported through onFailure with result.getMessage().
        NetClient.post(activity, 1, url, header, params, TransListInfo.class, new NetClient.Listener(){
            @Override
            public void onPrepare() {
            }
            @Override
            public void onSuccess(ApiResponse result) {
                try {
                    if (result.getCode() == 200) {
                        // A null payload passes the cast without error, so onSuccess may receive
                        // null on a 200 reply.
                        TransListInfo list = (TransListInfo) result.getData();
                        callback.onSuccess(list);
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

}
