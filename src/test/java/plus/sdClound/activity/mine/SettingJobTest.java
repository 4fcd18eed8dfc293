/*
 * Drives the settings screen of a freshly signed-up account through Robolectric against the server
 * the runner provides. The first test reaches settings the way a user does (main screen, account
 * page, settings), checks the shown account fields, copies the stored seed words, turns vibration
 * off, deletes the account and confirms on the server that the account is gone. The second test
 * signs the same name in on a second device, signs this phone out, and then reads the device list
 * as that other device. Each test builds its user name from System.nanoTime, and closeMains runs
 * after every test.
 */
package plus.sdClound.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static plus.sdClound.AppTestSupport.closeMains;
import static plus.sdClound.AppTestSupport.launchMain;
import static plus.sdClound.AppTestSupport.pointRouterAt;
import static plus.sdClound.AppTestSupport.post;
import static plus.sdClound.AppTestSupport.settle;
import static plus.sdClound.AppTestSupport.signIn;
import static plus.sdClound.AppTestSupport.tap;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import plus.sdClound.R;
import plus.sdClound.ServerRunner;
import plus.sdClound.app.AppConstants;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.old.activity.LoginHomeActivity;
import plus.sdClound.utils.SharedPrefs;

/** The settings from the account page: account and real-name status, copy the seed words, vibration, delete the account. */
@RunWith(ServerRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingJobTest {

    @After
    public void tearDown() {
        // JUnit runs this after every test, whether it passed or failed.
        closeMains();
    }

    @Test
    public void settingsShowTheAccountCopyTheWordsAndDeleteTheAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        pointRouterAt(app);
        // The remainder keeps the suffix to at most five digits, e.g. "settings12345", so reruns
        // against the same server seldom hit a name already taken; the nickname check at the end
        // relies on this name belonging only to this account.
        String name = "settings" + System.nanoTime() % 100000;
        String token = signIn(app, name);
        SharedPrefs prefs = new SharedPrefs(app);
        // The words are stored before the settings screen opens, because the copy step later has
        // to find exactly this text on the clipboard.
        prefs.put(AppConstants.keyWords, "alpha beta gamma");
        // Under Robolectric a tap only records the Intent it starts, so each screen in the chain
        // is taken with getNextStartedActivity and built by hand from that Intent.
        tap(launchMain(app).get().findViewById(R.id.rl_left));
        Intent mine = shadowOf(app).getNextStartedActivity();
        tap(Robolectric.buildActivity(MineOldActivity.class, mine).setup().get().findViewById(R.id.rl_right));
        Intent toSettings = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), toSettings.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, toSettings).setup().get();
        // Gives the screen's requests to the server time to answer before the account fields are
        // read.
        settle(1500);

        assertEquals(name, ((TextView) settings.findViewById(R.id.tv_name)).getText().toString());
        // A new account has not passed real-name verification, so it shows the unverified label.
        assertEquals("未认证", ((TextView) settings.findViewById(R.id.tv_real_name)).getText().toString());
        assertEquals("设置", ((TextView) settings.findViewById(R.id.tv_passwords)).getText().toString());
        // A parent with a nonzero height shows that the screen body was really laid out on the
        // configured 360x640dp screen.
        assertTrue(((View) settings.findViewById(R.id.view_main).getParent()).getHeight() > 0);

        tap(settings.findViewById(R.id.cl_words));
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("alpha beta gamma", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("助记词已复制", ShadowToast.getTextOfLatestToast());

        // One tap flips the switch from its default on state; the default of true passed to
        // getBoolean means the assertion holds only if the tap wrote false.
        tap(settings.findViewById(R.id.switch_vibration));
        assertFalse(prefs.getBoolean(AppConstants.keyVibrationIsOpen, true));
        assertEquals("震动已关闭", ShadowToast.getTextOfLatestToast());

        settle(600);
        tap(settings.findViewById(R.id.cl_cancellation));
        // The confirmation dialog names the account it will delete, built from the same name used
        // at sign-up.
        TextView who = ShadowDialog.getLatestDialog().findViewById(R.id.tv_name);
        assertEquals("将 " + name + " 账户注销", who.getText().toString());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        settle(1500);
        assertEquals("账户注销成功", ShadowToast.getTextOfLatestToast());
        // A successful deletion sends the app to the login home screen, finishes settings, and
        // empties both the token and the seed words in preferences.
        assertEquals(LoginHomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertTrue(prefs.getString(AppConstants.keyAppToken).isEmpty());
        assertTrue(prefs.getString(AppConstants.keyWords).isEmpty());
        // the account is gone: its old token is refused and its name can be taken again
        assertEquals(401, post("api/v1/user/userInfo", new JsonObject(), token).get("code").getAsInt());
        // verifyNickname answers data true when the name is free, so true here shows that deleting
        // the account released its name.
        JsonObject again = new JsonObject();
        again.addProperty("name", name);
        assertTrue(post("api/v1/auth/verifyNickname", again, null).get("data").getAsBoolean());
    }

    @Test
    public void signingOutTakesThisPhoneOffTheAccountsDevices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        pointRouterAt(app);
        String name = "signout" + System.nanoTime() % 100000;
        signIn(app, name); // this phone, without an id of its own
        // Signs in the same account as a second device and keeps that device's token, which is the
        // only way left to see the account once this phone has signed out.
        String other = DeviceManageJobTest.loginFrom(name, "phone-2", "安卓端");
        SharedPrefs prefs = new SharedPrefs(app);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settle(1500);
        // Sign-out first asks for confirmation; only the dialog's OK button sends the request.
        tap(settings.findViewById(R.id.bt_exit));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        settle(1500);
        // This phone signed in with no device id of its own, yet sign-out must still be accepted
        // and not be answered with the "device does not exist" toast.
        assertNotEquals("设备不存在", ShadowToast.getTextOfLatestToast());
        // the account's other phone lists only itself
        prefs.putString(AppConstants.keyAppToken, other);
        UserDataInfo.getInstance().setAppToken(other);
        DeviceManageActivity devices = Robolectric.buildActivity(DeviceManageActivity.class).setup().get();
        settle(1500);
        // One row means only phone-2 is still on the account, so this phone's sign-out removed its
        // entry.
        assertEquals(1, ((RecyclerView) devices.findViewById(R.id.device_recycler)).getAdapter().getItemCount());
    }
}
