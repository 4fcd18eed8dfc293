/*
 * ButterKnife binding for `CollectActivity`. The constructor looks up six views by id under a root
 * view (the decor view by default) and stores them in the activity's fields; `unbind` clears them
 * again. The field `titleBar` is bound to `R.id.titleView`, and `rvFileList` to `R.id.view_main`.
 */
package plus.sdClound.activity.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import plus.sdClound.R;
import plus.sdClound.widget.BottomMenuView;
import plus.sdClound.widget.CommonDeleteTitleBar;

public class CollectActivity_ViewBinding implements Unbinder {
  private CollectActivity activity;

  @UiThread
  public CollectActivity_ViewBinding(CollectActivity target) {
    // Uses the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectActivity_ViewBinding(CollectActivity target, View source) {
    this.activity = target;

    // Each lookup throws when the id is missing or the view is not of the given class; the quoted
    // field name labels that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleBar'", CommonDeleteTitleBar.class);
    target.rvFileList = Utils.findRequiredViewAsType(source, R.id.view_main, "field 'rvFileList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.flBottomMenu = Utils.findRequiredViewAsType(source, R.id.fl_bottom_menu, "field 'flBottomMenu'", BottomMenuView.class);
    target.tvFileList = Utils.findRequiredViewAsType(source, R.id.tv_file_list, "field 'tvFileList'", TextView.class);
    target.tvBackupsList = Utils.findRequiredViewAsType(source, R.id.tv_backups_list, "field 'tvBackupsList'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectActivity target = this.activity;
    // Calling `unbind` twice throws, since the stored activity is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // Nulls every bound field, so the activity releases its views.
    target.titleBar = null;
    target.rvFileList = null;
    target.refreshLayout = null;
    target.flBottomMenu = null;
    target.tvFileList = null;
    target.tvBackupsList = null;
  }
}
