/*
 * Backs up three pictures for a fresh user, then drives PictureSearchActivity through a blank
 * query and a real query. It selects one hit to reveal select-all, then deletes every selected hit
 * through the bottom menu and its confirm dialog. Finally it reads the server's backup list
 * directly to check that only the non-matching picture remains. clickMenu and hasText locate a
 * menu row by its visible label by walking each row's view tree.
 */
package plus.sdClound.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static plus.sdClound.AppTestSupport.backUp;
import static plus.sdClound.AppTestSupport.pointRouterAt;
import static plus.sdClound.AppTestSupport.post;
import static plus.sdClound.AppTestSupport.settle;
import static plus.sdClound.AppTestSupport.signIn;
import static plus.sdClound.AppTestSupport.tap;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import plus.sdClound.R;
import plus.sdClound.ServerRunner;

/** Album search finds backups by name; select all and delete removes exactly the hits on the server. */
@RunWith(ServerRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PictureSearchJobTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pointRouterAt(app);
    }

    @Test
    public void searchSelectAllAndDeleteRemovesTheHits() throws Exception {
        String token = signIn(app, "picsearch");
        // Two names contain IMG and one does not, so a search for IMG should match exactly two.
        // The times are 100,000,000 ms (about 27.8 hours) apart, which the day-grouped check at
        // the end relies on.
        backUp(app, token, "IMG_1.jpg", "picture", 1715500000000L);
        backUp(app, token, "IMG_2.jpg", "picture", 1715600000000L);
        backUp(app, token, "other.jpg", "picture", 1715700000000L);
        PictureSearchActivity search = Robolectric.buildActivity(PictureSearchActivity.class).setup().get();
        settle(500);
        // only spaces: no search and no loading left up
        ((EditText) search.findViewById(R.id.et_text)).setText("  ");
        // The later check requires that no dialog is showing, so a whitespace-only search must not
        // leave a loading dialog up.
        settle(600);
        tap(search.findViewById(R.id.search_text));
        settle(1500);
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((EditText) search.findViewById(R.id.et_text)).setText("IMG");
        // Only the text is set here, with no tap on the search button, yet two hits are expected.
        // The extra idleFor runs the queued main-looper work that fills the adapter.
        settle(1500);
        shadowOf(search.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView hits = search.findViewById(R.id.view_main);
        assertEquals(2, hits.getAdapter().getItemCount());

        // Tapping one row's choose area enters selection mode, which is what makes select-all
        // visible.
        tap(hits.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_choose));
        assertEquals(View.VISIBLE, search.findViewById(R.id.rl_choose_all).getVisibility());
        tap(search.findViewById(R.id.rl_choose_all));
        shadowOf(search.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The menu row is matched by its label text. The confirm dialog is a DialogFragment tagged
        // dev, and its confirm button carries out the delete.
        clickMenu(search.findViewById(R.id.fl_bottom_menu).findViewById(R.id.rv_bottom), "删除");
        shadowOf(search.getMainLooper()).idle();
        tap(((DialogFragment) search.getSupportFragmentManager().findFragmentByTag("dev")).getDialog()
                .findViewById(R.id.dialog_confirm));
        settle(1500);

        // The backup list is read straight from the server, page 1 with up to 50 entries. With
        // both IMG files gone, only one day group, holding other.jpg, must remain.
        JsonObject body = new JsonObject();
        body.addProperty("page", 1);
        body.addProperty("size", 50);
        JsonArray days = post("api/v1/backup/info", body, token).getAsJsonObject("data").getAsJsonArray("list");
        assertEquals(1, days.size());
        assertEquals("other.jpg", days.get(0).getAsJsonObject().getAsJsonArray("backupVos").get(0).getAsJsonObject().get("name").getAsString());
    }

    /**
     * Checks only the currently attached children, so the label must be on a row already laid out.
     * With no match the test fails with the label in the message.
     */
    private static void clickMenu(RecyclerView menu, String label) {
        for (int i = 0; i < menu.getChildCount(); i++) {
            View item = menu.getChildAt(i);
            if (hasText(item, label)) {
                tap(item);
                return;
            }
        }
        throw new AssertionError("no menu item " + label);
    }

    /**
     * Depth-first search that returns true at the first TextView whose text equals the label
     * exactly, and false for any other leaf view.
     */
    private static boolean hasText(View v, String label) {
        if (v instanceof TextView) return label.contentEquals(((TextView) v).getText());
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (hasText(((android.view.ViewGroup) v).getChildAt(i), label)) return true;
            }
        }
        return false;
    }
}
