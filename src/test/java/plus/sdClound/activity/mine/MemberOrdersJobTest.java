/*
 * Tests the member tier comparison, the order records and a pending order's details against the
 * server, plus one adapter test that needs no server. The records test creates an unpaid order for
 * sku 11 and claims the day's task rewards so both record pages have rows. It follows the details
 * link, pays again (the payment fails) and cancels through the "joe" confirm dialog. It then reads
 * the server: the order's status becomes 2 and the user keeps vipLevelId -1. The adapter test
 * binds two made-up rows to one holder to check that its countdown follows the row bound last.
 */
package plus.sdClound.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static plus.sdClound.AppTestSupport.assertShownWhole;
import static plus.sdClound.AppTestSupport.openFromMain;
import static plus.sdClound.AppTestSupport.pointRouterAt;
import static plus.sdClound.AppTestSupport.post;
import static plus.sdClound.AppTestSupport.runFor;
import static plus.sdClound.AppTestSupport.settle;
import static plus.sdClound.AppTestSupport.tap;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import plus.sdClound.R;
import plus.sdClound.ServerRunner;
import plus.sdClound.adapter.MemberRecordOpenBuyAdapter;
import plus.sdClound.app.AppConstants;
import plus.sdClound.response.MemberRecordResponse;
import plus.sdClound.utils.SharedPrefs;

/** The tier comparison, order records and a pending order: cancel, pay again (still unpaid). */
@RunWith(ServerRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MemberOrdersJobTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pointRouterAt(app);
    }

    @Test
    public void comparisonShowsTheTiersTable() throws Exception {
        Intent intent = openFromMain(app, "g3compare", "/main/member_comparison_act");
        MemberComparisonActivity screen = Robolectric.buildActivity(MemberComparisonActivity.class, intent).setup().get();
        settle(2000);
        runFor(100);
        RecyclerView table = screen.findViewById(R.id.rv);
        // The table needs more than three rows, and its first row's VIP column must carry text.
        assertTrue(table.getAdapter().getItemCount() > 3);
        TextView vip = table.getChildAt(0).findViewById(R.id.item_comparison_tv_vip);
        assertFalse(vip.getText().toString().isEmpty());
    }

    @Test
    public void recordsListThePendingOrderThatOpensItsDetailsToPayAgainOrCancel() throws Exception {
        Intent intent = openFromMain(app, "g4orders", "/main/member_open_record_act");
        String token = new SharedPrefs(app).getString(AppConstants.keyAppToken);
        JsonObject order = JsonParser.parseString("{buyNum:1,type:1,platform:0,vipLevelId:1,vipLevelSkuId:11}").getAsJsonObject();
        assertEquals(200, post("api/v1/vipOrder/create", order, token).get("code").getAsInt());
        JsonObject claim = new JsonObject(); // today's login reward, which the gifts page lists
        claim.add("taskUserIds", new JsonArray());
        // Each entry of the task info list adds its id to taskUserIds, and all of them are claimed
        // in one fulfilTask call that must answer 200.
        for (JsonElement ball : post("api/v1/vip/fulfillTaskInfo", new JsonObject(), token).getAsJsonArray("data")) {
            claim.getAsJsonArray("taskUserIds").add(ball.getAsJsonObject().get("id"));
        }
        assertEquals(200, post("api/v1/vip/fulfilTask", claim, token).get("code").getAsInt());

        MemberRecordActivity records = Robolectric.buildActivity(MemberRecordActivity.class, intent).setup().get();
        settle(2000);
        runFor(100);
        // the first page ("f0" as ViewPager2 names it) lists the purchases
        RecyclerView list = records.getSupportFragmentManager().findFragmentByTag("f0").getView().findViewById(R.id.disRecyclerView);
        TextView countdown = list.getChildAt(0).findViewById(R.id.item_count_down_tv);
        // The pattern accepts "仅剩14:" or "仅剩15:" followed by digits, e.g. "仅剩14:58", so the check
        // holds however much time passed since the order was made.
        assertTrue(countdown.getText().toString(), countdown.getText().toString().matches("仅剩1[45]:\\d+"));
        tap(list.getChildAt(0).findViewById(R.id.item_details_tv));
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());

        OrderDetailsActivity screen = Robolectric.buildActivity(OrderDetailsActivity.class, details).setup().get();
        settle(1500);
        runFor(100);
        // The detail shows the full 25.00, since this order was created with no coupon.
        assertEquals("¥25.00", ((TextView) screen.findViewById(R.id.pay_price)).getText().toString());
        // paying again reaches the payment, which answers unpaid
        tap(screen.findViewById(R.id.continue_order));
        settle(3000);
        runFor(100);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // Loading must be cleared after the failed payment, as in the member centre test.
        assertFalse(screen.isLoading());
        // cancelling, confirmed in the dialog, closes the order on the server
        tap(screen.findViewById(R.id.cancel_order));
        settle(300);
        runFor(100);
        tap(((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("joe")).getView()
                .findViewById(R.id.dialog_confirm));
        settle(1500);
        runFor(100);
        assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        JsonObject page = JsonParser.parseString("{page:1,size:10,orderType:1}").getAsJsonObject();
        // The cancelled order, still first in the list, now has status 2 on the server.
        assertEquals(2, post("api/v1/vipOrder/info", page, token).getAsJsonObject("data").getAsJsonArray("list")
                .get(0).getAsJsonObject().get("status").getAsInt());
        assertEquals(-1, post("api/v1/user/userInfo", new JsonObject(), token).getAsJsonObject("data").get("vipLevelId").getAsInt());

        // Tapping the second tab loads the gifts page, which lists the login reward claimed above.
        tap(((RecyclerView) records.findViewById(R.id.tab_recycler_view)).getChildAt(1));
        settle(1500);
        runFor(100);
        RecyclerView gifts = records.getSupportFragmentManager().findFragmentByTag("f1").getView().findViewById(R.id.disRecyclerView);
        assertShownWhole(gifts.getChildAt(0).findViewById(R.id.item_time));
    }

    @Test
    public void aRecycledRowCountsDownForTheOrderBoundLast() {
        List<MemberRecordResponse.DataBean.ListBean> rows = new ArrayList<>();
        rows.add(pending(600));
        rows.add(pending(90));
        // One holder is bound first to the 600-second row and then to the 90-second row, as a
        // recycled view would be.
        MemberRecordOpenBuyAdapter adapter = new MemberRecordOpenBuyAdapter(R.layout.item_open_member_record_buy, rows);
        BaseViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        // After three simulated seconds the 90-second row has about 87 left, one minute and
        // change, so the text starts "仅剩1:"; a countdown still running for the 600-second row
        // would show about nine minutes instead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        String text = ((TextView) holder.getView(R.id.item_count_down_tv)).getText().toString();
        assertTrue(text, text.startsWith("仅剩1:"));
    }

    /**
     * Gson parses the single-quoted, unquoted-key JSON leniently into a pending row that expires
     * in the given seconds.
     */
    private static MemberRecordResponse.DataBean.ListBean pending(long seconds) {
        return new com.google.gson.Gson().fromJson("{id:'1',status:0,goodsType:1,totalPrice:'25.00',discount:'0',durationUnit:1,"
                + "vipLevelName:'VIP会员',expireTime:" + seconds + "}", MemberRecordResponse.DataBean.ListBean.class);
    }
}
