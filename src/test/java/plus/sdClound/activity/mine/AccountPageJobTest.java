/*
 * Exercises the account screens MineOldActivity and MineActivity against the server. The tests
 * cover: reaching the page from the main screen and each row's target screen; changing the avatar
 * from the album or the camera, with the stored head picture read back from the gateway; the
 * invite dialog sharing to an installed WeChat package and copying its link; the newer list page
 * with its new-item marks and member gate; and the rule that inviting needs status 2. Small
 * helpers build unique user names, read a TextView's text and read the next started activity. Each
 * test signs in first, and tearDown closes main activities.
 */
package plus.sdClound.activity.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static plus.sdClound.AppTestSupport.clickText;
import static plus.sdClound.AppTestSupport.closeMains;
import static plus.sdClound.AppTestSupport.launchMain;
import static plus.sdClound.AppTestSupport.post;
import static plus.sdClound.AppTestSupport.settle;
import static plus.sdClound.AppTestSupport.signIn;
import static plus.sdClound.AppTestSupport.takePhoto;
import static plus.sdClound.AppTestSupport.tap;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.Request;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import plus.sdClound.AppTestSupport;
import plus.sdClound.R;
import plus.sdClound.ServerRunner;
import plus.sdClound.activity.main.MainActivity;
import plus.sdClound.app.AppConstants;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.data.UserInfo;
import plus.sdClound.widget.dialog.MemberBuyGuidanceDialog;
import plus.sdClound.widget.dialog.ShareCodeDialog;

