/*
 * Checks two screens reached by route from the main screen: the coupon list and space management
 * with its details. openFromMain, given an account name and a route, returns the intent that route
 * would start, and the activity is built from it. After each action the test settles for network
 * replies and then runs for 100 ms, so posted layout and paging work is done before adapters and
 * views are counted.
 */
package plus.sdClound.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static plus.sdClound.AppTestSupport.assertOnScreen;
import static plus.sdClound.AppTestSupport.openFromMain;
import static plus.sdClound.AppTestSupport.pointRouterAt;
import static plus.sdClound.AppTestSupport.runFor;
import static plus.sdClound.AppTestSupport.settle;
import static plus.sdClound.AppTestSupport.tap;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.github.mikephil.charting.charts.PieChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import plus.sdClound.R;
import plus.sdClound.ServerRunner;

/** My coupons, space management with its pie chart, and space details. */
@RunWith(ServerRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CouponSpaceJobTest {

    /**
     * Set in setUp, with the router pointed at the test server before any route is opened.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pointRouterAt(app);
    }

    @Test
    public void myCouponsListTheUnusedOnesAndExplainThem() throws Exception {
        Intent intent = openFromMain(app, "g6coupons", "/main/discount_coupon_act");
        DiscountCouponActivity screen = Robolectric.buildActivity(DiscountCouponActivity.class, intent).setup().get();
        settle(2000);
        runFor(100);
        // Three tabs in the pager; the first fragment holds the unused coupons.
        assertEquals(3, ((ViewPager2) screen.findViewById(R.id.viewpager2)).getAdapter().getItemCount());
        RecyclerView unused = screen.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.disRecyclerView);
        // The g6coupons account is expected to show two rows in the first tab.
        assertEquals(2, unused.getAdapter().getItemCount());
        com.scwang.smart.refresh.layout.SmartRefreshLayout refresh = screen.getSupportFragmentManager().getFragments().get(0)
                .getView().findViewById(R.id.refreshLayout);
        // A pull-to-refresh with no delay must reload and then end, leaving the layout no longer
        // refreshing.
        refresh.autoRefresh(0);
        settle(1500);
        runFor(100);
        assertFalse(refresh.isRefreshing());
        tap(screen.findViewById(R.id.rl_right));
        settle(300);
        runFor(100);
        // The right title button shows a dialog fragment tagged sam.
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("sam"));
    }

    @Test
    public void spaceManagementDrawsTheUseAndOpensTheDetails() throws Exception {
        Intent intent = openFromMain(app, "g7space", "/main/space_manage_act");
        SpaceManageActivity screen = Robolectric.buildActivity(SpaceManageActivity.class, intent).setup().get();
        settle(2000);
        runFor(100);
        PieChart chart = screen.findViewById(R.id.piechart);
        assertNotNull(chart.getData());
        // At least one slice has to be drawn, and the chart must lie within the screen.
        assertTrue(chart.getData().getEntryCount() > 0);
        assertOnScreen(chart);
        // The unused-size label is filled in once the reply arrives.
        assertFalse(((TextView) screen.findViewById(R.id.size_unused)).getText().toString().isEmpty());

        tap(screen.findViewById(R.id.rl_right_text));
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(SpaceDetailsActivity.class.getName(), details.getComponent().getClassName());
        SpaceDetailsActivity detailsScreen = Robolectric.buildActivity(SpaceDetailsActivity.class, details).setup().get();
        settle(1500);
        runFor(100);
        RecyclerView tabs = detailsScreen.findViewById(R.id.tab_recycler_view);
        // Two tabs; the member list's adapter is kept so that tapping the second tab can be shown
        // to replace it, compared by identity.
        assertEquals(2, tabs.getAdapter().getItemCount());
        RecyclerView.Adapter<?> members = ((RecyclerView) detailsScreen.findViewById(R.id.rv)).getAdapter();
        tap(tabs.getChildAt(1));
        settle(1500);
        runFor(100);
        assertTrue(members != ((RecyclerView) detailsScreen.findViewById(R.id.rv)).getAdapter());
    }
}
