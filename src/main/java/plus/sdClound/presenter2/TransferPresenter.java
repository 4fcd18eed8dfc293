/*
 * Connects a TransListCallback view to a SignApi, created as RecycleApi. All three methods send
 * failures to onTransMessage, so the view shows every error the same way. They differ in what
 * success produces: a refresh signal, a checked list, or an empty signal. requestSecondItem and
 * requestThirdItem also pass a caller string to the service ahead of the parameters.
 */
package plus.sdClound.presenter2;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.activity.view.TransListCallback;
import plus.sdClound.api.SignApi;
import plus.sdClound.api.ResponseCallbacks.Callback;
import plus.sdClound.file.api.RecycleApi;
import plus.sdClound.data.TransListInfo;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.presenter.OkHttpRequestContract;

public class TransferPresenter implements OkHttpRequestContract {
    private SignApi transferService;
    private TransListCallback view;

    public TransferPresenter(TransListCallback view) {
        this.view = view;
        transferService = new RecycleApi();
    }


    @Override
    public void requestFirstItem(BaseActivity activity, OKHttpParam okHttpParam) {
        transferService.sendSms(activity,okHttpParam, new Callback() {
            @Override
            public void onFailure(Object msg) {
                // The failure payload must be a String for this cast; success carries no data to
                // the view.
                view.onTransMessage((String) msg);
            }

            @Override
            public void onSuccess(Object data) {
                view.onTransRefresh();
            }
        });
    }

    @Override
    public void requestSecondItem(BaseActivity activity,String str, OKHttpParam okHttpParam) {
        transferService.fetchData(activity,str, okHttpParam, new Callback() {
            @Override
            public void onFailure(Object msg) {
                view.onTransMessage((String) msg);
            }

            @Override
            public void onSuccess(Object data) {
                TransListInfo info = (TransListInfo) data;
                // A null info or a null list sends the fixed text 暂无文件 through onTransMessage, the
                // same channel as failures; an empty non-null list still goes to
                // onTransListLoaded.
                if (info != null && info.getList() != null) {
                    view.onTransListLoaded(info);
                } else {
                    view.onTransMessage("暂无文件");
                }
            }
        });
    }


    @Override
    public void requestThirdItem(BaseActivity activity,String str, OKHttpParam okHttpParam) {
        transferService.postRequest(activity,str, okHttpParam, new Callback() {
            @Override
            public void onFailure(Object msg) {
                view.onTransMessage((String) msg);
            }

            @Override
            public void onSuccess(Object data) {
                // The response data is not read; success only tells the view that the call
                // completed.
                view.onTransEmpty();
            }
        });
    }
}
