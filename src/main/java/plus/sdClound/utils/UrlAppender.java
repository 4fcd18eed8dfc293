/*
 * Joins a prefix and an id into one string, returning null when the id is 0 or, for string ids,
 * empty or "0".
 */
package plus.sdClound.utils;

import android.text.TextUtils;

public class UrlAppender {
    public static String appendId(String prefix, long id) {
        if (id == 0L) return null;
        return prefix + id;
    }

    public static String appendStringId(String prefix, String id) {
        if (TextUtils.isEmpty(id) || "0".equals(id)) {
            return null;
        }
        return prefix + id;

    }
}
