/*
 * Drives the album tab's backup dialog on a signed-in MainActivity against the server started by
 * ServerRunner. The first test places three local media items, one of them already recorded on the
 * server, then selects all and queues a backup; it checks the toast, the stored manual count and
 * the server's MD5 list. The second test deletes one local item, turns on auto-backup settings,
 * and follows the permission guide from the account screen. Both tests reach the dialog through
 * openBackups, which keeps the activity controller in main so the second test can destroy the
 * screen while the dialog is still open.
 */
package plus.sdClound.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static plus.sdClound.AppTestSupport.backUp;
import static plus.sdClound.AppTestSupport.clickText;
import static plus.sdClound.AppTestSupport.placeMedia;
import static plus.sdClound.AppTestSupport.pointRouterAt;
import static plus.sdClound.AppTestSupport.post;
import static plus.sdClound.AppTestSupport.runFor;
import static plus.sdClound.AppTestSupport.settle;
import static plus.sdClound.AppTestSupport.signIn;
import static plus.sdClound.AppTestSupport.tap;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import plus.sdClound.R;
import plus.sdClound.ServerRunner;
import plus.sdClound.activity.main.MainActivity;
import plus.sdClound.activity.mine.BackupsPermissionActivity;
import plus.sdClound.activity.mine.MineOldActivity;
import plus.sdClound.app.AppConstants;
import plus.sdClound.utils.SharedPrefs;

