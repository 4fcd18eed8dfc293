/*
 * Opens the web account page straight from an Intent for a freshly signed-in user. It checks the
 * URL the page loads from the server, the user data the JS bridge hands to the page, and the three
 * JSCallApp codes: 101 stores a gesture, 100 closes the page with RESULT_OK, and 102 logs out. The
 * bridge handlers are taken through reflection from BridgeWebView's private messageHandlers map
 * and called directly, the way the page's scripts would call them, so no JavaScript runs. The
 * steps depend on their order: the logout step checks that the gesture stored by code 101 has been
 * cleared.
 */
package plus.sdClound.activity.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static plus.sdClound.AppTestSupport.pointRouterAt;
import static plus.sdClound.AppTestSupport.signIn;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import plus.sdClound.R;
import plus.sdClound.ServerRunner;
import plus.sdClound.app.AppConstants;
import plus.sdClound.old.activity.LoginHomeActivity;
import plus.sdClound.utils.SharedPrefs;

/** The web account page from an Intent: the stand-in's page, the user data handed to it, and its gesture, close and logout calls. */
@RunWith(ServerRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WebMineJobTest {

    @Test
    @SuppressWarnings("unchecked")
    public void thePageGetsTheUserAndItsCallsDoWhatTheySay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        pointRouterAt(app);
        String token = signIn(app, "webmine" + System.nanoTime() % 100000);
        SharedPrefs prefs = new SharedPrefs(app);
        // The phrase is stored before the page opens so that the userInfo handler has it to
        // return.
        prefs.putString(AppConstants.keyPhrase, "one two three");
        WebMineActivity page = Robolectric.buildActivity(WebMineActivity.class, new Intent(app, WebMineActivity.class)).setup().get();

        BridgeWebView web = page.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(System.getProperty("sdclound.server") + "h5/user", url);
        // The server must actually serve that address with HTTP 200, not just match the URL
        // string.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());

        // messageHandlers is private to the library class, hence setAccessible; the map is keyed
        // by handler name.
        Field f = BridgeWebView.class.getDeclaredField("messageHandlers");
        f.setAccessible(true);
        Map<String, BridgeHandler> handlers = (Map<String, BridgeHandler>) f.get(web);
        // A one-slot array lets the lambda hand the reply back, since a lambda cannot assign a
        // local variable; the next line reads reply[0] right away, so the handler has to answer
        // before it returns.
        String[] reply = new String[1];
        handlers.get("userInfo").handler("", r -> reply[0] = r);
        JsonObject user = JsonParser.parseString(reply[0]).getAsJsonObject();
        assertEquals(token, user.get("token").getAsString());
        // The key is "Phrase" with a capital letter, as the handler writes it.
        assertEquals("one two three", user.get("Phrase").getAsString());
        assertEquals(prefs.getString(AppConstants.keyUserKey), user.get("userKey").getAsString());

        BridgeHandler call = handlers.get("JSCallApp");
        call.handler("{\"code\":101,\"data\":[0,4,8,5]}", r -> { });
        assertArrayEquals(new int[]{0, 4, 8, 5}, (int[]) prefs.getObject("gesture")); // what the gesture check reads
        // Code 100 finishes the page with RESULT_OK; the handler map stays usable on the finishing
        // activity, so code 102 can still be sent after it.
        call.handler("{\"code\":100}", r -> { });
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        call.handler("{\"code\":102}", r -> { });
        assertEquals(LoginHomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Logout empties the token and also removes the gesture stored by code 101.
        assertTrue(prefs.getString(AppConstants.keyAppToken).isEmpty() && prefs.getObject("gesture") == null);
    }
}
