/*
 * Bridges an AccountCallback view to a single account service: each of the three methods passes
 * its arguments to one service call and turns that call's asynchronous success or failure into one
 * view callback. Beyond the view and the service, the presenter keeps no state, so calls can come
 * in any order and results arrive in whatever order the service completes them.
 */
package plus.sdClound.presenter2;

import android.util.ArrayMap;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.activity.view.AccountCallback;
import plus.sdClound.api.FormApi;
import plus.sdClound.api.ResponseCallbacks.Callback;
import plus.sdClound.file.api.AccountApi;
import plus.sdClound.data.AccountInfo;
import plus.sdClound.presenter.ShareUrlPresenter;

public class AccountPresenter2 implements ShareUrlPresenter {
    /**
     * Typed as the FormApi interface, but the constructor always creates it as an AccountApi.
     */
    private FormApi accountService;
    private AccountCallback view;

    public AccountPresenter2(AccountCallback view) {
        this.view = view;
        accountService = new AccountApi();
    }

    @Override
    public void checkVersion(BaseActivity activity, String str, ArrayMap<String, String> arrayMap) {
        // The success payload is cast to AccountInfo, so the service must deliver that type here
        // or the cast throws ClassCastException inside the callback.
        accountService.submitForm(activity,str, arrayMap, new Callback() {
            @Override
            public void onFailure(Object msg) {
                view.onUserMessage((String) msg);
            }

            @Override
            public void onSuccess(Object data) {
                AccountInfo info = (AccountInfo) data;
                view.onAccountInfo(info);
            }
        });
    }

    @Override
    public void openShareLink(BaseActivity activity, String str) {
        accountService.checkVersion(activity,str, new Callback() {
            @Override
            public void onFailure(Object msg) {
                view.onUserResult((String) msg);
            }

            @Override
            public void onSuccess(Object data) {
                view.onUserRefresh();
            }
        });
    }

    @Override
    public void cancelShare(BaseActivity activity, String str) {
        // Only a failure reaches the view; a successful response is not passed on.
        accountService.queryNotice(activity,str, new Callback() {
            @Override
            public void onFailure(Object msg) {
                view.onUserResult((String) msg);
            }

            @Override
            public void onSuccess(Object data) {

            }
        });
    }
}
