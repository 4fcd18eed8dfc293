/*
 * Covers help and feedback against the test server. It lists help entries, submits feedback with
 * an attachment, and checks the form's validation and attachment limits. It also pages through my
 * feedback, opens a detail to rate it, and opens the attachment viewer. Attachments reach the form
 * through PickedFiles, a content provider registered under the authority picked whose URIs carry
 * an absolute file path, and attach answers the form's album pick with such a URI. setUp signs in
 * a new account for each test and grants camera and storage permissions. feedbacks reads the first
 * page straight from the server to check what the UI sent, and PickedFiles is also used by
 * AuthenticationJobTest.
 */
package plus.sdClound.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static plus.sdClound.AppTestSupport.assertShownWhole;
import static plus.sdClound.AppTestSupport.clickText;
import static plus.sdClound.AppTestSupport.post;
import static plus.sdClound.AppTestSupport.settle;
import static plus.sdClound.AppTestSupport.signIn;
import static plus.sdClound.AppTestSupport.tap;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import plus.sdClound.AppTestSupport;
import plus.sdClound.R;
import plus.sdClound.adapter.MyFeedbackAdapter;
import plus.sdClound.ServerRunner;

/** Help entries, submitting feedback with an attachment, my feedback, its detail and rating, the attachment viewer. */
@RunWith(ServerRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedbackJobTest {

    /** The documents app the user picks a file from: content://picked/<path>. */
    public static class PickedFiles extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_display_name", "_data"});
            c.addRow(new Object[]{uri.getLastPathSegment(), uri.getPath()});
            return c;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the file at the URI's path read-only whatever mode is asked for; a missing
            // file throws FileNotFoundException.
            return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes change nothing: insert gives no URI, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues v) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /**
     * Static so the count carries over between test instances, giving each test its own account:
     * feedbacker1, feedbacker2 and so on.
     */
    private static int accounts;
    private Application app;
    private String token;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointRouterAt(app);
        token = signIn(app, "feedbacker" + (++accounts));
        Robolectric.setupContentProvider(PickedFiles.class, "picked");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Pops the next activity started from the application, in the order they were started.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Taps the form's "+" tile, picks "from the album" and answers with the file. */
    private void attach(CommitFeedbackActivity form, File file) throws Exception {
        // The + tile sits inside the attachments list; the album entry in the dialog starts a pick
        // for a result, which is answered next.
        clickText(form.findViewById(R.id.view_main), "+");
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://picked" + file.getAbsolutePath())));
        settle(1500);
    }

    private JsonObject feedbacks() throws Exception {
        JsonObject page = new JsonObject();
        page.addProperty("page", 1);
        page.addProperty("size", 20);
        return post("api/v1/feedback/feedbackInfo", page, token).getAsJsonObject("data");
    }

    @Test
    public void helpThenSubmitFeedbackWithAPicture() throws Exception {
        HelpAndFeedbackActivity help = Robolectric.buildActivity(HelpAndFeedbackActivity.class).setup().get();
        settle(1500);
        assertTrue(((RecyclerView) help.findViewById(R.id.view_main)).getAdapter().getItemCount() > 0);
        // With no feedback sent yet the red dot is hidden; it is checked again after a submission.
        assertFalse(help.findViewById(R.id.red_dot_text).isShown());
        clickText(help.findViewById(R.id.titleView), "反馈");
        Intent toForm = next();
        assertEquals(CommitFeedbackActivity.class.getName(), toForm.getComponent().getClassName());

        CommitFeedbackActivity form = Robolectric.buildActivity(CommitFeedbackActivity.class, toForm).setup().get();
        File picture = new File(app.getCacheDir(), "screen.png");
        // A few bytes starting with the PNG signature are enough for the form to take the file as
        // a picture.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        attach(form, picture);
        RecyclerView tiles = form.findViewById(R.id.view_main);
        // One picture plus the + tile.
        assertEquals(2, tiles.getAdapter().getItemCount());
        clickText(form.findViewById(android.R.id.content), "产品建议");
        ((EditText) form.findViewById(R.id.et_content)).setText("上传按钮没有反应");
        settle(600); // the type buttons and submit share one listener that ignores a second tap within 500 ms
        tap(form.findViewById(R.id.bt_confirm));
        settle(1500);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        // The newest feedback comes first, and the chosen type label is stored as its description.
        JsonObject row = feedbacks().getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("上传按钮没有反应", row.get("opinion").getAsString());
        assertEquals("产品建议", row.get("description").getAsString());

        HelpAndFeedbackActivity again = Robolectric.buildActivity(HelpAndFeedbackActivity.class).setup().get();
        settle(1500);
        assertTrue(again.findViewById(R.id.red_dot_text).isShown());
        // With a feedback on record, the same title entry now leads to my feedback instead of the
        // form.
        clickText(again.findViewById(R.id.titleView), "反馈");
        assertEquals(MyFeedbackActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void submitRules() throws Exception {
        CommitFeedbackActivity form = Robolectric.buildActivity(CommitFeedbackActivity.class).setup().get();
        View submit = form.findViewById(R.id.bt_confirm);
        // Empty content is refused locally with a toast before any request is sent.
        tap(submit);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.et_content)).setText("   ");
        settle(600);
        // Spaces pass the local check, so the refusal comes from the server, and submit is enabled
        // again afterwards.
        tap(submit);
        settle(1500);
        assertEquals("请填写问题描述", ShadowToast.getTextOfLatestToast()); // the server's refusal
        assertTrue(submit.isEnabled());

        File video = new File(app.getCacheDir(), "long.mp4");
        try (RandomAccessFile f = new RandomAccessFile(video, "rw")) {
            // 101 MB, just over the 100 MB video limit; setLength sizes the file without writing
            // content.
            f.setLength(101L * 1024 * 1024);
        }
        attach(form, video);
        assertEquals("视频大小超过100MB,请重新选择", ShadowToast.getTextOfLatestToast());

        File picture = new File(app.getCacheDir(), "shot.png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // Five pictures fill the grid, so the + tile goes away.
        for (int i = 0; i < 5; i++) {
            attach(form, picture);
        }
        RecyclerView tiles = form.findViewById(R.id.view_main);
        assertEquals(5, tiles.getAdapter().getItemCount()); // five pictures, no "+"
        for (int i = 0; i < 2; i++) {
            // Each delete waits past the 500 ms repeat-tap guard; deleting two of five pictures
            // leaves three and brings back +.
            settle(600);
            clickText(tiles, "删除");
            settle(100);
        }
        assertEquals(4, tiles.getAdapter().getItemCount()); // three pictures and one "+"
    }

    @Test
    public void myFeedbackThenDetailRatingAndAttachments() throws Exception {
        // Attachment URLs are built on the test server's address, read from the sdclound.server
        // system property.
        String base = System.getProperty("sdclound.server") + "ipfs/";
        for (int i = 0; i < 21; i++) { // one more than a page
            JsonObject f = new JsonObject();
            f.addProperty("opinion", "问题" + i);
            f.addProperty("type", 2);
            // Only feedback number 20, the newest, has attachments: a picture and a video joined
            // by a semicolon.
            f.addProperty("img", i < 20 ? "" : base + "QmShot/shot.png;" + base + "QmClip/clip.mp4");
            post("api/v1/feedback/feedback", f, token);
        }
        ActivityController<MyFeedbackActivity> mine = Robolectric.buildActivity(MyFeedbackActivity.class).setup();
        settle(1500);
        RecyclerView rows = mine.get().findViewById(R.id.message_recycler);
        // Exactly one page of 20 rows loads; the 21st feedback is not fetched yet.
        assertEquals(20, rows.getAdapter().getItemCount());
        rows.scrollToPosition(0);
        settle(100);
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(first.findViewById(R.id.item_red_dot).isShown());
        assertShownWhole(first.findViewById(R.id.item_title));
        tap(first);
        Intent toDetail = next();
        assertEquals(MyFeedbackDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        // Returning from the detail runs the lifecycle again and reloads the list; each id must
        // appear once, so the reload replaces the rows rather than adding to them.
        mine.pause().stop().restart().start().resume();
        settle(1500);
        Set<Integer> ids = new HashSet<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            assertTrue("a row shown twice", ids.add(((MyFeedbackAdapter) rows.getAdapter()).getData().get(i).getId()));
        }

        MyFeedbackDetailActivity detail = Robolectric.buildActivity(MyFeedbackDetailActivity.class, toDetail).setup().get();
        settle(1500);
        // The first row is the newest feedback, number 20, and its type 2 shows as the bracketed
        // product-suggestion label before the text.
        assertEquals("【产品建议】问题20", ((TextView) detail.findViewById(R.id.feedback_title)).getText().toString());
        tap(detail.findViewById(R.id.resolved_ll));
        settle(1500);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // After rating it solved, the unsolved choice no longer takes taps, and the server records
        // isSolve 1.
        assertFalse(detail.findViewById(R.id.unsolved_ll).isClickable());
        assertEquals(1, feedbacks().getAsJsonArray("list").get(0).getAsJsonObject().get("isSolve").getAsInt());

        RecyclerView attachments = detail.findViewById(R.id.feed_rv);
        // The two semicolon-separated URLs give two tiles; the second, the video, is tapped.
        assertEquals(2, attachments.getAdapter().getItemCount());
        tap(attachments.findViewHolderForAdapterPosition(1).itemView);
        Intent toViewer = next();
        NetImagePreviewActivity viewer = Robolectric.buildActivity(NetImagePreviewActivity.class, toViewer).setup().get();
        ViewPager2 pager = viewer.findViewById(R.id.viewpager2);
        // The viewer opens at index 1, the tapped attachment.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, pager.getAdapter().getItemViewType(0)); // the picture
        assertEquals(2, pager.getAdapter().getItemViewType(1)); // the video
    }
}
