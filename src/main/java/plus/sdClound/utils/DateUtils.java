package plus.sdClound.utils;

import java.util.Locale;

/**
 * Play times as text.
 */
public class DateUtils {

    /**
     * A duration in milliseconds as [h hourSeparator] mm minuteSeparator ss secondSuffix, e.g.
     * formatDuration(75000, ":", ":", "") is "01:15" and 3675000 gives "1:01:15".
     */
    public static String formatDuration(long millis, String hourSeparator, String minuteSeparator, String secondSuffix) {
        long seconds = Math.max(millis, 0) / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        String text = String.format(Locale.US, "%02d%s%02d%s", minutes, minuteSeparator, secs, secondSuffix);
        return hours > 0 ? hours + hourSeparator + text : text;
    }
}
