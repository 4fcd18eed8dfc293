package plus.sdClound.utils;

import android.app.Activity;

import plus.sdClound.app.AppApplication;

/**
 * The status bar calls the screens make without a context or an alpha; the work is done by
 * {@link StatusBarUtils2}.
 */
public class StatusBarUtils {

    /** Height of the status bar in pixels. */
    public static int getStatusBarHeight() {
        return StatusBarUtils2.getStatusBarHeight(AppApplication.getInstance());
    }

    /** An opaque status bar of the given colour (0: transparent, the layout drawing under it). */
    public static void setStatusBarColor(Activity activity, int color) {
        StatusBarUtils2.setStatusBarColor(activity, color, color == 0 ? 0f : 1f);
    }

    /** Dark status bar icons (for light backgrounds) when dark is true, light icons otherwise. */
    public static void setStatusBarDark(Activity activity, boolean dark) {
        StatusBarUtils2.setStatusBarDarkMode(activity, dark);
    }

    /** Same as {@link #setStatusBarDark}. */
    public static void setStatusBarMode(Activity activity, boolean dark) {
        setStatusBarDark(activity, dark);
    }
}
