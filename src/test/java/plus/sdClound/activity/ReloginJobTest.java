/*
 * Signs an account in, then logs the same account in again through the server's key login, so the
 * token kept on the device goes stale. It then runs the splash and the main screen with that stale
 * token. It expects some started activity to be the login home, and both the stored token and the
 * stored words to be cleared.
 */
package plus.sdClound.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static plus.sdClound.AppTestSupport.pointRouterAt;
import static plus.sdClound.AppTestSupport.post;
import static plus.sdClound.AppTestSupport.settle;
import static plus.sdClound.AppTestSupport.signIn;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import plus.sdClound.ServerRunner;
import plus.sdClound.activity.main.MainActivity;
import plus.sdClound.app.AppConstants;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.old.activity.LoginHomeActivity;
import plus.sdClound.utils.HashUtils;
import plus.sdClound.utils.SharedPrefs;

/** A session the server no longer knows (the account signed in again on this device): its 401 sends the user to the login home. */
@RunWith(ServerRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReloginJobTest {

    @Test
    public void aStaleTokenClearsTheSessionAndOpensTheLoginHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        pointRouterAt(app);
        // The token from this first sign-in is the one the second login below replaces.
        String stale = signIn(app, "relogin");
        SharedPrefs prefs = new SharedPrefs(app);
        // Words are stored here so the test can check that the 401 clears more than the token.
        prefs.putString(AppConstants.keyWords, "stored words");
        JsonObject again = new JsonObject();
        again.addProperty("name", "relogin");
        again.addProperty("key", prefs.getString(AppConstants.keyUserKey));
        // Hashes the stored key, the name and a fixed string, joined in that order.
        again.addProperty("md5key", HashUtils.md5(prefs.getString(AppConstants.keyUserKey) + "relogin" + "YOUR_MD5_SALT"));
        again.addProperty("macLocation", ""); // this phone, as signIn stored it
        // A new token from the server proves the old one is stale.
        assertNotEquals(stale, post("api/v1/auth/loginKey", again, null).getAsJsonObject("data").get("token").getAsString());

        UserDataInfo.getInstance().setAppToken(""); // a fresh process: no session in memory from other tests
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(WelcomeTimerActivity.class, launcher).setup();
        // Seven seconds covers the splash's one-second tick plus six more, the span
        // StartRoutesTest lets pass before the splash finishes and starts the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        Intent toMain = shadowOf(app).getNextStartedActivity();
        // A stored token, even a stale one, sends the splash to the main screen; the 401 comes
        // only from that screen's server calls.
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, toMain).setup();
        // Gives the main screen's requests time to reach the server and its 401 time to come back.
        settle(3000);

        boolean toLoginHome = false;
        // Drains every queued start, so a login-home start anywhere among them counts, whatever
        // its position.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            toLoginHome |= started.getComponent() != null
                    && LoginHomeActivity.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue("no 401 led to the login home", toLoginHome);
        // The empty default means a removed key also counts as cleared.
        assertTrue(prefs.getString(AppConstants.keyAppToken, "").isEmpty());
        assertTrue(prefs.getString(AppConstants.keyWords, "").isEmpty());
    }
}
