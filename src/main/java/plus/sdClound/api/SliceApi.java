/*
 * Queries the IPFS HTTP API for slice data through RequestIpfs and IpfsHttpUtil29094, passing each
 * response to the caller's BasePresenter. getSlices2 asks for a node by cid with dag-json output,
 * and getSlicesDetails2 reads a node by hash, bounding the read by file size.
 */
package plus.sdClound.api;

import android.content.Context;

import okhttp3.ResponseBody;

import java.util.HashMap;

import plus.sdClound.base.BasePresenter;
import plus.sdClound.rxjava.RequestIpfs;
import plus.sdClound.rxjava.Result;
import plus.sdClound.rxjava.xapi.IpfsHttpUtil29094;

/**
 * @Description: Ipfs分片相关的请求
 */
public class SliceApi {

    /**
     * ipfs 分片节点
     *
     * @param cid
     * @param context
     * @param presenter
     */
    public void getSlices2(String cid, Context context, BasePresenter<Object> presenter) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("arg", cid);
        map.put("output-codec", "dag-json");

        // Result is built here without the presenter, which is reached only through get.
        new RequestIpfs<Object>().request(IpfsHttpUtil29094.appApi().getSlices(map), "SliceUpModel-getSlices", context, false, new Result<Object>() {
            @Override
            public void get(Object response) {
                presenter.onSuccess(response);
            }
        });
    }

    public void getSlicesDetails2(String nodeHash, Context context, long fileSize, BasePresenter<ResponseBody> presenter) {
        final HashMap<String, Object> map = new HashMap<>();

        // 超过1024字节时只读取前1024字节
        if (fileSize > 1024) {
            // Boundary: fileSize 1024 sends only arg, while fileSize 1025 also sends offset 0 and
            // length 1024.
            map.put("offset", 0);
            map.put("length", 1024);
        }

        map.put("arg", nodeHash);

        new RequestIpfs<ResponseBody>().request(IpfsHttpUtil29094.appApi().getSlicesDetails(map), "SliceUpModel-getSlicesDetails", context, false, new Result<ResponseBody>() {
            @Override
            public void get(ResponseBody response) {
                presenter.onSuccess(response);
            }
        });
    }
}
