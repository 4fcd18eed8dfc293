/*
 * Retrofit interface for IPFS HTTP API calls, each returned as an RxJava 1 Observable.
 * getIpfsFileInfo takes its BaseUrlName header value per call. The dag, cat and swarm calls fix
 * that header to HostType.BASE_URL_SECOND, and every query argument goes through a QueryMap.
 * IpfsHttpUtil and IpfsHttpUtil29094 each build and cache their own implementation.
 */
package plus.sdClound.rxjava.xapi;

import okhttp3.ResponseBody;

import rx.Observable;

import java.util.Map;

import plus.sdClound.bean.IpfsFileInfo;
import plus.sdClound.bean.StorageNodeBean;
import plus.sdClound.net.http.HostType;
import plus.sdClound.rxjava.response.BaseResponse;

import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface IpfsApi {

    /**
     * ipfs的文件信息
     */
    @POST("/api/v0/files/stat")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<IpfsFileInfo> getIpfsFileInfo(@Header("BaseUrlName") String url, @QueryMap Map<String, String> param);

    /**
     * The host is named in this header (host type 2, the IPFS node API) rather than passed per call
     * as in getIpfsFileInfo. getSlicesDetails and getStorageNodeList share it.
     */
    @POST("/api/v0/dag/get")
    @Headers("BaseUrlName:" + HostType.BASE_URL_SECOND)
    Observable<Object> getSlices(@QueryMap Map<String, String> param);

    /**
     * Returns the raw ResponseBody rather than a parsed type, so the subscriber must read the
     * bytes and close the body itself.
     */
    @POST("/api/v0/cat")
    @Headers("BaseUrlName:" + HostType.BASE_URL_SECOND)
    Observable<ResponseBody> getSlicesDetails(@QueryMap Map<String, Object> param);

    /**
     * 获取ipfs存力节点信息
     */
    @POST("/api/v0/swarm/peers")
    @Headers("BaseUrlName:" + HostType.BASE_URL_SECOND)
    Observable<StorageNodeBean> getStorageNodeList(@QueryMap Map<String, Object> param);

    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    @POST
    Observable<BaseResponse> fixedCid(@Url String url);

}
