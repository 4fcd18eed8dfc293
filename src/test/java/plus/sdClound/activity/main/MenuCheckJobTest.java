/*
 * Opens MenuCheckActivity with an item extra and checks the URL its BridgeWebView loads and the
 * handlers it registers for the page. The handlers are read from the web view's private
 * messageHandlers map by reflection and called directly with JSON strings, so no JavaScript runs.
 * Each reply is captured through the callback. The test signs in and stores a phrase first because
 * the userInfo handler returns both.
 */
package plus.sdClound.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static plus.sdClound.AppTestSupport.pointRouterAt;
import static plus.sdClound.AppTestSupport.signIn;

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

import plus.sdClound.R;
import plus.sdClound.ServerRunner;
import plus.sdClound.app.AppConstants;
import plus.sdClound.old.activity.LoginHomeActivity;
import plus.sdClound.utils.SharedPrefs;

/** The web menu page from an Intent: it loads the stand-in's web app page and answers the page's bridge calls. */
@RunWith(ServerRunner.class)
public class MenuCheckJobTest {

    @Test
    @SuppressWarnings("unchecked")
    public void thePageLoadsAndItsBridgeCallsDoWhatTheySay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        pointRouterAt(app);
        String token = signIn(app, "menuuser");
        SharedPrefs prefs = new SharedPrefs(app);
        prefs.putString(AppConstants.keyPhrase, "one two three");
        MenuCheckActivity page = Robolectric.buildActivity(MenuCheckActivity.class,
                new Intent(app, MenuCheckActivity.class).putExtra("item", "slice")).setup().get();

        BridgeWebView web = page.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        // The loaded URL is the sdclound.server system property followed by a fixed path ending in
        // the item extra, here slice. The follow-up request confirms the server answers that URL
        // with 200.
        assertEquals(System.getProperty("sdclound.server") + "h5/tabBar/index/slice", url);
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());

        // messageHandlers is private to BridgeWebView, so reflection is how the test reaches the
        // registered handlers.
        Field f = BridgeWebView.class.getDeclaredField("messageHandlers");
        f.setAccessible(true);
        Map<String, BridgeHandler> handlers = (Map<String, BridgeHandler>) f.get(web);
        // A one-element array lets the lambdas write the reply; it is reused for each handler
        // call.
        String[] reply = new String[1];
        handlers.get("userInfo").handler("", r -> reply[0] = r);
        JsonObject user = JsonParser.parseString(reply[0]).getAsJsonObject();
        assertEquals(token, user.get("token").getAsString());
        assertEquals("one two three", user.get("phrase").getAsString());

        // Code 103 replies with the item extra. Code 101 stores the data array under gesture,
        // three entries here. Code 102 signs out.
        handlers.get("JSCallApp").handler("{\"code\":103}", r -> reply[0] = r);
        assertEquals("slice", reply[0]);
        handlers.get("JSCallApp").handler("{\"code\":101,\"data\":[\"0\",\"4\",\"8\"]}", r -> { });
        assertEquals(3, prefs.getList("gesture").size());
        handlers.get("JSCallApp").handler("{\"code\":102}", r -> { });
        // Sign-out starts LoginHomeActivity, empties the stored app token and finishes the page,
        // while the stored user key stays set.
        assertEquals(LoginHomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(prefs.getString(AppConstants.keyAppToken).isEmpty());
        assertTrue(page.isFinishing());
        assertFalse(prefs.getString(AppConstants.keyUserKey).isEmpty());
    }
}
