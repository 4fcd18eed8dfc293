/*
 * Extends read and write timeouts for one kind of request: any URL containing "oss/mergeThumb"
 * proceeds with both set to 7200 seconds (two hours), while every other request keeps the client's
 * defaults.
 */
package plus.sdClound.rxjava.interceptor;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * 动态调整超时时间的拦截器
 */
public class DynamicTimeoutInterceptor implements Interceptor {


    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // 根据请求URL来判断是否需要特殊处理
        String urlPath = request.url().toString();
        if (urlPath.contains("oss/mergeThumb")) {
            TimeUnit mTimeUnit = TimeUnit.SECONDS;
            int mSeconds = 7200;
            // withReadTimeout and withWriteTimeout return a new chain rather than changing this
            // one, so the reassignments are needed, and the longer limits apply only to this call.
            chain = chain.withReadTimeout(mSeconds, mTimeUnit);
            chain = chain.withWriteTimeout(mSeconds, mTimeUnit);
            return chain.proceed(request);
        }
        return chain.proceed(request);
    }
}
