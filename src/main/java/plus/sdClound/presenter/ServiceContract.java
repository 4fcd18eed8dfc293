/*
 * Declares two calls: one posts an OKHttpParam to a URL, the other sends an int and a string.
 */
package plus.sdClound.presenter;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.net.http.param.OKHttpParam;

public interface ServiceContract {
    void requestUpdate(BaseActivity activity,String url, OKHttpParam param);
    void requestById(BaseActivity activity,int num,String type);
}
