/*
 * Routes folder requests from a FolderCallback view to a FileModelImpl held as OrderApi and
 * reports each outcome through a distinct view method. Every call uses ResponseCallbacks.Callback,
 * and failure payloads are cast to String. Success carries data only for requestTwo (a List) and
 * requestById (a FolderListInfo); the other requests signal completion alone. No state is shared
 * between calls.
 */
package plus.sdClound.presenter2;

import java.util.List;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.activity.view.FolderCallback;
import plus.sdClound.api.OrderApi;
import plus.sdClound.api.ResponseCallbacks;
import plus.sdClound.data.FolderListInfo;
import plus.sdClound.file.api.FileModelImpl;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.presenter.ParamContract;

/**
 * 文件夹列表 相关
 */

public class FolderPresenter implements ParamContract {
    /**
     * Declared as OrderApi, so the model methods called here are the ones that interface names,
     * whatever folder action each request stands for.
     */
    private OrderApi model;

    private FolderCallback view;

    public FolderPresenter(FolderCallback view) {
        this.view = view;
        model = new FileModelImpl();
    }

    @Override
    public void requestOne(BaseActivity activity, OKHttpParam param) {
        // The success payload is ignored; the view is only told to refresh.
        model.updateProfile(activity, param, new ResponseCallbacks.Callback() {
            @Override
            public void onFailure(Object obj) {
                view.onFolderMessage((String) obj);
            }

            @Override
            public void onSuccess(Object obj) {
                view.onFolderRefresh();
            }
        });
    }

    @Override
    public void requestTwo(BaseActivity activity, OKHttpParam param) {
        model.loadProfile(activity, param, new ResponseCallbacks.Callback() {
            @Override
            public void onFailure(Object obj) {
                view.onFolderError((String) obj);
            }

            @Override
            public void onSuccess(Object obj) {
                // Raw List cast; its element type is not checked here.
                List data = (List) obj;
                view.onFilesLoaded(data);
            }
        });
    }

    @Override
    public void requestThree(BaseActivity activity, OKHttpParam param) {
        model.payOrder(activity, param, new ResponseCallbacks.Callback() {
            @Override
            public void onFailure(Object obj) {
                // Failure forwards the message; success ignores the reply and only signals
                // onFolderEmpty.
                view.onFolderZone((String) obj);
            }

            @Override
            public void onSuccess(Object obj) {
                view.onFolderEmpty();
            }
        });
    }

    /**
     * @param context  上下文对象
     * @param folderID 文件夹ID
     */
    @Override
    public void requestById(BaseActivity context, int folderID) {
        // folderID is passed as is; a reply that is not a FolderListInfo makes the cast throw
        // before onFolderInfo is called.
        model.deleteItem(context, folderID, new ResponseCallbacks.Callback() {
            @Override
            public void onFailure(Object obj) {
                view.onFolderName((String) obj);
            }

            @Override
            public void onSuccess(Object obj) {
                FolderListInfo data = (FolderListInfo) obj;
                view.onFolderInfo(data);
            }
        });
    }


    @Override
    public void requestFour(BaseActivity activity, OKHttpParam param) {
        model.cancelOrder(activity, param, new ResponseCallbacks.Callback() {
            @Override
            public void onFailure(Object obj) {
                view.onFolderResultR((String) obj);
            }

            // The success payload, named hobj, is ignored.
            @Override
            public void onSuccess(Object hobj) {
                view.onFolderStarted();
            }
        });
    }


}
