/*
 * Exercises the favourites screen against the test server. setUp signs in a fresh account for each
 * test, and the test seeds files, folders or album backups through the API. It then builds
 * CollectActivity, drives it by taps, and checks both the list and the server totals. tapRow
 * selects a row, which brings up the bottom menu the actions are clicked in, and row finds a
 * visible row by its name. Downloads collects the files posted on the EventBus, so a download can
 * be counted without the transfer screen. The settle calls between steps let network replies and
 * timers land before each assertion.
 */
package plus.sdClound.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static plus.sdClound.AppTestSupport.assertShownWhole;
import static plus.sdClound.AppTestSupport.clickText;
import static plus.sdClound.AppTestSupport.post;
import static plus.sdClound.AppTestSupport.settle;
import static plus.sdClound.AppTestSupport.signIn;
import static plus.sdClound.AppTestSupport.upload;
import static plus.sdClound.AppTestSupport.uploadSealed;
import static plus.sdClound.AppTestSupport.backUp;
import static plus.sdClound.AppTestSupport.tap;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;


import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import plus.sdClound.AppTestSupport;
import plus.sdClound.R;
import plus.sdClound.ServerRunner;
import plus.sdClound.activity.main.TranslateActivity;
import plus.sdClound.activity.main.VideoPreviewActivity;
import plus.sdClound.activity.picture.FileImagePreviewActivity;
import plus.sdClound.data.FileData;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.data.event.DownloadFileEvent;
import plus.sdClound.widget.dialog.TextPreviewDialog;

