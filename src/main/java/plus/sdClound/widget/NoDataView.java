/*
 * Builds, in code, a vertical column of an image, a grey message and a blue retry text. The retry
 * text passes clicks to whichever AgainRequestListener is set when the click happens. The
 * noDataViewShow flag is only stored here and read back, for the caller to keep track of.
 */
package plus.sdClound.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The "nothing here" view that LoadingDialogManager puts in place of a content view: an image, a
 * message and an optional retry button. topShow places the three near the top instead of the centre.
 */
public class NoDataView extends LinearLayout {

    public interface AgainRequestListener {
        void onAgainRequest();
    }

    private final ImageView imageView;
    private final TextView textView;
    private final TextView againView;
    private AgainRequestListener againRequestListener;
    private boolean noDataViewShow;

    public NoDataView(Context context, boolean topShow) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(topShow ? Gravity.CENTER_HORIZONTAL | Gravity.TOP : Gravity.CENTER);
        // dp is one density-independent pixel in whole device pixels, truncated toward zero, and
        // every size below is a multiple of it; at density 2.75, dp is 2, so the 80 dp top padding
        // becomes 160 px rather than 220.
        int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        if (topShow) {
            // Only the topShow layout gets padding, which starts the column 80 dp below the top
            // edge; the centred layout has none.
            setPadding(0, 80 * dp, 0, 0);
        }

        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = 12 * dp;
        addView(textView, textParams);

        // Until setNoDataAgainText or setNoDataAgainVisivility is called, this view is visible but
        // has no text, so only its padding and margin take up space.
        againView = new TextView(context);
        againView.setTextColor(Color.parseColor("#465BBF"));
        againView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        againView.setGravity(Gravity.CENTER);
        againView.setPadding(24 * dp, 8 * dp, 24 * dp, 8 * dp);
        LayoutParams againParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        againParams.topMargin = 16 * dp;
        addView(againView, againParams);
        // The listener field is read at click time, so it can be set before or after construction;
        // with none set, a click does nothing.
        againView.setOnClickListener(v -> {
            if (againRequestListener != null) {
                againRequestListener.onAgainRequest();
            }
        });
    }

    public void setNoDataImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setNoDataText(String text) {
        textView.setText(text);
    }

    /** Sets the retry button's text and shows it. */
    public void setNoDataAgainText(String text) {
        againView.setText(text);
        againView.setVisibility(View.VISIBLE);
    }

    /**
     * Takes a View visibility constant; GONE also drops the view's margin and padding from the
     * column.
     */
    public void setNoDataAgainVisivility(int visibility) {
        againView.setVisibility(visibility);
    }

    public void setAgainRequestListener(AgainRequestListener listener) {
        this.againRequestListener = listener;
    }

    /** Whether LoadingDialogManager has this view in place of its content view. */
    public boolean isNoDataViewShow() {
        return noDataViewShow;
    }

    /**
     * Only stores the flag; nothing in this view changes its own visibility from it.
     */
    public void setNoDataViewShow(boolean show) {
        this.noDataViewShow = show;
    }
}
