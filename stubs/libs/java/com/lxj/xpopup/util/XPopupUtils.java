// Stand-in for XPopup's com.lxj.xpopup.util.XPopupUtils (library not served by any registry):
// only the dp-to-pixel helper the app calls.
package com.lxj.xpopup.util;

import android.content.Context;

public class XPopupUtils {

    /** Converts dp to pixels with the display density of the context, rounded to the nearest pixel. */
    public static int dp2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
