/*
 * Tests the login devices screen reached by route. The account is signed in on this device through
 * openFromMain and from two others through loginFrom, so three devices are listed. The list marks
 * this device as current and puts it first. A row tap opens the bottom menu, and delete asks for
 * confirmation in a dialog fragment. The confirmed removal drops the row and signs the removed
 * device out on the server.
 */
package plus.sdClound.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static plus.sdClound.AppTestSupport.assertShownWhole;
import static plus.sdClound.AppTestSupport.clickText;
import static plus.sdClound.AppTestSupport.openFromMain;
import static plus.sdClound.AppTestSupport.pointRouterAt;
import static plus.sdClound.AppTestSupport.post;
import static plus.sdClound.AppTestSupport.settle;
import static plus.sdClound.AppTestSupport.tap;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import plus.sdClound.R;
import plus.sdClound.ServerRunner;
import plus.sdClound.utils.HashUtils;

/** The login devices from their route: this device first, one chosen and removed through the bottom menu. */
@RunWith(ServerRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DeviceManageJobTest {

    /** Signs the account in from another device as the login screen does; gives that device's token. */
    static String loginFrom(String name, String mac, String systems) throws Exception {
        // The key is built from the name, and md5key is the MD5 of key, name and salt together,
        // the same check value the login screen sends.
        String key = "k" + name + "0123456789abcdef0123456789";
        JsonObject b = new JsonObject();
        b.addProperty("name", name);
        b.addProperty("key", key);
        b.addProperty("md5key", HashUtils.md5(key + name + "YOUR_MD5_SALT"));
        // The mac is also sent as the facility name, and that is the text the list shows as the
        // device name, e.g. pc-1.
        b.addProperty("macLocation", mac);
        b.addProperty("facilityName", mac);
        b.addProperty("systems", systems);
        // Called with no token, since this is a login; the new device's token is read from
        // data.token.
        return post("api/v1/auth/loginKey", b, null).getAsJsonObject("data").get("token").getAsString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theDevicesListThisOneFirstAndAChosenOneIsRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        pointRouterAt(app);
        // The nanoTime remainder keeps the account name new on each run, so only the devices
        // signed in here are listed.
        String name = "devices" + System.nanoTime() % 100000;
        Intent route = openFromMain(app, name, "/main/device_manage_act");
        String pc = loginFrom(name, "pc-1", "PC端");
        loginFrom(name, "phone-2", "安卓端");
        DeviceManageActivity screen = Robolectric.buildActivity(DeviceManageActivity.class, route).setup().get();
        settle(1500);

        RecyclerView list = screen.findViewById(R.id.device_recycler);
        // The list must have a laid-out height before its children are counted.
        assertTrue(list.getHeight() > 0);
        assertEquals("每个账号限导入设备3台", ((TextView) screen.findViewById(R.id.tag)).getText().toString());
        // getChildCount counts laid-out rows, so all three devices have to fit on the 640dp
        // screen.
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) { // each device's name, login time and login place
            for (int line : new int[]{R.id.item_dev_name, R.id.item_dev_login_time, R.id.item_dev_login_location}) {
                assertShownWhole(list.getChildAt(i).findViewById(line));
            }
        }
        // this phone, whose id is empty on a host with no OAID provider, is marked and listed first
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.item_dev_current_tv).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.item_dev_current_tv).getVisibility());
        assertEquals("pc-1", text(list.getChildAt(1), R.id.item_dev_name));

        // Tapping the pc-1 row selects it and shows the bottom menu.
        tap(list.getChildAt(1));
        View menu = screen.findViewById(R.id.fl_bottom_menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        settle(200);
        clickText(menu, "删除");
        settle(300);
        // The confirmation is a dialog fragment tagged sam, and its confirm button sends the
        // delete.
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("sam");
        tap(dialog.getDialog().findViewById(R.id.dialog_confirm));
        settle(2000);

        // After removal the menu hides, and phone-2 moves up into the second row.
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("phone-2", text(list.getChildAt(1), R.id.item_dev_name));
        JsonObject page = new JsonObject();
        page.addProperty("page", 1);
        page.addProperty("size", 20);
        assertEquals(401, post("api/v1/log/loginInfo", page, pc).get("code").getAsInt()); // the removed device is signed out
    }
}
