/*
 * Uploads a video and two pictures to the root folder of a new user's cloud files, then opens the
 * file tab of the main screen and taps the second row. The test checks that the image preview
 * opens with the tapped file's name as its title and pages only through the folder's pictures.
 * setUp points the router at the Robolectric application before the test.
 */
package plus.sdClound.activity.picture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static plus.sdClound.AppTestSupport.pointRouterAt;
import static plus.sdClound.AppTestSupport.post;
import static plus.sdClound.AppTestSupport.settle;
import static plus.sdClound.AppTestSupport.signIn;
import static plus.sdClound.AppTestSupport.tap;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import plus.sdClound.activity.main.MainActivity;

/** A picture tapped in the cloud file list opens the image preview on it, with the folder's pictures to swipe through. */
@RunWith(ServerRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FileImagePreviewJobTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pointRouterAt(app);
    }

    @Test
    public void aPictureTappedInTheFileListOpensThePreviewOnIt() throws Exception {
        String token = signIn(app, "filepreview");
        // Three uploads into pathId 0, one video and two pictures, so the folder mixes the two
        // types.
        for (String name : new String[]{"c.mp4", "a.jpg", "b.jpg"}) {
            JsonObject file = new JsonObject();
            file.addProperty("name", name);
            // Deriving the cid from the name keeps each upload's cid distinct.
            file.addProperty("cid", "Qm" + name);
            file.addProperty("type", name.endsWith(".mp4") ? "video" : "picture");
            file.addProperty("storeType", 2);
            file.addProperty("pathId", 0);
            // Each upload has to be accepted with code 200, or the list would not hold the three
            // files counted on below.
            assertEquals(200, post("api/v1/file/uploadFile", file, token).get("code").getAsInt());
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switches to the file tab and then waits for the file list to load from the server.
        tap(main.findViewById(R.id.rl_bottom_file));
        settle(2500);
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Clears the Intents recorded so far, so the next getNextStartedActivity returns the one
        // the row tap starts.
        shadowOf(app).clearNextStartedActivities();

        // The file list lives in the fragment tagged "1" on the main screen.
        RecyclerView files = main.getSupportFragmentManager().findFragmentByTag("1").getView().findViewById(R.id.view_main);
        // Position 1 is tapped without assuming which file sorts there; the title is compared with
        // that row's own name instead.
        RecyclerView.ViewHolder row = files.findViewHolderForAdapterPosition(1);
        tap(row.itemView);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(FileImagePreviewActivity.class.getName(), opened.getComponent().getClassName());
        FileImagePreviewActivity preview = Robolectric.buildActivity(FileImagePreviewActivity.class, opened).setup().get();
        TextView title = preview.findViewById(R.id.titleView).findViewById(R.id.tv_title);
        String tapped = ((TextView) row.itemView.findViewById(R.id.tv_name)).getText().toString();
        assertEquals(tapped, title.getText().toString());
        // the folder's video is no page of the picture preview
        assertEquals(2, ((androidx.viewpager2.widget.ViewPager2) preview.findViewById(R.id.viewpager2)).getAdapter().getItemCount());
    }
}
