/*
 * Wraps android.util.Log at debug, error, info and verbose levels. Every method writes only when
 * DEBUG_ENABLED is true, and the untagged forms use the tag "AppLog".
 */
package plus.sdClound.utils;

import android.util.Log;

import plus.sdClound.app.AppApplication;

public class Logger {

    /**
     * Read once from AppApplication when Logger is initialised, and fixed after that.
     */
    public static final boolean DEBUG_ENABLED = AppApplication.isDebugMode();

    private static final String DEFAULT_TAG = "AppLog";


    public static void debug(String message) {
        debugTagged(DEFAULT_TAG, message);
    }

    public static void debugTagged(String TAG, String message) {
        if (DEBUG_ENABLED) {
            Log.d(TAG, message);
        }
    }

    public static void error(String message) {
        errorTagged(DEFAULT_TAG, message);
    }

    /**
     * Errors are gated by the same flag, so outside debug mode nothing at all is written.
     */
    public static void errorTagged(String TAG, String message) {
        if (DEBUG_ENABLED) {
            Log.e(TAG, message);
        }
    }

    /** Same as {@link #debug(String)}. */
    public static void log(String message) {
        debug(message);
    }

    public static void info(String message) {
        infoTagged(DEFAULT_TAG, message);
    }

    public static void infoTagged(String TAG, String message) {
        if (DEBUG_ENABLED) {
            Log.i(TAG, message);
        }
    }

    public static void verbose(String message) {
        verboseTagged(DEFAULT_TAG, message);
    }

    public static void verboseTagged(String tag, String message) {
        if (DEBUG_ENABLED) {
            Log.v(tag, message);
        }
    }

}
