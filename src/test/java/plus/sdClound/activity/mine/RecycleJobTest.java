/*
 * Deletes two uploaded files through the API, then drives the recycle bin screen against the
 * server. One row is selected and restored from the bottom menu; the other is deleted for good
 * after the confirm dialog. The server counts are read after each step: the file list holds the
 * restored file, and the bin ends empty with its empty text shown in full.
 */
package plus.sdClound.activity.mine;

import static org.junit.Assert.assertEquals;
import static plus.sdClound.AppTestSupport.assertShownWhole;
import static plus.sdClound.AppTestSupport.clickText;
import static plus.sdClound.AppTestSupport.post;
import static plus.sdClound.AppTestSupport.settle;
import static plus.sdClound.AppTestSupport.signIn;
import static plus.sdClound.AppTestSupport.tap;
import static plus.sdClound.AppTestSupport.upload;

import android.app.Application;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import plus.sdClound.AppTestSupport;
import plus.sdClound.R;
import plus.sdClound.ServerRunner;

/** The recycle bin lists the files the user deleted; restore puts one back, delete forever drops another. */
@RunWith(ServerRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RecycleJobTest {

    private Application app;
    private String token;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointRouterAt(app);
        token = signIn(app, "recycler");
    }

    /**
     * Posts the type with page 1 and size 50 and returns data.total, the count the server reports,
     * rather than the length of the page.
     */
    private int count(String path, int type) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("type", type);
        body.addProperty("page", 1);
        body.addProperty("size", 50);
        return post(path, body, token).getAsJsonObject("data").get("total").getAsInt();
    }

    @Test
    public void restoreAndDeleteForever() throws Exception {
        JsonArray ids = new JsonArray();
        ids.add(upload(token, "a.txt", "txt", "first".getBytes()));
        ids.add(upload(token, "b.txt", "txt", "second".getBytes()));
        JsonObject del = new JsonObject();
        del.add("pathId", ids);
        del.addProperty("isAll", 0);
        // Both files are deleted in one call with isAll 0, so the bin starts with exactly two
        // rows.
        post("api/v1/file/delFile", del, token);

        RecycleActivity bin = Robolectric.buildActivity(RecycleActivity.class).setup().get();
        settle(1500);
        RecyclerView list = bin.findViewById(R.id.view_main);
        assertEquals(2, list.getAdapter().getItemCount());

        tap(list.findViewHolderForAdapterPosition(0).itemView);
        settle(200);
        clickText(bin.findViewById(R.id.fl_bottom_menu), "恢复");
        settle(1500);
        assertEquals(1, list.getAdapter().getItemCount());
        // Restoring one row leaves one in the bin and puts one file back in the type-0 file list.
        assertEquals(1, count("api/v1/file/info", 0));

        tap(list.findViewHolderForAdapterPosition(0).itemView);
        settle(200);
        clickText(bin.findViewById(R.id.fl_bottom_menu), "删除");
        // Permanent deletion needs the "确定" button of the confirm dialog, taken from the latest
        // dialog's decor view.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        settle(1500);
        assertEquals(0, count("api/v1/fileRecycle/info", 0));
        TextView empty = bin.findViewById(R.id.tv_error);
        assertEquals("暂无记录", empty.getText().toString());
        assertShownWhole(empty);
        // The restored file is still there after the other is deleted for good.
        assertEquals(1, count("api/v1/file/info", 0));
    }
}
