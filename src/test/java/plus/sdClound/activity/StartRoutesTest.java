package plus.sdClound.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static plus.sdClound.AppTestSupport.pointRouterAt;
import static plus.sdClound.AppTestSupport.settle;
import static plus.sdClound.AppTestSupport.signIn;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import plus.sdClound.R;
import plus.sdClound.ServerRunner;
import plus.sdClound.activity.main.MainActivity;
import plus.sdClound.activity.main.fragment.HomeFragment;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.old.activity.LoginHomeActivity;
import plus.sdClound.utils.SharedPrefs;

/**
 * The program's start: the manifest's launcher (the splash) leads on by the stored state, to the login
 * home with no token, to the main screen with a token, to the gesture check with a gesture set.
 */
@RunWith(ServerRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartRoutesTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pointRouterAt(app);
    }

    @Test
    public void withNoTokenTheSplashLeadsToTheLoginHome() {
        Intent next = leaveTheSplash();
        assertEquals(LoginHomeActivity.class.getName(), next.getComponent().getClassName());

        LoginHomeActivity home = Robolectric.buildActivity(LoginHomeActivity.class, next).setup().get();
        assertNotNull(home.findViewById(R.id.ll_reg));
        assertNotNull(home.findViewById(R.id.ll_account));
    }

    @Test
    public void withATokenAndNoGestureTheSplashLeadsToTheMainScreen() throws Exception {
        signIn(app, "startmain");
        Intent next = leaveTheSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle(3000);
        assertFalse(main.isFinishing());
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HomeFragment));
        // the home tab asked the server for the account with the stored token
        assertEquals("startmain", UserDataInfo.getInstance().getUsername());
        // the stored token is good: nothing sent the user back to the login home
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertFalse(started.toString(), started.getComponent() != null
                    && LoginHomeActivity.class.getName().equals(started.getComponent().getClassName()));
        }
    }

    @Test
    public void withAGestureSetTheSplashLeadsToTheGestureCheck() throws Exception {
        signIn(app, "startgesture");
        new SharedPrefs(app).putIntArray("gesture", new int[]{0, 4, 8, 5});
        Intent next = leaveTheSplash();
        assertEquals("plus.sdClound.activity.mine.VerifyGestureActivity", next.getComponent().getClassName());
        assertEquals("splash", next.getStringExtra("from"));
    }

    /** Starts the launcher, sees its skip text count down, lets its animation end, and gives the screen it started. */
    private Intent leaveTheSplash() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeTimerActivity.class.getName(), launcher.getComponent().getClassName());
        WelcomeTimerActivity splash = Robolectric.buildActivity(WelcomeTimerActivity.class, launcher).setup().get();
        TextView time = splash.findViewById(R.id.tv_time);
        int left = Integer.parseInt(time.getText().toString().replace("s 跳过", ""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals((left - 1) + "s 跳过", time.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the splash started nothing", next);
        return next;
    }
}
