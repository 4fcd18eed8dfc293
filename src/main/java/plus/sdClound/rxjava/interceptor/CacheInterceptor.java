/*
 * Applies a per-request cache policy and rewrites response bodies into the BaseResponse JSON
 * shape. With no network, the request is changed to accept only cached copies of any age, and the
 * chain's reply is returned untouched. Otherwise an optional "cache" header, read as a number of
 * seconds, sets max-age on the request. After proceeding, the body is read once, checked for a
 * JSON object and rebuilt. A status other than 200 turns the body into a serialized BaseResponse;
 * when the cache header was set, such a reply is also marked no-cache after calls to CacheUtils.
 */
package plus.sdClound.rxjava.interceptor;

import com.google.gson.Gson;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.CacheControl;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import plus.sdClound.R;
import plus.sdClound.app.AppApplication;
import plus.sdClound.net.http.network.utils.NetworkUtils;
import plus.sdClound.rxjava.response.BaseResponse;
import plus.sdClound.utils.CacheUtils;
import plus.sdClound.utils.StringUtils;

public class CacheInterceptor implements Interceptor {
    /**
     * Shared Gson used to parse and re-serialize BaseResponse; the null-body fallback below builds
     * its own instance.
     */
    private final Gson gson;

    public CacheInterceptor() {
        gson = new Gson();
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        String response;
        Request mNetRequest = chain.request();
        //取出header中的cache字段
        String cache = mNetRequest.header("cache");
        //断网之后用户本地缓存
        if (AppApplication.getInstance() != null && !NetworkUtils.isNetworkAvailable(AppApplication.getInstance())) {
            // onlyIfCached with a maxStale of Integer.MAX_VALUE lets OkHttp serve any stored copy
            // however old; with nothing stored, OkHttp answers with its own 504 reply instead of
            // touching the network.
            CacheControl cacheControl = new CacheControl.Builder()
                    .onlyIfCached()
                    .maxStale(Integer.MAX_VALUE, TimeUnit.SECONDS) //允许使用过期缓存
                    .build();
            mNetRequest = mNetRequest.newBuilder()
                    .cacheControl(cacheControl)
                    .build();
            return chain.proceed(mNetRequest);
        }
        // The header value must parse as an integer, e.g. "60" gives a max-age of 60 seconds; a
        // non-numeric value makes Integer.parseInt throw NumberFormatException out of the chain.
        if (!StringUtils.isEmpty(cache)) {
            CacheControl cacheControl = new CacheControl.Builder()
                    .maxAge(Integer.parseInt(cache), TimeUnit.SECONDS) //设置缓存过期时间
                    .build();
            mNetRequest = mNetRequest.newBuilder().cacheControl(cacheControl).build();
        }
        Response mOriginalResponse = chain.proceed(mNetRequest);
        ResponseBody value = mOriginalResponse.body();
        // A missing body is replaced by a synthetic status 101 JSON body, so the steps below
        // always have text to parse.
        if (value == null) {
            BaseResponse baseResponse = new BaseResponse();
            baseResponse.status = 101;
            baseResponse.message = AppApplication.getInstance().getString(R.string.network_failure);
            value = ResponseBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(baseResponse));
        }
        // string() consumes the body, so every branch below builds a fresh ResponseBody from the
        // text read here rather than reusing the original.
        String resultMessage = value.string().trim();
        BaseResponse baseResponse;
        // Only text wrapped in braces is handed to Gson; an HTML page or empty string becomes a
        // status 101 network-failure response.
        if (resultMessage.startsWith("{") && resultMessage.endsWith("}")) {
            baseResponse = gson.fromJson(resultMessage, BaseResponse.class);
        } else {
            baseResponse = new BaseResponse();
            baseResponse.status = 101;
            baseResponse.message = AppApplication.getInstance().getString(R.string.network_failure);
        }
        // Without a cache header the HTTP headers are kept as received and only the body is
        // swapped.
        if (StringUtils.isEmpty(cache)) {
            // A non-200 body is re-serialized from BaseResponse, so any JSON fields BaseResponse
            // does not declare are lost.
            if (baseResponse.status != 200) {
                response = gson.toJson(baseResponse);
                return mOriginalResponse.newBuilder()
                        .body(ResponseBody.create(value.contentType(), response))
                        .build();
            } else {
                return mOriginalResponse.newBuilder()
                        .body(ResponseBody.create(value.contentType(), resultMessage))
                        .build();
            }
        } else {
            if (baseResponse.status != 200) {
                CacheUtils.remove(mNetRequest.url());
                CacheUtils.clear();
                response = gson.toJson(baseResponse);
                return mOriginalResponse.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "no-cache")
                        .body(ResponseBody.create(value.contentType(), response))
                        .build();
            } else {
                return mOriginalResponse.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, max-age=" + cache)
                        .body(ResponseBody.create(value.contentType(), resultMessage))
                        .build();
            }
        }
    }
}
