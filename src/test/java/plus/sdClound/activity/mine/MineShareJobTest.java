/*
 * Exercises the user's share list against the server for one signed-in user. Two uploaded files
 * are shared through the API, then the screen's list, bottom menu and status filters are driven by
 * their visible text. The test copies and opens the first share's link and fetches the share page
 * over HTTP. The page must list the file, and after the share is cancelled it must say the share
 * is void. The test then filters to failed shares, shares the row again until the filter is empty,
 * and returns to the full list.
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
import static plus.sdClound.AppTestSupport.tap;
import static plus.sdClound.AppTestSupport.upload;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URL;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import plus.sdClound.AppTestSupport;
import plus.sdClound.R;
import plus.sdClound.ServerRunner;
import plus.sdClound.app.AppConstants;

/** My shares by status; copy and open the link, cancel a share, share it again. */
@RunWith(ServerRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MineShareJobTest {

    private Application app;
    private String token;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointRouterAt(app);
        token = signIn(app, "myshares");
    }

    /**
     * Shares the single file id with isAll 0 and returns the share key the server assigns.
     */
    private String share(int fileId) throws Exception {
        JsonObject body = new JsonObject();
        JsonArray ids = new JsonArray();
        ids.add(fileId);
        body.add("pathIdList", ids);
        body.addProperty("isAll", 0);
        return post("api/v1/fileShare/shareCreate", body, token).getAsJsonObject("data").get("shareKey").getAsString();
    }

    /**
     * Selects a row so the bottom menu offers its actions, then taps the named action and waits
     * for the server's answer.
     */
    private void tapRow(RecyclerView list, View menu, int row, String item) throws Exception {
        tap(list.findViewHolderForAdapterPosition(row).itemView);
        settle(200);
        clickText(menu, item);
        settle(1500);
    }

    /**
     * The "\\A" delimiter makes next() return the whole response body as one token, and
     * try-with-resources closes the stream.
     */
    private static String page(String url) throws Exception {
        try (Scanner s = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
            return s.next();
        }
    }

    @Test
    public void copyOpenCancelAndShareAgain() throws Exception {
        String key = share(upload(token, "a.txt", "txt", "shared".getBytes()));
        share(upload(token, "b.txt", "txt", "also shared".getBytes()));

        MineShareActivity screen = Robolectric.buildActivity(MineShareActivity.class).setup().get();
        settle(1500);
        RecyclerView list = screen.findViewById(R.id.view_main);
        View menu = screen.findViewById(R.id.fl_bottom_menu);
        assertEquals(2, list.getAdapter().getItemCount());

        // Row 1 holds the a.txt share, the first one created, as the copied link compared with its
        // key proves.
        tapRow(list, menu, 1, "复制链接");
        // The expected link is the share base URL with the key as the shareKey query parameter.
        String link = AppConstants.baseUrlShare + "share?shareKey=" + key;
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clip.getPrimaryClip().getItemAt(0).getText().toString());
        clickText(menu, "打开链接");
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(link, open.getDataString());
        // The page fetched from the real link must name the shared file.
        assertTrue(page(link).contains("a.txt"));

        clickText(menu, "取消分享");
        settle(1500);
        assertEquals(1, list.getAdapter().getItemCount());
        // After cancelling, the list drops to one row and the same link's page reports the share
        // as void.
        assertTrue(page(link).contains("分享已失效"));

        clickText(screen.findViewById(android.R.id.content), "分享失败");
        settle(1500);
        // The failed-shares filter shows one row, which re-sharing then removes from that filter.
        assertEquals(1, list.getAdapter().getItemCount());
        tapRow(list, menu, 0, "重新分享");
        assertEquals(0, list.getAdapter().getItemCount());
        TextView empty = screen.findViewById(R.id.tv_error);
        assertEquals("暂无记录", empty.getText().toString());
        // With no rows left the empty text must show and be shown in full.
        assertShownWhole(empty);
        clickText(screen.findViewById(android.R.id.content), "全部");
        settle(1500);
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
