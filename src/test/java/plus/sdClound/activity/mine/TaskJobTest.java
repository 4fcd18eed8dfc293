/*
 * Exercises the daily task centre, its reward record list, the newbie task screen and the
 * seed-user page against the test server, plus EnergyTree's static draw of distinct random
 * numbers. setUp fetches the Robolectric application and points the app's router at it before each
 * test. Each screen test then opens its page through openFromMain under its own user name and
 * route path, builds the activity from the returned Intent, and waits for server data with settle
 * and then runFor. The screen tests assume that a new user has exactly one reward ready, for
 * today's login, worth one hour.
 */
package plus.sdClound.activity.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static plus.sdClound.AppTestSupport.openFromMain;
import static plus.sdClound.AppTestSupport.openedMain;
import static plus.sdClound.AppTestSupport.pointRouterAt;
import static plus.sdClound.AppTestSupport.post;
import static plus.sdClound.AppTestSupport.returnTo;
import static plus.sdClound.AppTestSupport.runFor;
import static plus.sdClound.AppTestSupport.scrollTo;
import static plus.sdClound.AppTestSupport.settle;
import static plus.sdClound.AppTestSupport.tap;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JzvdStd;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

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
import plus.sdClound.widget.EnergyTree;
import plus.sdClound.widget.dialog.MemberBuyGuidanceDialog;

