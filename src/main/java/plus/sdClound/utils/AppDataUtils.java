package plus.sdClound.utils;

import android.content.Context;

import java.io.File;

/**
 * Wipes what the app keeps on the device when the user logs out.
 */
public class AppDataUtils {

    /** Deletes the app's cache directories (internal and external). */
    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    /** Deletes the app's private files and databases. */
    public static void clearData(Context context) {
        deleteContents(context.getFilesDir());
        for (String database : context.databaseList()) {
            context.deleteDatabase(database);
        }
    }

    /** Same as {@link #clearData}. */
    public static void clearUserData(Context context) {
        clearData(context);
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
