package plus.sdClound.rxjava.interceptor;

import e.c0;
import e.i0;
import e.k0;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * 动态调整超时时间的拦截器
 */
public class DynamicTimeoutInterceptor implements c0 {


    @Override
    public k0 intercept(c0.a_2 chain) throws IOException {
        i0 request = chain.request();
        // 根据请求URL来判断是否需要特殊处理
        String urlPath = request.k().toString();
        // Only URLs containing "oss/mergeThumb" get 7200 seconds (two hours) for both values set
        // on the chain. All other requests keep the chain's settings.
        if (urlPath.contains("oss/mergeThumb")) {
            TimeUnit mTimeUnit = TimeUnit.SECONDS;
            int mSeconds = 7200;
            chain = chain.e(mSeconds, mTimeUnit);
            chain = chain.g(mSeconds, mTimeUnit);
            return chain.f(request);
        }
        return chain.f(request);
    }
}
