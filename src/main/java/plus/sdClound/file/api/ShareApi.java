/*
 * Manages existing shares over three token-authenticated POST calls to fileShare/expire,
 * fileShare/recover and fileShare/info. Each reads the app token from UserDataInfo, posts the
 * caller's params, and treats only code 200 as success. The first two forward the whole
 * ApiResponse and replace exception and transport errors with a fixed retry text. signOut forwards
 * the parsed ShareFileListInfo and passes the server or throwable message.
 */
package plus.sdClound.file.api;

import android.util.ArrayMap;

import plus.sdClound.net.http.ApiResponse;
import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.data.ShareFileListInfo;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.api.ResponseCallbacks;
import plus.sdClound.api.RewardApi;
import plus.sdClound.net.http.NetClient;
import plus.sdClound.net.http.param.OKHttpParam;

/**
 * No fields; each call builds its own header map, so calls do not share any state through this
 * object.
 */
public class ShareApi implements RewardApi {

    @Override
    public void signIn(BaseActivity activity, OKHttpParam params, final ResponseCallbacks.Callback callback) {
        String appToken = UserDataInfo.getInstance().getAppToken();
        ArrayMap<String, String> header  = new ArrayMap<>();
        header.put("Content-Type",  "application/json;charset=UTF-8");
        header.put("token", appToken);
        // Posts to fileShare/expire. With ApiResponse.class as the reply class, the caller gets
        // the raw result on success.
        NetClient.post(activity, 1, "/api/v1/fileShare/expire", header, params, ApiResponse.class, new NetClient.Listener(){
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
                    // Exceptions here report a fixed retry message instead of result.getMessage(). Only a
                    // non-200 reply shows the server's text.
                    callback.onFailure("取消失败，请重试");
                }
            }
            @Override
            public void onFailed(Throwable error) {
                // The throwable is dropped, and the same fixed retry text as the catch above is
                // used, so the user sees one message for both kinds of error.
                callback.onFailure("取消失败，请重试");
            }
        });
    }

    @Override
    public void claimReward(BaseActivity activity, OKHttpParam params, final ResponseCallbacks.Callback callback) {
        String appToken = UserDataInfo.getInstance().getAppToken();
        ArrayMap<String, String> header  = new ArrayMap<>();
        header.put("Content-Type",  "application/json;charset=UTF-8");
        header.put("token", appToken);
        // Posts to fileShare/recover with the same flow as signIn, but both error paths use a
        // different fixed text.
        NetClient.post(activity, 1, "/api/v1/fileShare/recover", header, params, ApiResponse.class, new NetClient.Listener(){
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
                    callback.onFailure("分享失败，请重试");
                }
            }
            @Override
            public void onFailed(Throwable error) {
                callback.onFailure("分享失败，请重试");
            }
        });
    }

    @Override
    public void signOut(BaseActivity activity, OKHttpParam params, final ResponseCallbacks.Callback callback) {
        String appToken = UserDataInfo.getInstance().getAppToken();
        ArrayMap<String, String> header  = new ArrayMap<>();
        header.put("Content-Type",  "application/json;charset=UTF-8");
        header.put("token", appToken);
        // Posts to fileShare/info, giving ShareFileListInfo as the reply class so the cast below
        // matches the parsed payload.
        NetClient.post(activity, 1, "/api/v1/fileShare/info",header, params, ShareFileListInfo.class, new NetClient.Listener(){
            @Override
            public void onPrepare() {
            }

            @Override
            public void onSuccess(ApiResponse result) {
                try {
                    // The field data is cast before the status check. A failed cast is caught and
                    // reported with result.getMessage().
                    ShareFileListInfo data= (ShareFileListInfo) result.data;
                    if (result.getCode() == 200) {
                        callback.onSuccess(data);
                    } else {
                        callback.onFailure(result.getMessage());
                    }
                } catch (Exception e){
                    // A non-200 reply and a failed cast both end up showing result.getMessage().
                    callback.onFailure(result.getMessage());
                }
            }
            @Override
            public void onFailed(Throwable error) {
                // Unlike the other two methods, a transport failure passes the throwable's own
                // message here, which may be null.
                callback.onFailure(error.getMessage());
            }
        });
    }
}