/** The task centre, reward records, newbie tasks and the seed-user page. */
@RunWith(ServerRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TaskJobTest {

    /**
     * The Robolectric application, set again by setUp before every test.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pointRouterAt(app);
    }

    @Test
    public void collectingAllRewardsAddsTheHoursAndTheRecord() throws Exception {
        // The user's token is read from preferences after openFromMain returns, which shows that
        // the sign-in has already stored it there.
        Intent intent = openFromMain(app, "h1tasks", "/main/daily_task_act");
        String token = new SharedPrefs(app).getString(AppConstants.keyAppToken);
        DailyTaskActivity tasks = Robolectric.buildActivity(DailyTaskActivity.class, intent).setup().get();
        settle(2000);
        // The extra 100 ms after the data arrives lets the lists and the tree lay out their
        // children before they are counted and measured.
        runFor(100);
        // Two daily tasks and four newbie tasks come from the server for a new user.
        assertEquals(2, ((RecyclerView) tasks.findViewById(R.id.daily_task_rv)).getAdapter().getItemCount());
        RecyclerView newbie = tasks.findViewById(R.id.newbie_rv);
        assertEquals(4, newbie.getAdapter().getItemCount());
        assertEquals("已领取0小时", ((TextView) tasks.findViewById(R.id.get_all_day)).getText().toString());
        EnergyTree tree = tasks.findViewById(R.id.ball_View);
        // With one reward ready, exactly one ball is placed in the tree.
        assertEquals(1, tree.getChildCount());
        for (int i = 0; i < tree.getChildCount(); i++) { // each reward ball lies inside the tree
            View ball = tree.getChildAt(i);
            // The message gives the ball's x,y on failure; the check keeps the whole rectangle
            // inside the tree, not just its corner, so a ball at x = -4, or one whose right edge
            // passes the tree's width, fails.
            assertTrue(ball.getX() + "," + ball.getY(), ball.getX() >= 0 && ball.getY() >= 0
                    && ball.getX() + ball.getWidth() <= tree.getWidth() && ball.getY() + ball.getHeight() <= tree.getHeight());
        }
        // today's login reached its goal: its ball is collected with "collect all"
        tap(tasks.findViewById(R.id.a_key_get_tv));
        settle(1500);
        // Collecting moves that single hour into the day's total, from 0 to 1.
        assertEquals("已领取1小时", ((TextView) tasks.findViewById(R.id.get_all_day)).getText().toString());
        // the album auto-backup task (trigger 5) needs membership: it guides a non-member to buy
        scrollTo(newbie.getChildAt(1));
        // The row is scrolled on screen first so that its button can take the tap.
        tap(newbie.getChildAt(1).findViewById(R.id.item_newbie_btn));
        settle(300);
        // The guidance dialog is found by its fragment tag "joe".
        assertTrue(tasks.getSupportFragmentManager().findFragmentByTag("joe") instanceof MemberBuyGuidanceDialog);
        // The server still reports vipLevelId -1, so the user really is not a member and the
        // dialog is the expected path for a non-member.
        assertEquals(-1, post("api/v1/user/userInfo", new JsonObject(), token).getAsJsonObject("data").get("vipLevelId").getAsInt());

        tap(tasks.findViewById(R.id.record_tv));
        // The record button starts the record screen, which is taken from the recorded Intents and
        // built by hand.
        Intent recordIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(DailyTaskRecordActivity.class.getName(), recordIntent.getComponent().getClassName());
        DailyTaskRecordActivity records = Robolectric.buildActivity(DailyTaskRecordActivity.class, recordIntent).setup().get();
        settle(1500);
        runFor(100);
        // One record: the single hour collected above.
        assertEquals(1, ((RecyclerView) records.findViewById(R.id.rv)).getAdapter().getItemCount());
        com.scwang.smart.refresh.layout.SmartRefreshLayout refresh = records.findViewById(R.id.refreshLayout);
        // autoRefresh(0) starts a pull-to-refresh at once; after the wait the layout must have
        // stopped refreshing, which happens only once the reload has ended.
        refresh.autoRefresh(0);
        settle(1500);
        assertTrue(!refresh.isRefreshing());

        // 去完成 of the invite task returns to the one main screen, on the cloud files tab
        scrollTo(newbie.getChildAt(3));
        tap(newbie.getChildAt(3).findViewById(R.id.item_newbie_btn));
        returnTo(openedMain, shadowOf(app).getNextStartedActivity());
        // The title shows the cloud storage tab on the main screen that was already open.
        assertEquals("云存储", ((TextView) openedMain.get().findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aBallTappedTwiceDuringItsExitIsClaimedOnce() throws Exception {
        Intent intent = openFromMain(app, "h2ball", "/main/daily_task_act");
        DailyTaskActivity tasks = Robolectric.buildActivity(DailyTaskActivity.class, intent).setup().get();
        settle(2000);
        runFor(100);
        // Takes the only ball, the one for today's login.
        View ball = ((EnergyTree) tasks.findViewById(R.id.ball_View)).getChildAt(0);
        tap(ball);
        ball.performClick(); // again at once, while it is still on screen (this host ends the fade at the next frame)
        settle(1500);
        // Two taps still add one hour, 0 to 1, not 2.
        assertEquals("已领取1小时", ((TextView) tasks.findViewById(R.id.get_all_day)).getText().toString());
        // The second tap also produced no "reward missing or already claimed" toast, so no second
        // claim was refused by the server.
        assertNotEquals("奖励不存在或已领取", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void distinctDrawsCoverTheWholeRangeAndRefuseMoreThanItHolds() throws Exception {
        // Asks for 3 distinct values from 0 up to 3; the sorted result {0, 1, 2} shows the end is
        // exclusive. Running the draw on another thread with a 5 s limit turns a draw that never
        // ends into a TimeoutException instead of a hung test.
        int[] drawn = CompletableFuture.supplyAsync(() -> EnergyTree.randomDistinctInts(0, 3, 3)).get(5, TimeUnit.SECONDS);
        Arrays.sort(drawn);
        assertArrayEquals(new int[]{0, 1, 2}, drawn);
        // Four distinct values cannot come from a range that holds three, and the draw returns
        // null instead of looping.
        assertNull(CompletableFuture.supplyAsync(() -> EnergyTree.randomDistinctInts(0, 3, 4)).get(5, TimeUnit.SECONDS));
    }

    @Test
    public void newbieTasksPlayTheVideoAndLeadToTheMainScreenAndTheSeedUserPage() throws Exception {
        Intent intent = openFromMain(app, "h3newbie", "/main/newbie_task_act");
        NewbieTaskActivity screen = Robolectric.buildActivity(NewbieTaskActivity.class, intent).setup().get();
        settle(2000);
        runFor(100);
        JzvdStd video = screen.findViewById(R.id.top_video);
        // The system property sdclound.server holds the test server's base address, so the video's
        // URL has to start on that server.
        assertNotNull(video.jzDataSource);
        assertTrue(video.jzDataSource.getCurrentUrl().toString().startsWith(System.getProperty("sdclound.server")));
        RecyclerView list = screen.findViewById(R.id.newbie_rv);
        assertEquals(4, list.getAdapter().getItemCount());
        // The second newbie row's button starts the main screen.
        tap(list.getChildAt(1).findViewById(R.id.item_newbie_btn));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        tap(screen.findViewById(R.id.goto_seed_user));
        Intent seed = shadowOf(app).getNextStartedActivity();
        assertEquals(SeedUserActivity.class.getName(), seed.getComponent().getClassName());
        SeedUserActivity seedScreen = Robolectric.buildActivity(SeedUserActivity.class, seed).setup().get();
        // The seed-user page builds with its title bar present.
        assertNotNull(seedScreen.findViewById(R.id.titleView));
    }
}
