package plus.sdClound.net.http;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.SparseArray;

import b.a.l;

import e.d0;
import e.f0;
import e.j0;
import e.p;
import e.r0.a_2;

import h.a.a.c.x;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import plus.sdClound.data.UploadFile;
import plus.sdClound.net.http.upload2.FileFlowableRequestBody;
import plus.sdClound.net.http.upload2.FileFlowableSubscriber;
import plus.sdClound.rxjava.interceptor.HttpTokenInterceptor;
import plus.sdClound.utils.FileByteUtils;
import plus.sdClound.utils.Logger;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.fastjson.FastJsonConverterFactory;

public class RetrofitClient {

    private static final int DEFAULT_TIMEOUT = 30;
    private static Retrofit retrofit;
    private static f0 okHttpClient;
    private BaseApiService apiService;


    // one client per host type
    private static SparseArray<RetrofitClient> retrofitClientSparseArray = new SparseArray<>(6);
    private static RetrofitClient instance;


    /**
     * One RetrofitClient is cached per hostType in the sparse array. The first request for a
     * hostType builds the client, and later requests return the cached one.
     */
    public static RetrofitClient getInstance(final int hostType) {
        if ((instance = retrofitClientSparseArray.get(hostType)) == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient(hostType);
                    retrofitClientSparseArray.put(hostType, instance);
                }
            }
        }
        return instance;
    }

    private RetrofitClient() {
    }

    private RetrofitClient(int hostType) {
        f0.b_2 builder = new f0.b_2()
                .a(new HttpTokenInterceptor())
                .E(false)
                .i(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .I(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .C(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .k(new p(8, 30, TimeUnit.SECONDS));

        // DEFAULT_TIMEOUT is in seconds, so each of the three builder timeouts is 30 seconds.
        okHttpClient = builder.d();
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(ApiConstants.getHost(hostType))
                .build();
        // This must run after retrofit is assigned, because create() builds the service from that
        // static field.
        createBaseApi();
    }

    /**
     * create you ApiService
     * Create an implementation of the API endpoints defined by the {@code service} interface.
     */
    public <T> T create(final Class<T> service) {
        // A null service fails here with a clear message rather than inside Retrofit.
        if (service == null) {
            throw new RuntimeException("Api service is null!");
        }
        return retrofit.create(service);
    }

    /**
     * Builds BaseApiService only once per client. Later calls keep the existing one.
     */
    private RetrofitClient createBaseApi() {
        if (apiService == null) {
            apiService = create(BaseApiService.class);
        }
        return this;
    }



    /**
     * With null maps the call goes out with the URL alone. Otherwise maps is passed as well.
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
     * The URL is trimmed only on the branch that passes maps.
     */
    public l<String> get2(String url, ArrayMap<String, String> maps) {
        l<String> get2;
        if (maps == null) {
            get2 = apiService.get2(url);
        } else {
            get2 = apiService.get2(url.trim(), maps);
        }
        return get2;
    }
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
     * The URL is trimmed only when maps is non-null, as in get2.
     */
    public l<String> post2(String url, ArrayMap<String, String> maps, Object obj) {
        l<String> post;
        if (maps == null) {
            post = apiService.post2(url, obj);
        } else {
            post = apiService.post2(url.trim(), maps, obj);
        }
        return post;
    }

    public l<String> getIpfsFileHash(String url, ArrayMap<String, String> maps, FileFlowableSubscriber<Object> callback) {
        l<String> post = apiService.getIpfsFileHash(url, maps);
        return post;
    }

    /**
     * Every path becomes an octet-stream part. A null or empty pathList sends only maps and
     * headerMaps.
     */
    public l<String> postFiles(String url, ArrayMap<String, String> maps, List<String> pathList, ArrayMap<String, String> headerMaps) {
        ArrayMap<String, j0> fileRequestBodyMaps = new ArrayMap<>();
        if (pathList != null && pathList.size() > 0) {
            for (int i = 0; i < pathList.size(); i++) {
                File file = new File(pathList.get(i));
                j0 fileRQBody2 = j0.create(d0.d("application/octet-stream"), file);
                // The key closes the part name's quote and opens a filename parameter. For "a.txt"
                // the key is file"; filename="a.txt, so placed inside name="..." it reads
                // name="file"; filename="a.txt".
                fileRequestBodyMaps.put("file\"; filename=\"" + file.getName(), fileRQBody2);
            }
        }
        l<String> post = apiService.uploadFile(url, maps, fileRequestBodyMaps, headerMaps);
        return post;
    }

    /**
     * Each file part is named after filePart instead of "file". Files that share a name produce
     * the same key, so the later one replaces the earlier one in the map.
     */
    public l<String> postFiles(String url, ArrayMap<String, String> maps, List<String> pathList, String filePart, ArrayMap<String, String> headerMaps) {
        ArrayMap<String, j0> fileRequestBodyMaps = new ArrayMap<>();
        if (pathList != null && pathList.size() > 0) {
            for (int i = 0; i < pathList.size(); i++) {
                File file = new File(pathList.get(i));
                j0 fileRQBody2 = j0.create(d0.d("form-data"), file);
                fileRequestBodyMaps.put(filePart + "\"; filename=\"" + file.getName(), fileRQBody2);
            }
        }
        ArrayMap<String, j0> bodyMaps = new ArrayMap<>();
        if (maps != null) {
            for (String key : maps.keySet()) {
                if (maps.get(key) == null) continue;
                j0 body = j0.create(d0.d("form-data"), maps.get(key));
                bodyMaps.put(key, body);
            }
        }

        l<String> post = apiService.uploadFile(url, fileRequestBodyMaps, headerMaps);
        return post;
    }
    /**
     * filePart is a single file path here. When x.j(filePart) is true the part map stays empty and
     * only maps and headers are sent. Upload progress goes to callback through FileRequestBody.
     */
    public l<String> postFiles(String url, ArrayMap<String, String> maps, String filePart, ArrayMap<String, String> headerMaps, final RetrofitCallback<Object> callback) {
        ArrayMap<String, j0> fileRequestBodyMaps = null;
        {
            fileRequestBodyMaps = new ArrayMap<>();
            if (!x.j(filePart)) {
                File file = new File(filePart);
                j0 fileRQBody2 = j0.create(d0.d("application/octet-stream"), file);
                FileRequestBody fileRQBody = new FileRequestBody(fileRQBody2, callback);
                fileRequestBodyMaps.put("file\"; filename=\"" + file.getName(), fileRQBody);
            }
        }

        l<String> post = apiService.uploadFile(url, maps, fileRequestBodyMaps, headerMaps);
        return post;
    }



    /**
     * The filename sent is uid, not the name of the file on disk. Progress is reported through the
     * FileFlowableRequestBody wrapper.
     */
    public l<String> postFlowFiles(String url, ArrayMap<String, String> maps, String filePart, ArrayMap<String, String> headerMaps, String uid, final FileFlowableSubscriber<Object> callback) {

        ArrayMap<String, j0> fileRequestBodyMaps = null;
        {
            fileRequestBodyMaps = new ArrayMap<>();
            if (!x.j(filePart)) {
                File file = new File(filePart);
                j0 fileRQBody2 = j0.create(d0.d("application/octet-stream"), file);
                FileFlowableRequestBody fileRQBody = new FileFlowableRequestBody(fileRQBody2, callback);
                fileRequestBodyMaps.put("file\"; filename=\"" + uid, fileRQBody);

            }
        }
        l<String> post = apiService.uploadFile(url, maps, fileRequestBodyMaps, headerMaps);
        return post;

    }

    /**
     * Continues an upload from the chunk file at filePart + ".1", not filePart itself. uData is
     * passed to the body wrapper together with callback.
     */
    public l<String> postFlowFilesContinue(String url, ArrayMap<String, String> maps, String filePart, ArrayMap<String, String> headerMaps, String uid, UploadFile uData, final FileFlowableSubscriber<Object> callback) {
        ArrayMap<String, j0> fileRequestBodyMaps = null;
        {
            fileRequestBodyMaps = new ArrayMap<>();
            if (!x.j(filePart)) {
                try {
                    // This read is only used to log the chunk length, and any exception is printed
                    // and ignored. The upload below still uses the same path.
                    byte[] bytes1 = FileByteUtils.readFileBytes(filePart + ".1");
                    Logger.debugTagged("joe", "333lastFile==" + bytes1.length);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                File file = new File(filePart + ".1");
                j0 fileRQBody2 = j0.create(d0.d("application/octet-stream"), file);

                FileFlowableRequestBody fileRQBody = new FileFlowableRequestBody(fileRQBody2, callback, uData);
                fileRequestBodyMaps.put("file\"; filename=\"" + uid, fileRQBody);
            }
        }
        l<String> post = apiService.uploadFile(url, maps, fileRequestBodyMaps, headerMaps);
        return post;

    }

    /**
     * maps and uData must be non-null, because fields are read from both before any check. The
     * chunk index, block length, file name and md5 come from uData.
     */
    public l<String> postFlowFilesContinueForJava(String url, ArrayMap<String, String> maps, String filePart, ArrayMap<String, String> headerMaps, String uid, UploadFile uData, final FileFlowableSubscriber<Object> callback) {

        e.e0.a_2 multipartBuilder = new e.e0.a_2().g(e.e0.e_4);
        multipartBuilder.a("chunk", String.valueOf(uData.getChunkIndex()));
        multipartBuilder.a("size", String.valueOf(uData.getBlockLength()));
        multipartBuilder.a("name", uData.getFileName());
        multipartBuilder.a("md5", uData.getFileMd5());

        // These three values are read by fixed key, so maps must contain fileStoreType, totalSize
        // and startTime.
        multipartBuilder.a("fileStoreType", maps.get("fileStoreType"));
        multipartBuilder.a("totalSize", maps.get("totalSize"));
        multipartBuilder.a("startTime", maps.get("startTime"));

        if (!x.j(filePart)) {
            try {
                byte[] bytes1 = FileByteUtils.readFileBytes(filePart + ".1");
                Logger.debugTagged("joe", "360 lastFile==" + bytes1.length);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // As in postFlowFilesContinue, the bytes sent come from the ".1" chunk file. The
            // part's filename comes from uData, not from that path.
            File file = new File(filePart + ".1");
            j0 fileRQBody2 = j0.create(d0.d("application/octet-stream"), file);
            FileFlowableRequestBody fileRQBody = new FileFlowableRequestBody(fileRQBody2, callback, uData);
            multipartBuilder.b("file", uData.getFileName(), fileRQBody);
        }
        List<e.e0.b_2> parts = multipartBuilder.f().d();
        l<String> post = apiService.uploadFileForJava(url, parts, headerMaps);
        return post;

    }

    /**
     * When upImagePath is empty, all four parts stay null and are passed to uploadHeader as null.
     */
    public Call<String> postHeader(String url, String upImagePath, String key, ArrayMap<String, String> headerMaps,ArrayMap<String, String> maps) {
        e.e0.b_2 body = null;
        e.e0.b_2 body2 = null;
        e.e0.b_2 body3 = null;
        e.e0.b_2 body4 = null;
        if (!TextUtils.isEmpty(upImagePath)) {
//          创建RequestBody
            File file = new File(upImagePath);
            j0 amountPart = j0.create(d0.d("image/*"), file);
//            用RequestBody构造出Part
            body = e.e0.b_2.e(key, file.getName(), amountPart);
            // The fixed form fields catalog, path and mode are sent only when an image part is
            // present.
            body2 = e.e0.b_2.d("catalog", "avatar");
            body3 = e.e0.b_2.d("path", "avatar");
            body4 = e.e0.b_2.d("mode", "31");
        }
        Call<String> post = apiService.uploadHeader(url, body, body2, body3, body4, headerMaps);
        return post;
    }

    /**
     * Empty entries in upImagePath are skipped. When maps is null, the overload without maps is
     * used.
     */
    public Call<String> postPicture(String url, String[] upImagePath, String key, ArrayMap<String, String> headerMaps,ArrayMap<String, String> maps) {
        ArrayMap<String, j0> fileRequestBodyMaps = new ArrayMap<>();
        if (upImagePath != null && upImagePath.length > 0) {
            for (int i = 0; i < upImagePath.length; i++) {
                if (!TextUtils.isEmpty(upImagePath[i])) {
                    File file = new File(upImagePath[i]);
                    j0 fileRQBody2 = j0.create(d0.d("image/*"), file);
                    fileRequestBodyMaps.put(key + "\"; filename=\"" + file.getName() + "\"", fileRQBody2);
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
     * Sends just the image part named key, or null when upImagePath is empty.
     */
    public l<String> postHeader2(String url, String upImagePath, String key, ArrayMap<String, String> headerMaps) {
        e.e0.b_2 body = null;
        if (!TextUtils.isEmpty(upImagePath)) {
//          创建RequestBody
            File file = new File(upImagePath);
            j0 amountPart = j0.create(d0.d("image/*"), file);
//            用RequestBody构造出Part
            body = e.e0.b_2.e(key, file.getName(), amountPart);
        }
        l<String> post = apiService.uploadHeader2(url, body, headerMaps);
        return post;
    }


    /**
     * Every log line goes to Logger.debugTagged with the prefix "retrofitBack = ". The level is
     * BODY.
     */
    private static a_2 getHttpLoggingInterceptor() {


        //日志显示级别
        a_2.a_3 level = a_2.a_3.BODY;
        //新建log拦截器
        a_2 loggingInterceptor = new a_2(message -> Logger.debugTagged("joe", "retrofitBack = " + message));
        loggingInterceptor.d(level);
        return loggingInterceptor;
    }
}
