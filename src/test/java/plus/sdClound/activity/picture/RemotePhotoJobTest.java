/*
 * Backs up two pictures on one day and a video on an earlier day of the same month, then opens the
 * cloud album. It checks the day view, switches to the month view, filters to photos only, and
 * deletes one long-pressed picture through the confirmation dialog. Each step counts the adapter
 * items, titles included, so each check rests on the view and filter the step before it left. The
 * deletion is checked on the server. setUp points the router at the Robolectric application before
 * the test.
 */
package plus.sdClound.activity.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static plus.sdClound.AppTestSupport.backUp;
import static plus.sdClound.AppTestSupport.clickText;
import static plus.sdClound.AppTestSupport.pointRouterAt;
import static plus.sdClound.AppTestSupport.post;
import static plus.sdClound.AppTestSupport.settle;
import static plus.sdClound.AppTestSupport.signIn;
import static plus.sdClound.AppTestSupport.tap;

import android.app.Application;
import android.app.Dialog;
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

/** The cloud album lists the backups by day, then by month, filtered to photos, and a long-press selection is deleted on the server. */
@RunWith(ServerRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RemotePhotoJobTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pointRouterAt(app);
    }

    @Test
    public void theCloudAlbumListsByDayAndDeletesTheSelection() throws Exception {
        String token = signIn(app, "remotephoto");
        backUp(app, token, "IMG_1.jpg", "picture", 1715500000000L);
        backUp(app, token, "IMG_2.jpg", "picture", 1715500100000L);
        backUp(app, token, "VID_3.mp4", "video", 1714700000000L); // nine days earlier, the same month
        RemotePhotoActivity album = Robolectric.buildActivity(RemotePhotoActivity.class).setup().get();
        settle(2000);
        shadowOf(album.getMainLooper()).idleFor(Duration.ofMillis(100));

        // The test passes whether no dialog was ever shown or the loading dialog is now hidden.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertFalse("the loading indicator is hidden after the first load", loading != null && loading.isShowing());
        RecyclerView list = album.findViewById(R.id.album_rv);
        assertEquals("two day titles and three items", 5, list.getAdapter().getItemCount());

        TextView mode = album.findViewById(R.id.view_check);
        // The label shows the current view, day first; after one tap it reads month.
        assertEquals("日视图", mode.getText().toString());
        tap(mode);
        settle(1500);
        assertEquals("月视图", mode.getText().toString());
        assertEquals("one month title and three items", 4, list.getAdapter().getItemCount());
        // The filter is picked from the popup window the spinner opens, found by its text.
        tap(album.findViewById(R.id.spinner_layout));
        clickText(shadowOf(app).getLatestPopupWindow().getContentView(), "仅照片");
        settle(1500);
        assertEquals("仅照片", ((TextView) album.findViewById(R.id.role_sp)).getText().toString());
        // The photo filter drops the video, leaving the month title and the two pictures.
        assertEquals("one month title and two pictures", 3, list.getAdapter().getItemCount());

        // A long-press on position 1, the first picture after the month title, starts selection
        // with that item selected; the delete button then acts on the selection.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_body_image).performLongClick();
        tap(album.findViewById(R.id.delete_layout));
        // Running the looper commits the dialog fragment transaction, so the fragment tagged "joe"
        // can be found.
        shadowOf(album.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) album.getSupportFragmentManager().findFragmentByTag("joe");
        tap(confirm.getDialog().findViewById(R.id.dialog_confirm));
        settle(1500);

        JsonObject body = new JsonObject();
        body.addProperty("page", 1);
        body.addProperty("size", 50);
        // Page 1 with size 50 holds all three backups of this user.
        JsonArray days = post("api/v1/backup/info", body, token).getAsJsonObject("data").getAsJsonArray("list");
        // The pictures' day comes first, the newer day as in the album, and only one of its two
        // pictures is left.
        assertEquals(1, days.get(0).getAsJsonObject().getAsJsonArray("backupVos").size());
    }
}
