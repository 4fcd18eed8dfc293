package plus.sdClound.rxjava.interceptor;

import com.google.gson.Gson;

import e.c0;
import e.d0;
import e.i0;
import e.i_2;
import e.k0;
import e.l0;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import plus.sdClound.R;
import plus.sdClound.app.AppApplication;
import plus.sdClound.net.http.network.utils.NetworkUtils;
import plus.sdClound.rxjava.response.BaseResponse;
import plus.sdClound.utils.CacheUtils;
import plus.sdClound.utils.StringUtils;

/**
 * Normalises every reply into the BaseResponse JSON shape and, when the request carries a "cache"
 * header, sets caching headers on the reply.
 */
public class CacheInterceptor implements c0 {
    private final Gson gson;

    public CacheInterceptor() {
        gson = new Gson();
    }

    @Override
    public k0 intercept(c0.a_2 chain) throws IOException {
        String response;
        i0 mNetRequest = chain.request();
        //取出header中的cache字段
        String cache = mNetRequest.c("cache");
        //断网之后用户本地缓存
        if (AppApplication.getInstance() != null && !NetworkUtils.isNetworkAvailable(AppApplication.getInstance())) {
            i_2 cacheControl = new i_2.a_2()
                    .d(Integer.MAX_VALUE, TimeUnit.SECONDS) //设置缓存过期时间
                    .a();
            mNetRequest = mNetRequest.h()
                    .c(cacheControl)
                    .b();
            return chain.f(mNetRequest);
        }
        // The header must be a whole number of seconds, since Integer.parseInt throws
        // NumberFormatException otherwise; "60" gives 60 seconds.
        if (!StringUtils.isEmpty(cache)) {
            i_2 cacheControl = new i_2.a_2()
                    .d(Integer.parseInt(cache), TimeUnit.SECONDS) //设置缓存过期时间
                    .a();
            mNetRequest = mNetRequest.h().c(cacheControl).b();
        }
        k0 mOriginalResponse = chain.f(mNetRequest);
        l0 value = mOriginalResponse.l();
        // A missing body is replaced by status 101 with the network failure text, so the code
        // below always has a body to read.
        if (value == null) {
            BaseResponse baseResponse = new BaseResponse();
            baseResponse.status = 101;
            baseResponse.message = AppApplication.getInstance().getString(R.string.network_failure);
            value = l0.create(d0.d("application/json;charset=UTF-8"), new Gson().toJson(baseResponse));
        }
        // The body is read once here, and every return below attaches a new body built from this
        // string.
        String resultMessage = value.string().trim();
        BaseResponse baseResponse;
        // Only text that starts with "{" and ends with "}" is parsed; anything else, including an
        // empty body, becomes status 101. Malformed JSON inside braces makes Gson throw.
        if (resultMessage.startsWith("{") && resultMessage.endsWith("}")) {
            baseResponse = gson.fromJson(resultMessage, BaseResponse.class);
        } else {
            baseResponse = new BaseResponse();
            baseResponse.status = 101;
            baseResponse.message = AppApplication.getInstance().getString(R.string.network_failure);
        }
        if (StringUtils.isEmpty(cache)) {
            if (baseResponse.status != 200) {
                // This is serialised from BaseResponse, so JSON fields that BaseResponse lacks are
                // dropped.
                response = gson.toJson(baseResponse);
                return mOriginalResponse.v0()
                        .b(l0.create(value.contentType(), response))
                        .c();
            } else {
                return mOriginalResponse.v0()
                        .b(l0.create(value.contentType(), resultMessage))
                        .c();
            }
        } else {
            if (baseResponse.status != 200) {
                // A failed cached request drops its URL entry and also calls CacheUtils.clear, and
                // the reply is marked no-cache.
                CacheUtils.remove(mNetRequest.k());
                CacheUtils.clear();
                response = gson.toJson(baseResponse);
                return mOriginalResponse.v0()
                        .q("Pragma")
                        .i("Cache-Control", "no-cache")
                        .b(l0.create(value.contentType(), response))
                        .c();
            } else {
                return mOriginalResponse.v0()
                        .q("Pragma")
                        .i("Cache-Control", "public, max-age=" + cache)
                        .b(l0.create(value.contentType(), resultMessage))
                        .c();
            }
        }
    }
}
