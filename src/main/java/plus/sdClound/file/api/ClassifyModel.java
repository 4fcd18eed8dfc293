/*
 * Fetches classification data from a caller-supplied URL through two token-authenticated JSON
 * POSTs built the same way. Each builds a header map with the JSON content type and the app token,
 * calls NetClient.post and, in the listener, forwards the data of a 200 result to onSuccess, or
 * the server or exception message to onFailure. getClassifyList hands the data on typed as a list,
 * while getClassifyBean passes it on as an untyped object. Nothing is stored on the instance
 * between calls.
 */
package plus.sdClound.file.api;

import android.util.ArrayMap;

import java.util.ArrayList;

import plus.sdClound.net.http.ApiResponse;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.api.ResponseCallbacks;
import plus.sdClound.bean.RemoteClassifyBean;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.net.http.NetClient;
import plus.sdClound.net.http.param.OKHttpParam;

public class ClassifyModel {
    /**
     * The token is read at call time. String.class is passed as the parse target, while the
     * success branch treats data as a list.
     */
    public void getClassifyList(BaseActivity context, String url, OKHttpParam params, ResponseCallbacks.Callback callback) {
        String token = UserDataInfo.getInstance().getAppToken();
        ArrayMap<String, String> heads = new ArrayMap<>();
        heads.put("Content-Type", "application/json;charset=UTF-8");
        heads.put("token", token);
        NetClient.post(context,
                1,
                url,
                heads,
                params,
                String.class,
                new NetClient.Listener() {
                    @Override
                    public void onFailed(Throwable exception) {
                        callback.onFailure(exception.getMessage());
                    }

                    @Override
                    public void onSuccess(ApiResponse result) {
                        try {
                            if (result.getCode() == 200) {
                                // The generic cast is unchecked because of erasure. It can fail
                                // only if data is not an ArrayList at all; wrong element types are
                                // not detected here and surface only where the caller reads the
                                // elements.
                                ArrayList<RemoteClassifyBean> classifyList = (ArrayList<RemoteClassifyBean>) result.getData();
                                callback.onSuccess(classifyList);
                            } else {
                                callback.onFailure(result.getMessage());
                            }
                        } catch (Exception e) {
                            // Any exception in the try, including a failed cast, is reported with
                            // the server message.
                            callback.onFailure(result.getMessage());
                        }
                    }

                    @Override
                    public void onPrepare() {
                    }
                });
    }

    /**
     * Same request shape with RemoteClassifyBean.class as the parse target. getData() is passed on
     * as is, so the caller must cast it.
     */
    public void getClassifyBean(BaseActivity context, String url, OKHttpParam params, ResponseCallbacks.Callback callback) {
        String token = UserDataInfo.getInstance().getAppToken();
        ArrayMap<String, String> heads = new ArrayMap<>();
        heads.put("Content-Type", "application/json;charset=UTF-8");
        heads.put("token", token);
        NetClient.post(context,
                1,
                url,
                heads,
                params,
                RemoteClassifyBean.class,
                new NetClient.Listener() {
                    @Override
                    public void onFailed(Throwable exception) {
                        callback.onFailure(exception.getMessage());
                    }

                    @Override
                    public void onSuccess(ApiResponse result) {
                        try {
                            if (result.getCode() == 200) {
                                callback.onSuccess(result.getData());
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
}
