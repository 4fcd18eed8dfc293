/*
 * Draws nine circles in a square grid centred in the view, with the cell size taken from the
 * shorter side. A circle is filled in the selected colour when its index was in the last answer
 * given, and outlined in the normal colour otherwise.
 */
package plus.sdClound.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A small 3x3 picture of a gesture pattern (points 0-8 row by row, as LockViewGroup numbers them):
 * the points of the answer filled, the others outlined.
 */
public class LockIndicatorView extends View {

    private static final int NORMAL_COLOR = Color.parseColor("#B7B9C3");
    private static final int SELECTED_COLOR = Color.parseColor("#465BBF");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final boolean[] chosen = new boolean[9];

    public LockIndicatorView(Context context) {
        this(context, null);
    }

    public LockIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the given pattern; null clears it. */
    public void setAnswer(int[] answer) {
        // Clearing first makes a new answer replace the old one rather than add to it; indexes
        // outside 0-8 are skipped, and a repeated index counts once.
        java.util.Arrays.fill(chosen, false);
        if (answer != null) {
            for (int index : answer) {
                if (index >= 0 && index < 9) {
                    chosen[index] = true;
                }
            }
        }
        invalidate();
    }

    public boolean isChosen(int index) {
        // An index outside 0-8 throws ArrayIndexOutOfBoundsException.
        return chosen[index];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // In a 90×120 view, cell is 30, left is 0, top is 15, the radius is 9 and the stroke is
        // 1.8.
        float cell = Math.min(getWidth(), getHeight()) / 3f;
        float left = (getWidth() - cell * 3) / 2f;
        float top = (getHeight() - cell * 3) / 2f;
        float r = cell * 0.3f;
        // The stroke never goes below 1 px, so very small views still show their outlines.
        paint.setStrokeWidth(Math.max(1f, r * 0.2f));
        for (int i = 0; i < 9; i++) {
            // i % 3 is the column and i / 3 the row, so index 5 sits in column 2 of row 1.
            float cx = left + cell * (i % 3 + 0.5f);
            float cy = top + cell * (i / 3 + 0.5f);
            paint.setStyle(chosen[i] ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(chosen[i] ? SELECTED_COLOR : NORMAL_COLOR);
            canvas.drawCircle(cx, cy, r, paint);
        }
    }
}
