/*
 * Reads the active NetworkInfo from ConnectivityManager and reduces it to a connected flag, an int
 * code or a NetType. The no-argument forms use AppApplication.getInstance() as the context.
 * getNetworkType and getNetType(...) classify with the same rule, so their results always match:
 * -1 and NONE, 0 and MOBILE, 1 and WIFI.
 */
package plus.sdClound.net.http.network.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import plus.sdClound.app.AppApplication;
import plus.sdClound.net.http.network.core.NetType;

/**
 * The device's connection state.
 */
public class NetworkUtils {

    /** Returned by {@link #getNetworkType()}. */
    public static final int TYPE_NONE = -1;
    public static final int TYPE_MOBILE = 0;
    public static final int TYPE_WIFI = 1;

    /**
     * A null context, a missing service or no active network all yield null, and every caller
     * treats null as offline.
     */
    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // The network must be connected; a network that is only connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(AppApplication.getInstance());
    }

    /** Same as {@link #isNetworkAvailable()}. */
    public static boolean isConnected() {
        return isNetworkAvailable();
    }

    /** TYPE_WIFI (1) on Wi-Fi or Ethernet, TYPE_MOBILE (0) on another connection, TYPE_NONE (-1) offline. */
    public static int getNetworkType() {
        NetworkInfo info = activeNetwork(AppApplication.getInstance());
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        // Ethernet is grouped with Wi-Fi. Every other connected type, for example mobile data or
        // Bluetooth, falls to TYPE_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET
                ? TYPE_WIFI : TYPE_MOBILE;
    }

    /** The same state as a {@link NetType} (for NetworkListener's observers): WIFI, MOBILE or NONE. */
    public static NetType getNetType() {
        return getNetType(AppApplication.getInstance());
    }

    /**
     * NetworkListener calls this form from its receiver, passing the receiver's context.
     */
    public static NetType getNetType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Same offline test as getNetworkType, so both methods report offline in exactly the same
        // cases.
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET
                ? NetType.WIFI : NetType.MOBILE;
    }
}
