/*
 * Tests the gesture lock against the server runner, with a freshly signed-in user in each test.
 * The pattern is either set through the settings screen or written straight into SharedPrefs. Then
 * startAndCheck runs the launcher until it hands over to the verify screen. Drawing the stored
 * pattern leads to the main screen. Each of the first three wrong patterns shows a toast with the
 * chances left and starts nothing. The fourth opens the login home and leaves both the token and
 * the stored pattern gone.
 */
package plus.sdClound.activity.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static plus.sdClound.AppTestSupport.drawPattern;
import static plus.sdClound.AppTestSupport.pointRouterAt;
import static plus.sdClound.AppTestSupport.settle;
import static plus.sdClound.AppTestSupport.signIn;
import static plus.sdClound.AppTestSupport.tap;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import plus.sdClound.R;
import plus.sdClound.ServerRunner;
import plus.sdClound.activity.WelcomeTimerActivity;
import plus.sdClound.activity.main.MainActivity;
import plus.sdClound.app.AppConstants;
import plus.sdClound.old.activity.LoginHomeActivity;
import plus.sdClound.utils.SharedPrefs;
import plus.sdClound.widget.lock.LockViewGroup;

/** The gesture lock: set from the settings, then checked at start; four wrong patterns end the session. */
@RunWith(ServerRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GestureCheckJobTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pointRouterAt(app);
        // The suffix is System.nanoTime() mod 100000, a number from 0 to 99999, so tests and runs
        // rarely sign in the same user twice.
        signIn(app, "gesture" + System.nanoTime() % 100000);
    }

    /** Starts the launcher and the gesture check it leads to. */
    private LockViewGroup startAndCheck() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(WelcomeTimerActivity.class, launcher).setup();
        // Seven simulated seconds let the welcome timer run out; if the launcher had not started
        // its next screen by then, getNextStartedActivity would return null and the next line
        // would throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(VerifyGestureActivity.class.getName(), next.getComponent().getClassName());
        // The verify screen is built from the very intent the launcher fired, so it gets the same
        // extras.
        return Robolectric.buildActivity(VerifyGestureActivity.class, next).setup().get().findViewById(R.id.lockgroup);
    }

    @Test
    public void theLockSetInTheSettingsOpensTheAppWhenDrawnRight() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settle(1000);
        tap(settings.findViewById(R.id.cl_passwords));
        Intent toSet = shadowOf(app).getNextStartedActivity();
        assertEquals(GestureActivity.class.getName(), toSet.getComponent().getClassName());
        LockViewGroup set = Robolectric.buildActivity(GestureActivity.class, toSet).setup().get().findViewById(R.id.lockgroup);
        // The same cells are drawn twice, to enter and then confirm the pattern; the stored array
        // must keep the drawn order, 2, 4, 6, 7.
        drawPattern(set, 2, 4, 6, 7);
        drawPattern(set, 2, 4, 6, 7);
        assertArrayEquals(new int[]{2, 4, 6, 7}, (int[]) new SharedPrefs(app).getObject("gesture"));

        drawPattern(startAndCheck(), 2, 4, 6, 7);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fourWrongPatternsEndTheSessionAndOpenTheLoginHome() throws Exception {
        new SharedPrefs(app).putIntArray("gesture", new int[]{0, 4, 8, 5});
        LockViewGroup lock = startAndCheck();
        // left runs 3, 2, 1, so the three toasts read "剩余尝试机会: 3 次", then 2, then 1.
        for (int left = 3; left > 0; left--) {
            drawPattern(lock, 0, 1, 2, 5);
            assertEquals("剩余尝试机会: " + left + " 次", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(app).getNextStartedActivity());
        }
        // The fourth wrong pattern is the one that starts an activity.
        drawPattern(lock, 0, 1, 2, 5);
        assertEquals(LoginHomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        SharedPrefs prefs = new SharedPrefs(app);
        // The default "" lets a removed token pass the isEmpty check instead of failing on null.
        assertTrue(prefs.getString(AppConstants.keyAppToken, "").isEmpty());
        assertNull(prefs.getObject("gesture"));
    }
}
