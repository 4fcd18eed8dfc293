package plus.sdClound.utils;

import java.util.Locale;

/**
 * Byte counts as text in B, KB, MB, GB or TB (steps of 1024).
 */
public class FileSizeUtils {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /** A size split into its number and its unit, so that the two can be styled apart. */
    public static class FormattedSize {
        private final String value;
        private final String unit;

        FormattedSize(String value, String unit) {
            this.value = value;
            this.unit = unit;
        }

        public String getValue() {
            return value;
        }

        public String getUnit() {
            return unit;
        }
    }

    public static FormattedSize formatSize(long size) {
        double value = Math.max(size, 0);
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        String number = unit == 0 ? String.valueOf((long) value) : String.format(Locale.US, "%.2f", value);
        return new FormattedSize(number, UNITS[unit]);
    }

    /** With withUnit the unit follows the number ("1.50MB"); without it only the number is given. */
    public static String formatSize(long size, boolean withUnit) {
        FormattedSize formatted = formatSize(size);
        return withUnit ? formatted.getValue() + formatted.getUnit() : formatted.getValue();
    }
}
