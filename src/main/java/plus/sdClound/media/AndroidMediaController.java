/*
 * Extends the platform media controller so that show and hide also toggle an optional action bar
 * and a list of attached views. A hide sets each attached view to GONE and drops it, so a view
 * must be attached again to reappear.
 */
package plus.sdClound.media;

import android.app.ActionBar;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.MediaController;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public class AndroidMediaController extends MediaController implements IMediaController {
    /**
     * Holds the views made visible by attachView. It is emptied on every hide, and show never
     * makes these views visible again.
     */
    private ArrayList<View> trackedViews = new ArrayList<>();

    private ActionBar supportActionBar;

    public AndroidMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public AndroidMediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
        initialize(context);
    }

    public AndroidMediaController(Context context) {
        super(context);
        initialize(context);
    }

    private void initialize(Context context) {
    }

    @Override
    public void attachView(@NonNull View view) {
        // The same view can be added twice; hide still just sets it to GONE.
        trackedViews.add(view);
        view.setVisibility(View.VISIBLE);
        show();
    }

    @Override
    public void hide() {
        super.hide();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        for (View v : trackedViews) {
            v.setVisibility(View.GONE);
        }
        trackedViews.clear();
    }

    public void setSupportActionBar(@Nullable final ActionBar actionBar) {
        // Passing null unlinks the bar without changing whether it is visible.
        supportActionBar = actionBar;
        if (actionBar == null) {
            return;
        }
        // Matches the new bar to the controller's current state at once, instead of waiting for
        // the next show or hide.
        if (isShowing()) {
            actionBar.show();
        } else {
            actionBar.hide();
        }
    }

    @Override
    public void show() {
        super.show();
        if (supportActionBar != null) {
            supportActionBar.show();
        }
    }
}
