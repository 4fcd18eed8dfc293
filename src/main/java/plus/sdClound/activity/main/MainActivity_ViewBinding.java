/*
 * Looks up seven views of `MainActivity` by id and assigns them to its fields: the close icon, the
 * draggable circle layout, the animation view, the title bar, the two tab views and the bottom
 * menu. `unbind` clears the same seven fields and the stored target. Lookups use the window's
 * decor view unless a source view is passed, and a missing or mistyped view aborts binding with an
 * exception.
 */
package plus.sdClound.activity.main;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import plus.sdClound.R;
import plus.sdClound.widget.AddTabView;
import plus.sdClound.widget.BottomMenuView;
import plus.sdClound.widget.DragFloatActionLayout;
import plus.sdClound.widget.LottieTabView;
import plus.sdClound.widget.MainTitleBar;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.lottieCloseIv = Utils.findRequiredViewAsType(source, R.id.lottie_close_iv, "field 'lottieCloseIv'", ImageView.class);
    target.circleLayout = Utils.findRequiredViewAsType(source, R.id.circle_layout, "field 'circleLayout'", DragFloatActionLayout.class);
    target.lottieView = Utils.findRequiredViewAsType(source, R.id.lottie_view, "field 'lottieView'", LottieAnimationView.class);
    // The field is named `titleBar` but is bound from the id `titleView`, typed as `MainTitleBar`.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleBar'", MainTitleBar.class);
    target.tabView = Utils.findRequiredViewAsType(source, R.id.tab_view, "field 'tabView'", LottieTabView.class);
    target.addTabView = Utils.findRequiredViewAsType(source, R.id.add_tabview, "field 'addTabView'", AddTabView.class);
    target.flBottomMenu = Utils.findRequiredViewAsType(source, R.id.fl_bottom_menu, "field 'flBottomMenu'", BottomMenuView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Unbinding is one-shot: the target is nulled first, so a repeated call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Field references are dropped so the binding no longer holds the activity's views after
    // unbind.
    target.lottieCloseIv = null;
    target.circleLayout = null;
    target.lottieView = null;
    target.titleBar = null;
    target.tabView = null;
    target.addTabView = null;
    target.flBottomMenu = null;
  }
}
