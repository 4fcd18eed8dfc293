package plus.sdClound.app;

import android.app.Application;
import android.content.pm.ApplicationInfo;

/**
 * The application: holds the one instance that the context-less helpers use.
 */
public class AppApplication extends Application {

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
    }
}
