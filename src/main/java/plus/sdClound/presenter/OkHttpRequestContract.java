/*
 * Declares three calls carrying an OKHttpParam; the second and third also take a URL and share one
 * signature.
 */
package plus.sdClound.presenter;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.net.http.param.OKHttpParam;

public interface OkHttpRequestContract {
    void requestFirstItem(BaseActivity activity, OKHttpParam param);
    void requestSecondItem(BaseActivity activity,String url,OKHttpParam param);
    void requestThirdItem(BaseActivity activity,String url,OKHttpParam param);
}
