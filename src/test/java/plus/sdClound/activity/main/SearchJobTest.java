/*
 * Uploads three text files for one user and drives SearchActivity in the public space (isPrivate
 * 0) through search, history, blank and unmatched queries. It then selects all hits, moves them
 * into a new folder and, in a second search screen, deletes them. Outcomes are checked on the
 * server through call, which posts a paged request body. The move goes through MoveFileActivity,
 * which the search screen starts and the test builds from the started intent.
 */
package plus.sdClound.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static plus.sdClound.AppTestSupport.clickText;
import static plus.sdClound.AppTestSupport.post;
import static plus.sdClound.AppTestSupport.settle;
import static plus.sdClound.AppTestSupport.signIn;
import static plus.sdClound.AppTestSupport.tap;
import static plus.sdClound.AppTestSupport.upload;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

/** Search by name with a saved, shown and deleted history; select all the results, move them, then delete them. */
@RunWith(ServerRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchJobTest {

    private Application app;
    private String token;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointRouterAt(app);
        token = signIn(app, "searcher");
    }

    /**
     * Every request sends type 0, page 1 and size 50, plus one more field added as a string, so a
     * numeric folder id is sent as text too.
     */
    private JsonObject call(String path, String key, Object value) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("type", 0);
        body.addProperty("page", 1);
        body.addProperty("size", 50);
        body.addProperty(key, String.valueOf(value));
        return post(path, body, token);
    }

    @Test
    public void searchHistoryThenSelectAllMovesAndDeletesTheHits() throws Exception {
        // Two names contain report and one does not, so each report search should find two.
        upload(token, "report.txt", "txt", "one".getBytes());
        upload(token, "report-2.txt", "txt", "two".getBytes());
        upload(token, "notes.txt", "txt", "three".getBytes());

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("isPrivate", 0)).setup().get();
        settle(1000);
        EditText box = search.findViewById(R.id.et_text);
        RecyclerView results = search.findViewById(R.id.view_main);
        box.setText("report");
        tap(search.findViewById(R.id.search_text));
        settle(1500);
        assertEquals(2, results.getAdapter().getItemCount());
        // Reading infoList with an empty search field returns the saved history, which must hold
        // only the term just searched.
        assertEquals("[\"report\"]", call("api/v1/search/infoList", "search", "").get("data").toString());

        // Clearing the box shows the history panel with the single saved term. rl_delete then
        // removes it on the server.
        tap(search.findViewById(R.id.iv_clear));
        settle(1500);
        assertTrue(search.findViewById(R.id.cl_history).isShown());
        assertEquals(1, ((RecyclerView) search.findViewById(R.id.rv_history)).getAdapter().getItemCount());
        tap(search.findViewById(R.id.rl_delete));
        settle(1500);
        assertEquals("[]", call("api/v1/search/infoList", "search", "").get("data").toString());
        // only spaces: no search, nothing saved, no loading left up
        box.setText("  ");
        settle(1500);
        tap(search.findViewById(R.id.search_text));
        settle(1500);
        assertEquals("[]", call("api/v1/search/infoList", "search", "").get("data").toString());
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // Typing alone runs the search, and a term with no match shows the empty-state text in
        // tv_error.
        box.setText("zzz");
        settle(1500);
        assertEquals("暂无记录", ((TextView) search.findViewById(R.id.tv_error)).getText().toString());

        // Creates folder Box at the root (pathId 0, storeType 1). The server returns its id, which
        // is used later to list the folder's contents.
        JsonObject folder = new JsonObject();
        folder.addProperty("name", "Box");
        folder.addProperty("pathId", 0);
        folder.addProperty("storeType", 1);
        int boxId = post("api/v1/file/uploadFile", folder, token).get("data").getAsInt();
        box.setText("report");
        settle(1500);
        View chooseAll = search.findViewById(R.id.rl_choose_all);
        // Select-all stays hidden until one row is chosen.
        assertFalse(chooseAll.isShown());
        tap(results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_choose));
        settle(600);
        assertTrue(chooseAll.isShown());
        tap(chooseAll);
        settle(600);
        clickText(search.findViewById(R.id.fl_bottom_menu), "移动");
        // Move starts MoveFileActivity. The first row of its list is chosen as the destination,
        // and bt_save carries out the move.
        Intent pick = shadowOf(app).getNextStartedActivity();
        MoveFileActivity mover = Robolectric.buildActivity(MoveFileActivity.class, pick).setup().get();
        settle(1500);
        tap(((RecyclerView) mover.findViewById(R.id.view_main)).getChildAt(0).findViewById(R.id.rl_choose));
        tap(mover.findViewById(R.id.bt_save));
        settle(1500);
        // After the move the new folder holds the two report files. The root keeps two entries,
        // which the trailing comment names.
        assertEquals(2, call("api/v1/file/info", "pathId", boxId).getAsJsonObject("data").get("total").getAsInt());
        assertEquals(2, call("api/v1/file/info", "pathId", 0).getAsJsonObject("data").get("total").getAsInt()); // notes.txt and Box stay

        // A second search screen runs the same query; the report files now sit inside Box and are
        // still found.
        search = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("isPrivate", 0)).setup().get();
        settle(1000);
        ((EditText) search.findViewById(R.id.et_text)).setText("report");
        settle(1500);
        results = search.findViewById(R.id.view_main);
        tap(results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_choose));
        settle(600);
        tap(search.findViewById(R.id.rl_choose_all));
        settle(600);
        clickText(search.findViewById(R.id.fl_bottom_menu), "删除");
        settle(200);
        // The delete confirmation is a fragment tagged dana, found by tag and clicked by its
        // confirm label.
        clickText(search.getSupportFragmentManager().findFragmentByTag("dana").getView(), "确定");
        settle(1500);
        // The root total is unchanged at two because the deleted files were inside Box. The
        // recycle list, read with type 0, now holds both report files.
        assertEquals(2, call("api/v1/file/info", "pathId", 0).getAsJsonObject("data").get("total").getAsInt());
        assertEquals(2, call("api/v1/fileRecycle/info", "type", 0).getAsJsonObject("data").get("total").getAsInt());
    }
}
