/*
 * Maps a numeric type code to a Chinese time-unit label: 0 day, 1 month, 2 year, anything else
 * hour.
 */
package plus.sdClound.utils;

public class TimeUnits {
    public static String getTimeUnit(int type) {
        if (type == 0) {
            return "天";
        } else if (type == 1) {
            return "月";
        } else if (type == 2) {
            return "年";
        }
        return "小时";//其他值为小时
    }
}
