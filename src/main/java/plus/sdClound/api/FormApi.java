/*
 * Declares version check, form submission and notice query; these take plain strings and an
 * ArrayMap of fields instead of an OKHttpParam bundle.
 */
package plus.sdClound.api;

import android.util.ArrayMap;

import plus.sdClound.activity.base.BaseActivity;

public interface FormApi extends ResponseCallbacks {

    void checkVersion(BaseActivity activity, String version, Callback callback);

    void submitForm(BaseActivity activity, String action, ArrayMap<String, String> fields, Callback callback);

    void queryNotice(BaseActivity activity, String user, Callback callback);
}
