package plus.sdClound.widget.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3x3 gesture lock. Points are numbered 0-8 row by row; the finger joins them, a point passed
 * straight over between two joined points is joined too, and lifting the finger ends the pattern,
 * which {@link LockPresenter} judges (set-up when the answer is null, else a check against it).
 * A wrong or too short pattern stays drawn in red until resetDelayed clears it or the next touch
 * starts a new one; a first pattern in set-up is cleared at once for the second draw.
 */
public class LockViewGroup extends FrameLayout {

    /** What happens while and after a pattern is drawn. */
    public interface LockListener {
        /** A point (0-8) was joined to the pattern. */
        void onPointSelected(int index);

        /** The pattern differs from the answer (or the first pattern); triesLeft tries remain. */
        void onPatternMismatch(int triesLeft);

        /** Set-up: the first pattern, to be drawn again to confirm. */
        void onFirstPatternDrawn(int[] pattern);

        /** The answer given to setAnswer has fewer than 4 points, so nothing can match it. */
        void onAnswerTooShort();

        /** The pattern joins fewer than 4 points. */
        void onPatternTooShort();

        /** The pattern matches the answer (or, in set-up, the first pattern). */
        void onPatternConfirmed();
    }

    private static final int NORMAL_COLOR = Color.parseColor("#B7B9C3");
    private static final int SELECTED_COLOR = Color.parseColor("#465BBF");
    private static final int ERROR_COLOR = Color.parseColor("#FF4D4F");

    private final LockPresenter presenter = new LockPresenter();
    private final List<Integer> selected = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private LockListener listener;
    private boolean error;
    private boolean drawing;
    private float fingerX, fingerY;
    private final Runnable resetRunnable = this::reset;

    public LockViewGroup(Context context) {
        this(context, null);
    }

    public LockViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    /** The pattern to check against; null sets up a new one, drawn twice. */
    public void setAnswer(int[] answer) {
        presenter.setAnswer(answer);
        reset();
    }

    public void setMaxTryTimes(int times) {
        presenter.setMaxTryTimes(times);
    }

    public void setOnLockListener(LockListener listener) {
        this.listener = listener;
    }

    /** Clears the drawn pattern after delayMillis. */
    public void resetDelayed(long delayMillis) {
        removeCallbacks(resetRunnable);
        postDelayed(resetRunnable, delayMillis);
    }

    /** Clears the drawn pattern now. */
    public void reset() {
        removeCallbacks(resetRunnable);
        selected.clear();
        error = false;
        drawing = false;
        invalidate();
    }

    /** The points of the pattern drawn so far, in order. */
    public int[] getSelected() {
        int[] result = new int[selected.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = selected.get(i);
        }
        return result;
    }

    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int index) {
        float offset = (getWidth() - cellSize() * 3) / 2f;
        return offset + cellSize() * (index % 3 + 0.5f);
    }

    private float centerY(int index) {
        float offset = (getHeight() - cellSize() * 3) / 2f;
        return offset + cellSize() * (index / 3 + 0.5f);
    }

    private float pointRadius() {
        return cellSize() * 0.3f;
    }

    /** The point under (x, y), or -1. */
    private int hit(float x, float y) {
        float r = pointRadius();
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX(i);
            float dy = y - centerY(i);
            if (dx * dx + dy * dy <= r * r) {
                return i;
            }
        }
        return -1;
    }

    private void select(int index) {
        if (!selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            // the point straight between last and index (same row, column or diagonal, two apart)
            int lr = last / 3, lc = last % 3, r = index / 3, c = index % 3;
            if ((lr + r) % 2 == 0 && (lc + c) % 2 == 0) {
                int middle = (lr + r) / 2 * 3 + (lc + c) / 2;
                if (middle != last && middle != index && !selected.contains(middle)) {
                    selected.add(middle);
                    if (listener != null) listener.onPointSelected(middle);
                }
            }
        }
        selected.add(index);
        if (listener != null) listener.onPointSelected(index);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || presenter.getTriesLeft() <= 0) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                reset();
                drawing = true;
                // fall through: the first point may be under the finger already
            case MotionEvent.ACTION_MOVE:
                if (!drawing) {
                    return true;
                }
                fingerX = x;
                fingerY = y;
                int index = hit(x, y);
                if (index >= 0 && !selected.contains(index)) {
                    select(index);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (!drawing) {
                    return true;
                }
                drawing = false;
                if (selected.isEmpty()) {
                    invalidate();
                    return true;
                }
                LockPresenter.Result result = presenter.onPatternDrawn(getSelected(), listener);
                if (result == LockPresenter.Result.FIRST_DRAWN) {
                    reset();
                } else if (result != LockPresenter.Result.CONFIRMED) {
                    error = true;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                reset();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = pointRadius();
        int active = error ? ERROR_COLOR : SELECTED_COLOR;
        paint.setStrokeWidth(r * 0.12f);
        for (int i = 0; i < 9; i++) {
            boolean on = selected.contains(i);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(on ? active : NORMAL_COLOR);
            canvas.drawCircle(centerX(i), centerY(i), r, paint);
            if (on) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centerX(i), centerY(i), r * 0.35f, paint);
            }
        }
        if (!selected.isEmpty()) {
            path.reset();
            for (int i = 0; i < selected.size(); i++) {
                int p = selected.get(i);
                if (i == 0) path.moveTo(centerX(p), centerY(p));
                else path.lineTo(centerX(p), centerY(p));
            }
            if (drawing) {
                path.lineTo(fingerX, fingerY);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(active);
            canvas.drawPath(path, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(resetRunnable);
        super.onDetachedFromWindow();
    }
}
