/*
 * Fills RecycleActivity's seven view fields by looking up each id in a view tree and casting it to
 * the declared type, and clears them again on unbind. The one-argument constructor uses the
 * activity window's decor view as that tree.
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

public class RecycleActivity_ViewBinding implements Unbinder {
  private RecycleActivity target;

  @UiThread
  public RecycleActivity_ViewBinding(RecycleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecycleActivity_ViewBinding(RecycleActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when a required id is missing; the quoted field name is used
    // in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleBar'", CommonDeleteTitleBar.class);
    target.rvFileList = Utils.findRequiredViewAsType(source, R.id.view_main, "field 'rvFileList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.flBottomMenu = Utils.findRequiredViewAsType(source, R.id.fl_bottom_menu, "field 'flBottomMenu'", BottomMenuView.class);
    target.tvFileList = Utils.findRequiredViewAsType(source, R.id.tv_file_list, "field 'tvFileList'", TextView.class);
    target.tvSafetyList = Utils.findRequiredViewAsType(source, R.id.tv_safety_list, "field 'tvSafetyList'", TextView.class);
    target.tvBackupsList = Utils.findRequiredViewAsType(source, R.id.tv_backups_list, "field 'tvBackupsList'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecycleActivity target = this.target;
    // A second unbind throws, because target is cleared on the first. Nulling the fields leaves
    // the activity holding no view references afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rvFileList = null;
    target.refreshLayout = null;
    target.flBottomMenu = null;
    target.tvFileList = null;
    target.tvSafetyList = null;
    target.tvBackupsList = null;
  }
}
