/*
 * Launches MainActivity for a signed-in user and checks the home tab against what the server
 * returned. Singleton state in UserDataInfo and MemberRightsDataInfo is first set to values the
 * responses must overwrite, so the later checks show that this launch filled them. Each
 * statistic's info icon is then tapped in turn, expecting a popup with its own explanation, and
 * both banners must hold items. tearDown calls closeMains after each test.
 */
package plus.sdClound.activity.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static plus.sdClound.AppTestSupport.assertOnScreen;
import static plus.sdClound.AppTestSupport.closeMains;
import static plus.sdClound.AppTestSupport.launchMain;
import static plus.sdClound.AppTestSupport.pointRouterAt;
import static plus.sdClound.AppTestSupport.settle;
import static plus.sdClound.AppTestSupport.signIn;
import static plus.sdClound.AppTestSupport.tap;

import android.app.Application;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import plus.sdClound.R;
import plus.sdClound.ServerRunner;
import plus.sdClound.activity.main.MainActivity;
import plus.sdClound.app.AppConstants;
import plus.sdClound.data.MemberRightsDataInfo;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.utils.SharedPrefs;

/** The home tab from the launcher: statistics and account status, banners and the notice ticker. */
@RunWith(ServerRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeJobTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pointRouterAt(app);
    }

    @After
    public void tearDown() {
        closeMains();
    }

    @Test
    public void homeShowsTheStatisticsAccountKeysBannersAndTicker() throws Exception {
        signIn(app, "homeuser");
        // Status -1, transfer size 0 and an empty rights list are the values to be overwritten;
        // the asserts below fail if the launch leaves any of them unchanged.
        UserDataInfo.getInstance().setStatus(-1);
        UserDataInfo.getInstance().setTransferSize(0);
        MemberRightsDataInfo.getInstance().setList(new java.util.ArrayList<>());
        MainActivity main = launchMain(app).get();

        // userInfo filled the four statistics and the account (with its RSA keys), then accountInfo the status
        assertTrue(((TextView) main.findViewById(R.id.tv_days)).getText().toString().matches("\\d+ 天"));
        // A fresh account has stored no files, so the file count reads zero.
        assertEquals("0 个", ((TextView) main.findViewById(R.id.tv_file_sum)).getText().toString());
        assertEquals("homeuser", new SharedPrefs(app).getString(AppConstants.keyUsername));
        // Only the key lengths are checked, each above 100 characters; their content is not.
        assertTrue(UserDataInfo.getInstance().getRsaPrivate().length() > 100);
        assertTrue(UserDataInfo.getInstance().getRsaPublic().length() > 100);
        // A non-null cache entry shows the home response was saved to SharedPrefs.
        assertNotNull(new SharedPrefs(app).getString(AppConstants.keyHomeCache));
        assertEquals(0, UserDataInfo.getInstance().getStatus()); // not verified yet
        assertTrue(UserDataInfo.getInstance().getTransferSize() > 0); // user/setting's transferNum
        assertFalse(MemberRightsDataInfo.getInstance().getList().isEmpty()); // vip/powerContrast
        // the statistics are on screen: each statistic's info icon explains it in a bubble
        int[] icons = {R.id.iv_days_circle, R.id.iv_size_circle, R.id.iv_sum_circle, R.id.iv_download_circle};
        // Icons and tips are paired by index; reordering one array without the other makes every
        // later comparison fail.
        String[] tips = {"累计存储天数", "文件和安全屋累计存储文件大小", "文件和安全屋累计存储文件数量", "累计下载文件大小"};
        for (int i = 0; i < icons.length; i++) {
            settle(600); // a second tap within 500 ms is ignored
            tap(main.findViewById(icons[i]));
            // getLatestPopupWindow returns the most recently shown popup, so each iteration checks
            // the bubble its own tap opened.
            PopupWindow tip = shadowOf(app).getLatestPopupWindow();
            assertTrue(tip.isShowing());
            assertEquals(tips[i], ((TextView) tip.getContentView().findViewById(R.id.tv)).getText().toString());
        }

        // The banner carousel and the notice ticker have the catalogue's items
        assertTrue(((com.youth.banner.Banner<?, ?>) main.findViewById(R.id.banner)).getRealCount() > 0);
        assertOnScreen(main.findViewById(R.id.banner));
        // The top layout holding the banner must be visible, not just filled.
        assertEquals(View.VISIBLE, main.findViewById(R.id.top_layout).getVisibility());
        assertTrue(((com.youth.banner.Banner<?, ?>) main.findViewById(R.id.banner_msg)).getRealCount() > 0);
    }
}
