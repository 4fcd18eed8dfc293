/*
 * Asks the IPFS HTTP API for the storage node list through RequestIpfs and IpfsHttpUtil29094, and
 * forwards the parsed StorageNodeBean to the caller's presenter.
 */
package plus.sdClound.api;

import android.content.Context;

import java.util.HashMap;

import plus.sdClound.base.BasePresenter;
import plus.sdClound.bean.StorageNodeBean;
import plus.sdClound.rxjava.RequestIpfs;
import plus.sdClound.rxjava.Result;
import plus.sdClound.rxjava.xapi.IpfsHttpUtil29094;

/**
 * 存储节点
 */
public class StorageNodeApi {


    /**
     * ipfs 存储节点列表
     * @param context
     * @param presenter
     */
    public void getStorageNodeList2(Context context, BasePresenter<StorageNodeBean> presenter) {
        // All four query flags are set to true on every call, and the caller cannot turn any of
        // them off.
        HashMap<String, Object> map = new HashMap<>();
        map.put("verbose", true);
        map.put("streams", true);
        map.put("latency", true);
        map.put("direction", true);

        // As in SliceApi, Result is built without the presenter, so the presenter is used only
        // inside get.
        new RequestIpfs<StorageNodeBean>().request(IpfsHttpUtil29094.appApi().getStorageNodeList(map), "StorageNodeModel-getStorageNodeList", context, false, new Result<StorageNodeBean>() {
            @Override
            public void get(StorageNodeBean response) {
                presenter.onSuccess(response);
            }
        });
    }
}
