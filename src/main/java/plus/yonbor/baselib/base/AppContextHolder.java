package plus.yonbor.baselib.base;

import android.content.Context;

/**
 * The application context, for helpers that are called without one. Set by {@link BaseApplication}.
 */
public class AppContextHolder {

    private static Context context;

    static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
