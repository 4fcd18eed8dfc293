/*
 * Backs up two pictures for a new user and opens the cloud album. It taps the third adapter
 * position and checks that the preview opens on that backup. It then marks the backup as a
 * favourite and deletes it through the confirmation dialog. The deletion is checked on the server:
 * the day's backup list keeps one item, the other picture. setUp points the router at the
 * Robolectric application before the test.
 */
package plus.sdClound.activity.picture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static plus.sdClound.AppTestSupport.backUp;
import static plus.sdClound.AppTestSupport.clickText;
import static plus.sdClound.AppTestSupport.pointRouterAt;
import static plus.sdClound.AppTestSupport.post;
import static plus.sdClound.AppTestSupport.settle;
import static plus.sdClound.AppTestSupport.signIn;
import static plus.sdClound.AppTestSupport.tap;

import android.app.Application;
import android.content.Intent;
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

import plus.sdClound.R;
import plus.sdClound.ServerRunner;

/** A tap in the cloud album opens the preview on that item; collect and delete reach the server. */
@RunWith(ServerRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommonPreviewJobTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pointRouterAt(app);
    }

    @Test
    public void thePreviewOpensOnTheTappedBackupAndCollectsAndDeletesIt() throws Exception {
        String token = signIn(app, "preview");
        // The two timestamps are 100 000 ms apart, so both pictures fall on the same day.
        backUp(app, token, "IMG_1.jpg", "picture", 1715500000000L);
        backUp(app, token, "IMG_2.jpg", "picture", 1715500100000L);
        RemotePhotoActivity album = Robolectric.buildActivity(RemotePhotoActivity.class).setup().get();
        settle(2000);
        // Advances the main looper another 100 ms so the album's grid is laid out and its view
        // holders exist.
        shadowOf(album.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = album.findViewById(R.id.album_rv);
        // Position 0 is the day title, so positions 1 and 2 are the two pictures; the title check
        // below shows that position 2 holds IMG_1, the older one.
        tap(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_body_image));

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonPreviewActivity.class.getName(), opened.getComponent().getClassName());
        CommonPreviewActivity preview = Robolectric.buildActivity(CommonPreviewActivity.class, opened).setup().get();
        TextView title = preview.findViewById(R.id.titleView).findViewById(R.id.tv_title);
        assertEquals("IMG_1.jpg", title.getText().toString());

        clickText(preview.findViewById(R.id.bottom_view), "收藏"); // the box of like_iv and like_tv: layout_details
        settle(1000);
        // The label changes to "cancel favourite" once the server has accepted the favourite.
        assertEquals("取消收藏", ((TextView) preview.findViewById(R.id.like_tv)).getText().toString());

        tap(preview.findViewById(R.id.layout_delete));
        // Running the looper commits the dialog fragment transaction, so the fragment tagged "joe"
        // exists before it is looked up.
        shadowOf(preview.getMainLooper()).idle();
        tap(((DialogFragment) preview.getSupportFragmentManager().findFragmentByTag("joe")).getDialog()
                .findViewById(R.id.dialog_confirm));
        settle(1000);

        JsonObject body = new JsonObject();
        body.addProperty("page", 1);
        body.addProperty("size", 50);
        // Page 1 with size 50 returns both of this user's backups at once.
        JsonArray days = post("api/v1/backup/info", body, token).getAsJsonObject("data").getAsJsonArray("list");
        JsonArray left = days.get(0).getAsJsonObject().getAsJsonArray("backupVos");
        assertEquals(1, left.size());
        assertEquals("IMG_2.jpg", left.get(0).getAsJsonObject().get("name").getAsString());
    }
}
