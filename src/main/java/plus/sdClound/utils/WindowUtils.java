/*
 * Switches the status bar to dark icons through vendor-specific reflection, trying MIUI first,
 * then Meizu, with standard Android flags as the last resort. It also converts between dp, sp and
 * px and reads screen size. The reflective setters report success as a boolean so
 * setLightStatusBar can pick the first path that works.
 */
package plus.sdClound.utils;

import plus.sdClound.app.AppApplication;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class WindowUtils {

    // 通过魅族私有字段设置状态栏深色图标
    public static boolean setMeizuStatusBarDarkIcon(Window window, boolean dark) {
        // Stays false unless both hidden fields exist and the update is applied; any exception
        // leaves it false.
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag bit comes from a static field, hence the null instance. It is set or
                // cleared in this window's flags, and setAttributes applies the change.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception ignored) {

            }
        }
        return result;
    }

    public static boolean setMiuiStatusBarDarkMode(Window window, boolean darkmode) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                // setExtraFlags takes a value and a mask: dark passes the flag as both, light
                // passes 0 under the flag's mask, clearing only that bit.
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkmode) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                result = true;

            } catch (Exception e) {
                // A reflection failure returns false at once, so the standard flags below are left
                // untouched.
                return false;
            }
            try {
                // On API 23 and up the standard light-status-bar flag is applied as well. The
                // light case sets visibility to 0, which clears every system UI flag on the decor
                // view, not just this one.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (darkmode) {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        window.getDecorView().setSystemUiVisibility(0);
                    }
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * dp转px
     *
     * @param dpValue 尺寸, 单位dp
     * @return 尺寸, 单位px
     */
    public static int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to nearest: 10 dp at density 2.75 is
        // 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /** dp to px on the application's display. */
    public static int dipToPx(float dpValue) {
        return dipToPx(AppApplication.getInstance(), dpValue);
    }

    public static int dipToPxSafe(Context context, float dpValue) {
        try {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5f);
        } catch (Exception e) {
            // On any failure, such as a null context, the dp value is returned unscaled.
            return (int) dpValue;
        }
    }


    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(outMetrics);
        }
        // Without a WindowManager the metrics keep their default of 0, so 0 is returned.
        return outMetrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(outMetrics);
        }
        return outMetrics.widthPixels;
    }

    /**
     * px转dp
     *
     * @param pxValue 尺寸, 单位px
     * @return 尺寸, 单位dp
     */
    public static int pxToDip(Context context, float pxValue) {
        try {
            final float scale = context.getResources().getDisplayMetrics().density;
            // For example, 28 px at density 2.75 is 10.18 + 0.5, cast to 10 dp. On failure the px
            // value comes back unchanged.
            return (int) (pxValue / scale + 0.5f);
        } catch (Exception e) {
            return (int) pxValue;
        }
    }

    /**
     * sp转px
     *
     * @param spValue 尺寸, 单位sp
     * @return 尺寸, 单位px
     */
    public static int spToPx(Context context, float spValue) {
        // scaledDensity includes the user's font size setting, so the same sp gives more px with
        // larger system fonts.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    /**
     * Takes the first path that succeeds. The standard path clears translucency, lays content out
     * behind the status bar, and has the window draw a transparent bar background itself. Below
     * API 23, on a device with neither vendor API, nothing changes.
     */
    public static void setLightStatusBar(Window window) {
        // 首先尝试使用MIUI方式设置
        if(setMiuiStatusBarDarkMode(window, true)) {
            // The vendor paths pair dark icons with a translucent status bar.
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // 如果不是MIUI系统或者设置失败，尝试使用Meizu方式
        else if(setMeizuStatusBarDarkIcon(window, true)) {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // 尝试通过标准API设置
        else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 首先移除半透明状态栏标志
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            // 设置系统UI可见性
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            // 由窗口绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // 设置状态栏颜色为透明
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

}
