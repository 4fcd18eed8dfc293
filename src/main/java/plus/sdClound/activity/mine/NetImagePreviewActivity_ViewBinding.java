/*
 * Assigns NetImagePreviewActivity's viewpager2 and titleView from views found by id and clears
 * them on unbind. Each lookup throws when the id is missing or the view has a different type.
 */
package plus.sdClound.activity.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import plus.sdClound.R;
import plus.sdClound.widget.CommonTitleBarBlack;

public class NetImagePreviewActivity_ViewBinding implements Unbinder {
  private NetImagePreviewActivity target;

  @UiThread
  public NetImagePreviewActivity_ViewBinding(NetImagePreviewActivity target) {
    // Looks in the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NetImagePreviewActivity_ViewBinding(NetImagePreviewActivity target, View source) {
    this.target = target;

    target.viewpager2 = Utils.findRequiredViewAsType(source, R.id.viewpager2, "field 'viewpager2'", ViewPager2.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", CommonTitleBarBlack.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NetImagePreviewActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager2 = null;
    target.titleView = null;
  }
}
