/*
 * Colors the system status bar and switches its icons to dark, choosing a path by vendor ROM
 * (Flyme or MIUI, detected from build strings or a system property via reflection) and by API
 * level. On API 21+, setWindowStatusBarColor sets the bar color with the alpha folded in by
 * applyAlpha and lays content out under the bar. On 19–20 it makes the bar translucent and paints
 * a tint View added to the decor view. Because content then sits under the bar, the addStatusBar
 * helpers push views down by getStatusBarHeight. The static statusBarColor and statusBarAlpha are
 * shared defaults read by the default methods.
 */
package plus.sdClound.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.FloatRange;
import androidx.annotation.RequiresApi;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

/**
 * 沉浸式状态栏帮助类
 */
public class StatusBarUtils2 {

    /**
     * 默认状态栏颜色
     */
    public static int statusBarColor;//状态栏颜色
    /**
     * 默认状态栏透明度
     */
    public static float statusBarAlpha;//状态栏透明度

    /**
     * Holds API level 19; the view helpers below act only at or above it.
     */
    public static final int KITKAT_SDK = Build.VERSION_CODES.KITKAT;

    /**
     * 使用默认的状态栏颜色和透明度
     */
    public static void applyDefaultStatusBar(Activity activity) {
        // Also turns the icons dark through applyStatusBar, whereas setDefaultStatusBar only sets
        // the color.
        applyStatusBar(activity.getWindow(), statusBarColor, statusBarAlpha);
    }

    /**
     * 设置activity状态栏颜色以及透明度
     */
    public static void setStatusBarColor(Activity activity, int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        applyStatusBar(activity.getWindow(), color, alpha);
    }

    /**
     * 设置状态栏图标是否为深色
     */
    public static void setStatusBarDarkMode(Activity activity, boolean darkmode) {
        // Flyme is tested before MIUI; on other ROMs only API 23+ changes anything, and older
        // versions are left as they are.
        if (StatusBarUtils2.isFlymeOs()) {
            setMeizuDarkIcon(activity.getWindow(), darkmode);
        } else if (StatusBarUtils2.isMiui()) {
            setMiuiDarkMode(activity.getWindow(), darkmode);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setMarshmallowDarkIcon(activity.getWindow(), darkmode);
        }
    }

