/*
 * Sends transfer-task POST requests authenticated with the UserDataInfo app token and turns each
 * reply into a ResponseCallbacks.Callback outcome. getTaskList posts to a fixed transfer/del path
 * and forwards the whole ApiResponse. startTask and finishTask take their path from the caller and
 * forward a payload parsed as TransListInfo or RemoteClassifyBean. A 200 code is the only success
 * value, and failures pass the server message or the throwable message.
 */
package plus.sdClound.file.api;

import android.util.ArrayMap;

import plus.sdClound.utils.Logger;
import plus.sdClound.net.http.ApiResponse;
import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.bean.RemoteClassifyBean;
import plus.sdClound.data.RegistData;
import plus.sdClound.data.TransListInfo;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.api.ResponseCallbacks;
import plus.sdClound.api.TaskApi;
import plus.sdClound.net.http.NetClient;
import plus.sdClound.net.http.param.OKHttpParam;

/**
 * 任务
 */
public class TransferApi implements TaskApi {

    @Override
    public void getTaskList(BaseActivity activity, OKHttpParam params, final ResponseCallbacks.Callback callback) {
        // The token is read at call time, so a token set after this object was built is still
        // used.
        String appToken = UserDataInfo.getInstance().getAppToken();
        ArrayMap<String, String> header  = new ArrayMap<>();
        header.put("Content-Type",  "application/json;charset=UTF-8");
        header.put("token", appToken);
        // Posts to transfer/del. RegistData is given as the reply class, but onSuccess receives
        // the whole ApiResponse.
        NetClient.post(activity, 1, "/api/v1/transfer/del", header, params, RegistData.class, new NetClient.Listener(){
            @Override
            public void onPrepare() {
                // Logs when NetClient calls onPrepare, before the reply arrives; nothing else runs
                // at this point.
                Logger.log("onPrepare");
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
                    // Also reached when callback.onSuccess throws, so the callback may get
                    // onFailure after onSuccess has already run.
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
    public void startTask(BaseActivity activity,String url,OKHttpParam params, final ResponseCallbacks.Callback callback){
        String appToken = UserDataInfo.getInstance().getAppToken();
        ArrayMap<String, String> header  = new ArrayMap<>();
        header.put("Content-Type",  "application/json;charset=UTF-8");
        header.put("token", appToken);
        // The caller supplies the path. The reply is parsed as TransListInfo, and result.getData() is
        // cast to it. A failed cast is printed and reported with result.getMessage().
        NetClient.post(activity, 1, url, header, params, TransListInfo.class, new NetClient.Listener(){
            @Override
            public void onPrepare() {
            }
            @Override
            public void onSuccess(ApiResponse result) {
                try {
                    if (result.getCode() == 200) {
                        // A null payload passes the cast, so onSuccess can receive null for a 200
                        // reply.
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
                // The throwable's message is passed on as is and can be null.
                callback.onFailure(error.getMessage());
            }
        });
    }

    @Override
    public void finishTask(BaseActivity activity,String url,OKHttpParam params, final ResponseCallbacks.Callback callback){
        String appToken = UserDataInfo.getInstance().getAppToken();
        ArrayMap<String, String> header  = new ArrayMap<>();
        header.put("Content-Type",  "application/json;charset=UTF-8");
        header.put("token", appToken);
        // The caller supplies the path, and the reply data is parsed as RemoteClassifyBean, which
        // is what onSuccess receives below.
        NetClient.post(activity, 1,url , header, params, RemoteClassifyBean.class, new NetClient.Listener(){
            @Override
            public void onPrepare() {
            }
            @Override
            public void onSuccess(ApiResponse result) {
                try {
                    if (result.getCode() == 200) {
                        // Only result.getData() is passed on, not the whole result, and it is not cast.
                        // The caller must treat it as the RemoteClassifyBean payload parsed here.
                        callback.onSuccess(result.getData());
                    } else {
                        callback.onFailure(result.getMessage());
                    }
                } catch (Exception e){
                    // Reached if callback.onSuccess or callback.onFailure throws, so the callback
                    // can be called twice for one reply.
                    callback.onFailure(result.getMessage());
                }
            }
            @Override
            public void onFailed(Throwable error) {
                // error.getMessage() may be null for an exception created without a message.
                callback.onFailure(error.getMessage());
            }
        });
    }
}
