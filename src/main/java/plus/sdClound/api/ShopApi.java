/*
 * Declares goods query, purchase, collection, evaluation, refund and search, each taking the
 * calling activity, an OKHttpParam bundle and a Callback.
 */
package plus.sdClound.api;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.net.http.param.OKHttpParam;

public interface ShopApi extends ResponseCallbacks {

    void queryGoods(BaseActivity activity, OKHttpParam params, Callback callback);

    void buyGoods(BaseActivity activity, OKHttpParam params, Callback callback);

    void collectGoods(BaseActivity activity, OKHttpParam params, Callback callback);

    void evaluateGoods(BaseActivity activity, OKHttpParam params, Callback callback);

    void refundGoods(BaseActivity activity, OKHttpParam params, Callback callback);

    /**
     * searchGoods also takes the search content as its own String, separate from the params
     * bundle.
     */
    void searchGoods(BaseActivity activity, String content, OKHttpParam params, Callback callback);
}
