/*
 * Offers logging-style methods for debug, error, info, verbose and warn levels, with and without a
 * Throwable, plus logException. Each has an empty body, so every call discards its arguments.
 */
package plus.sdClound.utils;

public class NoOpLogger {

    /**
     * A compile-time constant, so its value is inlined into classes that read it.
     */
    public static final boolean DEBUG = false;

    public static void debugNoOp(String TAG, String message) {

    }


    public static void debugNoOpThrowable(String TAG, String message, Throwable tr) {

    }


    public static void errorNoOp(String TAG, String message) {

    }

    public static void errorNoOpThrowable(String TAG, String message, Throwable tr) {

    }


    public static void logException(Exception e) {

    }

    public static void infoNoOp(String TAG, String message) {

    }

    public static void infoNoOpThrowable(String TAG, String message, Throwable tr) {

    }


    public static void verboseNoOp(String TAG, String message) {

    }

    public static void verboseNoOpThrowable(String TAG, String message, Throwable tr) {

    }

    public static void warnNoOp(String TAG, String message) {

    }

    public static void warnNoOpThrowable(String TAG, String message, Throwable tr) {

    }


}
