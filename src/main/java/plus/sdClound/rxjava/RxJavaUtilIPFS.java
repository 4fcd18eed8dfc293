package plus.sdClound.rxjava;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import plus.sdClound.net.http.ApiConstants;
import plus.sdClound.net.http.HostType;
import plus.sdClound.rxjava.interceptor.HttpTokenInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Retrofit (RxJava 1, Gson) for the IPFS node API, host type 2 ({@link ApiConstants}). IPFS replies
 * are not the app's envelope, so RxJavaUtil's CacheInterceptor (which rewrites any other body) is not
 * installed. A request's {@code BaseUrlName} header may name another host: a URL, or a host type
 * number ({@link HostType}).
 */
public class RxJavaUtilIPFS {

    protected static Retrofit retrofit = build(ApiConstants.getHost(HostType.BASE_URL_SECOND));
    protected static Retrofit retrofitUpload = retrofit;

    static Retrofit build(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HttpTokenInterceptor())
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .callFactory(new CallFactoryProxy(client) {
                    @Override
                    protected HttpUrl getNewUrl(String baseUrlName, okhttp3.Request request) {
                        return hostUrl(baseUrlName, request.url());
                    }
                })
                .addConverterFactory(RxJavaUtil.GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /** url with the scheme, host and port of baseUrlName (a URL or a host type number); null if empty. */
    static HttpUrl hostUrl(String baseUrlName, HttpUrl url) {
        if (TextUtils.isEmpty(baseUrlName)) {
            return null;
        }
        String base = TextUtils.isDigitsOnly(baseUrlName) ? ApiConstants.getHost(Integer.parseInt(baseUrlName)) : baseUrlName;
        HttpUrl host = HttpUrl.get(base);
        return url.newBuilder().scheme(host.scheme()).host(host.host()).port(host.port()).build();
    }
}
