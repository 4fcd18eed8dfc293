/*
 * Handles settings requests for a FunctionSettingCallback view. Three methods go through a
 * UserModelImpl held as SearchContract with ResponseCallbacks.Callback, casting failures to String
 * and successes to the type each view method takes. requestBackupRefresh skips the model and calls
 * the app API directly through the rxjava Request helper. No state is kept between calls.
 */
package plus.sdClound.presenter2;

import android.util.ArrayMap;

import java.util.List;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.activity.view.FunctionSettingCallback;
import plus.sdClound.api.ResponseCallbacks;
import plus.sdClound.data.UserInfo;
import plus.sdClound.file.api.UserModelImpl;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.presenter.BackupContract;
import plus.sdClound.response.FunctionSettingResponse;
import plus.sdClound.rxjava.Request;
import plus.sdClound.rxjava.Result;
import plus.sdClound.rxjava.xapi.AppHttpUtil;
import plus.sdClound.api.SearchContract;

import plus.sdClound.net.http.ApiResponse;

/**
 * 功能设置相关
 */

public class SettingsPresenter implements BackupContract {
    /**
     * Created once in the constructor; only SearchContract methods are reachable through it.
     */
    private SearchContract model;

    private FunctionSettingCallback view;

    public SettingsPresenter(FunctionSettingCallback view) {
        this.view = view;
        model = new UserModelImpl();
    }

    @Override
    public void requestBackupParams(BaseActivity activity, String url, ArrayMap<String, String> param) {
        // url and param go to the model unchanged; success must yield a UserInfo.
        model.postAlbumSearch(activity, url, param, new ResponseCallbacks.Callback() {
            @Override
            public void onFailure(Object obj) {
                view.onSettingMessage((String) obj);
            }

            @Override
            public void onSuccess(Object obj) {
                UserInfo data = (UserInfo) obj;
                view.onUserLoaded(data);
            }
        });
    }

    @Override
    public void requestBackupPost(BaseActivity activity, String url, OKHttpParam params) {
        model.postFileSearch(activity, url, params, new ResponseCallbacks.Callback() {
            @Override
            public void onFailure(Object obj) {
                // Failure goes to onSettingSaved with the message; success goes to
                // onSettingsRefreshed with no data.
                view.onSettingSaved((String) obj);
            }

            @Override
            public void onSuccess(Object obj) {
                view.onSettingsRefreshed();
            }
        });
    }

    @Override
    public void requestBatchList(BaseActivity activity, String url, List<String> params) {
        // params is sent unchanged, so an empty list still reaches the model.
        model.postIdsDelete(activity, url, params, new ResponseCallbacks.Callback() {
            @Override
            public void onFailure(Object obj) {
                view.onSettingError((String) obj);
            }

            @Override
            public void onSuccess(Object obj) {
                // Success must be an ApiResponse, and only its field content reaches the view.
                ApiResponse response = (ApiResponse) obj;
                view.onSettingValue(response.content);
            }
        });
    }

    @Override
    public void requestBackupRefresh(final BaseActivity context) {
        // getFunctionSetting takes no arguments, and the tag string only labels the request. Only
        // a successful response reaches the view.
        new Request<FunctionSettingResponse>().request(AppHttpUtil.appApi().getFunctionSetting(), "NewbieTaskModel-getFulfillTaskInfo", context, false, new Result<FunctionSettingResponse>() {
            @Override
            public void get(FunctionSettingResponse response) {
                view.onFunctionSettingLoaded(response);
            }
        });
    }
}
