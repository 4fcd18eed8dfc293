package plus.sdClound.net.http.network.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import plus.sdClound.app.AppApplication;
import plus.sdClound.net.http.network.core.NetType;

/**
 * The device's current connection, from {@link ConnectivityManager}.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(AppApplication.getInstance());
    }

    /** WIFI, MOBILE (any other connected transport), or NONE. */
    public static NetType getNetType() {
        return getNetType(AppApplication.getInstance());
    }

    public static NetType getNetType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetType.WIFI : NetType.MOBILE;
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
