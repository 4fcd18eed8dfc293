package plus.sdClound.net.http;

import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The generic endpoints of {@link RetrofitClient}: every path comes in as {@code @Url}, relative to the
 * host type's base. A {@code Map} named headers holds the request headers ({@code Content-Type},
 * {@code token}, ...); the replies are the raw body text, which {@link Parser} turns into the envelope.
 */
public interface BaseApiService {

    @GET
    Call<String> get(@Url String url);

    @GET
    Call<String> get(@Url String url, @HeaderMap Map<String, String> headers);

    @POST
    Call<String> post(@Url String url, @Body Object body);

    @POST
    Call<String> post(@Url String url, @HeaderMap Map<String, String> headers, @Body Object body);

    @GET
    Flowable<String> get2(@Url String url);

    @GET
    Flowable<String> get2(@Url String url, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> post2(@Url String url, @Body Object body);

    @POST
    Flowable<String> post2(@Url String url, @HeaderMap Map<String, String> headers, @Body Object body);

    /** IPFS query arguments in query, file parts in files. */
    @Multipart
    @POST
    Flowable<String> uploadFile(@Url String url, @QueryMap Map<String, String> query,
                                @PartMap Map<String, RequestBody> files, @HeaderMap Map<String, String> headers);

    @Multipart
    @POST
    Flowable<String> uploadFile(@Url String url, @PartMap Map<String, RequestBody> files, @HeaderMap Map<String, String> headers);

    /** Chunk upload to the OSS server: form fields and the chunk, in order. */
    @Multipart
    @POST
    Flowable<String> uploadFileForJava(@Url String url, @Part List<MultipartBody.Part> parts, @HeaderMap Map<String, String> headers);

    @Multipart
    @POST
    Flowable<String> uploadHeader2(@Url String url, @Part MultipartBody.Part file, @HeaderMap Map<String, String> headers);

    @Multipart
    @POST
    Call<String> uploadHeader(@Url String url, @Part MultipartBody.Part file, @Part MultipartBody.Part catalog,
                              @Part MultipartBody.Part path, @Part MultipartBody.Part mode, @HeaderMap Map<String, String> headers);

    @Multipart
    @POST
    Call<String> uploadFiles(@Url String url, @PartMap Map<String, RequestBody> files, @HeaderMap Map<String, String> headers);

    @Multipart
    @POST
    Call<String> uploadFiles(@Url String url, @PartMap Map<String, RequestBody> files, @HeaderMap Map<String, String> headers,
                             @QueryMap Map<String, String> query);

    @POST
    Flowable<String> getIpfsFileHash(@Url String url, @QueryMap Map<String, String> query);
}
