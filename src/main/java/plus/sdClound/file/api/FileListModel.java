/*
 * Fetches file listings from a caller-chosen endpoint and hands the FileListInfo payload, or an
 * error message, to a ResponseCallbacks.Callback. The request carries a JSON content type and the
 * app token, which is read from the UserDataInfo singleton on each call. Only a status of exactly
 * 200 counts as success.
 */
package plus.sdClound.file.api;

import plus.sdClound.net.http.ApiResponse;

import android.util.ArrayMap;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.data.FileListInfo;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.api.AlbumContract;
import plus.sdClound.api.ResponseCallbacks;
import plus.sdClound.net.http.NetClient;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.utils.NoOpLogger;

public class FileListModel implements AlbumContract {

    /**
     * The caller picks the endpoint. The body is parsed as FileListInfo and read back through
     * getData().
     */
    @Override
    public void postAlbumSync(BaseActivity context, String apiPattern, OKHttpParam param, final ResponseCallbacks.Callback callback) {
        // The token is read on every call, so a token replaced after login is used by the next
        // request.
        String token = UserDataInfo.getInstance().getAppToken();
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("Content-Type", "application/json;charset=UTF-8");
        map.put("token", token);
        NetClient.post(context, 1, apiPattern, map, param, FileListInfo.class, new NetClient.Listener() {
            @Override
            public void onSuccess(ApiResponse result) {

                try {
                    int code = result.getCode();
                    // Any code other than exactly 200 gives the server message. A payload of
                    // another type raises ClassCastException and ends in the catch, which also
                    // reports result.getMessage().
                    if (code == 200) {
                        FileListInfo info = (FileListInfo) result.getData();
                        // A 200 with no payload throws here, so it reaches the catch and is
                        // reported through result.getMessage() instead of onSuccess.
                        NoOpLogger.infoNoOp("total==", info.getTotal() + "");
                        // This call is inside the try, so an exception thrown by the callback is
                        // followed by onFailure as well.
                        callback.onSuccess(info);
                    } else {
                        callback.onFailure(result.getMessage());
                    }

                } catch (Exception e) {
                    callback.onFailure(result.getMessage());
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                // The throwable's message is passed on as it is and may be null.
                callback.onFailure(throwable.getMessage());
            }

            @Override
            public void onPrepare() {

            }
        });
    }

}
