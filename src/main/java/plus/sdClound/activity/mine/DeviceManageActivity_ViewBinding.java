/*
 * Connects the four view fields of DeviceManageActivity to the views in its layout, and clears
 * them again. The one-argument constructor searches the activity window's decor view, and the
 * two-argument constructor searches the given root. unbind sets every field back to null and can
 * run only once per binding.
 */
package plus.sdClound.activity.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import plus.sdClound.R;
import plus.sdClound.widget.BottomMenuView;
import plus.sdClound.widget.CommonTitleBar;

public class DeviceManageActivity_ViewBinding implements Unbinder {
    private DeviceManageActivity target;

    @UiThread
    public DeviceManageActivity_ViewBinding(DeviceManageActivity target) {
        // Uses the window's decor view as the search root, so the layout must already be set
        // before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DeviceManageActivity_ViewBinding(DeviceManageActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has a different type, so
        // a layout change shows up when binding, not at first use.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", CommonTitleBar.class);
        target.tag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'tag'", TextView.class);
        target.deviceRecycler = Utils.findRequiredViewAsType(source, R.id.device_recycler, "field 'deviceRecycler'", RecyclerView.class);
        target.flBottomMenu = Utils.findRequiredViewAsType(source, R.id.fl_bottom_menu, "field 'flBottomMenu'", BottomMenuView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceManageActivity target = this.target;
        // A second unbind call throws, because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.tag = null;
        target.deviceRecycler = null;
        target.flBottomMenu = null;
    }
}
