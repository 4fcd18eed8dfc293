/*
 * Bridges identity-verification requests between an IdCardCallback view and a MiscApiModel used
 * through the FileOperationContract interface. Each of the four request methods picks one model
 * call and translates its untyped result: failures are cast to String and sent to a
 * method-specific message callback, and successes are cast to the expected data type. The flag
 * passed to requestList comes back with both outcomes so the view can tell which check it asked
 * for.
 */
package plus.sdClound.presenter2;

import java.util.List;

import plus.sdClound.net.http.ApiResponse;
import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.activity.view.IdCardCallback;
import plus.sdClound.data.BaiDuTokenData;
import plus.sdClound.data.IdCardData;
import plus.sdClound.api.FileOperationContract;
import plus.sdClound.api.ResponseCallbacks;
import plus.sdClound.file.api.MiscApiModel;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.presenter.FileRequestContract;

/**
 * 实名认证
 */
public class IdCardPresenterImpl implements FileRequestContract {
    private IdCardCallback view;
    private FileOperationContract model;

    public IdCardPresenterImpl(IdCardCallback view) {
        this.view = view;
        model = new MiscApiModel();
    }

    @Override
    public void requestList(BaseActivity activity, String url, List<String> list, boolean flag) {
        // requestList posts the url and string list through postFileList; flag is not sent to the
        // model, only echoed back to the view.
        model.postFileList(activity, url, list, new ResponseCallbacks.Callback() {
            @Override
            public void onFailure(Object error) {
                view.onIdCardCheckResult((String) error, flag);
            }

            @Override
            public void onSuccess(Object success) {
                // The success object is cast to ApiResponse; any other type throws ClassCastException.
                ApiResponse data = (ApiResponse) success;
                view.onFaceResult(data, flag);
            }
        });
    }

    @Override
    public void requestPost(BaseActivity activity, String url, OKHttpParam okHttpParam) {
        // requestPost calls the model's putFile; the success object must be IdCardData.
        model.putFile(activity, url, okHttpParam, new ResponseCallbacks.Callback() {

            @Override
            public void onFailure(Object error) {
                view.onVerifyFailed((String) error);
            }

            @Override
            public void onSuccess(Object success) {
                IdCardData data = (IdCardData) success;
                view.onIdCardLoaded(data);
            }
        });

    }

    @Override
    public void requestGet(BaseActivity activity, String url, OKHttpParam okHttpParam) {
        // requestGet fetches a token through getBaiduToken and expects BaiDuTokenData on success.
        model.getBaiduToken(activity, url, okHttpParam, new ResponseCallbacks.Callback() {
            @Override
            public void onFailure(Object error) {
                view.onVerifyMessage((String) error);
            }

            @Override
            public void onSuccess(Object success) {
                BaiDuTokenData data = (BaiDuTokenData) success;
                view.onBaiduTokenLoaded(data);
            }
        });
    }

    @Override
    public void requestPut(BaseActivity activity, String url, OKHttpParam okHttpParam) {
        // requestPut calls postFile, ignores the success object and only tells the view through
        // onVerifyStarted.
        model.postFile(activity, url, okHttpParam, new ResponseCallbacks.Callback() {
            @Override
            public void onFailure(Object error) {
                view.onTokenMessage((String) error);
            }

            @Override
            public void onSuccess(Object success) {
                view.onVerifyStarted();
            }
        });
    }
}
