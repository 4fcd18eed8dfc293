/*
 * Drives a signed-in user through two screens against the server that the helpers post to. First,
 * a video entry whose cid is DES-encrypted is uploaded. The file tab's first row is tapped, and
 * the VideoPreviewActivity started by that intent must show the name and play from the gateway URL
 * built on the plain cid. Then a picture is backed up, its first BackupVosEntity is read back from
 * backup/info and handed to PictureBrowseActivity, and that screen's details dialog must show the
 * entry's name, cid, size and time.
 */
package plus.sdClound.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import plus.sdClound.R;
import plus.sdClound.ServerRunner;
import plus.sdClound.activity.picture.PictureBrowseActivity;
import plus.sdClound.app.AppConstants;
import plus.sdClound.data.DataEntity;
import plus.sdClound.utils.FileUtils;
import plus.sdClound.utils.DesEncryptor;

/** A video tapped in the cloud file list plays from the gateway at its decrypted cid; the browse screen's details show its item. */
@RunWith(ServerRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoPreviewJobTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so the test begins with the Robolectric application already
        // passed to pointRouterAt.
        app = RuntimeEnvironment.getApplication();
        pointRouterAt(app);
    }

    @Test
    public void aVideoTappedInTheFileListPlaysFromItsDecryptedCidAndBrowseDetailsShowTheItem() throws Exception {
        String token = signIn(app, "videopreview");
        String key = "kvideopreview0123456789abcdef0123456789";
        JsonObject file = new JsonObject();
        file.addProperty("name", "clip.mp4");
        // The cid is stored encrypted: the key's first 24 characters and its first 8 go to
        // DesEncryptor.encrypt with the plain cid. The player's playUrl can only end in QmClip if
        // the app reverses this.
        file.addProperty("cid", DesEncryptor.encrypt(key.substring(0, 24), key.substring(0, 8), "QmClip"));
        file.addProperty("type", "video");
        file.addProperty("storeType", 2);
        file.addProperty("pathId", 0);
        // Any code other than 200 means the entry was not stored, and the list would then have no
        // row 0 to tap.
        assertEquals(200, post("api/v1/file/uploadFile", file, token).get("code").getAsInt());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.rl_bottom_file));
        // settle lets the list load. The 100 ms idle lets pending layout run so row 0 has a view
        // holder. Clearing the started activities makes the next read return the intent from the
        // row tap, not one from launch.
        settle(2500);
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(100));
        shadowOf(app).clearNextStartedActivities();

        // The file list is looked up inside the fragment tagged "1"; a different tag returns null
        // and the getView call fails.
        RecyclerView files = main.getSupportFragmentManager().findFragmentByTag("1").getView().findViewById(R.id.view_main);
        tap(files.findViewHolderForAdapterPosition(0).itemView);

        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), opened.getComponent().getClassName());
        // The player is built from the exact intent the tap produced, so whatever extras the list
        // put in reach it unchanged.
        VideoPreviewActivity player = Robolectric.buildActivity(VideoPreviewActivity.class, opened).setup().get();
        assertEquals("clip.mp4", ((TextView) player.findViewById(R.id.tv_name)).getText().toString());
        // playUrl is private and is read by reflection, so renaming that field breaks this check.
        Field url = VideoPreviewActivity.class.getDeclaredField("playUrl");
        url.setAccessible(true);
        assertEquals(AppConstants.baseUrlIpfs + "QmClip", url.get(player));

        // Backing up IMG_1.jpg at 1715500000000 ms gives group 0 of backup/info a known first
        // entry, which Gson turns into the entity passed as an extra.
        backUp(app, token, "IMG_1.jpg", "picture", 1715500000000L);
        JsonObject group = post("api/v1/backup/info", new JsonObject(), token).getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        DataEntity.ListEntity.BackupVosEntity shot = new Gson().fromJson(group.getAsJsonArray("backupVos").get(0), DataEntity.ListEntity.BackupVosEntity.class);
        PictureBrowseActivity browse = Robolectric.buildActivity(PictureBrowseActivity.class,
                new Intent(app, PictureBrowseActivity.class).putExtra("type", 1).putExtra("BackupVosEntity", shot)).setup().get();
        clickText(browse.findViewById(R.id.layout_details), "详情");
        settle(500);
        // The dialog is found by the fragment tag "alex" after settle lets it attach; requireView
        // throws if it has no view yet.
        View details = ((DialogFragment) browse.getSupportFragmentManager().findFragmentByTag("alex")).requireView();
        assertEquals("IMG_1.jpg", ((TextView) details.findViewById(R.id.dialog_file_name)).getText().toString());
        assertEquals(shot.getCid(), ((TextView) details.findViewById(R.id.dialog_sid_tv)).getText().toString());
        // The expected size line pairs 400 x 300 with FileUtils.formatFileSize(1000), so the
        // backed-up entry must carry those dimensions and 1000 bytes.
        assertEquals("400 x 300 · " + FileUtils.formatFileSize(1000), ((TextView) details.findViewById(R.id.dialog_file_size)).getText().toString());
        // Only the prefix is compared: the entity's createTime, two spaces and the weekday mark.
        // The weekday that follows is not pinned.
        assertTrue(((TextView) details.findViewById(R.id.dialog_data_time)).getText().toString().startsWith(shot.getCreateTime() + "  周"));
    }
}
