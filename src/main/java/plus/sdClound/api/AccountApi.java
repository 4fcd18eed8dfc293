/*
 * Declares account operations: query, bind, unbind, token refresh, logout and file upload. Each
 * takes the calling activity, an OKHttpParam bundle and a Callback from ResponseCallbacks for its
 * outcome.
 */
package plus.sdClound.api;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.net.http.param.OKHttpParam;

public interface AccountApi extends ResponseCallbacks {

    void queryAccount(BaseActivity activity, OKHttpParam params, Callback callback);

    void bindAccount(BaseActivity activity, OKHttpParam params, Callback callback);

    void unbindAccount(BaseActivity activity, OKHttpParam params, Callback callback);

    void refreshToken(BaseActivity activity, OKHttpParam params, Callback callback);

    void logoutAccount(BaseActivity activity, OKHttpParam params, Callback callback);

    /**
     * Only uploadFile takes a String type argument, placed ahead of the params bundle.
     */
    void uploadFile(BaseActivity activity, String type, OKHttpParam params, Callback callback);
}
