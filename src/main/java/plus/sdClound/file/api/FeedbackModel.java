/*
 * Sends user feedback in two ways: a JSON post of an OKHttpParam to the fixed feedback path, and a
 * file upload to a caller-chosen path. Each reply goes to a ResponseCallbacks.Callback. Both hand
 * the whole ApiResponse to onSuccess on status 200 and the server message to onFailure on other
 * codes, while exceptions and transport failures are replaced by fixed messages. The token is read
 * from the UserDataInfo singleton on each call, and no state is kept between calls.
 */
package plus.sdClound.file.api;

import plus.sdClound.net.http.ApiResponse;

import android.util.ArrayMap;

import com.google.gson.Gson;

import java.util.List;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.api.BatchContract;
import plus.sdClound.api.ResponseCallbacks;
import plus.sdClound.net.http.NetClient;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.utils.NoOpLogger;

public class FeedbackModel implements BatchContract {

    @Override
    public void postDeleteRecord(BaseActivity context, OKHttpParam param, final ResponseCallbacks.Callback callback) {
        String token = UserDataInfo.getInstance().getAppToken();
        ArrayMap<String, String> map = new ArrayMap();
        map.put("Content-Type", "application/json;charset=UTF-8");
        map.put("token", token);
        // param supplies the JSON body, and the header map carries the content type and the
        // current token.
        NetClient.post(context, 1, "/api/v1/feedback/feedback", map, param, ApiResponse.class, new NetClient.Listener() {
            @Override
            public void onSuccess(ApiResponse result) {
                try {
                    int code = result.getCode();
                    if (code == 200) {
                        // This runs inside the try, so if the callback throws, the catch below
                        // also calls onFailure with the fixed message.
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure(result.getMessage());
                    }
                } catch (Exception e) {
                    // Exceptions and transport errors both give the same fixed retry message. Only
                    // a non-200 status passes result.getMessage() through.
                    callback.onFailure("提交失败，请重试");
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                callback.onFailure("提交失败，请重试");
            }

            @Override
            public void onPrepare() {

            }
        });
    }

    /**
     * Uploads the files listed in mFilePaths to apiPattern with NetClient.uploadFile. The whole
     * ApiResponse goes to onSuccess on 200.
     */
    @Override
    public void postIdsList(BaseActivity context, String apiPattern, List<String> mFilePaths, final ResponseCallbacks.Callback callback) {
        // These are request fields, kept apart from the headers: stream-channels is set to true
        // and progress to false.
        ArrayMap<String, String> map = new ArrayMap();
        map.put("stream-channels", "true");
        map.put("progress", "false");

        // Unlike the JSON posts, no Content-Type entry is put here. The token is read just before
        // the request is built.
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
                    // A wrong reply or a throwing callback gives the same fixed message as a
                    // transport failure. Only a non-200 code passes the server message through.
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
