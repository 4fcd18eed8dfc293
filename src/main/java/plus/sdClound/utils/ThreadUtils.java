package plus.sdClound.utils;

/**
 * Thread details for log lines.
 */
public class ThreadUtils {

    /** Name and id of the current thread. */
    public static String getThreadInfo() {
        Thread thread = Thread.currentThread();
        return thread.getName() + "(" + thread.getId() + ")";
    }
}
