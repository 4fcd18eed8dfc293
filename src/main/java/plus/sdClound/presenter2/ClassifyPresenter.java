/*
 * Drives a TransferListCallback view from a TransferApi instance: each method issues one task
 * request with the caller's URL or parameters and routes the outcome to a view method. retryBackup
 * also screens the result, so the view gets a list only when one exists and a text message
 * otherwise.
 */
package plus.sdClound.presenter2;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.activity.view.TransferListCallback;
import plus.sdClound.api.ResponseCallbacks.Callback;
import plus.sdClound.api.TaskApi;
import plus.sdClound.file.api.TransferApi;
import plus.sdClound.bean.RemoteClassifyBean;
import plus.sdClound.data.TransListInfo;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.presenter.FileOpPresenter;

public class ClassifyPresenter implements FileOpPresenter {
    private TransferListCallback view;
    /**
     * Typed as TaskApi, but the constructor always creates it as a TransferApi.
     */
    private TaskApi classifyService;

    public ClassifyPresenter(TransferListCallback view) {
        this.view = view;
        classifyService =  new TransferApi();
    }


    @Override
    public void uploadBackup(BaseActivity activity, String url, OKHttpParam okHttpParam) {
        classifyService.finishTask(activity,url, okHttpParam, new Callback() {
            @Override
            public void onFailure(Object msg) {
                view.onError((String) msg);
            }

            @Override
            public void onSuccess(Object data) {
                // Any payload type other than RemoteClassifyBean makes this cast throw
                // ClassCastException in the callback.
                RemoteClassifyBean info = (RemoteClassifyBean) data;
                view.onTransClassify(info);
            }
        });
    }

    @Override
    public void retryBackup(BaseActivity activity, String url, OKHttpParam okHttpParam) {
        classifyService.startTask(activity,url, okHttpParam, new Callback() {
            @Override
            public void onFailure(Object msg) {
                // The failure payload must be a String, or this cast throws ClassCastException.
                view.onTransMessageW((String) msg);
            }

            @Override
            public void onSuccess(Object data) {
                TransListInfo info = (TransListInfo) data;
                // A null info or a null list counts as no files: the view receives the fixed text
                // 暂无文件 through the same method that carries request failures, so it cannot tell
                // the two cases apart by callback alone. An empty but non-null list still goes to
                // onTransList.
                if (info != null && info.getList() != null) {
                    view.onTransList(info);
                } else {
                    view.onTransMessageW("暂无文件");
                }
            }
        });
    }

    @Override
    public void queryBackup(BaseActivity activity, OKHttpParam okHttpParam) {
        classifyService.getTaskList(activity,okHttpParam, new Callback() {
            @Override
            public void onFailure(Object msg) {
                view.onTransResult((String) msg);
            }

            @Override
            public void onSuccess(Object data) {
                // No response data reaches the view; it is only told that the call completed.
                view.onTransStarted();
            }
        });
    }
}
