package com.lanmevia.imagepicker.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** Milliseconds as "yyyy-MM-dd HH:mm:ss" (the album key and the backup's fileTime). */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }

    /** A play length in milliseconds as "mm:ss" (minutes go past 59 for an hour or more). */
    public static String formatDuration(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** The text in the pattern as seconds since the epoch; 0 when it is missing or doesn't parse. */
    public static long parseToSeconds(String text, String pattern) {
        if (text == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Whether target falls on the third calendar day after current. */
    public static boolean isThreeDaysBefore(Date target, Date current) {
        return daysBetween(current, target) == 3;
    }

    /** Whether target falls on the calendar day after current. */
    public static boolean isNextDay(Date target, Date current) {
        return daysBetween(current, target) == 1;
    }

    public static boolean isSameDay(Date target, Date current) {
        return daysBetween(current, target) == 0;
    }

    private static long daysBetween(Date from, Date to) {
        return Math.round((startOfDay(to) - startOfDay(from)) / 86_400_000.0);
    }

    private static long startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
