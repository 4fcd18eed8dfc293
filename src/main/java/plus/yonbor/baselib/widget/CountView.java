/*
 * A small centered badge with bold white text and 4 dp side padding that picks its text,
 * background shape and visibility from the number passed to setCount. Every constructor applies
 * the same styling through init.
 */
package plus.yonbor.baselib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import plus.sdClound.R;

import plus.sdClound.utils.WindowUtils;

@SuppressLint("AppCompatCustomView")
public class CountView extends AppCompatTextView {

    private int count;

    public CountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setPadding(WindowUtils.dipToPx(getContext(), 4),
                WindowUtils.dipToPx(getContext(), 0),
                WindowUtils.dipToPx(getContext(), 4),
                WindowUtils.dipToPx(getContext(), 0));
        setTextColor(Color.WHITE);
        // With a single argument, setTextSize uses scaled pixels.
        setTextSize(10);
        setTypeface(null, Typeface.BOLD);
    }

    /**
     * Examples: 150 shows "99+" on the wide rectangle, 42 shows "42" on the wide rectangle, 7
     * shows "7" on the round drawable, and 0 or -3 hides the view.
     */
    public void setCount(int count) {
        if (count > 99) {
            setText("99+");
            setBackgroundResource(R.drawable.red_big_round_rect_3);
            setVisibility(VISIBLE);
        } else if (count <= 0) {
            // The background is left as it was, which cannot be seen while the view is gone.
            setText("");
            setVisibility(GONE);
        } else if (count >= 10) {
            setText(String.valueOf(count));
            setBackgroundResource(R.drawable.red_big_round_rect);
            setVisibility(VISIBLE);
        } else {
            setBackgroundResource(R.drawable.red_round);
            setText(String.valueOf(count));
            setVisibility(VISIBLE);
        }
        invalidate();

    }

    public CountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountView(Context context) {
        super(context);
        init();
    }
}
