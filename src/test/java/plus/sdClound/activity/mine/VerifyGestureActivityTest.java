package plus.sdClound.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static plus.sdClound.AppTestSupport.pointRouterAt;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import plus.sdClound.R;
import plus.sdClound.activity.main.MainActivity;
import plus.sdClound.app.AppConstants;
import plus.sdClound.old.activity.LoginHomeActivity;
import plus.sdClound.utils.SharedPrefs;
import plus.sdClound.widget.lock.LockViewGroup;

/**
 * The gesture check at start (from="splash"): the stored pattern opens the main screen; a wrong
 * pattern drawn four times wipes the session (token, seed words, user name, gesture) and opens the
 * login home.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyGestureActivityTest {

    private static final int[] GESTURE = {0, 1, 2, 5};

    private Application app;
    private SharedPrefs prefs;

    @Before
    public void signedInWithAGesture() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pointRouterAt(app);
        prefs = new SharedPrefs(app);
        prefs.put(AppConstants.keyAppToken, "token-1");
        prefs.put(AppConstants.keyWords, "seed words");
        prefs.put(AppConstants.keyUsername, "alice.sd");
        prefs.putIntArray("gesture", GESTURE);
    }

    private VerifyGestureActivity open() {
        Intent intent = new Intent(app, VerifyGestureActivity.class).putExtra("from", "splash");
        VerifyGestureActivity activity = Robolectric.buildActivity(VerifyGestureActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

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
    public void theStoredPatternOpensTheMainScreen() {
        VerifyGestureActivity activity = open();
        draw(activity.findViewById(R.id.lockgroup), GESTURE);

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("token-1", prefs.getString(AppConstants.keyAppToken));
    }

    @Test
    public void aWrongPatternFourTimesWipesTheSessionAndOpensTheLoginHome() {
        VerifyGestureActivity activity = open();
        LockViewGroup lock = activity.findViewById(R.id.lockgroup);
        for (int i = 0; i < 3; i++) {
            draw(lock, 6, 3, 0, 1);
        }
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("token-1", prefs.getString(AppConstants.keyAppToken));

        draw(lock, 6, 3, 0, 1);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginHomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("", prefs.getString(AppConstants.keyAppToken));
        assertEquals("", prefs.getString(AppConstants.keyWords));
        assertEquals("", prefs.getString(AppConstants.keyUsername));
        assertNull(prefs.getObject("gesture"));
    }
}
