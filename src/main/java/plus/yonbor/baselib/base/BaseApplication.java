package plus.yonbor.baselib.base;

import android.app.Application;

/**
 * Base of the app's Application: fills {@link AppContextHolder} before anything else runs.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.init(this);
    }

    /** Width of the screen in pixels. */
    public static int getScreenWidth() {
        return AppContextHolder.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
