/*
 * Adds two identity headers to every outgoing request. "Token" comes from the in-memory
 * UserDataInfo token or, when that is empty, from the value saved under keyAppToken. "macLocation"
 * comes from the stored keyImei preference. A missing preference yields an empty header value; the
 * header is still sent.
 */
package plus.sdClound.rxjava.interceptor;

import android.text.TextUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

import plus.sdClound.app.AppApplication;
import plus.sdClound.app.AppConstants;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.utils.SharedPrefs;

/**
 * 添加Token拦截器
 */
public class HttpTokenInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        SharedPrefs mSharedPrefs = new SharedPrefs(AppApplication.getInstance());
        Request mNetRequest = chain.request();
        Request.Builder requestBuilder = mNetRequest.newBuilder();
        // addHeader appends rather than replaces, so a request that already carries a Token header
        // ends up with two values.
        requestBuilder.addHeader("Token", TextUtils.isEmpty(UserDataInfo.getInstance().getAppToken()) ? mSharedPrefs.getString(AppConstants.keyAppToken, "") : UserDataInfo.getInstance().getAppToken());
        requestBuilder.addHeader("macLocation", mSharedPrefs.getString(AppConstants.keyImei, ""));
        return chain.proceed(requestBuilder.build());
    }
}
