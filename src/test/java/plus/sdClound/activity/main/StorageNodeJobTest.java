/*
 * Opens StorageNodeActivity through its ARouter path and checks that it lists the node's peers.
 * The navigation call is only the means of starting the activity: the test takes the started
 * intent from the application and builds the activity from it by hand. The rows are counted after
 * the request has had time to settle.
 */
package plus.sdClound.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static plus.sdClound.AppTestSupport.pointRouterAt;
import static plus.sdClound.AppTestSupport.settle;
import static plus.sdClound.AppTestSupport.signIn;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import plus.sdClound.R;
import plus.sdClound.ServerRunner;

/** The storage nodes page, opened by its route as the slice page's title does: the node's peers, one row each. */
@RunWith(ServerRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StorageNodeJobTest {

    @Test
    public void listsTheNodesPeers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        pointRouterAt(app);
        signIn(app, "nodes");
        ARouter.getInstance().build("/main/storage_node_act").navigation();
        Intent open = shadowOf(app).getNextStartedActivity();
        StorageNodeActivity page = Robolectric.buildActivity(StorageNodeActivity.class, open).setup().get();
        settle(1500);
        RecyclerView rows = page.findViewById(R.id.node_rv);
        // Two rows are expected, and the first row's node id text must not be empty.
        assertEquals(2, rows.getChildCount());
        assertFalse(((TextView) rows.getChildAt(0).findViewById(R.id.item_node_id_tv)).getText().toString().isEmpty());
    }
}
