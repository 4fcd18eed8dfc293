/*
 * Fetches version information by posting a url and string map through a VersionModel, and reports
 * the result to the VersionCallback given at construction.
 */
package plus.sdClound.presenter2;

import android.util.ArrayMap;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.activity.view.VersionCallback;
import plus.sdClound.data.VersionData;
import plus.sdClound.api.ResponseCallbacks;
import plus.sdClound.api.TokenPostContract;
import plus.sdClound.file.api.VersionModel;
import plus.sdClound.presenter.MapRequestContract;

/**
 * 读取版本号
 */
public class UpgradePresenterImpl implements MapRequestContract {
    private VersionCallback view;
    private TokenPostContract model;

    public UpgradePresenterImpl(VersionCallback view) {
        this.view = view;
        // Each presenter creates its own VersionModel; nothing is injected.
        model = new VersionModel();
    }

    @Override
    public void requestWithParams(BaseActivity activity, String url, ArrayMap<String, String> arrayMap) {
        // Failure is cast to String for onVersionMessage and success to VersionData for
        // onVersionLoaded; any other type throws ClassCastException.
        model.postWithTokenMap(activity, url, arrayMap, new ResponseCallbacks.Callback() {
            @Override
            public void onFailure(Object error) {
                view.onVersionMessage((String) error);
            }

            @Override
            public void onSuccess(Object success) {
                view.onVersionLoaded((VersionData) success);

            }
        });
    }

}