    /**
     * 设置状态栏颜色和透明度，并使用深色图标
     */
    public static void applyStatusBar(Window window, int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {

        // The vendor dark-icon flags are separate from the system UI visibility, so the color can
        // follow them.
        if (StatusBarUtils2.isFlymeOs()) {
            StatusBarUtils2.setMeizuDarkIcon(window, true);
            setWindowStatusBarColor(window, color, alpha);
        } else if (StatusBarUtils2.isMiui()) {
            StatusBarUtils2.setMiuiDarkMode(window, true);
            setWindowStatusBarColor(window, color, alpha);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The color must come first on 23+, because setWindowStatusBarColor replaces the whole
            // visibility value and would erase the light-status-bar flag if it were set before.
            setWindowStatusBarColor(window, color, alpha);
            StatusBarUtils2.setMarshmallowDarkIcon(window, true);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup decorView = ((ViewGroup) window.getDecorView());
            setStatusBarTintView(decorView, color, alpha);
        } else {
            setWindowStatusBarColor(window, color, alpha);
        }
    }

    /**
     * 设置魅族的深色模式
     */
    public static boolean setMeizuDarkIcon(Window window, boolean dark) {
        if (window != null) {
            try {
                WindowManager.LayoutParams params = window.getAttributes();
                // Both fields exist only in Flyme's LayoutParams; elsewhere getDeclaredField
                // throws and the method returns false.
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // Passing null works because the flag constant is static; meizuFlags is read from
                // this window's params.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(params);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                // Sets or clears only the dark-icon bit and keeps the other meizuFlags; e.g. value
                // 0x10 with bit 0x200 becomes 0x210, and clearing it goes back to 0x10.
                meizuFlags.setInt(params, value);
                // The changed params take effect only once they are set back on the window.
                window.setAttributes(params);
                return true;
            } catch (Exception e) {
                Log.e("StatusBar", "darkIcon: failed");
                return false;
            }
        } else {
            return false;
        }
    }

    // Android 6.0 以上设置方式
    @RequiresApi(api = Build.VERSION_CODES.M)
    private static void setMarshmallowDarkIcon(Window window, boolean dark) {
        // Reads the current flags so only the light-status-bar bit, which gives dark icons, is
        // toggled and the layout flags stay.
        int vis = window.getDecorView().getSystemUiVisibility();
        if (dark) {
            vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(vis);
    }

    /**
     * 设置小米的深色模式
     */
    public static boolean setMiuiDarkMode(Window window, boolean darkmode) {
        Class<? extends Window> clazz = window.getClass();
        try {
            // The class is found only on MIUI; elsewhere it throws and false is returned.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);

            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // The flag always goes as the second argument, and the first is the flag for dark or 0
            // to clear it.
            extraFlagField.invoke(window, darkmode ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取状态栏高度
     *
     * @param context 上下文
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // 获得状态栏高度
        int result = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A zero identifier means the resource was not found.
        if (result > 0) {
            // 根据资源ID获取响应的尺寸值
            return context.getResources().getDimensionPixelSize(result);
        }
        // Falls back to 24dp in system density; e.g. at density 2.75 this gives 66px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24
                , Resources.getSystem().getDisplayMetrics());
    }

    /**
     * 设置默认的状态栏颜色和透明度
     */
    public static void setDefaultStatusBar(Activity activity) {
        setStatusBarColorAlpha(activity, statusBarColor, statusBarAlpha);
    }

    /**
     * 设置任意颜色，不透明状态栏
     */
    public static void setStatusBarColorOpaque(Activity activity, int color) {
        // An alpha of 1 keeps the color's own alpha byte, or makes it opaque when that byte is 0.
        setWindowStatusBarColor(activity.getWindow(), color, 1);
    }

    /**
     * 设置任意颜色，任意透明度状态栏
     */
    public static void setStatusBarColorAlpha(Activity activity, int color,
                                              @FloatRange(from = 0.0, to = 1.0) float alpha) {
        setWindowStatusBarColor(activity.getWindow(), color, alpha);
    }

    /**
     * 设置默认的状态栏颜色和透明度
     */
    public static void setWindowStatusBarDefault(Window window) {
        setWindowStatusBarColor(window, statusBarColor, statusBarAlpha);
    }

    /**
     * 设置任意颜色，不透明状态栏
     */
    public static void setWindowStatusBarColorOpaque(Window window, int color) {
        setWindowStatusBarColor(window, color, 1);
    }

    /**
     * 按系统版本设置状态栏颜色和透明度
     */
    public static void setWindowStatusBarColor(Window window, int color,
                                               @FloatRange(from = 0.0, to = 1.0) float alpha) {
        // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are both
        // needed before setStatusBarColor has any effect.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上透明状态栏，并且设置颜色
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(applyAlpha(color, alpha));
            // Replaces every visibility flag, including any dark-icon flag, and lets content draw
            // under the bar; callers that want dark icons must set them after this.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (android.os.Build.VERSION.SDK_INT >= KITKAT_SDK) {
            //4.4以上透明状态栏，并且设置颜色
            ViewGroup decorView = ((ViewGroup) window.getDecorView());
            //透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Before Lollipop the bar cannot be colored directly, so a view of bar height is
            // painted under the translucent bar.
            setStatusBarTintView(decorView, color, alpha);
        } else if (android.os.Build.VERSION.SDK_INT >= KITKAT_SDK
                && android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            //布局延伸到状态栏下方
            int visibility = window.getDecorView().getSystemUiVisibility();
            visibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            visibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(visibility);
        }
    }

    /**
     * 判断手机是否为魅族系统
     */
    public static boolean isFlymeOs() {
        // The bracket is a character class, so after "Flyme OS " it accepts a 4 or a 5, ignoring
        // case; e.g. "Flyme OS 5.1" matches and "Flyme OS 6" does not.
        if (Build.FINGERPRINT.contains("Flyme_OS_4")
                || Build.VERSION.INCREMENTAL.contains("Flyme_OS_4")
                || Pattern.compile("Flyme OS [4|5]", Pattern.CASE_INSENSITIVE).matcher(Build.DISPLAY).find()) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * 判断小米系统
     */
    public static boolean isMiui() {
        boolean isMiui = false;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getTime = systemProperties.getMethod("get", String.class);
            // Reads the MIUI version property through the hidden SystemProperties class by
            // reflection.
            String version = (String) getTime.invoke(null, "ro.miui.ui.version.name");
            // Strips the V prefix: "V12" gives 12 and true, "V5" gives false; a missing or
            // non-numeric value makes parseInt throw, which is caught and leaves false.
            int number = Integer.parseInt(version.replaceAll("[vV]", ""));
            if (number >= 6) {
                isMiui = true;
            }
        } catch (Exception ignored) {
        }

        return isMiui;
    }


    /**
     * 添加状态栏高度到view顶部的高度
     */
    public static void addStatusBarHeightToView(Context context, View view){
        if (android.os.Build.VERSION.SDK_INT >= KITKAT_SDK) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Only a fixed height grows (MATCH_PARENT and WRAP_CONTENT are negative); the padding
            // keeps content below the bar, e.g. 48px plus 66px gives 114px with 66px top padding.
            // The view must already have layout params, and each call adds the offset again.
            if (layoutParams.height > 0) {
                layoutParams.height += StatusBarUtils2.getStatusBarHeight(context);
            }
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + StatusBarUtils2.getStatusBarHeight(context),
                    view.getPaddingRight(),
                    view.getPaddingBottom());
        }
    }

