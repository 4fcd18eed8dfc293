/*
 * One test walks the account rules in a fixed order that its steps rely on. It signs in, verifies
 * the account through upload, facePrint and baidubce calls, logs in a second device, and seeds
 * SharedPrefs with gesture, words, backup, upload and vibration values. The settings screen must
 * then show those kept values, and the device list must keep at most one row selected. Signing out
 * must clear the seeded keys and this session on the server while the second device's session
 * remains. Sign-out comes last because it invalidates the token used by the earlier steps.
 */
package plus.sdClound.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static plus.sdClound.AppTestSupport.pointRouterAt;
import static plus.sdClound.AppTestSupport.post;
import static plus.sdClound.AppTestSupport.settle;
import static plus.sdClound.AppTestSupport.signIn;
import static plus.sdClound.AppTestSupport.tap;
import static plus.sdClound.AppTestSupport.upload;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import plus.sdClound.R;
import plus.sdClound.ServerRunner;
import plus.sdClound.adapter.DeviceManageAdapter;
import plus.sdClound.app.AppConstants;
import plus.sdClound.old.activity.LoginHomeActivity;
import plus.sdClound.utils.SharedPrefs;

/** What the account screens rest on: rows that follow the kept vibration, real-name and gesture state, one device chosen at a time, the sign-out wipe. */
@RunWith(ServerRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountRulesTest {

    /** Verifies the account on the stand-in as a passed face check would: ID pictures stored, face tokens, the Baidu result. */
    private static void verify(String token) throws Exception {
        // The uploaded picture becomes entry 0 of the root list (pathId 0). Its cid, under the
        // ipfs path of the server named by the system property sdclound.server, becomes the front
        // and back URL.
        upload(token, "id.png", "png", "姓名：张三".getBytes(StandardCharsets.UTF_8));
        JsonObject files = new JsonObject();
        files.addProperty("pathId", 0);
        String picture = System.getProperty("sdclound.server") + "ipfs/" + post("api/v1/file/info", files, token)
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("cid").getAsString();
        JsonObject who = new JsonObject();
        who.addProperty("idName", "张三");
        who.addProperty("idNo", "110105199003071239");
        // The facePrint data is sent back with the card name, number and both picture URLs added;
        // baidubce must answer 200 for the account to count as verified.
        JsonObject face = post("api/v1/user/facePrint", who, token).getAsJsonObject("data");
        face.addProperty("cardName", "张三");
        face.addProperty("cardId", "110105199003071239");
        face.addProperty("frontUrl", picture);
        face.addProperty("backUrl", picture);
        assertEquals(200, post("api/v1/user/baidubce", face, token).get("code").getAsInt());
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * The row index counts laid-out children, not adapter positions. Idling afterwards lets the
     * list rebind, so the next read sees the new selection.
     */
    private static void tapRow(RecyclerView list, int row) {
        tap(list.getChildAt(row));
        shadowOf(Looper.getMainLooper()).idle(); // the list lays out its rows again
    }

    @Test
    public void rowsFollowTheStatusDevicesAreChosenOneAtATimeAndSignOutWipesTheSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        pointRouterAt(app);
        // The last five digits of nanoTime give this run its own user name.
        String name = "rules" + System.nanoTime() % 100000;
        String token = signIn(app, name);
        verify(token);
        // loginFrom returns the second device's token, used at the end to show its session
        // outlives this sign-out.
        String pc = DeviceManageJobTest.loginFrom(name, "pc-1", "PC端");
        SharedPrefs prefs = new SharedPrefs(app);
        // The pattern is stored as an int array under the literal key "gesture".
        prefs.putIntArray("gesture", new int[]{0, 4, 8, 5});
        prefs.put(AppConstants.keyWords, "alpha beta gamma");
        prefs.putBoolean(AppConstants.keyAutoBackup, true);
        // Album backups are stored off so the sign-out's reset to true can be seen.
        prefs.putBoolean(AppConstants.keyAlbumIsBackups, false);
        prefs.put(AppConstants.keyUpload, "[1]");
        prefs.putBoolean(AppConstants.keyVibrationIsOpen, false);

        // verified: the row shows the card, masked; a stored gesture must be checked before it is changed
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settle(1500);
        assertFalse(((Switch) settings.findViewById(R.id.switch_vibration)).isChecked()); // the vibration choice is kept
        assertEquals("已认证", text(settings.findViewById(R.id.tv_real_name)));
        tap(settings.findViewById(R.id.cl_real_name));
        assertEquals("张*", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_name)));
        // Only the first two and last two characters of the ID number are shown; each of the
        // others becomes a star.
        assertEquals("11**************39", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_id)));
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("修改", text(settings.findViewById(R.id.tv_passwords)));
        settle(600);
        tap(settings.findViewById(R.id.cl_passwords));
        Intent verifyFirst = shadowOf(app).getNextStartedActivity();
        assertEquals(VerifyGestureActivity.class.getName(), verifyFirst.getComponent().getClassName());
        // The extra "from" is "setting", which marks where the verify screen was opened from.
        assertEquals("setting", verifyFirst.getStringExtra("from"));

        // a tap chooses a device and clears the others; a second tap clears it and the menu goes
        DeviceManageActivity devices = Robolectric.buildActivity(DeviceManageActivity.class).setup().get();
        settle(1500);
        RecyclerView list = devices.findViewById(R.id.device_recycler);
        DeviceManageAdapter rows = (DeviceManageAdapter) list.getAdapter();
        // Tapping row 0 and then row 1 must leave only row 1 selected, since choosing a device
        // clears the others.
        tapRow(list, 0);
        tapRow(list, 1);
        assertTrue(!rows.getData().get(0).isSelect() && rows.getData().get(1).isSelect());
        assertEquals(View.VISIBLE, devices.findViewById(R.id.fl_bottom_menu).getVisibility());
        tapRow(list, 1);
        assertFalse(rows.getData().get(1).isSelect());
        assertEquals(View.GONE, devices.findViewById(R.id.fl_bottom_menu).getVisibility());

        // sign-out: this device leaves the server, the session and transfer keys go, backup is off, the login home opens
        settle(600);
        // Sign-out is tapped on the settings screen built earlier, which is still alive.
        tap(settings.findViewById(R.id.bt_exit));
        assertEquals("确认退出", text(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        settle(1500);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginHomeActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TASK on the login intent and the finishing settings screen together mean the old
        // task does not remain below the login home.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && settings.isFinishing());
        // getString returns an empty string for each of these four keys after the wipe; isEmpty
        // would throw if it returned null.
        for (String key : new String[]{AppConstants.keyAppToken, AppConstants.keyWords, AppConstants.keyGesture, AppConstants.keyUpload}) {
            assertTrue(key, prefs.getString(key).isEmpty());
        }
        // The defaults passed are the opposite of the expected values, so both checks prove a
        // value was written, not that the key was removed.
        assertFalse(prefs.getBoolean(AppConstants.keyAutoBackup, true));
        assertTrue(prefs.getBoolean(AppConstants.keyAlbumIsBackups, false));
        JsonObject page = new JsonObject();
        // The signed-out token now gets 401.
        assertEquals(401, post("api/v1/log/loginInfo", page, token).get("code").getAsInt());
        // The PC token still gets data, with a total of 1.
        assertEquals(1, post("api/v1/log/loginInfo", page, pc).getAsJsonObject("data").get("total").getAsInt());
    }
}
