/*
 * Fetches version data with one GET request through NetClient and reports the VersionData payload,
 * or the server message, to a ResponseCallbacks.Callback.
 */
package plus.sdClound.file.api;

import plus.sdClound.net.http.ApiResponse;

import android.util.ArrayMap;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.data.VersionData;
import plus.sdClound.api.ResponseCallbacks;
import plus.sdClound.api.TokenPostContract;
import plus.sdClound.net.http.NetClient;

public class VersionModel implements TokenPostContract {
    /**
     * Uses NetClient.get and adds no token or headers of its own; map is passed on exactly as the
     * caller built it. Status 200 yields the payload, which may be null.
     */
    @Override
    public void postWithTokenMap(BaseActivity context, String apiPattern, ArrayMap<String, String> map, final ResponseCallbacks.Callback callback) {
        NetClient.get(context, 1, apiPattern, map, VersionData.class, new NetClient.Listener() {
            @Override
            public void onSuccess(ApiResponse result) {
                try {
                    // The cast runs before the status check, so a body of another type lands in
                    // the catch and still reports result.getMessage().
                    VersionData info = (VersionData) result.data;
                    int code = result.getCode();
                    if (code == 200) {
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