    /**
     * 增加view的topMargin,增加的值为状态栏高度
     */
    public static void addStatusBarMargin(Context context, View view) {
        if (android.os.Build.VERSION.SDK_INT >= KITKAT_SDK) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Only margin-capable params get the extra top margin; setLayoutParams is needed so
            // the change is laid out.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams){
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin += StatusBarUtils2.getStatusBarHeight(context);
            }
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * 给顶部添加一个状态栏高度的padding值
     */
    public static void addStatusBarPadding(Context context, View view) {
        if (android.os.Build.VERSION.SDK_INT >= KITKAT_SDK) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + StatusBarUtils2.getStatusBarHeight(context), view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /**
     * 判断view高度是否大于0，并且给view设置一个状态栏高度和view的padding值，
     */
    public static void addStatusBarHeightAndPadding(Context context, View view) {
        if (android.os.Build.VERSION.SDK_INT >= KITKAT_SDK) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Null params skip only the height step; the padding is still added.
            if (layoutParams == null) {
                //避免layoutParams = null;
            } else if (layoutParams.height > 0) {
                layoutParams.height += StatusBarUtils2.getStatusBarHeight(context);
            }
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + StatusBarUtils2.getStatusBarHeight(context), view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /**
     * 不设置任何flag的状态
     */
    public static void setStatusBarColorNoFlags(Window window, int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上透明状态栏，并且设置颜色
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(applyAlpha(color, alpha));
            // Clearing all visibility flags keeps content below the bar and drops dark icons.
            window.getDecorView().setSystemUiVisibility(0);
        }
    }

    /**
     * 设置状态栏的背景为亮色，图标为深色
     */
    public static void setLightStatusBar(Window window) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Replaces every visibility flag, so the layout-under-bar flags from
            // setWindowStatusBarColor are dropped.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }


    /**
     * 4.4 以上动态添加一个view，模拟设置view的颜色显示
     */
    public static void setStatusBarTintView(ViewGroup decorView, int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        if (android.os.Build.VERSION.SDK_INT >= KITKAT_SDK) {
            // Despite its name, this holds the full ARGB color, not just the alpha.
            int statusBarAlpha = applyAlpha(color, alpha);
            View tintView = decorView.findViewById(android.R.id.custom);
            // The fixed id lets repeat calls reuse one tint view; a new one is made only for a
            // color that is not fully transparent, while an existing one is repainted even to
            // transparent.
            if (tintView == null && statusBarAlpha != 0) {
                tintView = new View(decorView.getContext());
                tintView.setId(android.R.id.custom);
                // Added as the last child of the decor view, so it draws over the content at the
                // bar's height.
                decorView.addView(tintView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        StatusBarUtils2.getStatusBarHeight(decorView.getContext())));
            }
            if (tintView != null) {
                tintView.setBackgroundColor(statusBarAlpha);
            }
        }
    }

    /**
     * 根据透明度和颜色，获取带透明的color颜色值
     */
    public static int applyAlpha(int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        int alphaBit = color & 0xFF000000;
        // A color whose alpha byte is 0 is treated as opaque (0xFF) before scaling.
        if (alphaBit == 0) {//完全透明
            alphaBit = 0xFF;
        } else {
            //0xff000000>>>24 = 0xff
            alphaBit = color >>> 24;
        }
        // The float product is truncated to int; e.g. color 0x80FF0000 with alpha 0.5 gives 64, so
        // 0x40FF0000, and 0x00123456 with 0.5 gives 127, so 0x7F123456.
        alphaBit *= alpha;
        return (color & 0x00FFFFFF) | (alphaBit << 24);
    }


}
