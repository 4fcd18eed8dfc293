/*
 * Binds StorageNodeActivity's title bar and node list by id, throwing if either is missing or of
 * the wrong type. unbind nulls both fields, and only one unbind is allowed.
 */
package plus.sdClound.activity.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import plus.sdClound.R;
import plus.sdClound.widget.CommonTitleBar;

public class StorageNodeActivity_ViewBinding implements Unbinder {
  private StorageNodeActivity target;

  @UiThread
  public StorageNodeActivity_ViewBinding(StorageNodeActivity target) {
    // Searches the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StorageNodeActivity_ViewBinding(StorageNodeActivity target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", CommonTitleBar.class);
    target.nodeRv = Utils.findRequiredViewAsType(source, R.id.node_rv, "field 'nodeRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StorageNodeActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.nodeRv = null;
  }
}
