/*
 * Builds Retrofit instances for a host type on one shared OkHttp client with 60-second timeouts,
 * and hands out service implementations from them.
 */
package plus.sdClound.net.http.download;

import android.util.SparseArray;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import plus.sdClound.net.http.ApiConstants;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.fastjson.FastJsonConverterFactory;

public class RetrofitHelper {
	private static SparseArray<RetrofitHelper> retrofitClientSparseArray = new SparseArray<>(6);
	private static volatile RetrofitHelper sInstance;
	private Retrofit mRetrofit;

	public static RetrofitHelper getInstance(final int hostType) {
		// Each call builds a new helper and Retrofit, replacing sInstance and the entry stored for
		// hostType.
		sInstance = new RetrofitHelper(hostType);
		retrofitClientSparseArray.put(hostType, sInstance);
		return sInstance;
	}

	/**
	 * 构造方法私有
	 */
	private RetrofitHelper(int hostType) {
		plus.sdClound.utils.NoOpLogger.errorNoOp("joe", "hostType==" + hostType);
		mRetrofit = new Retrofit.Builder()
				.baseUrl(ApiConstants.getHost(hostType))
				.client(okHttpUploadClient)
				.addConverterFactory(FastJsonConverterFactory.create())
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.build();
	}

	/**
	 * Initialised when the class loads, so it is ready before any constructor runs even though it
	 * is declared below it; every helper shares it.
	 */
	private static final OkHttpClient okHttpUploadClient = new OkHttpClient.Builder()
			.writeTimeout(60, TimeUnit.SECONDS)
			.connectTimeout(60, TimeUnit.SECONDS)
			.readTimeout(60, TimeUnit.SECONDS)
			.build();

	/**
	 * 获取ApiService
	 */
	public <T> T getApiService(Class<T> clz) {
		// Each call creates a new service proxy from this helper's Retrofit.
		T t = mRetrofit.create(clz);
		return t;
	}

}
