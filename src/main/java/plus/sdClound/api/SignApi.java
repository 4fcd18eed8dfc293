/*
 * Declares postRequest, sendSms and fetchData. The first and last also take a target string (web,
 * url) beside the OKHttpParam bundle, and all report via Callback.
 */
package plus.sdClound.api;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.net.http.param.OKHttpParam;

public interface SignApi extends ResponseCallbacks {

    void postRequest(BaseActivity activity, String web, OKHttpParam params, Callback callback);

    void sendSms(BaseActivity activity, OKHttpParam params, Callback callback);

    void fetchData(BaseActivity activity, String url, OKHttpParam params, Callback callback);
}