/** The account page, changing the avatar, the invite-code dialog and the newer account page; the rules they rest on. */
@RunWith(ServerRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountPageJobTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointRouterAt(app);
    }

    @After
    public void tearDown() {
        closeMains();
    }

    /**
     * Appends the last five decimal digits of System.nanoTime, e.g. 123456789 gives "i1user56789",
     * so repeated runs against the same server usually get a fresh account; two calls can still
     * collide.
     */
    private static String unique(String prefix) {
        return prefix + System.nanoTime() % 100000;
    }

    /**
     * Casts the found view to TextView, so it throws if the id is missing from the screen or names
     * another kind of view.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Pops the application's next started intent, so each call consumes one. It returns null when
     * nothing was started, which the tests use to assert that a tap opened no screen.
     */
    private String nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void i1AccountPageFromTheMainScreen() throws Exception {
        String name = unique("i1user");
        String token = signIn(app, name);
        MainActivity main = launchMain(app).get();
        // The queue is cleared so the next intent read is the one the left tap starts, not one
        // left from launch.
        shadowOf(app).clearNextStartedActivities();
        tap(main.findViewById(R.id.rl_left));
        MineOldActivity page = Robolectric.buildActivity(MineOldActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        settle(1500);
        // The server's createTime is fetched for the comparison; the page must show only the part
        // before its first space, e.g. "2024-05-06 10:00:00" shows "2024-05-06".
        String created = post("api/v1/user/userInfo", new JsonObject(), token).getAsJsonObject("data").get("createTime").getAsString();
        assertEquals(name, text(page, R.id.tv_name));
        assertEquals("注册时间：" + created.substring(0, created.indexOf(' ')), text(page, R.id.tv_time));
        // A fresh account has uploaded nothing, so the used size reads 0B.
        assertEquals("已使用：0B", text(page, R.id.tv_used));

        int[] rows = {R.id.cl_recycle, R.id.cl_collection, R.id.cl_help, R.id.cl_about, R.id.cl_share, R.id.cl_permission, R.id.cl_device};
        // Rows and screens are paired by index: each tapped row must start the class at the same
        // position.
        Class<?>[] screens = {RecycleActivity.class, CollectActivity.class, HelpAndFeedbackActivity.class, AboutUsActivity.class,
                MineShareActivity.class, BackupsPermissionActivity.class, DeviceManageActivity.class};
        for (int i = 0; i < rows.length; i++) {
            settle(600); // one tap in 500 ms
            tap(page.findViewById(rows[i]));
            assertEquals(screens[i].getName(), nextStarted());
        }
    }

    @Test
    public void i2ChangeTheAvatar() throws Exception {
        String token = signIn(app, unique("i2user"));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // placeMedia returns the file path of the new media entry. An 8 by 6 PNG is written there
        // so the picked file holds real image bytes that can be compared with what the gateway
        // later serves.
        String path = AppTestSupport.placeMedia(app, "face.png", "image/png", System.currentTimeMillis());
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MineOldActivity page = Robolectric.buildActivity(MineOldActivity.class).setup().get();
        settle(1500);

        tap(page.findViewById(R.id.iv_head));
        // The chooser dialog's option is found by its text in the dialog's view tree.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The pick result points at image id 1 in the external media store, the uri the page then
        // reads and uploads.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)));
        settle(3000);

        // the server keeps the added picture's hash as the head pic; the gateway serves the picture under it
        String headPic = post("api/v1/user/userInfo", new JsonObject(), token).getAsJsonObject("data").get("headPic").getAsString();
        // Byte-for-byte equality shows the gateway serves exactly the local file under the stored
        // hash.
        try (InputStream in = new URL(AppConstants.baseUrlIpfs + headPic).openStream()) {
            assertArrayEquals(Files.readAllBytes(Paths.get(path)), in.readAllBytes());
        }
        // and the page shows it, loaded from the gateway
        ImageView head = page.findViewById(R.id.iv_head);
        // Glide keeps the view's current request in its tag under glide_custom_view_target_tag.
        // The request's private model field holds what it loaded and is read by reflection.
        Request shown = (Request) head.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        Field model = shown.getClass().getDeclaredField("model");
        model.setAccessible(true);
        assertEquals(AppConstants.baseUrlIpfs + headPic, model.get(shown).toString());
        // isComplete shows the load finished rather than merely being queued.
        assertTrue(shown.isComplete());
    }

    @Test
    public void i2ChangeTheAvatarByCamera() throws Exception {
        String token = signIn(app, unique("i2cam"));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MineOldActivity page = Robolectric.buildActivity(MineOldActivity.class).setup().get();
        settle(1500);
        tap(page.findViewById(R.id.iv_head));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");

        byte[] shot = new byte[5000];
        // A Random seeded with 7 gives the same 5000 bytes on every run, so a failure can be
        // repeated exactly.
        new Random(7).nextBytes(shot);
        takePhoto(page, shot);
        settle(3000);

        // /api/v0/add got the shot; its hash is the new head pic
        String headPic = post("api/v1/user/userInfo", new JsonObject(), token).getAsJsonObject("data").get("headPic").getAsString();
        try (InputStream in = new URL(AppConstants.baseUrlIpfs + headPic).openStream()) {
            assertArrayEquals(shot, in.readAllBytes());
        }
    }

    /** WeChat as the served SDK finds it: the package, signed with the certificate the SDK checks, of an SDK level that shares to moments. */
    private void installWeChat() throws Exception {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // The certificate string is read by reflection from the SDK's own WX_APP_SIGNATURE field,
        // so the package is signed with whatever string that SDK holds.
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        wx.signatures = new Signature[]{new Signature((String) certificate.get(null))};
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        wx.applicationInfo.metaData = new Bundle();
        // The SDK version goes into the application metadata of the installed package, where it
        // can be read back through the package manager.
        wx.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x27000D00);
        shadowOf(app.getPackageManager()).installPackage(wx);
    }

    @Test
    public void i3InviteCodeDialog() throws Exception {
        signIn(app, unique("i3user"));
        installWeChat();
        // Status 2 is the only one for which the invite dialog opens, as the last test shows.
        UserDataInfo.getInstance().setStatus(2);
        MineOldActivity page = Robolectric.buildActivity(MineOldActivity.class).setup().get();
        settle(1500);
        shadowOf(app).clearNextStartedActivities();

        tap(page.findViewById(R.id.cl_invitation));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareCodeDialog && dialog.isShowing());
        tap(dialog.findViewById(R.id.tv_wechat));
        // The share request is a started activity whose extras are read by the SDK's key names.
        Intent toWeChat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm.plugin.base.stub.WXEntryActivity", toWeChat.getComponent().getClassName());
        assertEquals(0, toWeChat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1)); // a chat, not moments
        // The shared link is kept so the copy button's clipboard text can be compared with it.
        String link = toWeChat.getStringExtra("_wxwebpageobject_webpageUrl");
        assertEquals("示例盘-让你的重要数据永存", toWeChat.getStringExtra("_wxobject_title"));

        // The 600 ms wait clears the 500 ms guard against repeated taps.
        settle(600);
        tap(dialog.findViewById(R.id.tv_copy_url));
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // Copying the link also closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void i4NewerAccountPage() throws Exception {
        String name = unique("i4user");
        String token = signIn(app, name);
        JsonObject order = new JsonObject(); // an order placed: the member centre is no longer new, the newbie tasks still are
        order.addProperty("vipLevelId", 1);
        order.addProperty("vipLevelSkuId", 11);
        // The order's response is not checked; only its effect on the member row's new mark is.
        post("api/v1/vipOrder/create", order, token);
        MineActivity page = Robolectric.buildActivity(MineActivity.class).setup().get();
        settle(1500);
        assertEquals(name, text(page, R.id.tv_name));
        // A non-member sees this notice in place of the time line and a 10.00GB quota with 0B
        // used.
        assertEquals("你还不是会员,无法享受会员权益。", text(page, R.id.tv_time));
        assertEquals("0B/10.00GB", text(page, R.id.tv_used));

        RecyclerView rows = page.findViewById(R.id.mine_rv);
        // The list has eleven rows: row 0 is the member centre, row 1 the task centre, and row 3
        // and row 4 are tapped below.
        assertEquals(11, rows.getAdapter().getItemCount());
        View member = rows.findViewHolderForAdapterPosition(0).itemView;
        View tasks = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("任务中心", ((TextView) tasks.findViewById(R.id.item_mine_name)).getText().toString());
        // After the order, the member row's new mark is hidden while the task row's mark still
        // shows.
        assertFalse(member.findViewById(R.id.item_mine_new_icon).isShown());
        assertTrue(tasks.findViewById(R.id.item_mine_new_icon).isShown());

        shadowOf(app).clearNextStartedActivities();
        tap(tasks);
        assertEquals(DailyTaskActivity.class.getName(), nextStarted());
        tap(rows.findViewHolderForAdapterPosition(4).itemView);
        assertEquals(CollectActivity.class.getName(), nextStarted());
        tap(rows.findViewHolderForAdapterPosition(3).itemView); // the recycle bin, for members only
        settle(300);
        // The recycle bin is gated: a non-member gets MemberBuyGuidanceDialog under the tag "joe",
        // and no screen is started.
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("joe") instanceof MemberBuyGuidanceDialog);
        assertEquals(null, nextStarted());
    }

    @Test
    public void inviteOnlyWhenVerifiedAndARegistrationTimeWithoutClock() throws Exception {
        signIn(app, unique("i0user"));
        MineOldActivity page = Robolectric.buildActivity(MineOldActivity.class).setup().get();
        settle(1500);
        shadowOf(app).clearNextStartedActivities();
        // Statuses 0 to 3 are tried in turn. Waiting 600 ms passes the tap guard, and resetting
        // toasts makes the latest toast belong to this iteration.
        for (int status = 0; status <= 3; status++) {
            settle(600);
            ShadowToast.reset();
            UserDataInfo.getInstance().setStatus(status);
            tap(page.findViewById(R.id.cl_invitation));
            Dialog dialog = ShadowDialog.getLatestDialog();
            boolean shared = dialog instanceof ShareCodeDialog && dialog.isShowing();
            assertEquals("status " + status, status == 2, shared);
            if (shared) {
                // Dismissing matters: getLatestDialog keeps returning this dialog in later
                // iterations, and if it were still showing, status 3 would count as shared.
                dialog.dismiss();
                assertEquals(null, nextStarted());
            } else {
                assertEquals("还未实名认证，暂无法分享", ShadowToast.getTextOfLatestToast());
                assertEquals(AuthenticationActivity.class.getName(), nextStarted());
            }
        }

        // a registration time that is a bare date is shown whole; a name is cut at its first dot
        page.onUserLoaded(new Gson().fromJson("{name:'bob.cloud',createTime:'2024-05-06',fileSize:0,headPic:''}", UserInfo.class));
        assertEquals("bob", text(page, R.id.tv_name));
        assertEquals("注册时间：2024-05-06", text(page, R.id.tv_time));
    }
}
