package plus.sdClound.utils;

import java.io.File;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import plus.sdClound.app.AppApplication;

/**
 * Drops entries of the HTTP response cache (the OkHttp cache in cacheDir/http). OkHttp treats an
 * entry whose files are gone as a miss.
 */
public class CacheUtils {

    private static File cacheDir() {
        return new File(AppApplication.getInstance().getCacheDir(), "http");
    }

    /** Drops the cached reply for one URL. */
    public static void remove(HttpUrl url) {
        String key = Cache.key(url);
        new File(cacheDir(), key + ".0").delete();
        new File(cacheDir(), key + ".1").delete();
    }

    /** Drops every cached reply. */
    public static void clear() {
        File[] files = cacheDir().listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().endsWith(".0") || file.getName().endsWith(".1")) {
                file.delete();
            }
        }
    }
}
