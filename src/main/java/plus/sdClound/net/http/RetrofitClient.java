/*
 * Builds one Retrofit client per host type and wraps a lazily created API service with helpers for
 * GET, POST and multipart uploads. getInstance caches a client per host type. The constructor sets
 * up OkHttp with a token interceptor and shared timeouts, then builds Retrofit with FastJson
 * conversion and RxJava2 adapters. Every request helper delegates to the service it creates.
 * Helpers return a Call or a Flowable, so nothing is sent until the caller executes or subscribes.
 * Upload helpers turn file paths into request bodies, some wrapped to report progress, and pass
 * them to the service with form fields and headers.
 */
package plus.sdClound.net.http;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.SparseArray;

import io.reactivex.Flowable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ConnectionPool;
import okhttp3.logging.HttpLoggingInterceptor;

import plus.sdClound.utils.StringUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import plus.sdClound.data.UploadFile;
import plus.sdClound.net.http.upload2.FileFlowableRequestBody;
import plus.sdClound.net.http.upload2.FileFlowableSubscriber;
import plus.sdClound.rxjava.interceptor.HttpTokenInterceptor;
import plus.sdClound.utils.FileBytesUtils;
import plus.sdClound.utils.Logger;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.fastjson.FastJsonConverterFactory;

public class RetrofitClient {

    /**
     * Applied in seconds to the connect, read and write timeouts alike.
     */
    private static final int DEFAULT_TIMEOUT = 30;
    private Retrofit retrofit;
    /**
     * Static, so each constructor call replaces it and it refers to the most recently built host's
     * client, while each Retrofit keeps the client it was built with.
     */
    private static OkHttpClient okHttpClient;
    /**
     * Created once in the constructor; every request helper calls it and relies on it being
     * non-null.
     */
    private BaseApiService apiService;


    // one client per host type
    private static SparseArray<RetrofitClient> retrofitClientSparseArray = new SparseArray<>(6);


    /**
     * Lookup and insertion run under the class lock because SparseArray is not thread-safe;
     * without the lock, two threads could build separate clients for the same host type. Once
     * built, a host type's client is reused for the life of the process.
     */
    public static RetrofitClient getInstance(final int hostType) {
        synchronized (RetrofitClient.class) {
            RetrofitClient client = retrofitClientSparseArray.get(hostType);
            if (client == null) {
                client = new RetrofitClient(hostType);
                retrofitClientSparseArray.put(hostType, client);
            }
            return client;
        }
    }

    private RetrofitClient() {
    }

    /**
     * Each instance targets the base URL that ApiConstants gives for hostType.
     */
    private RetrofitClient(int hostType) {
        // Connection failures are not retried automatically. The pool keeps at most 8 idle
        // connections, each for up to 30 seconds.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new HttpTokenInterceptor())
                .retryOnConnectionFailure(false)
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(8, 30, TimeUnit.SECONDS));

