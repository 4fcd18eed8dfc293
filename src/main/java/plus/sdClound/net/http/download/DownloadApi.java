/*
 * Declares Retrofit endpoints that stream downloads as Observables of the raw ResponseBody. A file
 * can be fetched by full URL, by query parameters to a fixed path, with a Range header, or with a
 * fixed referer header.
 */
package plus.sdClound.net.http.download;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadApi {

    /**
     * 下载定制的文件URL地址 @Streaming:
     * 大文件需要加入这个判断，防止下载过程中写入到内存中
     */
    @Streaming
    @GET
    Observable<ResponseBody> downLoad(@Url String url);

    @Streaming
    @POST("/api/v0/cat")
    Observable<ResponseBody> downLoad(@QueryMap Map<String, Object> params) ;

    /**
     * Range takes an HTTP byte range such as bytes=1000-, which resumes after the bytes already
     * saved.
     */
    @Streaming
    @GET
    Observable<ResponseBody> download(@Header("Range") String range, @Url String url);



    //@Headers()可以使用多个注解来添加多个
    // 可以在 @Headers 注解中添加固定的 header ，但这些 header 不会互相覆盖而是共存的
    // 也可以用 @Header 动态更新 header 。
    @Headers(Referer_Name + Referer_Value)
    @GET
    @Streaming
    Observable<ResponseBody> downLoadHeader(@Url String url);

    /**
     * 下载时用到的 Referer 参数，防止网站用 Referer 参数做下载权限控制。
     */
    String Referer_Name = "referer:";
    /**
     * Joined with Referer_Name into the single header string above; both must stay compile-time
     * constants for the annotation to accept them.
     */
    String Referer_Value = "http://172.18.3.2:8186/";

}
