package plus.sdClound.utils;

/**
 * Server times ("yyyy-MM-dd HH:mm:ss") for display.
 */
public class TimeFormatter {

    /** The date part, "yyyy-MM-dd"; "" for null. */
    public static String format(String time) {
        return cut(time, 10);
    }

    /** Date and minutes, "yyyy-MM-dd HH:mm"; "" for null. */
    public static String formatTime(String time) {
        return cut(time, 16);
    }

    private static String cut(String time, int length) {
        if (time == null) {
            return "";
        }
        return time.length() > length ? time.substring(0, length) : time;
    }
}
