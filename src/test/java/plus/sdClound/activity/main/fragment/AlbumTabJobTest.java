/*
 * Tests the album tab of MainActivity using server backups and media placed in the local store.
 * The first test expects the banner to count the local files not yet backed up, one category row,
 * and a tap on that row to start RemotePhotoActivity. The second taps the backup banner to pause
 * it and checks the kept flag and the label. It then posts three EventBus events in order and
 * expects the progress bar at 100. In both tests, storage permissions are granted before media is
 * placed and MainActivity is built.
 */
package plus.sdClound.activity.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static plus.sdClound.AppTestSupport.backUp;
import static plus.sdClound.AppTestSupport.placeMedia;
import static plus.sdClound.AppTestSupport.pointRouterAt;
import static plus.sdClound.AppTestSupport.settle;
import static plus.sdClound.AppTestSupport.signIn;
import static plus.sdClound.AppTestSupport.tap;

import android.app.Application;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.time.Duration;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.greenrobot.eventbus.EventBus;

import plus.sdClound.R;
import plus.sdClound.ServerRunner;
import plus.sdClound.activity.main.MainActivity;
import plus.sdClound.activity.picture.RemotePhotoActivity;
import plus.sdClound.app.AppConstants;
import plus.sdClound.data.event.AlbumRefreshEvent;
import plus.sdClound.data.event.LastRefreshEvent;
import plus.sdClound.data.event.UploadAlbumProgressEvent;
import plus.sdClound.utils.SharedPrefs;

/** The album tab counts the local pictures not yet backed up and opens the cloud album from a category. */
@RunWith(ServerRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AlbumTabJobTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pointRouterAt(app);
    }

    @Test
    public void theAlbumTabCountsLocalMediaAndOpensTheCloudAlbum() throws Exception {
        String token = signIn(app, "albumtab");
        // IMG_1.jpg is backed up and also placed locally with the same time, so of the three local
        // files only IMG_2.jpg and VID_1.mp4 are unbacked: one picture and one video, as the
        // message expects.
        backUp(app, token, "IMG_1.jpg", "picture", 1715500000000L);
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        placeMedia(app, "IMG_1.jpg", "image/jpeg", 1715500000000L);
        placeMedia(app, "IMG_2.jpg", "image/jpeg", 1715600000000L);
        placeMedia(app, "VID_1.mp4", "video/mp4", 1715700000000L);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(1500);

        tap(main.findViewById(R.id.rl_bottom_pic));
        // The tab loads its counts and categories asynchronously; 3000 ms of settle lets the
        // requests and the media query finish before the text is read.
        settle(3000);

        TextView message = main.findViewById(R.id.tv_top_message);
        assertEquals("本地共有1张照片，1个视频未备份。", message.getText().toString());
        RecyclerView categories = main.findViewById(R.id.classify_rv);
        // A single category row comes from the single backed-up picture.
        assertEquals(1, categories.getAdapter().getItemCount());
        // Idling the looper lays out the category list so position 0 has a view holder to tap.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(100));
        tap(categories.findViewHolderForAdapterPosition(0).itemView);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RemotePhotoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theBannerPausesAndNothingLeftToBackUpShowsFullProgress() throws Exception {
        String token = signIn(app, "albumpause");
        backUp(app, token, "IMG_0.jpg", "picture", 1715400000000L); // with backups on the server the tab shows the backup banner
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // IMG_9.jpg exists locally but not on the server, so the tab has a pending upload for the
        // banner to pause.
        placeMedia(app, "IMG_9.jpg", "image/jpeg", 1715500000000L);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.rl_bottom_pic));
        settle(2500);

        tap(main.findViewById(R.id.backups_brief_btn));
        // The default passed is true, so this assertion fails unless the tap really stored false,
        // not merely left the key unset.
        assertFalse(new SharedPrefs(app).getBoolean(AppConstants.keyAlbumIsBackups, true));
        assertEquals("已暂停上传", ((TextView) main.findViewById(R.id.backups_brief_speed_tv)).getText().toString());

        // the manual backup finished (its total reset to 0): the next progress shows 100%, not a crash
        EventBus.getDefault().post(new LastRefreshEvent());
        // The refresh and progress events name IMG_9.jpg, the file placed locally above.
        EventBus.getDefault().post(new AlbumRefreshEvent("IMG_9.jpg", false));
        EventBus.getDefault().post(new UploadAlbumProgressEvent("IMG_9.jpg"));
        assertEquals(100, ((ProgressBar) main.findViewById(R.id.progress_bar)).getProgress());
    }
}