/** Favourites: browse, un-collect, share (real-name gate, terms dialog), download, previews. */
@RunWith(ServerRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CollectJobTest {

    /**
     * Fresh for each test from setUp; the token authorises the direct API calls made alongside the
     * UI.
     */
    private Application app;
    private String token;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointRouterAt(app);
        token = signIn(app, "collector" + System.nanoTime() % 100000);
    }

    /**
     * Returns the server's total field for the first page of 50, checking an action's effect on
     * the server apart from what the list shows.
     */
    private int total(String path) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("page", 1);
        body.addProperty("size", 50);
        return post(path, body, token).getAsJsonObject("data").get("total").getAsInt();
    }

    /**
     * The row must already be laid out for its view holder to exist; idling the main looper
     * afterwards lets the selection and bottom menu update before the next click.
     */
    private void tapRow(RecyclerView list, int row) {
        tap(list.findViewHolderForAdapterPosition(row).itemView);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void uncollectShareAndDownload() throws Exception {
        JsonArray ids = new JsonArray();
        for (String name : new String[]{"a.txt", "b.txt", "c.txt"}) {
            // upload gives back each file's id, and these go into the array the collect request
            // takes.
            ids.add(upload(token, name, "txt", name.getBytes()));
        }
        JsonObject collect = new JsonObject();
        collect.add("pathId", ids);
        collect.addProperty("isAll", 0);
        post("api/v1/collect/collect", collect, token);

        CollectActivity screen = Robolectric.buildActivity(CollectActivity.class).setup().get();
        settle(1500);
        RecyclerView list = screen.findViewById(R.id.view_main);
        View menu = screen.findViewById(R.id.fl_bottom_menu);
        // All three favourites are listed before anything changes.
        assertEquals(3, list.getAdapter().getItemCount());

        tapRow(list, 0);
        clickText(menu, "取消收藏");
        settle(1500);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        // Both the server total and the adapter drop from 3 to 2, so the removal was sent and the
        // list refreshed.
        assertEquals(2, total("api/v1/collect/info"));
        assertEquals(2, list.getAdapter().getItemCount());

        // Sets the cached status so sharing passes the real-name gate without running
        // verification.
        UserDataInfo.getInstance().setStatus(2);
        tapRow(list, 0);
        clickText(menu, "分享");
        settle(8500); // the terms dialog counts down 8 s on a timer before it can be confirmed
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        settle(1500);
        // One share record on the server confirms that the dialog's confirm sent the share.
        assertEquals(1, total("api/v1/fileShare/info"));

        settle(600);
        tapRow(list, 1);
        clickText(menu, "下载");
        // A single-row download switches to the transfers screen, which is started with the from
        // extra checked here.
        Intent transfers = shadowOf(app).getNextStartedActivity();
        assertEquals(TranslateActivity.class.getName(), transfers.getComponent().getClassName());
        assertEquals("search", transfers.getStringExtra("from"));

        Downloads downloads = new Downloads();
        // Registered just before the select-all download and unregistered right after, so only
        // that action's events are counted.
        EventBus.getDefault().register(downloads);
        settle(600);
        // A row is tapped first so the list is in selection mode before select all is clicked in
        // the title bar.
        tapRow(list, 0);
        clickText(screen.findViewById(R.id.titleView), "全选");
        settle(200);
        clickText(menu, "下载");
        settle(1500);
        EventBus.getDefault().unregister(downloads);
        assertEquals(2, downloads.files.size()); // the two favourites, not their folder's three files
    }

    /** The row of the list that shows the name. */
    private View row(RecyclerView list, String name) {
        // Searches only attached children, so the row must be on screen; a missing name fails the
        // test with the name in the message.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void opensAFolderPreviewsByTypeAndDownloadsAllAlbumFavourites() throws Exception {
        JsonObject folder = new JsonObject();
        folder.addProperty("name", "Docs");
        folder.addProperty("pathId", 0);
        folder.addProperty("storeType", 1);
        // A folder is created through the upload endpoint with storeType 1, and the reply's data
        // is its id, used next as the parent of Inner.
        int docs = post("api/v1/file/uploadFile", folder, token).get("data").getAsInt();
        folder.addProperty("name", "Inner");
        folder.addProperty("pathId", docs);
        post("api/v1/file/uploadFile", folder, token);
        // Four favourites: the Docs folder and three sealed files of different kinds, each
        // previewed differently.
        JsonArray ids = new JsonArray();
        ids.add(docs);
        ids.add(uploadSealed(token, "memo.txt", "document", "hello favourites".getBytes()));
        ids.add(uploadSealed(token, "clip.mp4", "video", "frames".getBytes()));
        int pic = uploadSealed(token, "pic.jpg", "picture", "pixels".getBytes());
        ids.add(pic);
        JsonObject collect = new JsonObject();
        collect.add("pathId", ids);
        post("api/v1/collect/collect", collect, token);
        JsonArray backups = new JsonArray();
        // Only the first two backups' ids go into the like request; the third stays in the album
        // to show it is left out.
        backups.add(backUp(app, token, "IMG_1.jpg", "picture", 1715500000000L));
        backups.add(backUp(app, token, "IMG_2.jpg", "picture", 1715500100000L));
        backUp(app, token, "IMG_3.jpg", "picture", 1715500200000L); // in the album, not a favourite
        JsonObject like = new JsonObject();
        like.add("ids", backups);
        post("api/v1/backup/collect", like, token);

        CollectActivity screen = Robolectric.buildActivity(CollectActivity.class).setup().get();
        settle(1500);
        RecyclerView list = screen.findViewById(R.id.view_main);
        // Tapping the package icon previews the item by its kind instead of selecting the row.
        tap(row(list, "memo.txt").findViewById(R.id.iv_package));
        Dialog text = ShadowDialog.getLatestDialog();
        assertTrue(text instanceof TextPreviewDialog && text.isShowing());
        // The text preview fills its content after it shows, so the test settles before reading
        // it.
        settle(1500);
        assertEquals("hello favourites", ((TextView) text.findViewById(R.id.tv_content)).getText().toString());
        text.dismiss();
        tap(row(list, "clip.mp4").findViewById(R.id.iv_package));
        assertEquals(VideoPreviewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        tap(row(list, "pic.jpg").findViewById(R.id.iv_package));
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(FileImagePreviewActivity.class.getName(), viewer.getComponent().getClassName());
        // The image viewer receives the tapped picture's id in currentId.
        assertEquals(pic, viewer.getIntExtra("currentId", 0));

        tap(row(list, "Docs"));
        settle(1500);
        // Inside Docs only the Inner folder is listed.
        assertEquals(1, list.getAdapter().getItemCount());
        tap(row(list, "Inner"));
        settle(1500);
        TextView empty = screen.findViewById(R.id.tv_error); // an empty folder says so
        assertEquals("暂无记录", empty.getText().toString());
        assertShownWhole(empty);
        // Two back taps leave Inner and then Docs, returning to the four top-level favourites.
        tap(screen.findViewById(R.id.rl_left));
        settle(1500);
        tap(screen.findViewById(R.id.rl_left));
        settle(1500);
        assertEquals(4, list.getAdapter().getItemCount());

        // The backups tab lists only the two liked album pictures.
        tap(screen.findViewById(R.id.tv_backups_list));
        settle(1500);
        assertEquals(2, list.getAdapter().getItemCount());
        Downloads downloads = new Downloads();
        EventBus.getDefault().register(downloads);
        tapRow(list, 0);
        clickText(screen.findViewById(R.id.titleView), "全选");
        settle(200);
        clickText(screen.findViewById(R.id.fl_bottom_menu), "下载");
        settle(1500);
        EventBus.getDefault().unregister(downloads);
        assertEquals(2, downloads.files.size()); // the two favourite backups, not the album's three nor the favourite files
        // The downloaded entries come from the album, so the first is flagged as a remote image.
        assertTrue(downloads.files.get(0).isRemoteImage());
    }

    /** What the main screen's download queue receives. */
    public static class Downloads {
        /**
         * Accumulates across events, so several posts during one action add up.
         */
        final List<FileData> files = new ArrayList<>();

        @Subscribe
        public void on(DownloadFileEvent event) {
            files.addAll(event.getFileData());
        }
    }
}
