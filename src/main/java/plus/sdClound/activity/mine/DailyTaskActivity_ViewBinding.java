/*
 * Binds and clears the view fields of DailyTaskActivity for ButterKnife. The constructors look up
 * each of the fourteen views by id and assign them to the activity's package-visible fields, and
 * unbind sets them back to null.
 */
package plus.sdClound.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import plus.sdClound.R;
import plus.sdClound.widget.EnergyTree;
import plus.sdClound.widget.MyScrollView;

public class DailyTaskActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the binding as released.
     */
    private DailyTaskActivity target;

    @UiThread
    public DailyTaskActivity_ViewBinding(DailyTaskActivity target) {
        // Uses the window's decor view as the search root, so each id can be found anywhere in the
        // activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DailyTaskActivity_ViewBinding(DailyTaskActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if an id is missing or its view is not of the given class,
        // naming the quoted field in the message. A layout edit that drops or retypes a view
        // therefore fails here rather than at first use.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", RelativeLayout.class);
        target.rlLeft = Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'rlLeft'", RelativeLayout.class);
        target.ballView = Utils.findRequiredViewAsType(source, R.id.ball_View, "field 'ballView'", EnergyTree.class);
        target.dailyTaskRv = Utils.findRequiredViewAsType(source, R.id.daily_task_rv, "field 'dailyTaskRv'", RecyclerView.class);
        target.gotoSeedUser = Utils.findRequiredViewAsType(source, R.id.goto_seed_user, "field 'gotoSeedUser'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.newbieRv = Utils.findRequiredViewAsType(source, R.id.newbie_rv, "field 'newbieRv'", RecyclerView.class);
        target.aKeyGetTv = Utils.findRequiredViewAsType(source, R.id.a_key_get_tv, "field 'aKeyGetTv'", TextView.class);
        target.ivFinish = Utils.findRequiredViewAsType(source, R.id.iv_finish, "field 'ivFinish'", ImageView.class);
        target.recordTv = Utils.findRequiredViewAsType(source, R.id.record_tv, "field 'recordTv'", TextView.class);
        target.getAllDay = Utils.findRequiredViewAsType(source, R.id.get_all_day, "field 'getAllDay'", TextView.class);
        target.taskTitle = Utils.findRequiredViewAsType(source, R.id.task_title, "field 'taskTitle'", TextView.class);
        target.ivGif = Utils.findRequiredViewAsType(source, R.id.iv_gif, "field 'ivGif'", ImageView.class);
        target.myScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'myScrollView'", MyScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clears the target reference first, then every view field, so the activity no longer
        // holds them. A second call finds target null and throws IllegalStateException.
        DailyTaskActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.titleView = null;
            target.rlLeft = null;
            target.ballView = null;
            target.dailyTaskRv = null;
            target.gotoSeedUser = null;
            target.title = null;
            target.newbieRv = null;
            target.aKeyGetTv = null;
            target.ivFinish = null;
            target.recordTv = null;
            target.getAllDay = null;
            target.taskTitle = null;
            target.ivGif = null;
            target.myScrollView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
