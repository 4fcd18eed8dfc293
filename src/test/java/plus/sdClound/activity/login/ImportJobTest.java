/*
 * Checks seed-word import from the login home against the test server. Known words log in and
 * store the server's token, and words with no account behind them register one. An account already
 * on three devices gets the limit dialog instead. Empty, unregistered or offline input stops
 * without a token or a next screen. Each test prepares accounts through direct server calls, then
 * drives the screens through importWords, which opens the home, reaches the import screen, agrees,
 * types, submits and settles three seconds of work.
 */
package plus.sdClound.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static plus.sdClound.AppTestSupport.pageAccount;
import static plus.sdClound.AppTestSupport.pointRouterAt;
import static plus.sdClound.AppTestSupport.post;
import static plus.sdClound.AppTestSupport.settle;
import static plus.sdClound.AppTestSupport.tap;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import plus.sdClound.R;
import plus.sdClound.ServerRunner;
import plus.sdClound.activity.main.MainActivity;
import plus.sdClound.app.AppConstants;
import plus.sdClound.old.activity.LoginHomeActivity;
import plus.sdClound.utils.HashUtils;
import plus.sdClound.utils.SharedPrefs;

/** Importing an account with its seed words from the login home: log in, or register it when the server has no such name. */
@RunWith(ServerRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ImportJobTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pointRouterAt(app);
    }

    /** From the login home's import button: agree, type the words, next. */
    private LoginActivity importWords(String words) throws Exception {
        LoginHomeActivity home = Robolectric.buildActivity(LoginHomeActivity.class).setup().get();
        tap(home.findViewById(R.id.ll_account));
        // The import screen is built from the intent the import button queued, so it receives
        // whatever extras the home passes.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        tap(login.findViewById(R.id.ll_agree));
        ((EditText) login.findViewById(R.id.et_word)).setText(words);
        tap(login.findViewById(R.id.tv_next));
        settle(3000);
        return login;
    }

    /**
     * Builds the body for the register, login and name-check calls. name is the account id and key
     * the user key. md5key is the MD5 of key, account id and a fixed salt joined in that order.
     * macLocation labels the device, so each distinct label counts as another device.
     */
    private static JsonObject device(String accountId, String userKey, String mac) {
        JsonObject b = new JsonObject();
        b.addProperty("name", accountId);
        b.addProperty("key", userKey);
        b.addProperty("md5key", HashUtils.md5(userKey + accountId + "YOUR_MD5_SALT"));
        b.addProperty("macLocation", mac);
        return b;
    }

    @Test
    public void theWordsOfAKnownAccountLogInAndThoseOfANewOneRegisterIt() throws Exception {
        // pageAccount gives the words, the account id and the user key at indexes 0, 1 and 2, as
        // the assertions below read them.
        String[] known = pageAccount("importknown");
        // Registering under another device label first makes the account known to the server, so
        // the import has to take the login path.
        post("api/v1/auth/registerNew", device(known[1], known[2], "other-phone"), null);
        // The words are padded and split across lines, yet the stored words must equal the plain
        // space-separated form, so the import has to normalise whitespace.
        importWords("  " + known[0].replace(" ", "\n ") + " ");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        SharedPrefs prefs = new SharedPrefs(app);
        String token = prefs.getString(AppConstants.keyAppToken);
        assertEquals(known[0], prefs.getString(AppConstants.keyWords));
        assertEquals(known[1], prefs.getString(AppConstants.keyAccountId));
        // the token is the server's: it answers the account behind it
        assertEquals(200, post("api/v1/user/userInfo", new JsonObject(), token).get("code").getAsInt());

        // No registration call comes before this import, so the name check that follows shows the
        // import itself registered the fresh account on the server.
        String[] fresh = pageAccount("importfresh");
        importWords(fresh[0]);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(post("api/v1/auth/verifyNickname", device(fresh[1], "", ""), null).get("data").getAsBoolean());
    }

    @Test
    public void aFullAccountGetsTheDeviceLimitDialog() throws Exception {
        String[] full = pageAccount("importfull");
        // One registration and two logins under three distinct labels fill the account before the
        // app tries as a fourth device.
        post("api/v1/auth/registerNew", device(full[1], full[2], "phone-1"), null);
        post("api/v1/auth/loginKey", device(full[1], full[2], "phone-2"), null);
        post("api/v1/auth/loginKey", device(full[1], full[2], "phone-3"), null);
        LoginActivity login = importWords(full[0]);

        // The limit dialog is found by its fragment tag, and only the start of its text is
        // compared.
        DialogFragment limit = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("sam");
        TextView content = limit.getDialog().findViewById(R.id.dialog_content);
        assertTrue(content.getText().toString(), content.getText().toString().startsWith("该账号导入设备超过3个"));
        // On this refusal, loading must be hidden, no screen may start and no token may be saved;
        // the empty default on the token read makes a missing key count as unsaved.
        assertFalse(login.isLoading());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("", new SharedPrefs(app).getString(AppConstants.keyAppToken, ""));
    }

    @Test
    public void emptyOrUnknownWordsSayWhyAndNoNetworkStopsTheImportAndHidesTheLoading() throws Exception {
        // Whitespace-only input counts as empty and is refused with the empty-words toast.
        LoginActivity login = importWords(" \n ");
        assertEquals("请输入助记词！", ShadowToast.getTextOfLatestToast());

        // words the auth page handed out but no account was made of
        JsonObject seed = post("auth/jsbridge/getSeedPhrase", new JsonObject(), null).getAsJsonObject("data");
        ((EditText) login.findViewById(R.id.et_word)).setText(seed.getAsJsonArray("words").toString().replaceAll("[\\[\\]\",]", " "));
        // The seed words come back as a JSON array, and stripping brackets, quotes and commas
        // above leaves them space separated for the field.
        tap(login.findViewById(R.id.tv_next));
        settle(2000);
        assertEquals("该助记词未注册账号", ShadowToast.getTextOfLatestToast());
        // The loading indicator must also clear on this failure path, not only on success.
        assertFalse(login.isLoading());

        String[] known = pageAccount("importoffline");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the app see no connection for the rest of this
        // test.
        shadowOf(cm).setActiveNetworkInfo(null);
        ((EditText) login.findViewById(R.id.et_word)).setText(known[0]);
        tap(login.findViewById(R.id.tv_next));
        settle(2000);
        // offline, the name check is answered from the empty cache instead of the network
        assertEquals("", new SharedPrefs(app).getString(AppConstants.keyAppToken, ""));
        // Offline, the import must end with loading hidden and no screen started.
        assertFalse(login.isLoading());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
