package plus.sdClound.utils;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * The typeface of the app's dialog buttons.
 */
public class FontUtils {

    /** Sets the medium-weight sans-serif face, keeping the view's style (bold, italic). */
    public static void setTypeface(TextView textView) {
        Typeface current = textView.getTypeface();
        textView.setTypeface(Typeface.create("sans-serif-medium", current == null ? Typeface.NORMAL : current.getStyle()));
    }
}
