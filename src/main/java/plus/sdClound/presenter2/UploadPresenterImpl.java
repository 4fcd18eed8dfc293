/*
 * Sends two kinds of request through a FeedbackModel, used via the BatchContract interface, and
 * reports results to the NameCallback given at construction. requestItems posts an OKHttpParam
 * with postDeleteRecord and only signals completion; requestNames posts a url and string list with
 * postIdsList and returns the ApiResponse. In both, failures arrive as a String cast from the
 * error object.
 */
package plus.sdClound.presenter2;

import java.util.List;

import plus.sdClound.net.http.ApiResponse;
import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.activity.view.NameCallback;
import plus.sdClound.api.BatchContract;
import plus.sdClound.api.ResponseCallbacks;
import plus.sdClound.file.api.FeedbackModel;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.presenter.ListRequestContract;

/**
 * 上传文件
 */
public class UploadPresenterImpl implements ListRequestContract {
    private NameCallback view;
    private BatchContract model;

    public UploadPresenterImpl(NameCallback view) {
        this.view = view;
        model = new FeedbackModel();
    }

    @Override
    public void requestItems(BaseActivity activity, OKHttpParam okHttpParam) {
        model.postDeleteRecord(activity, okHttpParam, new ResponseCallbacks.Callback() {
            @Override
            public void onFailure(Object error) {
                view.onErrorMessage((String) error);
            }

            @Override
            public void onSuccess(Object success) {
                // The success object is ignored; the view learns only that the request finished.
                view.onRequestCompleted();
            }
        });
    }

    @Override
    public void requestNames(BaseActivity activity, String url, List<String> list) {
        model.postIdsList(activity, url, list, new ResponseCallbacks.Callback() {
            @Override
            public void onFailure(Object error) {
                // Failure text for requestNames goes to onNameSubmitted, a different callback from
                // the onErrorMessage used by requestItems.
                view.onNameSubmitted((String) error);
            }

            @Override
            public void onSuccess(Object success) {
                // Success must be ApiResponse and failure a String, or the casts throw ClassCastException.
                ApiResponse data = (ApiResponse) success;
                view.onConfirmed(data);
            }
        });

    }
}
