package plus.sdClound.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import plus.sdClound.app.AppApplication;

/**
 * Short toasts on the application context; a new toast replaces the one showing.
 */
public class ToastUtils {

    private static Toast toast;

    public static void show(String message) {
        show(AppApplication.getInstance(), message);
    }

    public static void show(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        cancel();
        toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    /** Same as {@link #show(String)}. */
    public static void showToast(String message) {
        show(message);
    }

    /** Same as {@link #show(String)}. */
    public static void showMessage(String message) {
        show(message);
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
