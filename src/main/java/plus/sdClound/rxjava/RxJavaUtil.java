/*
 * Builds the shared HTTP stack: three OkHttp clients, each wrapped in its own Retrofit with the
 * same converters and RxJava call adapter. The general client adds a disk cache, token, timeout,
 * logging and cache interceptors, plus TLS settings from HttpsUtils, and its Retrofit can send a
 * call to another base URL through CallFactoryProxy. The upload client adds signing and encryption
 * interceptors, and the download client uses 30-second timeouts. Responses pass through a
 * converter that turns empty bodies into null and then through Gson, with a lenient adapter for
 * Long and long. xApi() exposes the general Retrofit as an XApi service.
 */
package plus.sdClound.rxjava;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import plus.sdClound.app.AppApplication;
import plus.sdClound.rxjava.interceptor.CacheInterceptor;
import plus.sdClound.rxjava.interceptor.DynamicTimeoutInterceptor;
import plus.sdClound.rxjava.interceptor.EncryptionInterceptor;
import plus.sdClound.rxjava.interceptor.HttpTokenInterceptor;
import plus.sdClound.rxjava.interceptor.SignInterceptor;
import plus.sdClound.rxjava.xapi.XApi;
import plus.sdClound.utils.Logger;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class RxJavaUtil {

    /**
     * Shared by all three Retrofit instances. Static fields initialise in the order written, so
     * this one must stay above them.
     */
    private static final Converter.Factory gsonConverterFactory = RxJavaUtil.GsonConverterFactory.create();
    private static final CallAdapter.Factory rxJavaCallAdapterFactory = RxJavaCallAdapterFactory.create();

    /**
     * Falls back to a fixed path when the application instance is not yet available at class load;
     * otherwise the cache lives in "http" under the app cache directory.
     */
    public static String cacheFile = AppApplication.getInstance() == null ? "/plus.sdClound/imagePicker/http" : AppApplication.getInstance().getApplicationContext().getCacheDir() + "/http";
    public static long SIZE_OF_CACHE = 10 * 1024 * 1024; // 10 MiB
    /**
     * Set by cache() the first time it runs, which happens while the general client is built.
     */
    public static Cache cache;
    /**
     * The URL rewrite below cuts exactly this many leading characters from each request URL.
     */
    public static final String HOST = plus.sdClound.app.AppConstants.baseUrlApp;
    /**
     * Supplies the socket factory and trust manager for the general client only; the upload and
     * download clients keep OkHttp's TLS defaults.
     */
    private static final HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory();

    /**
     * cache() runs during class initialisation and reads cacheFile and SIZE_OF_CACHE, so those
     * must stay declared above. Application interceptors run in the order added, so
     * CacheInterceptor is the last of them to see each request.
     */
    private static final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .cache(cache())
            .retryOnConnectionFailure(true)
            .addInterceptor(new HttpTokenInterceptor())
            .addInterceptor(new DynamicTimeoutInterceptor())
            .addInterceptor(getHttpLoggingInterceptor())
            .addInterceptor(new CacheInterceptor())
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager)
            .hostnameVerifier(new SystemHostnameVerifier())
            .build();


    /**
     * Calls made through this Retrofit go through CallFactoryProxy, which can point them at
     * another host via getNewUrl.
     */
    protected static Retrofit retrofit = new Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(HOST)
            .callFactory(new CallFactoryProxy(okHttpClient) {
                @Nullable
                @Override
                protected HttpUrl getNewUrl(String baseUrlName, okhttp3.Request request) {
                    Logger.error("baseUrlName==" + baseUrlName);
                    Logger.error("requestURl==" + request.url().toString());
                    if (!TextUtils.isEmpty(baseUrlName)) {
                        String oldUrl = request.url().toString();
                        String substring = oldUrl.substring(HOST.length());
                        String newUrl = baseUrlName + substring;
                        Logger.error("substring==" + substring);
                        Logger.error("newUrl==" + newUrl);
                        // HttpUrl.parse returns null when the joined string is not a valid http or
                        // https URL.
                        return HttpUrl.parse(newUrl);
                    }
                    // Null is returned when no alternative base name is given.
                    return null;
                }
            })
            .addConverterFactory(new NullBodyConverterFactory())  //配置空body数据转换器
            .addConverterFactory(gsonConverterFactory)//配置公共转换方法
            .addCallAdapterFactory(rxJavaCallAdapterFactory)//配置公共回调方法
            .build();

    /**
     * Has no disk cache. The logging interceptor sits between SignInterceptor and
     * EncryptionInterceptor, so it sees requests after the first and before the second.
     */
    private static final OkHttpClient okHttpUploadClient = new OkHttpClient.Builder()
            .retryOnConnectionFailure(true)
            .addInterceptor(new HttpTokenInterceptor())
            .addInterceptor(new SignInterceptor())
            .addInterceptor(getHttpLoggingInterceptor())
            .addInterceptor(new EncryptionInterceptor())
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();


    protected static Retrofit retrofitUpload = new Retrofit.Builder()
            .client(okHttpUploadClient)
            .baseUrl(HOST)
            .addConverterFactory(new NullBodyConverterFactory())  //配置空body数据转换器
            .addConverterFactory(gsonConverterFactory)//配置公共转换方法
            .addCallAdapterFactory(rxJavaCallAdapterFactory)//配置公共回调方法
            .build();

    /**
     * Uses 30-second timeouts and no cache, sign or encryption interceptors.
     */
    private static final OkHttpClient okHttpDownloadClient = new OkHttpClient.Builder()
            .retryOnConnectionFailure(true)
            .addInterceptor(new HttpTokenInterceptor())
            .addInterceptor(getHttpLoggingInterceptor())
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();


    protected static Retrofit retrofitDownload = new Retrofit.Builder()
            .client(okHttpDownloadClient)
            .baseUrl(HOST)
            .addConverterFactory(new NullBodyConverterFactory())  //配置空body数据转换器
            .addConverterFactory(gsonConverterFactory)//配置公共转换方法
            .addCallAdapterFactory(rxJavaCallAdapterFactory)//配置公共回调方法
            .build();

    /**
     * 配置OkHttp缓存
     */
    public static Cache cache() {
        // The cache is created on the first call only; later calls, and so every client that asks,
        // get the same object.
        if (cache == null) {
            cache = new Cache(new File(cacheFile), SIZE_OF_CACHE);
        }
        return cache;
    }

    private static SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{new TrustAllManager()}, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception ignored) {
        }
        return ssfFactory;
    }

    /**
     * Logs whole bodies in debug builds and nothing otherwise, all under one Logger tag. Each
     * client gets its own instance.
     */
    private static HttpLoggingInterceptor getHttpLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> Logger.errorTagged("sam", "retrofitBack = " + message));
        interceptor.setLevel(AppApplication.isDebugMode() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        return interceptor;
    }

    /**
     * Lets endpoints answer with an empty body instead of Gson failing at end of input.
     */
    private static class NullBodyConverterFactory extends Converter.Factory {

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            final Converter<ResponseBody, ?> delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody value) throws IOException {
                    // Only an explicit length of 0 gives null; an unknown length (-1) still goes
                    // to the delegate.
                    if (value.contentLength() == 0) return null;
                    return delegate.convert(value);
                }
            };
        }
    }

    /**
     * Builds one Gson TypeAdapter per declared type and uses it for both request and response
     * bodies.
     */
    public static class GsonConverterFactory extends Converter.Factory {
        /**
         * Create an instance using a {@link com.google.gson.Gson} instance with the long type adapter registered.
         */
        public static GsonConverterFactory create() {
            // Registering this factory is what lets Long and long fields accept strings, empty
            // values and other tokens.
            return create(new GsonBuilder()
                    .registerTypeAdapterFactory(new LongTypeAdapterFactory())
                    .create());
        }

        /**
         * Create an instance using {@code gson} for conversion.
         */
        public static GsonConverterFactory create(Gson gson) {
            return new GsonConverterFactory(gson);
        }

        private final Gson gson;

        private GsonConverterFactory(Gson gson) {
            // Rejects a null Gson at construction, so later conversions never see one.
            if (gson == null) throw new NullPointerException("gson == null");
            this.gson = gson;
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                              Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
            return new RxJavaUtil.GsonConverterFactory.RequestBodyConverter<>(gson, adapter);
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                                Retrofit retrofit) {
            TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
            return new RxJavaUtil.GsonConverterFactory.ResponseBodyConverter<>(gson, adapter);
        }

        static class RequestBodyConverter<T> implements Converter<T, RequestBody> {
            private final TypeAdapter<T> adapter;
            /**
             * Request bodies are always sent as UTF-8 JSON with this content type.
             */
            private final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
            private final Charset charset = StandardCharsets.UTF_8;
            private final Gson gson;

            RequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
                this.gson = gson;
                this.adapter = adapter;
            }

            @Override
            public RequestBody convert(T value) throws IOException {
                Buffer buffer = new Buffer();
                OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), charset);
                JsonWriter jsonWriter = gson.newJsonWriter(writer);
                adapter.write(jsonWriter, value);
                // Closing the JsonWriter flushes the buffered writer into the Buffer; reading the
                // bytes before this could miss trailing output.
                jsonWriter.close();
                return RequestBody.create(mediaType, buffer.readByteString());
            }
        }


        static class ResponseBodyConverter<T> implements Converter<ResponseBody, T> {
            private final TypeAdapter<T> adapter;
            private final Gson gson;

            ResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
                this.gson = gson;
                this.adapter = adapter;
            }

            @Override
            public T convert(ResponseBody value) throws IOException {
                JsonReader jsonReader = gson.newJsonReader(value.charStream());
                try {
                    T result = adapter.read(jsonReader);
                    return result;

                } finally {
                    // Closed in finally, so the body is released even when parsing throws.
                    value.close();
                }
            }
        }

        /**
         * Reads JSON into a Long or long with fallbacks instead of failing the whole response.
         */
        static class LongTypeAdapter<T> extends TypeAdapter<Number> {
            private final TypeToken<T> typeToken;

            public LongTypeAdapter(TypeToken<T> type) {
                typeToken = type;
            }

            @Override
            public Number read(JsonReader in) throws IOException {
                // For Long, a JSON null, "" or a non-numeric string gives null, and a numeric
                // string such as "42" gives 42.
                if (typeToken.getRawType() == Long.class) {
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        return null;
                    }
                    if (in.peek() == JsonToken.STRING) {
                        String value = in.nextString();
                        if ("".equals(value)) {
                            return null;
                        }
                        try {
                            return Long.valueOf(value);
                        } catch (NumberFormatException e) {
                            return null;
                        }
                    }
                } else if (typeToken.getRawType() == long.class) {
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        return -1;
                    }
                    if (in.peek() == JsonToken.STRING) {
                        String value = in.nextString();
                        if ("".equals(value)) {
                            return -1;
                        }
                        try {
                            return Long.valueOf(value);
                        } catch (NumberFormatException e) {
                            return -1;
                        }
                    }
                }
                // Other tokens end here. A plain number like 7 gives 7. A boolean, an object or a
                // non-integral number like 1.5 makes nextLong throw; the value is then skipped and
                // -1 returned, for Long fields too.
                try {
                    return in.nextLong();
                } catch (IllegalStateException | NumberFormatException e) {
                    in.skipValue();
                    return -1;
                }
            }

            @Override
            public void write(JsonWriter out, Number value) throws IOException {
                // JsonWriter.value(Number) writes a JSON null when the value is null.
                out.value(value);
            }
        }

        /**
         * Returns null for every other type, so Gson falls back to its next matching adapter.
         */
        static class LongTypeAdapterFactory implements TypeAdapterFactory {
            @Override
            public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
                if (type.getRawType() == Long.class) {
                    return new LongTypeAdapter(TypeToken.get(Long.class));
                }
                if (type.getRawType() == long.class) {
                    return new LongTypeAdapter(TypeToken.get(long.class));
                }
                return null;
            }
        }

    }

    /**
     * Passes each certificate check to the platform's default X509 trust manager.
     */
    private static class TrustAllManager implements X509TrustManager {
        private final X509TrustManager delegate = defaultTrustManager();

        private static X509TrustManager defaultTrustManager() {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the system default trust store.
                tmf.init((KeyStore) null);
                for (TrustManager tm : tmf.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        return (X509TrustManager) tm;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            // Throws when the factory has no X509 manager, so creating this class fails.
            throw new IllegalStateException("No X509TrustManager available");
        }

        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
            delegate.checkClientTrusted(x509Certificates, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
            delegate.checkServerTrusted(x509Certificates, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return delegate.getAcceptedIssuers();
        }
    }

    // 使用系统默认的主机名校验
    private static class SystemHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

    private static XApi xApi;

    /**
     * Created on the first call from the general retrofit, so XApi calls get its cache,
     * interceptors and URL rewriting; later calls return the same instance.
     */
    public static XApi xApi() {
        if (xApi == null) {
            xApi = retrofit.create(XApi.class);
        }
        return xApi;
    }


}
