package plus.sdClound.rxjava.interceptor;

import android.text.TextUtils;

import e.c0;
import e.i0;
import e.k0;

import java.io.IOException;

import plus.sdClound.app.AppApplication;
import plus.sdClound.app.AppConstants;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.utils.SharedPrefs;

/**
 * 添加Token拦截器
 */
public class HttpTokenInterceptor implements c0 {
    @Override
    public k0 intercept(c0.a_2 chain) throws IOException {
        // These are read fresh on every request, so changes to stored values apply to the next
        // call.
        SharedPrefs mSharedPrefs = new SharedPrefs(AppApplication.getInstance());
        i0 mNetRequest = chain.request();
        i0.a_2 requestBuilder = mNetRequest.h();
        // The in-memory token wins, and the stored one is used only when it is empty. If neither
        // exists, an empty Token value is sent.
        requestBuilder.a("Token", TextUtils.isEmpty(UserDataInfo.getInstance().getAppToken()) ? mSharedPrefs.getString(AppConstants.keyAppToken, "") : UserDataInfo.getInstance().getAppToken());
        requestBuilder.a("macLocation", mSharedPrefs.getString(AppConstants.keyImei, ""));
        return chain.f(requestBuilder.b());
    }
}
