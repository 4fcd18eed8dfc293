/*
 * Binds SpaceDetailsActivity's title bar, list, refresh layout and tab grid from the window's
 * decor view. Binding fails with an exception naming the field if any id is missing or the view
 * has another type.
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

public class SpaceDetailsActivity_ViewBinding implements Unbinder {
  private SpaceDetailsActivity target;

  @UiThread
  public SpaceDetailsActivity_ViewBinding(SpaceDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpaceDetailsActivity_ViewBinding(SpaceDetailsActivity target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", CommonTitleBar.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tabRecyclerView = Utils.findRequiredViewAsType(source, R.id.tab_recycler_view, "field 'tabRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpaceDetailsActivity target = this.target;
    // unbind nulls the four views and the target, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.rv = null;
    target.refreshLayout = null;
    target.tabRecyclerView = null;
  }
}
