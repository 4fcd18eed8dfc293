/*
 * Sets VerifyGestureActivity's title bar, lock view and tip text fields from the views with ids
 * titleView, lockgroup and tv_tips. When no source view is given, it looks them up in the decor
 * view. unbind nulls all three fields and clears its target, so calling it a second time throws
 * IllegalStateException.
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
import plus.sdClound.widget.lock.LockViewGroup;

public class VerifyGestureActivity_ViewBinding implements Unbinder {
  private VerifyGestureActivity target;

  @UiThread
  public VerifyGestureActivity_ViewBinding(VerifyGestureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifyGestureActivity_ViewBinding(VerifyGestureActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name when the id is missing or the view has another
    // type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleBar'", CommonTitleBar.class);
    target.mLockViewGroup = Utils.findRequiredViewAsType(source, R.id.lockgroup, "field 'mLockViewGroup'", LockViewGroup.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyGestureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mLockViewGroup = null;
    target.mTvTips = null;
  }
}
