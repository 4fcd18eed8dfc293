/*
 * Declares sign-in, reward claim and sign-out, each taking the calling activity, an OKHttpParam
 * bundle and a Callback for its outcome.
 */
package plus.sdClound.api;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.net.http.param.OKHttpParam;

public interface RewardApi extends ResponseCallbacks {

    void signIn(BaseActivity activity, OKHttpParam params, Callback callback);

    void claimReward(BaseActivity activity, OKHttpParam params, Callback callback);

    void signOut(BaseActivity activity, OKHttpParam params, Callback callback);
}
