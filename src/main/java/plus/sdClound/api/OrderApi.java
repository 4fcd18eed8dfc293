/*
 * Declares profile load and update, order cancel and pay, and item deletion. All but deleteItem
 * take an OKHttpParam bundle, and each reports through Callback.
 */
package plus.sdClound.api;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.net.http.param.OKHttpParam;

public interface OrderApi extends ResponseCallbacks {

    void loadProfile(BaseActivity activity, OKHttpParam params, Callback callback);

    void updateProfile(BaseActivity activity, OKHttpParam params, Callback callback);

    void cancelOrder(BaseActivity activity, OKHttpParam params, Callback callback);

    void payOrder(BaseActivity activity, OKHttpParam params, Callback callback);

    /**
     * Takes a bare int id instead of a params bundle.
     */
    void deleteItem(BaseActivity activity, int id, Callback callback);
}
