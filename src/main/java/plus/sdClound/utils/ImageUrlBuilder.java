/*
 * Turns an image address into a sized variant by picking, from a fixed table of widths, the one
 * nearest a requested width and appending it with its paired height as query parameters. Each
 * build method scans its own width array and reads the height at the same index, so each width
 * array and its height array must keep the same length and order. A null or empty address yields
 * null instead of an address.
 */
package plus.sdClound.utils;

import android.text.TextUtils;

public class ImageUrlBuilder {
    // Constants for image sizes
    public static final int SMALL_WIDTH_1 = 400;
    public static final int SMALL_WIDTH_2 = 200;
    public static final int SMALL_HEIGHT_1 = 400;
    public static final int SMALL_HEIGHT_2 = 200;

    public static final int LARGE_WIDTH_1 = 1280;
    public static final int LARGE_WIDTH_2 = 900;
    public static final int LARGE_WIDTH_3 = 600;
    public static final int LARGE_HEIGHT_1 = 640;
    public static final int LARGE_HEIGHT_2 = 450;
    public static final int LARGE_HEIGHT_3 = 300;

    public static final int ALT_WIDTH_1 = 1260;
    public static final int ALT_WIDTH_2 = 900;
    public static final int ALT_WIDTH_3 = 600;
    public static final int ALT_HEIGHT_1 = 420;
    public static final int ALT_HEIGHT_2 = 300;
    public static final int ALT_HEIGHT_3 = 200;

    public static final int WIDE_WIDTH_1 = 1280;
    public static final int WIDE_WIDTH_2 = 900;
    public static final int WIDE_WIDTH_3 = 300;
    public static final int WIDE_HEIGHT_1 = 1280;
    public static final int WIDE_HEIGHT_2 = 900;
    public static final int WIDE_HEIGHT_3 = 300;

    public static final int PAIR_WIDTH_1 = 1280;
    public static final int PAIR_WIDTH_2 = 300;
    /**
     * Both pair sizes carry a height of 0, so every pair address ends with height=0.
     */
    public static final int PAIR_HEIGHT_1 = 0;
    public static final int PAIR_HEIGHT_2 = 0;

    /**
     * Parallel tables: index i of a widths array pairs with index i of the heights array of the
     * same prefix.
     */
    public static final int[] SMALL_WIDTHS = {SMALL_WIDTH_1, SMALL_WIDTH_2};
    public static final int[] SMALL_HEIGHTS = {SMALL_HEIGHT_1, SMALL_HEIGHT_2};
    public static final int[] LARGE_WIDTHS = {LARGE_WIDTH_1, LARGE_WIDTH_2, LARGE_WIDTH_3};
    public static final int[] LARGE_HEIGHTS = {LARGE_HEIGHT_1, LARGE_HEIGHT_2, LARGE_HEIGHT_3};
    public static final int[] ALT_WIDTHS = {ALT_WIDTH_1, ALT_WIDTH_2, ALT_WIDTH_3};
    public static final int[] ALT_HEIGHTS = {ALT_HEIGHT_1, ALT_HEIGHT_2, ALT_HEIGHT_3};
    public static final int[] WIDE_WIDTHS = {WIDE_WIDTH_1, WIDE_WIDTH_2, WIDE_WIDTH_3};
    public static final int[] WIDE_HEIGHTS = {WIDE_HEIGHT_1, WIDE_HEIGHT_2, WIDE_HEIGHT_3};
    public static final int[] PAIR_WIDTHS = {PAIR_WIDTH_1, PAIR_WIDTH_2};
    public static final int[] PAIR_HEIGHTS = {PAIR_HEIGHT_1, PAIR_HEIGHT_2};

    /**
     * 选取宽度与 desWidth 最接近的封面尺寸
     */
    public static String buildSmallUrl(String imgUrl, int desWidth) {
        // Null and empty addresses both return null before any size is chosen.
        if (TextUtils.isEmpty(imgUrl)) {
            return null;
        }
        int minDeltaIndex = 0;
        // Starting at MAX_VALUE makes the first width always win, so index 0 is the fallback.
        int minDelta = Integer.MAX_VALUE;
        for (int i = 0; i < SMALL_WIDTHS.length; i++) {
            int diff = Math.abs(desWidth - SMALL_WIDTHS[i]);
            // The strict comparison keeps the earlier index on ties: desWidth 300 is 100 from both
            // 400 and 200, so 400x400 is chosen.
            if (minDelta > diff) {
                minDelta = diff;
                minDeltaIndex = i;
            }
        }
        return appendSize(imgUrl, SMALL_WIDTHS[minDeltaIndex], SMALL_HEIGHTS[minDeltaIndex]);
    }

    public static String buildLargeUrl(String imgUrl, int desWidth) {
        if (TextUtils.isEmpty(imgUrl)) {
            return null;
        }
        int minDeltaIndex = 0;
        int minDelta = Integer.MAX_VALUE;
        for (int i = 0; i < LARGE_WIDTHS.length; i++) {
            // Example: desWidth 1000 gives differences 280, 100 and 400, so index 1 wins and the
            // size is 900x450.
            int diff = Math.abs(desWidth - LARGE_WIDTHS[i]);
            if (minDelta > diff) {
                minDelta = diff;
                minDeltaIndex = i;
            }
        }
        return appendSize(imgUrl, LARGE_WIDTHS[minDeltaIndex], LARGE_HEIGHTS[minDeltaIndex]);
    }

    public static String buildPairUrl(String imgUrl, int desWidth) {
        if (TextUtils.isEmpty(imgUrl)) {
            return null;
        }
        int minDeltaIndex = 0;
        int minDelta = Integer.MAX_VALUE;
        for (int i = 0; i < PAIR_WIDTHS.length; i++) {
            // Example: desWidth 700 gives differences 580 and 400, so index 1 wins and the size is
            // 300x0.
            int diff = Math.abs(desWidth - PAIR_WIDTHS[i]);
            if (minDelta > diff) {
                minDelta = diff;
                minDeltaIndex = i;
            }
        }
        return appendSize(imgUrl, PAIR_WIDTHS[minDeltaIndex], PAIR_HEIGHTS[minDeltaIndex]);
    }

    // Helper method to append size to the image URL
    private static String appendSize(String imgUrl, int width, int height) {
        StringBuilder sb = new StringBuilder(imgUrl);
        // The size is appended as "?width=W&height=H", e.g. "...?width=900&height=450".
        sb.append("?width=").append(width).append("&height=").append(height);
        return sb.toString();
    }
}
