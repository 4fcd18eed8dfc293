/*
 * Maps three calls on a RewardApi, created as ShareApi, onto a ShareFileListCallback view. Each
 * method passes the activity and OKHttpParam straight through and turns the asynchronous result
 * into one view call. Two methods report success with no data, and only stopBackup hands server
 * data, a ShareFileListInfo, to the view.
 */
package plus.sdClound.presenter2;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.activity.view.ShareFileListCallback;
import plus.sdClound.api.ResponseCallbacks.Callback;
import plus.sdClound.api.RewardApi;
import plus.sdClound.file.api.ShareApi;
import plus.sdClound.data.ShareFileListInfo;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.presenter.MediaBackupPresenter;

public class SharePresenter implements MediaBackupPresenter {
    private RewardApi shareService;
    private ShareFileListCallback view;

    public SharePresenter(ShareFileListCallback view) {
        this.view = view;
        shareService = new ShareApi();
    }


    @Override
    public void loadBackupStatus(BaseActivity activity, OKHttpParam okHttpParam) {
        // Failures from this call and from startBackup both go to onShareResultV; only the success
        // callbacks differ, onShareEmpty here and onShareRefresh there.
        shareService.signIn(activity,okHttpParam, new Callback() {
            @Override
            public void onFailure(Object msg) {
                view.onShareResultV((String) msg);
            }

            @Override
            public void onSuccess(Object data) {
                // The success payload is not read; the view is only told that the call completed.
                view.onShareEmpty();
            }
        });
    }

    @Override
    public void startBackup(BaseActivity activity, OKHttpParam okHttpParam) {
        shareService.claimReward(activity,okHttpParam, new Callback() {
            @Override
            public void onFailure(Object msg) {
                view.onShareResultV((String) msg);
            }

            @Override
            public void onSuccess(Object data) {
                view.onShareRefresh();
            }
        });
    }

    @Override
    public void stopBackup(BaseActivity activity, OKHttpParam okHttpParam) {
        shareService.signOut(activity,okHttpParam, new Callback() {
            @Override
            public void onFailure(Object msg) {
                // Unlike the other two methods, failure here goes to onShareMessage; the message
                // must be a String or the cast throws.
                view.onShareMessage((String) msg);
            }

            @Override
            public void onSuccess(Object data) {
                // There is no null check, so a null payload reaches onShareListLoaded as null,
                // while a payload of another type throws ClassCastException.
                ShareFileListInfo info = (ShareFileListInfo) data;
                view.onShareListLoaded(info);
            }
        });
    }
}
