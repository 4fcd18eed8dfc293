package plus.sdClound.utils;

import android.view.View;

/**
 * A click listener that ignores a second click within {@link #MIN_CLICK_INTERVAL} ms, so a double
 * tap does not open a screen or send a request twice. Subclasses put the click's work in
 * onViewClick; a subclass that overrides onClick itself gets no guard.
 */
public abstract class OnViewClickListener implements View.OnClickListener {

    public static final long MIN_CLICK_INTERVAL = 500;

    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_CLICK_INTERVAL) {
            lastClickTime = now;
            onViewClick(v);
        }
    }

    public void onViewClick(View v) {
    }
}
