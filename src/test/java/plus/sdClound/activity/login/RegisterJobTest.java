/*
 * Walks registration from the login home against the test server. A free name leads to the
 * seed-word screen. There the words must be copied and the confirm dialog's delayed OK waited out
 * before the account is made, stored and shown by name on the account page. The second test checks
 * the refusals in order: the agreement, then the length and character rules, then a name the
 * server already holds. chooseName is the shared path from the home's register button to a
 * submitted name, settling three seconds for the name check.
 */
package plus.sdClound.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static plus.sdClound.AppTestSupport.pageAccount;
import static plus.sdClound.AppTestSupport.pointRouterAt;
import static plus.sdClound.AppTestSupport.settle;
import static plus.sdClound.AppTestSupport.tap;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import plus.sdClound.R;
import plus.sdClound.ServerRunner;
import plus.sdClound.activity.main.MainActivity;
import plus.sdClound.activity.mine.MineOldActivity;
import plus.sdClound.app.AppConstants;
import plus.sdClound.old.activity.LoginHomeActivity;
import plus.sdClound.utils.SharedPrefs;

/** Registering from the login home: a user name, the auth page's seed words, backing them up, the account. */
@RunWith(ServerRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RegisterJobTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pointRouterAt(app);
    }

    /** From the login home's register button: agree, type the name, next; gives the registry screen and the next intent. */
    private RegistryActivity chooseName(String name) throws Exception {
        LoginHomeActivity home = Robolectric.buildActivity(LoginHomeActivity.class).setup().get();
        tap(home.findViewById(R.id.ll_reg));
        Intent next = shadowOf(app).getNextStartedActivity();
        // The registry screen is built from the queued intent, so it starts as the register button
        // starts it.
        RegistryActivity registry = Robolectric.buildActivity(RegistryActivity.class, next).setup().get();
        tap(registry.findViewById(R.id.ll_agree));
        ((EditText) registry.findViewById(R.id.et_name)).setText(name);
        tap(registry.findViewById(R.id.tv_next));
        settle(3000);
        return registry;
    }

    @Test
    public void aNewNameGetsSeedWordsAndBackingThemUpCreatesTheAccount() throws Exception {
        chooseName("alice7");
        Intent toSeed = shadowOf(app).getNextStartedActivity();
        assertEquals(SeedPhraseActivity.class.getName(), toSeed.getComponent().getClassName());
        // The seed screen's intent carries the words as one space-separated string, and twelve are
        // expected.
        assertEquals(12, toSeed.getStringExtra("words").split(" ").length);

        SeedPhraseActivity seed = Robolectric.buildActivity(SeedPhraseActivity.class, toSeed).setup().get();
        RecyclerView grid = seed.findViewById(R.id.rv_seed_phrase);
        // The words show in a two-column grid with one adapter item per word.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(12, grid.getAdapter().getItemCount());

        // Confirming before copying is refused with a toast, so the copy tap has to come before
        // the second confirm.
        tap(seed.findViewById(R.id.tv_confirm));
        assertEquals("请先复制助记词", ShadowToast.getTextOfLatestToast());
        tap(seed.findViewById(R.id.tv_copy));
        tap(seed.findViewById(R.id.tv_confirm));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The dialog's OK must still be disabled half a second in and enabled after six more
        // seconds, so its delay lies between those times.
        settle(500);
        assertFalse(confirm.findViewById(R.id.dialog_ok).isEnabled());
        settle(6000);
        assertTrue(confirm.findViewById(R.id.dialog_ok).isEnabled());
        tap(confirm.findViewById(R.id.dialog_ok));
        settle(3000);

        Intent toMain = shadowOf(app).getNextStartedActivity();
        assertNotNull("registration did not lead on", toMain);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        SharedPrefs prefs = new SharedPrefs(app);
        assertFalse(prefs.getString(AppConstants.keyAppToken).isEmpty());
        // The stored account id must equal the name extra, and the stored words the words extra,
        // so what the seed screen showed is what was saved.
        assertEquals(toSeed.getStringExtra("name"), prefs.getString(AppConstants.keyAccountId));
        assertEquals(toSeed.getStringExtra("words"), prefs.getString(AppConstants.keyWords));

        // the account page shows the chosen name
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        settle(2000);
        // Earlier started intents are cleared, so the next one read is the one the account button
        // opens.
        shadowOf(app).clearNextStartedActivities();
        tap(main.findViewById(R.id.rl_left));
        MineOldActivity page = Robolectric.buildActivity(MineOldActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        settle(1500);
        assertEquals("alice7", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void theNameMustBeAgreedToValidAndFree() throws Exception {
        // Built without an intent and without ticking the agreement, so the first submit is
        // refused for the agreement alone.
        RegistryActivity registry = Robolectric.buildActivity(RegistryActivity.class).setup().get();
        EditText name = registry.findViewById(R.id.et_name);
        name.setText("bob1");
        tap(registry.findViewById(R.id.tv_next));
        assertEquals(registry.getString(R.string.agree_privacy_disclaimer), ShadowToast.getTextOfLatestToast());
        tap(registry.findViewById(R.id.ll_agree));
        // Each pair is an input and its expected toast. Empty is refused, "b" falls under the
        // 2-character minimum and 65 characters pass the 64 maximum. An upper-case letter and an
        // underscore are each refused as breaking the name rule.
        String[][] rules = {{"", "请输入用户名"}, {"b", "用户名不得少于2个字符"}, {"b".repeat(65), "用户名不得超过64个字符"},
                {"Bob1", "用户名不符合规范"}, {"bob_1", "用户名不符合规范"}};
        for (String[] rule : rules) {
            name.setText(rule[0]);
            settle(550); // past the double-tap guard
            tap(registry.findViewById(R.id.tv_next));
            assertEquals(rule[0], rule[1], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused names may start another screen.
        assertNull(shadowOf(app).getNextStartedActivity());

        pageAccount("takenname");
        // The toast count must grow by exactly one, so the taken-name toast is the only toast the
        // submit shows.
        int shown = ShadowToast.shownToastCount();
        chooseName("takenname");
        assertEquals("用户名已注册", ShadowToast.getTextOfLatestToast());
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
