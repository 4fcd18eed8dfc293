/*
 * Binds MineShareActivity's seven view fields by their ids and sets them back to null on unbind.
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

/**
 * Keeps the target so that unbind can null the same fields; dropping this reference marks the
 * binding as cleared.
 */
public class MineShareActivity_ViewBinding implements Unbinder {
  private MineShareActivity target;

  @UiThread
  public MineShareActivity_ViewBinding(MineShareActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineShareActivity_ViewBinding(MineShareActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the field's type; the quoted
    // text names the field in the error raised when a view is missing.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleBar'", CommonDeleteTitleBar.class);
    target.rvFileList = Utils.findRequiredViewAsType(source, R.id.view_main, "field 'rvFileList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.flBottomMenu = Utils.findRequiredViewAsType(source, R.id.fl_bottom_menu, "field 'flBottomMenu'", BottomMenuView.class);
    target.tvShareAll = Utils.findRequiredViewAsType(source, R.id.tv_share_all, "field 'tvShareAll'", TextView.class);
    target.tvShareSuc = Utils.findRequiredViewAsType(source, R.id.tv_share_suc, "field 'tvShareSuc'", TextView.class);
    target.tvFail = Utils.findRequiredViewAsType(source, R.id.tv_share_fail, "field 'tvFail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineShareActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rvFileList = null;
    target.refreshLayout = null;
    target.flBottomMenu = null;
    target.tvShareAll = null;
    target.tvShareSuc = null;
    target.tvFail = null;
  }
}
