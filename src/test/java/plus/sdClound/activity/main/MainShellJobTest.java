/*
 * Drives MainActivity under Robolectric with ServerRunner and checks four things: the bottom-tab
 * switching, the session and upload queue restored at launch, the back-key chain, and the queue
 * written back when the activity is destroyed. Each test signs in first, so the shell starts with
 * a user. setUp points the router at the application and opens the SharedPrefs used to seed and
 * read the saved queue. tearDown closes the launched main activities so one test's shell does not
 * carry into the next.
 */
package plus.sdClound.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static plus.sdClound.AppTestSupport.closeMains;
import static plus.sdClound.AppTestSupport.launchMain;
import static plus.sdClound.AppTestSupport.pointRouterAt;
import static plus.sdClound.AppTestSupport.settle;
import static plus.sdClound.AppTestSupport.signIn;
import static plus.sdClound.AppTestSupport.tap;

import android.app.Application;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import plus.sdClound.R;
import plus.sdClound.ServerRunner;
import plus.sdClound.activity.main.fragment.FileFragment;
import plus.sdClound.activity.main.fragment.HomeFragment;
import plus.sdClound.activity.main.fragment.PictureFragment;
import plus.sdClound.activity.main.fragment.SafeFragment;
import plus.sdClound.app.AppConstants;
import plus.sdClound.data.FileData;
import plus.sdClound.data.UploadFilesInfo;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.utils.SharedPrefs;

/** The main shell from the launcher: tabs, the restored session and queues, the back key, queues saved on exit. */
@RunWith(ServerRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainShellJobTest {

    private Application app;
    /**
     * Shared between setUp and the tests. The first test writes the upload queue through it before
     * launch and reads it back after destroy.
     */
    private SharedPrefs prefs;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pointRouterAt(app);
        prefs = new SharedPrefs(app);
    }

    @After
    public void tearDown() {
        closeMains();
    }

    @Test
    public void tabsSwitchTheSessionAndQueueAreRestoredAndAnEmptiedQueueIsSaved() throws Exception {
        String token = signIn(app, "shelluser");
        // The queue is stored before launch so the activity has something to restore. It holds one
        // entry with uid u1, which the assertion after launch expects at index 0.
        prefs.putString(AppConstants.keyUpload, "[{\"uid\":\"u1\",\"fileName\":\"a.txt\",\"upState\":3}]");
        ActivityController<MainActivity> controller = launchMain(app);
        MainActivity main = controller.get();

        // Both singletons are filled during launch. The token must equal what signIn returned, and
        // the queue must hold the seeded entry.
        assertEquals(token, UserDataInfo.getInstance().getAppToken());
        assertEquals("u1", UploadFilesInfo.getInstance().getFiles().get(0).getUid());
        assertShown(main, HomeFragment.class);
        // Each tab tap is followed by a settle so the fragment switch completes before assertShown
        // inspects the fragments. The order file, safe, picture, home ends on the tab that launch
        // started with.
        tap(main.findViewById(R.id.rl_bottom_file));
        settle(300);
        assertShown(main, FileFragment.class);
        tap(main.findViewById(R.id.rl_bottom_safe));
        settle(300);
        assertShown(main, SafeFragment.class);
        tap(main.findViewById(R.id.rl_bottom_pic));
        settle(300);
        assertShown(main, PictureFragment.class);
        tap(main.findViewById(R.id.rl_bottom_home));
        settle(300);
        assertShown(main, HomeFragment.class);

        // the transfer finished: the emptied queue is what is saved, so it does not come back on the next start
        UploadFilesInfo.getInstance().getFiles().clear();
        // Driving the lifecycle through to destroy is what writes the queue. Because it was
        // cleared first, the stored value must be the empty JSON array and not the seeded entry.
        controller.pause().stop().destroy();
        assertEquals("[]", prefs.getString(AppConstants.keyUpload));
    }

    @Test
    public void backClearsTheSelectionThenLeavesTheFolderThenAsksAgainBeforeExit() throws Exception {
        signIn(app, "shellback");
        MainActivity main = launchMain(app).get();
        tap(main.findViewById(R.id.rl_bottom_file));
        settle(1000);
        FileData folder = new FileData();
        folder.setName("docs");
        folder.setId(7);
        // enterFolder opens folder docs (id 7) inside the file tab. showBottomMenu with that
        // folder as the one selected item then raises the selection menu, leaving nested states
        // for the back key to unwind.
        main.enterFolder(folder);
        main.showBottomMenu(Collections.singletonList(folder), Collections.emptyList());

        // The first back only hides the bottom menu; the title still reads docs, so the folder was
        // not left.
        back(main);
        assertEquals(View.GONE, main.findViewById(R.id.fl_bottom_menu).getVisibility());
        assertEquals("docs", title(main));
        // The second back leaves the folder. The longer settle gives the parent listing time to
        // load before the root title is checked.
        back(main);
        settle(1500);
        assertEquals("云存储", title(main));
        // At the root, the third back only shows the press-again toast and keeps the activity
        // alive. The fourth, coming straight after, finishes it.
        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    private static String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * Calls onKeyDown directly rather than dispatching the event, so the activity's own back
     * handling is what runs.
     */
    private static void back(MainActivity main) {
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Passes only when a fragment of the given type is not hidden and it is the single non-hidden
     * fragment from a package ending in main.fragment. Fragments from other packages are not
     * counted.
     */
    private static void assertShown(MainActivity main, Class<? extends Fragment> type) {
        long shown = main.getSupportFragmentManager().getFragments().stream().filter(f -> !f.isHidden()
                && f.getClass().getPackage().getName().endsWith("main.fragment")).count();
        assertTrue(type.getSimpleName(), main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> type.isInstance(f) && !f.isHidden()));
        assertEquals(1, shown);
    }
}
