package plus.sdClound.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashSet;
import java.util.Set;

import plus.sdClound.net.http.network.NetworkListener;
import plus.yonbor.baselib.base.BaseApplication;

/**
 * The application: holds the one instance that the context-less helpers use, and does the start-up
 * work the screens rely on (route tables and ARouter, Umeng).
 */
public class AppApplication extends BaseApplication {

    /** Umeng app key and channel (no key is registered for this build). */
    private static final String UMENG_APP_KEY = "sdclound";
    private static final String UMENG_CHANNEL = "sdclound";

    /** The route tables arouter-compiler writes (module name "app") and arouter-api's own. */
    private static final String[] ROUTE_TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Interceptors$$app",
    };

    public static AppApplication instance;

    public static AppApplication getInstance() {
        return instance;
    }

    /** True for a debuggable build; false before the application is created. */
    public static boolean isDebugMode() {
        return instance != null && (instance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerRouteTables(this);
        ARouter.init(this);
        // Pre-initialisation only: Umeng keeps events on the device and sends nothing until
        // UMConfigure.init, which belongs after the user's privacy consent.
        UMConfigure.preInit(this, UMENG_APP_KEY, UMENG_CHANNEL);
        NetworkListener.getInstance().init(this);
    }

    /**
     * ARouter finds its route tables by scanning the APK's dex files, which a JVM host has not got.
     * On a start whose version is unchanged it reads the table names from its own preferences
     * instead, so they are written there first (shared/BUILD.md §6.3). ARouter.openDebug must stay
     * off: debug mode always rescans.
     */
    static void registerRouteTables(Context context) {
        Set<String> tables = new HashSet<>();
        for (String name : ROUTE_TABLES) {
            try {
                Class.forName(name);
                tables.add(name);
            } catch (ClassNotFoundException e) {
                // a module with no routes of that kind gets no table
            }
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            SharedPreferences.Editor cache = context.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit();
            cache.putStringSet("ROUTER_MAP", tables);
            cache.putString("LAST_VERSION_NAME", info.versionName);
            cache.putInt("LAST_VERSION_CODE", info.versionCode);
            cache.commit();
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
