/*
 * Binds the title bar, record list and refresh layout of DailyTaskRecordActivity by id and clears
 * them in unbind. A missing or wrongly typed view makes construction throw.
 */
package plus.sdClound.activity.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import plus.sdClound.R;
import plus.sdClound.widget.CommonTitleBar;

public class DailyTaskRecordActivity_ViewBinding implements Unbinder {
    private DailyTaskRecordActivity target;

    @UiThread
    public DailyTaskRecordActivity_ViewBinding(DailyTaskRecordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DailyTaskRecordActivity_ViewBinding(DailyTaskRecordActivity target, View source) {
        this.target = target;
        target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", CommonTitleBar.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind finds target already null and throws IllegalStateException.
        DailyTaskRecordActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.titleView = null;
            target.rv = null;
            target.refreshLayout = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
