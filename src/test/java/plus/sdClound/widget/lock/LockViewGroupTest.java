/*
 * Drives LockViewGroup with synthetic touch events and records every LockListener report, in
 * order, in calls. The view is laid out at 300x300, so each of the 3x3 points has a 100-pixel
 * cell. Set-up mode has no answer: the first pattern is reported and cleared, and a second draw
 * must match it. Check mode has an answer and a try count, and the tests also cover the joining of
 * a skipped middle point and the four-point minimum. setUp measures and lays out the view before
 * any touch is sent.
 */
package plus.sdClound.widget.lock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The gesture lock as GestureActivity (set-up: draw twice) and VerifyGestureActivity (check against
 * the stored pattern) use it: what a finger drawn over the 3x3 points reports.
 */
@RunWith(RobolectricTestRunner.class)
public class LockViewGroupTest {

    private LockViewGroup lock;
    /**
     * Each callback appends one line, so tests can compare the exact sequence of reports.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Holds the array passed to onFirstPatternDrawn.
     */
    private int[] firstPattern;

    @Before
    public void setUp() {
        lock = new LockViewGroup(RuntimeEnvironment.getApplication());
        lock.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        lock.layout(0, 0, 300, 300);
        lock.setOnLockListener(new LockViewGroup.LockListener() {
            @Override public void onPointSelected(int index) { calls.add("point " + index); }
            @Override public void onPatternMismatch(int triesLeft) { calls.add("mismatch " + triesLeft); }
            @Override public void onFirstPatternDrawn(int[] pattern) { firstPattern = pattern; calls.add("first"); }
            @Override public void onAnswerTooShort() { calls.add("answer too short"); }
            @Override public void onPatternTooShort() { calls.add("too short"); }
            @Override public void onPatternConfirmed() { calls.add("confirmed"); }
        });
    }

    /** Drags a finger through the centres of the given points (0-8, row by row) and lifts it. */
    private void draw(int... points) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            // Point n's centre is at column n % 3 and row n / 3 of 100-pixel cells; for example,
            // point 5 is at (250, 150).
            float x = 50 + 100 * (points[i] % 3);
            float y = 50 + 100 * (points[i] / 3);
            // The first point is sent as ACTION_DOWN and the rest as ACTION_MOVE, 1 ms apart from
            // one shared down time.
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        int last = points[points.length - 1];
        // The finger is lifted at the last point's centre.
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t + points.length, MotionEvent.ACTION_UP,
                50 + 100 * (last % 3), 50 + 100 * (last / 3), 0));
    }

    @Test
    public void setUpReportsTheFirstPatternThenConfirmsTheSameOne() {
        // A null answer puts the lock in set-up mode, where the first draw is reported rather than
        // checked.
        lock.setAnswer(null);
        lock.setMaxTryTimes(5);
        draw(0, 1, 2, 5);
        assertEquals(List.of("point 0", "point 1", "point 2", "point 5", "first"), calls);
        assertArrayEquals(new int[]{0, 1, 2, 5}, firstPattern);
        // the first pattern is cleared for the second draw
        assertEquals(0, lock.getSelected().length);

        calls.clear();
        draw(0, 1, 2, 4);
        // Starting from 5 tries, the mismatched second draw leaves 4.
        assertEquals("mismatch 4", calls.get(calls.size() - 1));
        calls.clear();
        draw(0, 1, 2, 5);
        assertEquals("confirmed", calls.get(calls.size() - 1));
    }

    @Test
    public void checkCountsDownTheTriesAndSkipsNoPointInBetween() {
        lock.setAnswer(new int[]{0, 1, 2, 5, 8});
        lock.setMaxTryTimes(4);
        // 6, 3, 0, 1 has four points, enough to use a try, but it is not the answer, so the tries
        // go from 4 to 3.
        draw(6, 3, 0, 1);
        assertEquals("mismatch 3", calls.get(calls.size() - 1));
        // reset clears the drawn points before the next draw.
        lock.reset();

        // 0 straight to 2 passes over 1, and 2 straight to 8 passes over 5: both are joined
        calls.clear();
        draw(0, 2, 8);
        // The joined points are reported to the listener as well, in path order.
        assertEquals(List.of("point 0", "point 1", "point 2", "point 5", "point 8", "confirmed"), calls);
    }

    @Test
    public void fewerThanFourPointsUseNoTry() {
        lock.setAnswer(new int[]{0, 1, 2, 5});
        lock.setMaxTryTimes(2);
        // Three points report too short and use no try: the next mismatch still reports 1 left out
        // of 2.
        draw(0, 1, 2);
        assertEquals("too short", calls.get(calls.size() - 1));
        calls.clear();
        draw(8, 7, 6, 3);
        assertEquals("mismatch 1", calls.get(calls.size() - 1));
        calls.clear();
        draw(8, 7, 6, 3);
        assertEquals("mismatch 0", calls.get(calls.size() - 1));
        // no tries left: the lock takes no more patterns
        calls.clear();
        draw(0, 1, 2, 5);
        // Once the count reaches 0, a draw gives no callback at all, not even point selections.
        assertEquals(List.of(), calls);
    }
}