/** The album tab's backup dialog lists the local media by month; all selected, only the un-backed ones are queued and reach the server; local deletes, auto-backup settings, the permission guide. */
@RunWith(ServerRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AlbumBackupJobTest {

    /**
     * The Robolectric application, fetched again for each test in setUp and passed to every
     * support helper.
     */
    private Application app;
    /**
     * Set by openBackups. It is kept as a controller, not an activity, so the delete test can
     * drive pause, stop and destroy at its end.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pointRouterAt(app);
    }

    @Test
    public void selectedLocalMediaIsQueuedForBackupWithoutTheBackedUpOnes() throws Exception {
        // signIn returns the token that the later backUp and post calls send with their requests.
        String token = signIn(app, "albumbackup");
        // Records IMG_1.jpg as already backed up, with the same timestamp as the local IMG_1.jpg
        // placed below, so the dialog's queue is expected to leave it out.
        backUp(app, token, "IMG_1.jpg", "picture", 1715500000000L);
        // Granted before openBackups so the dialog is built with storage access already held.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // The three timestamps lie within 200,000 seconds (about 2.3 days) of each other, which
        // the count assertion below expects to fall under a single month title.
        placeMedia(app, "IMG_1.jpg", "image/jpeg", 1715500000000L);
        placeMedia(app, "IMG_2.jpg", "image/jpeg", 1715500100000L);
        placeMedia(app, "VID_1.mp4", "video/mp4", 1715700000000L);
        View dialog = openBackups();
        RecyclerView grid = dialog.findViewById(R.id.album_rv);
        // 4 = 1 month title + 3 media cells.
        assertEquals("one month title, three items", 4, grid.getAdapter().getItemCount());

        // Position 0 is the month title, so position 1 is the first media cell; the long press on
        // it comes before select-all in this flow.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_body_image).performLongClick();
        tap(dialog.findViewById(R.id.dialog_all_select_tv));
        // Of the three selected items IMG_1 is already on the server, so the toast and the stored
        // manual total both read 2, not 3.
        tap(dialog.findViewById(R.id.backup_layout));

        assertEquals("已添加2项到传输列表", ShadowToast.getTextOfLatestToast());
        assertEquals("the manual total", 2, new SharedPrefs(app).getInt(AppConstants.keyAlbumChooseManually, 0));

        // the queue goes up one by one in chunks and ends at backup/uploadFile
        settle(5000);
        // backupMd5 is queried for the android platform; 3 = the entry created by backUp + the 2
        // uploaded from the dialog.
        JsonObject platform = new JsonObject();
        platform.addProperty("platform", "android");
        assertEquals("IMG_1 and the two queued ones", 3, post("api/v1/backup/backupMd5", platform, token).getAsJsonArray("data").size());
    }

    @Test
    public void deletingLocalMediaKeepsTheMonthSettingsAreKeptAndTheGuideOpens() throws Exception {
        // The nanoTime suffix (mod 100000) gives a new account name per run, so the test does not
        // start from an account that an earlier run left behind.
        signIn(app, "albumdelete" + System.nanoTime() % 100000);
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        placeMedia(app, "IMG_5.jpg", "image/jpeg", 1715500000000L);
        String gone = placeMedia(app, "IMG_6.jpg", "image/jpeg", 1715500100000L); // the newer: first in the grid
        View dialog = openBackups();
        RecyclerView grid = dialog.findViewById(R.id.album_rv);
        // Position 1 is IMG_6, the newer item, so the delete below is expected to remove the file
        // at gone.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_body_image).performLongClick();
        // Delete opens a confirmation dialog. runFor lets it appear, and the 删除 button is then
        // clicked on the latest dialog's window.
        tap(dialog.findViewById(R.id.delete_layout));
        runFor(200);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        settle(1000);

        // Both the file and its MediaStore row are gone: the images query returns only IMG_5.
        assertFalse(new File(gone).exists());
        try (Cursor left = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(1, left.getCount());
        }
        // 2 = the month title + IMG_5.
        assertEquals("the month title stays over the one left", 2, grid.getAdapter().getItemCount());

        // auto backup settings: switched on here, shown on when the settings open again
        tap(dialog.findViewById(R.id.auto_backups_tv));
        // The settings dialog is read from ShadowDialog's latest dialog, so this must run after
        // runFor has shown it.
        runFor(200);
        View settings = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // switch_double is tapped like a user would, while switch_flow is set directly with
        // setChecked.
        tap(settings.findViewById(R.id.switch_double));
        ((Switch) settings.findViewById(R.id.switch_flow)).setChecked(true);
        // keyAutoBackup is already stored true here, before the settle below.
        assertTrue(new SharedPrefs(app).getBoolean(AppConstants.keyAutoBackup, false));
        settle(600);
        // The settings are opened a second time from the same control. Both switches read back
        // checked, so their state comes from what was stored and not from the first dialog.
        tap(dialog.findViewById(R.id.auto_backups_tv));
        runFor(200);
        settings = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(((Switch) settings.findViewById(R.id.switch_auto)).isChecked());
        assertTrue(((Switch) settings.findViewById(R.id.switch_flow)).isChecked());

        // the background-run guide, from the account screen's permission row
        MineOldActivity mine = Robolectric.buildActivity(MineOldActivity.class).setup().get();
        tap(mine.findViewById(R.id.cl_permission));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(BackupsPermissionActivity.class.getName(), next.getComponent().getClassName());
        // The guide is built from the captured intent, so it receives the same extras the account
        // screen sent.
        BackupsPermissionActivity guide = Robolectric.buildActivity(BackupsPermissionActivity.class, next).setup().get();
        RecyclerView brands = guide.findViewById(R.id.tab_recycler_view);
        runFor(100);
        // Tapping the brand at position 2 moves the ViewPager2 to page 2; runFor(100) first lets
        // the tab list lay out its view holders.
        tap(brands.findViewHolderForAdapterPosition(2).itemView);
        assertEquals("OPPO's pages", 2, ((ViewPager2) guide.findViewById(R.id.viewpager2)).getCurrentItem());

        // No assertion follows, so this step only checks that destroying the main screen with the
        // backup dialog open throws nothing.
        main.pause().stop().destroy(); // with the backup dialog still open
    }

    /** Opens the album tab's backup dialog (its "+" strip) on a new main screen; gives the dialog's view. */
    private View openBackups() throws Exception {
        // Each call builds and sets up a new MainActivity and replaces main.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The bottom-bar picture tab is selected and given 2.5 seconds to load before its backups
        // strip is tapped.
        tap(main.get().findViewById(R.id.rl_bottom_pic));
        settle(2500);
        tap(main.get().findViewById(R.id.tv_backups));
        runFor(200);
        // The picture tab is the fragment tagged "3" in the activity's manager, and the dialog is
        // its child fragment tagged "sam". The window's decor view is returned so callers can find
        // any view inside the dialog.
        Fragment picture = main.get().getSupportFragmentManager().findFragmentByTag("3");
        return ((PictureBackupsDialogGrid) picture.getChildFragmentManager().findFragmentByTag("sam")).getDialog().getWindow().getDecorView();
    }
}
