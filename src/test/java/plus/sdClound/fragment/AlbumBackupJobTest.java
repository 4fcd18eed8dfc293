package plus.sdClound.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static plus.sdClound.AppTestSupport.backUp;
import static plus.sdClound.AppTestSupport.placeMedia;
import static plus.sdClound.AppTestSupport.pointRouterAt;
import static plus.sdClound.AppTestSupport.settle;
import static plus.sdClound.AppTestSupport.signIn;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import plus.sdClound.R;
import plus.sdClound.ServerRunner;
import plus.sdClound.activity.main.MainActivity;
import plus.sdClound.app.AppConstants;
import plus.sdClound.utils.SharedPrefs;

/** E2: the album tab's backup dialog lists the local media by month; all selected, only the un-backed ones are queued. */
@RunWith(ServerRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AlbumBackupJobTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pointRouterAt(app);
    }

    @Test
    public void selectedLocalMediaIsQueuedForBackupWithoutTheBackedUpOnes() throws Exception {
        String token = signIn(app, "albumbackup");
        backUp(app, token, "IMG_1.jpg", "picture", 1715500000000L);
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        placeMedia(app, "IMG_1.jpg", "image/jpeg", 1715500000000L);
        placeMedia(app, "IMG_2.jpg", "image/jpeg", 1715500100000L);
        placeMedia(app, "VID_1.mp4", "video/mp4", 1715700000000L);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_bottom_pic).performClick();
        settle(2500);

        main.findViewById(R.id.tv_backups).performClick();
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(200));
        Fragment picture = main.getSupportFragmentManager().findFragmentByTag("3");
        View dialog = ((PictureBackupsDialogGrid) picture.getChildFragmentManager().findFragmentByTag("sam")).getDialog().getWindow().getDecorView();
        RecyclerView grid = dialog.findViewById(R.id.album_rv);
        assertEquals("one month title, three items", 4, grid.getAdapter().getItemCount());

        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_body_image).performLongClick();
        dialog.findViewById(R.id.dialog_all_select_tv).performClick();
        dialog.findViewById(R.id.backup_layout).performClick();

        assertEquals("已添加2项到传输列表", ShadowToast.getTextOfLatestToast());
        assertEquals("the manual total", 2, new SharedPrefs(app).getInt(AppConstants.keyAlbumChooseManually, 0));
    }
}
