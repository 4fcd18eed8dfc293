/*
 * Binds the comparison screen's title bar and list from a root view into the activity's fields and
 * clears them on unbind.
 */
package plus.sdClound.activity.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import plus.sdClound.R;
import plus.sdClound.widget.CommonTitleBar;

public class MemberComparisonActivity_ViewBinding implements Unbinder {
  private MemberComparisonActivity target;

  /**
   * Binds against the activity window's decor view.
   */
  @UiThread
  public MemberComparisonActivity_ViewBinding(MemberComparisonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberComparisonActivity_ViewBinding(MemberComparisonActivity target, View source) {
    this.target = target;

    // Each lookup requires the id to exist with a matching type.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", CommonTitleBar.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberComparisonActivity target = this.target;
    // Fails on a second unbind, since the first one clears target before nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.rv = null;
  }
}