        okHttpClient = builder.build();
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(ApiConstants.getHost(hostType))
                .build();
        // This must run after retrofit is assigned, because create() builds the service from that
        // field.
        createBaseApi();
    }

    /**
     * create you ApiService
     * Create an implementation of the API endpoints defined by the {@code service} interface.
     */
    public <T> T create(final Class<T> service) {
        // Checked here so that a null class fails with a clear message rather than inside
        // Retrofit.
        if (service == null) {
            throw new RuntimeException("Api service is null!");
        }
        return retrofit.create(service);
    }

    /**
     * The null check makes repeated calls reuse the first service instead of creating another
     * proxy.
     */
    private RetrofitClient createBaseApi() {
        if (apiService == null) {
            apiService = create(BaseApiService.class);
        }
        return this;
    }



    /**
     * A null map picks the overload without a query map; an empty map still takes the map
     * overload.
     */
    public Call<String> get(String url, ArrayMap<String, String> maps) {
        Call<String> get ;
        if (maps == null) {
            get = apiService.get(url);
        } else {
            get = apiService.get(url, maps);
        }
        return get;
    }
    /**
     * Makes the same overload choice as get, but only the map branch trims whitespace from url.
     */
    public Flowable<String> get2(String url, ArrayMap<String, String> maps) {
        Flowable<String> get2;
        if (maps == null) {
            get2 = apiService.get2(url);
        } else {
            get2 = apiService.get2(url.trim(), maps);
        }
        return get2;
    }
    /**
     * obj is always sent as the body; maps only decides which service overload is used.
     */
    public Call<String> post(String url, ArrayMap<String, String> maps, Object obj) {
        Call<String> post;
        if (maps == null) {
            post = apiService.post(url, obj);
        } else {
            post = apiService.post(url, maps, obj);
        }
        return post;
    }

    /**
     * Like post but returns a Flowable; as in get2, url is trimmed only when maps is non-null.
     */
    public Flowable<String> post2(String url, ArrayMap<String, String> maps, Object obj) {
        Flowable<String> post;
        if (maps == null) {
            post = apiService.post2(url, obj);
        } else {
            post = apiService.post2(url.trim(), maps, obj);
        }
        return post;
    }

    public Flowable<String> getIpfsFileHash(String url, ArrayMap<String, String> maps, FileFlowableSubscriber<Object> callback) {
        Flowable<String> post = apiService.getIpfsFileHash(url, maps);
        return post;
    }

    public Flowable<String> postFiles(String url, ArrayMap<String, String> maps, List<String> pathList, ArrayMap<String, String> headerMaps) {
        ArrayMap<String, RequestBody> fileRequestBodyMaps = new ArrayMap<>();
        // A null or empty list leaves the part map empty, so only maps and headers are sent.
        if (pathList != null && pathList.size() > 0) {
            for (int i = 0; i < pathList.size(); i++) {
                File file = new File(pathList.get(i));
                RequestBody fileRQBody2 = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                // The key closes the part name and appends a filename attribute, so a header
                // written as name="<key>" reads name="file"; filename="photo.jpg" for
                // /a/b/photo.jpg. Two paths whose files share a name produce the same key, and the
                // later one replaces the earlier.
                fileRequestBodyMaps.put("file\"; filename=\"" + file.getName(), fileRQBody2);
            }
        }
        Flowable<String> post = apiService.uploadFile(url, maps, fileRequestBodyMaps, headerMaps);
        return post;
    }

    /**
     * Unlike the other overloads, text fields travel as parts in the same map as the files, and
     * the service overload without a separate field map is used.
     */
    public Flowable<String> postFiles(String url, ArrayMap<String, String> maps, List<String> pathList, String filePart, ArrayMap<String, String> headerMaps) {
        ArrayMap<String, RequestBody> fileRequestBodyMaps = new ArrayMap<>();
        if (pathList != null && pathList.size() > 0) {
            for (int i = 0; i < pathList.size(); i++) {
                File file = new File(pathList.get(i));
                RequestBody fileRQBody2 = RequestBody.create(MediaType.parse("form-data"), file);
                fileRequestBodyMaps.put(filePart + "\"; filename=\"" + file.getName(), fileRQBody2);
            }
        }
        ArrayMap<String, RequestBody> bodyMaps = new ArrayMap<>();
        if (maps != null) {
            for (String key : maps.keySet()) {
                // Null values are dropped, so no part is built for them.
                if (maps.get(key) == null) continue;
                RequestBody body = RequestBody.create(MediaType.parse("form-data"), maps.get(key));
                bodyMaps.put(key, body);
            }
        }

        // Text parts are added after the files, so a field whose key equals a file key replaces
        // that file part.
        fileRequestBodyMaps.putAll(bodyMaps);
        Flowable<String> post = apiService.uploadFile(url, fileRequestBodyMaps, headerMaps);
        return post;
    }
    /**
     * filePart is a single file path here. When StringUtils.isEmpty(filePart) is true the part map stays empty and
     * only maps and headers are sent. Upload progress goes to callback through FileRequestBody.
     */
    public Flowable<String> postFiles(String url, ArrayMap<String, String> maps, String filePart, ArrayMap<String, String> headerMaps, final RetrofitCallback<Object> callback) {
        ArrayMap<String, RequestBody> fileRequestBodyMaps = null;
        {
            fileRequestBodyMaps = new ArrayMap<>();
            if (!StringUtils.isEmpty(filePart)) {
                // Here filePart is a path, not a part name; the part is always named file.
                File file = new File(filePart);
                RequestBody fileRQBody2 = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                FileRequestBody fileRQBody = new FileRequestBody(fileRQBody2, callback);
                fileRequestBodyMaps.put("file\"; filename=\"" + file.getName(), fileRQBody);
            }
        }

        Flowable<String> post = apiService.uploadFile(url, maps, fileRequestBodyMaps, headerMaps);
        return post;
    }



    /**
     * Uploads one file as a part named file. The filename attribute carries uid rather than the
     * file's name, and write progress goes to callback through FileFlowableRequestBody.
     */
    public Flowable<String> postFlowFiles(String url, ArrayMap<String, String> maps, String filePart, ArrayMap<String, String> headerMaps, String uid, final FileFlowableSubscriber<Object> callback) {

        ArrayMap<String, RequestBody> fileRequestBodyMaps = null;
        {
            fileRequestBodyMaps = new ArrayMap<>();
            if (!StringUtils.isEmpty(filePart)) {
                File file = new File(filePart);
                RequestBody fileRQBody2 = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                FileFlowableRequestBody fileRQBody = new FileFlowableRequestBody(fileRQBody2, callback);
                fileRequestBodyMaps.put("file\"; filename=\"" + uid, fileRQBody);

            }
        }
        Flowable<String> post = apiService.uploadFile(url, maps, fileRequestBodyMaps, headerMaps);
        return post;

    }

    /**
     * Sends the chunk stored beside filePart with a .1 suffix, for example /data/x.bin.1 for
     * /data/x.bin. uid is used as the filename, and uData is passed to the progress body.
     */
    public Flowable<String> postFlowFilesContinue(String url, ArrayMap<String, String> maps, String filePart, ArrayMap<String, String> headerMaps, String uid, UploadFile uData, final FileFlowableSubscriber<Object> callback) {
        ArrayMap<String, RequestBody> fileRequestBodyMaps = null;
        {
            fileRequestBodyMaps = new ArrayMap<>();
            if (!StringUtils.isEmpty(filePart)) {
                // This read only logs the chunk's length. A failure is printed, and the upload
                // still goes ahead with the same path.
                try {
                    byte[] bytes1 = FileBytesUtils.readBytes(filePart + ".1");
                    Logger.debugTagged("joe", "333lastFile==" + bytes1.length);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                File file = new File(filePart + ".1");
                RequestBody fileRQBody2 = RequestBody.create(MediaType.parse("application/octet-stream"), file);

                FileFlowableRequestBody fileRQBody = new FileFlowableRequestBody(fileRQBody2, callback, uData);
                fileRequestBodyMaps.put("file\"; filename=\"" + uid, fileRQBody);
            }
        }
        Flowable<String> post = apiService.uploadFile(url, maps, fileRequestBodyMaps, headerMaps);
        return post;

    }

    /**
     * Builds the multipart form here rather than through a part map. Chunk index, block length,
     * name and md5 come from uData, and three more fields are read from maps, so neither uData nor
     * maps may be null.
     */
    public Flowable<String> postFlowFilesContinueForJava(String url, ArrayMap<String, String> maps, String filePart, ArrayMap<String, String> headerMaps, String uid, UploadFile uData, final FileFlowableSubscriber<Object> callback) {

        okhttp3.MultipartBody.Builder multipartBuilder = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM);
        multipartBuilder.addFormDataPart("chunk", String.valueOf(uData.getChunkIndex()));
        multipartBuilder.addFormDataPart("size", String.valueOf(uData.getBlockLength()));
        multipartBuilder.addFormDataPart("name", uData.getFileName());
        multipartBuilder.addFormDataPart("md5", uData.getFileMd5());

        multipartBuilder.addFormDataPart("fileStoreType", maps.get("fileStoreType"));
        multipartBuilder.addFormDataPart("totalSize", maps.get("totalSize"));
        multipartBuilder.addFormDataPart("startTime", maps.get("startTime"));

        if (!StringUtils.isEmpty(filePart)) {
            try {
                byte[] bytes1 = FileBytesUtils.readBytes(filePart + ".1");
                Logger.debugTagged("joe", "360 lastFile==" + bytes1.length);
            } catch (Exception e) {
                e.printStackTrace();
            }

            File file = new File(filePart + ".1");
            RequestBody fileRQBody2 = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            FileFlowableRequestBody fileRQBody = new FileFlowableRequestBody(fileRQBody2, callback, uData);
            // Unlike the other chunk uploads, the filename attribute here is the file name from
            // uData, not uid.
            multipartBuilder.addFormDataPart("file", uData.getFileName(), fileRQBody);
        }
        // Only the parts are kept; the built body is discarded, and the service assembles its own
        // request from the parts.
        List<okhttp3.MultipartBody.Part> parts = multipartBuilder.build().parts();
        Flowable<String> post = apiService.uploadFileForJava(url, parts, headerMaps);
        return post;

    }

    /**
     * The image and the three fixed fields are built only when upImagePath is non-empty; otherwise
     * four null parts go to the service.
     */
    public Call<String> postHeader(String url, String upImagePath, String key, ArrayMap<String, String> headerMaps,ArrayMap<String, String> maps) {
        okhttp3.MultipartBody.Part body = null;
        okhttp3.MultipartBody.Part body2 = null;
        okhttp3.MultipartBody.Part body3 = null;
        okhttp3.MultipartBody.Part body4 = null;
        if (!TextUtils.isEmpty(upImagePath)) {
//          创建RequestBody
            File file = new File(upImagePath);
            RequestBody amountPart = RequestBody.create(MediaType.parse("image/*"), file);
//            用RequestBody构造出Part
            body = okhttp3.MultipartBody.Part.createFormData(key, file.getName(), amountPart);
            // Fixed values sent with every image uploaded through this method.
            body2 = okhttp3.MultipartBody.Part.createFormData("catalog", "avatar");
            body3 = okhttp3.MultipartBody.Part.createFormData("path", "avatar");
            body4 = okhttp3.MultipartBody.Part.createFormData("mode", "31");
        }
        Call<String> post = apiService.uploadHeader(url, body, body2, body3, body4, headerMaps);
        return post;
    }

    /**
     * Blank entries in upImagePath are skipped. A null maps selects the overload without extra
     * fields.
     */
    public Call<String> postPicture(String url, String[] upImagePath, String key, ArrayMap<String, String> headerMaps,ArrayMap<String, String> maps) {
        ArrayMap<String, RequestBody> fileRequestBodyMaps = new ArrayMap<>();
        if (upImagePath != null && upImagePath.length > 0) {
            for (int i = 0; i < upImagePath.length; i++) {
                if (!TextUtils.isEmpty(upImagePath[i])) {
                    File file = new File(upImagePath[i]);
                    RequestBody fileRQBody2 = RequestBody.create(MediaType.parse("image/*"), file);
                    fileRequestBodyMaps.put(key + "\"; filename=\"" + file.getName(), fileRQBody2);
                }
            }
        }

        Call<String> post;
        if (maps != null) {
            post = apiService.uploadFiles(url, fileRequestBodyMaps, headerMaps,maps);
        } else {
            post = apiService.uploadFiles(url, fileRequestBodyMaps, headerMaps);
        }
        return post;
    }

    /**
     * Single-part counterpart of postHeader that returns a Flowable; an empty path sends a null
     * part.
     */
    public Flowable<String> postHeader2(String url, String upImagePath, String key, ArrayMap<String, String> headerMaps) {
        okhttp3.MultipartBody.Part body = null;
        if (!TextUtils.isEmpty(upImagePath)) {
//          创建RequestBody
            File file = new File(upImagePath);
            RequestBody amountPart = RequestBody.create(MediaType.parse("image/*"), file);
//            用RequestBody构造出Part
            body = okhttp3.MultipartBody.Part.createFormData(key, file.getName(), amountPart);
        }
        Flowable<String> post = apiService.uploadHeader2(url, body, headerMaps);
        return post;
    }


    /**
     * Logs full request and response bodies, one message per line, through the app logger.
     */
    private static HttpLoggingInterceptor getHttpLoggingInterceptor() {


        //日志显示级别
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
        //新建log拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> Logger.debugTagged("joe", "retrofitBack = " + message));
        loggingInterceptor.setLevel(level);
        return loggingInterceptor;
    }
}
