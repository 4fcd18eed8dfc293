package plus.sdClound.utils;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Sets a text made of three parts with the middle one in a colour.
 */
public class HighlightTextHelper {

    /** prefix + highlight + suffix, the highlight in color ("#RRGGBB"). */
    public void setHighlightText(TextView textView, String prefix, String highlight, String suffix, String color) {
        SpannableStringBuilder text = new SpannableStringBuilder(prefix);
        int start = text.length();
        text.append(highlight);
        text.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(suffix);
        textView.setText(text);
    }

    /** Same as {@link #setHighlightText}. */
    public void setColoredText(TextView textView, String prefix, String highlight, String suffix, String color) {
        setHighlightText(textView, prefix, highlight, suffix, color);
    }
}
