package plus.sdClound.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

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
import plus.sdClound.app.AppConstants;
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
        // ARouter keeps its first Application across test classes (shared/BUILD.md §6.4)
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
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
        signIn("startmain");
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
        signIn("startgesture");
        new SharedPrefs(app).putIntArray("gesture", new int[]{0, 4, 8, 5});
        Intent next = leaveTheSplash();
        assertEquals("plus.sdClound.activity.mine.VerifyGestureActivity", next.getComponent().getClassName());
        assertEquals("splash", next.getStringExtra("from"));
    }

    /** Starts the launcher, lets its animation end, and gives the screen it started. */
    private Intent leaveTheSplash() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeTimerActivity.class.getName(), launcher.getComponent().getClassName());
        WelcomeTimerActivity splash = Robolectric.buildActivity(WelcomeTimerActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the splash started nothing", next);
        return next;
    }

    /** An account registered on the stand-in server, stored as the login screens store it. */
    private void signIn(String name) throws Exception {
        String key = "k" + name + "0123456789abcdef0123456789";
        JsonObject body = new JsonObject();
        body.addProperty("name", name);
        body.addProperty("key", key);
        body.addProperty("macLocation", "test-device");
        body.addProperty("systems", "安卓端");
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("sdclound.server") + "api/v1/auth/registerNew").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        String reply;
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            reply = s.hasNext() ? s.next() : "";
        }
        JsonObject json = JsonParser.parseString(reply).getAsJsonObject();
        assertEquals(reply, 200, json.get("code").getAsInt());
        SharedPrefs prefs = new SharedPrefs(app);
        prefs.putString(AppConstants.keyAppToken, json.getAsJsonObject("data").get("token").getAsString());
        prefs.putString(AppConstants.keyAccountId, name);
        prefs.putString(AppConstants.keyUserKey, key);
        prefs.putString(AppConstants.keyImei, "test-device");
    }

    /** Runs the main looper for about the given time, so that the server's answers arrive. */
    private static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
