/*
 * Drives the member centre against the server, each test with its own user opened from the main
 * screen. The first test checks the four tier tabs and the welcome coupon popup under tag "alex".
 * It also checks the first tier's two prices and seven rights shown to a non-member. The second
 * buys the preselected price through the payment dialog, which reuses the "alex" tag; the payment
 * fails, and the server keeps an unpaid order while the user stays a non-member. The third creates
 * a pending order first, then checks the red dot, the comparison and space entries, the refusal of
 * capacity packages and the coupon picker's split.
 */
package plus.sdClound.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static plus.sdClound.AppTestSupport.assertShownWhole;
import static plus.sdClound.AppTestSupport.openFromMain;
import static plus.sdClound.AppTestSupport.pointRouterAt;
import static plus.sdClound.AppTestSupport.post;
import static plus.sdClound.AppTestSupport.runFor;
import static plus.sdClound.AppTestSupport.scrollTo;
import static plus.sdClound.AppTestSupport.settle;
import static plus.sdClound.AppTestSupport.tap;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import plus.sdClound.R;
import plus.sdClound.ServerRunner;
import plus.sdClound.fragment.AliPayDialog;
import plus.sdClound.fragment.ReceiveCouponDialog;

/** The member centre with its entries to the tier comparison and space management, and buying: the order is made and stays unpaid; the user stays a non-member. */
@RunWith(ServerRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MemberCenterJobTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pointRouterAt(app);
    }

    @Test
    public void memberCentreShowsTiersPricesAndTheReceivedCoupons() throws Exception {
        MemberCenterActivity center = openCentre("g1center");
        RecyclerView titles = center.findViewById(R.id.title_rv);
        // Four tier tabs; the third test taps index 3, the last of them, as the capacity tab.
        assertEquals(4, titles.getAdapter().getItemCount());
        // the welcome coupons arrive once, in the popup
        assertTrue(center.getSupportFragmentManager().getFragments().toString(),
                center.getSupportFragmentManager().findFragmentByTag("alex") instanceof ReceiveCouponDialog);
        // requireView throws if the popup has no view yet, so this also proves the popup was laid
        // out.
        RecyclerView coupons = ((DialogFragment) center.getSupportFragmentManager().findFragmentByTag("alex")).requireView()
                .findViewById(R.id.dialog_rv);
        assertShownWhole(coupons.getChildAt(0).findViewById(R.id.item_discount_end_time));
        // a non-member is shown the first tier's prices and rights at once
        assertEquals(2, ((RecyclerView) center.findViewById(R.id.price_rv)).getAdapter().getItemCount());
        assertEquals(7, ((RecyclerView) center.findViewById(R.id.privilege_rv)).getAdapter().getItemCount());
        assertEquals("你还不是会员,无法享受会员权益。", ((TextView) center.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void buyingWithTheCouponMakesAnUnpaidOrderAndTheUserStaysANonMember() throws Exception {
        MemberCenterActivity center = openCentre("g2buy");
        String token = new plus.sdClound.utils.SharedPrefs(app).getString(plus.sdClound.app.AppConstants.keyAppToken);
        ((DialogFragment) center.getSupportFragmentManager().findFragmentByTag("alex")).dismiss();
        settle(200);
        runFor(100);
        // 立即开通 buys the first tier's preselected price
        scrollTo(center.findViewById(R.id.bt_confirm));
        tap(center.findViewById(R.id.bt_confirm));
        settle(1500);
        runFor(100);
        AliPayDialog pay = (AliPayDialog) center.getSupportFragmentManager().findFragmentByTag("alex");
        assertNotNull(pay);
        TextView payButton = pay.getView().findViewById(R.id.pay_btn);
        // the best coupon (5 yuan off the 25 yuan month) is chosen at once
        assertEquals("确认支付20元", payButton.getText().toString());
        // the coupon row opens the picker with this order's sku
        tap(pay.getView().findViewById(R.id.discount_coupon_layout));
        Intent picker = shadowOf(app).getNextStartedActivity();
        assertEquals(DiscountCouponSelectActivity.class.getName(), picker.getComponent().getClassName());
        // Sku 11 is the same sku the third test uses to create its order by hand.
        assertEquals(11, picker.getIntExtra("vipLevelSkuId", 0));
        tap(payButton);
        settle(3000);
        runFor(100);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // After the failed payment the loading state must be cleared, not left spinning.
        assertFalse(center.isLoading());
        JsonObject page = new JsonObject();
        page.addProperty("page", 1);
        page.addProperty("size", 10);
        page.addProperty("orderType", 1);
        // The user has just this one order, so index 0 of the first page of type-1 orders is it.
        JsonObject order = post("api/v1/vipOrder/info", page, token).getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        // Status 0 and a total of 20.00 show the order was made with the coupon and never paid.
        assertEquals(0, order.get("status").getAsInt());
        assertEquals("20.00", order.get("payTotalPrice").getAsString());
        // vipLevelId stays -1, the value a non-member has in these tests.
        assertEquals(-1, post("api/v1/user/userInfo", new JsonObject(), token).getAsJsonObject("data").get("vipLevelId").getAsInt());
    }

    @Test
    public void aPendingOrderShowsTheDotCapacityNeedsMembershipAndThePickerOffersTheFittingCoupons() throws Exception {
        Intent intent = openFromMain(app, "g2rules", "/main/member_center_act");
        String token = new plus.sdClound.utils.SharedPrefs(app).getString(plus.sdClound.app.AppConstants.keyAppToken);
        // JsonParser.parseString is lenient, so the unquoted keys parse; the order is left unpaid,
        // which is what lights the red dot.
        post("api/v1/vipOrder/create", com.google.gson.JsonParser.parseString(
                "{buyNum:1,type:1,platform:0,vipLevelId:1,vipLevelSkuId:11}").getAsJsonObject(), token);
        MemberCenterActivity center = Robolectric.buildActivity(MemberCenterActivity.class, intent).setup().get();
        settle(3000);
        runFor(100);
        assertEquals(android.view.View.VISIBLE, center.findViewById(R.id.red_dot).getVisibility());
        // the rights open the tier comparison
        tap(center.findViewById(R.id.tv_comparison));
        assertEquals(MemberComparisonActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // a non-member is refused the capacity packages
        tap(((RecyclerView) center.findViewById(R.id.title_rv)).getChildAt(3));
        scrollTo(center.findViewById(R.id.bt_confirm));
        tap(center.findViewById(R.id.bt_confirm));
        assertEquals("请先成为会员之后再购买容量套餐", ShadowToast.getTextOfLatestToast());
        // the capacity tab opens the space management
        scrollTo(center.findViewById(R.id.btn_space_manage));
        tap(center.findViewById(R.id.btn_space_manage));
        assertEquals(SpaceManageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // for the VIP month (25 yuan) the welcome coupon fits; the SVIP-only one does not
        ARouter.getInstance().build("/main/discount_coupon_select_act").withInt("vipLevelSkuId", 11)
                .withInt("vipLevelId", 1).withInt("buyType", 1).navigation();
        DiscountCouponSelectActivity picker = Robolectric.buildActivity(DiscountCouponSelectActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        settle(1500);
        runFor(100);
        RecyclerView usable = picker.findViewById(R.id.disRecyclerView);
        // One coupon fits the 25 yuan VIP month, and the SVIP-only coupon lands in the unusable
        // list.
        assertEquals(1, usable.getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) picker.findViewById(R.id.unusable_rv)).getAdapter().getItemCount());
        tap(usable.getChildAt(0));
        // Selecting the single usable coupon sums its value into the bottom text: one coupon, 5
        // yuan off.
        assertEquals("已选1张，可减¥5", ((TextView) picker.findViewById(R.id.bottom_select_msg)).getText().toString());
        tap(picker.findViewById(R.id.dialog_confirm));
        assertTrue(picker.isFinishing());
    }

    /**
     * openCentre opens the centre for a new user and waits for its requests and the popup before
     * returning.
     */
    private MemberCenterActivity openCentre(String name) throws Exception {
        Intent intent = openFromMain(app, name, "/main/member_center_act");
        MemberCenterActivity center = Robolectric.buildActivity(MemberCenterActivity.class, intent).setup().get();
        settle(3000);
        runFor(100);
        return center;
    }
}
