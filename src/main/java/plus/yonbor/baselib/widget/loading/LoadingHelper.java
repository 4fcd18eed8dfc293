package plus.yonbor.baselib.widget.loading;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The modal loading dialog of a screen: a spinner with an optional message. create shows it (or
 * keeps the one showing); dismiss closes it.
 */
public class LoadingHelper {

    private Dialog dialog;
    private TextView message;

    /** Shows the dialog over the activity; the returned helper takes the message. */
    public LoadingHelper create(Activity activity) {
        if (dialog == null || dialog.getOwnerActivity() != activity) {
            dismiss();
            LinearLayout content = new LinearLayout(activity);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER);
            int padding = (int) (20 * activity.getResources().getDisplayMetrics().density);
            content.setPadding(padding, padding, padding, padding);
            content.setBackgroundColor(0xCC000000);
            content.addView(new ProgressBar(activity));
            message = new TextView(activity);
            message.setTextColor(Color.WHITE);
            message.setGravity(Gravity.CENTER);
            content.addView(message);
            dialog = new Dialog(activity);
            dialog.setOwnerActivity(activity);
            dialog.setContentView(content);
            dialog.setCancelable(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        if (!dialog.isShowing() && !activity.isFinishing()) {
            dialog.show();
        }
        return this;
    }

    /** The text under the spinner; none for null or "". */
    public LoadingHelper setMessage(String text) {
        if (message != null) {
            message.setText(text);
            message.setVisibility(TextUtils.isEmpty(text) ? android.view.View.GONE : android.view.View.VISIBLE);
        }
        return this;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
