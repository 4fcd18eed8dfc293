/*
 * Tests the invite screen against the server. The user opened from the main screen shares its
 * invite code, and six new accounts register with that code. The screen must then count six
 * invitees, preview five rows, and list all six on the full list screen. The share dialog, found
 * by its fragment tag "joe", is opened from both the invite and the share buttons. Its copy row is
 * checked through the clipboard and the toast, and its WeChat row through the chooser intent the
 * app starts.
 */
package plus.sdClound.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static plus.sdClound.AppTestSupport.openFromMain;
import static plus.sdClound.AppTestSupport.pointRouterAt;
import static plus.sdClound.AppTestSupport.post;
import static plus.sdClound.AppTestSupport.runFor;
import static plus.sdClound.AppTestSupport.settle;
import static plus.sdClound.AppTestSupport.tap;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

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
import plus.sdClound.app.AppConstants;
import plus.sdClound.utils.SharedPrefs;

/** Inviting friends with the share dialog, and the invitee list. */
@RunWith(ServerRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InviteJobTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pointRouterAt(app);
    }

    @Test
    public void inviteesAreCountedListedAndTheLinkIsSharedAndCopied() throws Exception {
        Intent intent = openFromMain(app, "h5inviter", "/main/invite_friend_act");
        // The token is read after openFromMain so the userInfo call below acts as the user the
        // screen will show.
        String token = new SharedPrefs(app).getString(AppConstants.keyAppToken);
        // The invite code comes from data.inviteCode of the user's own profile, and each
        // registration below carries it.
        String code = post("api/v1/user/userInfo", new JsonObject(), token).getAsJsonObject("data").get("inviteCode").getAsString();
        for (String name : new String[]{"h5friend1", "h5friend2", "h5friend3", "h5friend4", "h5friend5", "h5friend6"}) {
            JsonObject body = new JsonObject();
            body.addProperty("name", name);
            // The key is built from the name, e.g. "kh5friend10123456789abcdef0123456789", so each
            // of the six accounts gets its own key.
            body.addProperty("key", "k" + name + "0123456789abcdef0123456789");
            body.addProperty("macLocation", "friend-device");
            body.addProperty("inviteCode", code);
            // Registration is posted with no token; each of the six must answer code 200 before
            // the screen is opened.
            assertEquals(200, post("api/v1/auth/registerNew", body, null).get("code").getAsInt());
        }
        InviteFriendActivity screen = Robolectric.buildActivity(InviteFriendActivity.class, intent).setup().get();
        settle(2000);
        runFor(100);
        // Six invitees are counted but the page's list holds only five rows, which is what makes
        // the "查看全部" entry checked below meaningful.
        assertEquals("6", ((TextView) screen.findViewById(R.id.friend_num)).getText().toString());
        assertEquals(5, ((RecyclerView) screen.findViewById(R.id.friend_rv)).getAdapter().getItemCount());

        tap(screen.findViewById(R.id.invite_btn));
        settle(300);
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("joe");
        tap(dialog.getView().findViewById(R.id.link_layout));
        String link = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // The link is passed as the assertion message so a failure shows what was copied.
        assertTrue(link, link.endsWith("inviteCode=" + code));
        assertEquals("分享链接已复制", ShadowToast.getTextOfLatestToast());
        // WeChat friends get the link card: its title goes with the text
        tap(dialog.getView().findViewById(R.id.wx_layout));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The chooser carries the actual send intent in EXTRA_INTENT, and the subject and text are
        // read from that inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("示例盘", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(link));

        dialog.dismiss();
        settle(600);
        // the share button opens the same dialog
        tap(screen.findViewById(R.id.share_btn));
        settle(300);
        DialogFragment again = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("joe");
        // The share button must produce a new dialog fragment under the same tag, not reuse the
        // dismissed one, and it must be showing.
        assertTrue(again != dialog && again.getDialog().isShowing());
        again.dismiss();
        // more invitees than the page's five: "查看全部" opens the whole list
        tap(screen.findViewById(R.id.check_all_list));
        Intent list = shadowOf(app).getNextStartedActivity();
        InviteFriendListActivity listScreen = Robolectric.buildActivity(InviteFriendListActivity.class, list).setup().get();
        settle(1500);
        assertEquals(6, ((RecyclerView) listScreen.findViewById(R.id.friend_rv)).getAdapter().getItemCount());
    }
}
