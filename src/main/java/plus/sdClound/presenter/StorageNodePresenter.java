/*
 * Loads the list of storage nodes using only an Android Context, not a BaseActivity, and passes
 * the StorageNodeBean to StorageNodeCallback on success. Other outcomes are left to BasePresenter.
 */
package plus.sdClound.presenter;

import android.content.Context;

import plus.sdClound.activity.view.StorageNodeCallback;
import plus.sdClound.bean.StorageNodeBean;
import plus.sdClound.api.StorageNodeApi;
import plus.sdClound.base.BasePresenter;

/**
 * 多存储节点表
 */
public class StorageNodePresenter {
    /**
     * These fields are named storageNodeCallback and storageNodeApi here, where the sibling
     * presenters use view and model.
     */
    private StorageNodeCallback storageNodeCallback;
    private StorageNodeApi  storageNodeApi;

    public StorageNodePresenter(StorageNodeCallback callback) {
        this.storageNodeCallback = callback;
        storageNodeApi = new StorageNodeApi();

    }

    public void loadStorageNodes(Context context){
        storageNodeApi.getStorageNodeList2(context, new BasePresenter<StorageNodeBean>() {
            @Override
            public void onSuccess(StorageNodeBean bean) {
                storageNodeCallback.onStorageNodeLoaded(bean);
            }
        });
    }
}
