/*
 * Looks up the gesture screen's title bar, pattern indicator, lock view group and tip text by id
 * and assigns them to the activity's fields. The one-argument constructor uses the window's decor
 * view as the root. unbind nulls those four fields and may run only once.
 */
package plus.sdClound.activity.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import plus.sdClound.R;
import plus.sdClound.widget.CommonTitleBar;
import plus.sdClound.widget.indicator.LockIndicatorView;
import plus.sdClound.widget.lock.LockViewGroup;

public class GestureActivity_ViewBinding implements Unbinder {
  private GestureActivity target;

  @UiThread
  public GestureActivity_ViewBinding(GestureActivity target) {
    // Delegates with the decor view so lookups cover the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GestureActivity_ViewBinding(GestureActivity target, View source) {
    this.target = target;

    // Throws if R.id.titleView is absent or not a CommonTitleBar, so a layout missing any of these
    // views fails here rather than later.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleBar'", CommonTitleBar.class);
    target.mLockIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mLockIndicator'", LockIndicatorView.class);
    target.mLockViewGroup = Utils.findRequiredViewAsType(source, R.id.lockgroup, "field 'mLockViewGroup'", LockViewGroup.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GestureActivity target = this.target;
    // Throws on a repeated call because target was nulled on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mLockIndicator = null;
    target.mLockViewGroup = null;
    target.mTvTips = null;
  }
}
