package plus.sdClound.utils;

import android.content.Context;

/**
 * The second toast helper's names; every call goes to {@link ToastUtils}.
 */
public class ToastUtils2 {

    public static void show(String message) {
        ToastUtils.show(message);
    }

    public static void show(Context context, String message) {
        ToastUtils.show(context, message);
    }

    public static void showToast(Context context, String message) {
        ToastUtils.show(context, message);
    }
}
