/*
 * Fills SeedUserActivity's titleView field from a view tree by id and type, and nulls it on
 * unbind. The one-argument constructor searches the window's decor view.
 */
package plus.sdClound.activity.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import plus.sdClound.R;
import plus.sdClound.widget.CommonTitleBar;

public class SeedUserActivity_ViewBinding implements Unbinder {
  private SeedUserActivity target;

  @UiThread
  public SeedUserActivity_ViewBinding(SeedUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeedUserActivity_ViewBinding(SeedUserActivity target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", CommonTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeedUserActivity target = this.target;
    // Calling unbind twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
  }
}
