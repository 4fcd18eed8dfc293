package plus.sdClound.activity.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import plus.sdClound.R;
import plus.sdClound.utils.SharedPrefs;
import plus.sdClound.widget.lock.LockViewGroup;

/**
 * Setting the gesture lock: the pattern is stored only once it is drawn the same way twice; five
 * different second draws give up without storing anything.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureActivityTest {

    /** Drags a finger through the centres of the given points (0-8, row by row) and lifts it. */
    private static void draw(LockViewGroup lock, int... points) {
        float cell = Math.min(lock.getWidth(), lock.getHeight()) / 3f;
        float left = (lock.getWidth() - 3 * cell) / 2f;
        float top = (lock.getHeight() - 3 * cell) / 2f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= points.length; i++) {
            int p = points[Math.min(i, points.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action,
                    left + cell * (p % 3 + 0.5f), top + cell * (p / 3 + 0.5f), 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void thePatternDrawnTwiceTheSameWayIsStored() {
        GestureActivity activity = Robolectric.buildActivity(GestureActivity.class).setup().get();
        LockViewGroup lock = activity.findViewById(R.id.lockgroup);
        SharedPrefs prefs = new SharedPrefs(RuntimeEnvironment.getApplication());

        draw(lock, 0, 4, 8, 5);
        draw(lock, 0, 4, 8, 7);
        assertNull(prefs.getObject("gesture"));
        assertFalse(activity.isFinishing());

        draw(lock, 0, 4, 8, 5);
        assertArrayEquals(new int[]{0, 4, 8, 5}, (int[]) prefs.getObject("gesture"));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fiveWrongSecondDrawsGiveUpWithoutStoring() {
        GestureActivity activity = Robolectric.buildActivity(GestureActivity.class).setup().get();
        LockViewGroup lock = activity.findViewById(R.id.lockgroup);

        draw(lock, 0, 1, 2, 5);
        for (int i = 0; i < 5; i++) {
            draw(lock, 6, 7, 8, 5);
        }
        assertEquals("设置失败", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertNull(new SharedPrefs(RuntimeEnvironment.getApplication()).getObject("gesture"));
    }
}
