/*
 * Opens the announcement list through its router path as a signed-in user whose in-memory token
 * has been blanked, so the list has to load with the token kept in preferences. The first row must
 * start unread with its title fully shown. Tapping it must open the browse screen with non-empty
 * content and hide that row's red dot. The list must also hold more than one item.
 */
package plus.sdClound.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static plus.sdClound.AppTestSupport.assertShownWhole;
import static plus.sdClound.AppTestSupport.assertOnScreen;
import static plus.sdClound.AppTestSupport.pointRouterAt;
import static plus.sdClound.AppTestSupport.post;
import static plus.sdClound.AppTestSupport.settle;
import static plus.sdClound.AppTestSupport.signIn;
import static plus.sdClound.AppTestSupport.tap;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import plus.sdClound.R;
import plus.sdClound.ServerRunner;
import plus.sdClound.activity.common.BrowseActivity;
import plus.sdClound.data.UserDataInfo;

/** The announcement list from its route (the home ticker's target): list, open one, marked as read. */
@RunWith(ServerRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AnnouncementJobTest {

    @Test
    public void openingAnAnnouncementShowsItAndMarksItRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        pointRouterAt(app);
        // signIn returns the server token, kept here for the direct server query at the end.
        String token = signIn(app, "noticeuser");
        UserDataInfo.getInstance().setAppToken(""); // a fresh process: the token comes from the preferences
        // Navigating by route rather than by class covers the path the home ticker uses; the
        // started intent then builds the list screen.
        ARouter.getInstance().build("/main/announcement_list_act").navigation();
        Intent toList = shadowOf(app).getNextStartedActivity();
        AnnouncementListActivity list = Robolectric.buildActivity(AnnouncementListActivity.class, toList).setup().get();
        settle(2000);

        RecyclerView recycler = list.findViewById(R.id.message_recycler);
        // findViewByPosition returns the row laid out at adapter position 0, which is the one
        // tapped below.
        View first = recycler.getLayoutManager().findViewByPosition(0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.item_red_dot).getVisibility());
        assertShownWhole(first.findViewById(R.id.item_title));
        tap(first);
        settle(1500);

        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals("plus.sdClound.activity.common.BrowseActivity", detail.getComponent().getClassName());
        assertFalse(detail.getStringExtra("content").isEmpty());
        BrowseActivity notice = Robolectric.buildActivity(BrowseActivity.class, detail).setup().get();
        assertOnScreen(notice.findViewById(R.id.view_main)); // the notice reads in the page (the web view has no size under Robolectric)
        // The dot is read again from the list's own row after the detail screen opened, so the
        // list must update that row in place on the tap.
        assertEquals(View.GONE, recycler.getLayoutManager().findViewByPosition(0).findViewById(R.id.item_red_dot).getVisibility());
        JsonObject page = new JsonObject();
        page.addProperty("page", 1);
        page.addProperty("size", 20);
        // The server's first page of twenty items is fetched with the same token to read the first
        // item's read flag directly.
        JsonObject firstOnServer = post("api/v1/noticeCenter/info", page, token).getAsJsonObject("data")
                .getAsJsonArray("list").get(0).getAsJsonObject();
        assertFalse(firstOnServer.get("isRead").getAsBoolean());
        // More than one item must be listed.
        assertTrue(recycler.getAdapter().getItemCount() > 1);
    }
}
