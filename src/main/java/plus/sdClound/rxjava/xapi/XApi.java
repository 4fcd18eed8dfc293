/*
 * Retrofit interface that mixes endpoint methods with string constants that other interfaces join
 * into @Headers entries. For example, MediaType_Name + MediaType_Json gives
 * Content-type:application/json;charset=UTF-8. getPublicKey returns a Retrofit Call, while the
 * other methods return RxJava 2 Observables.
 */
package plus.sdClound.rxjava.xapi;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import java.util.Map;

import plus.sdClound.rxjava.response.ImTokenResponse;
import plus.sdClound.rxjava.response.SchoolListResponse;
import plus.sdClound.rxjava.response.SecretResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 业务层的接口请求
 */


public interface XApi {
    /**
     * 获取秘钥
     */
    @retrofit2.http.GET("/search/login/get")
    @Headers(Cache_Name + Cache_Perpetual)
    Call<SecretResponse> getPublicKey();

    /**
     * Cache_Name joined with one of the values below forms a cache header, as getPublicKey does
     * with Cache_Perpetual, whose value equals Integer.MAX_VALUE.
     */
    String Cache_Name = "cache:";
    String Cache_Perpetual = "2147483647";
    String Cache_One_Month = "1296000";
    String Cache_One_Week = "302400";
    String Cache_One_Day = "43200";
    String Cache_One_Hour = "3600";
    String Cache_One_Minute = "60";

    //请求头标头
    String MediaType_Json = "application/json;charset=UTF-8";
    /**
     * Multipart counterpart of MediaType_Json, joined to MediaType_Name the same way.
     */
    String MediaType_Form = "multipart/form-data";
    String MediaType_Name = "Content-type:";

    //秘钥标头
    String Secret_False = "false";
    String Secret_True = "true";
    /**
     * Follows the same name-plus-value pattern, so Secret_Name + Secret_True gives the header
     * _secret:true.
     */
    String Secret_Name = "_secret:";

    /**
     * 获取学校接口
     */
    @GET("/user/user/college/getById.do")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<SchoolListResponse> schoollist(@QueryMap Map<String, String> route);

    /**
     * 获取IM令牌
     */
    @POST("/im/im/user/addUserToken.do")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<ImTokenResponse> imtoken(@Body RequestBody route);

}
