/*
 * Looks up the coupon-selection screen's views by resource id under a root view and stores them in
 * the activity's fields, then sets those fields back to null on unbind. The one-argument
 * constructor passes the window's decor view as the root to the two-argument one, which does the
 * lookups. Each binding can be unbound once.
 */
package plus.sdClound.activity.mine;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import plus.sdClound.R;
import plus.sdClound.widget.CommonTitleBar;

public class DiscountCouponSelectActivity_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private DiscountCouponSelectActivity target;

  @UiThread
  public DiscountCouponSelectActivity_ViewBinding(DiscountCouponSelectActivity target) {
    // The decor view is the top of the window's hierarchy, so every view in the activity's layout
    // can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiscountCouponSelectActivity_ViewBinding(DiscountCouponSelectActivity target, View source) {
    this.target = target;

    // Butter Knife's required lookup throws if the id is missing or the view has another type; the
    // quoted field name goes into that error message.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", CommonTitleBar.class);
    target.disRecyclerView = Utils.findRequiredViewAsType(source, R.id.disRecyclerView, "field 'disRecyclerView'", RecyclerView.class);
    target.unusableRv = Utils.findRequiredViewAsType(source, R.id.unusable_rv, "field 'unusableRv'", RecyclerView.class);
    target.bottomSelectMsg = Utils.findRequiredViewAsType(source, R.id.bottom_select_msg, "field 'bottomSelectMsg'", TextView.class);
    target.dialogConfirm = Utils.findRequiredViewAsType(source, R.id.dialog_confirm, "field 'dialogConfirm'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
    target.discountTips = Utils.findRequiredViewAsType(source, R.id.discount_tips, "field 'discountTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscountCouponSelectActivity target = this.target;
    // A second unbind call finds null here and throws instead of clearing fields on an activity
    // that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields so the binding holds no reference to the activity once unbind
    // returns.
    this.target = null;

    target.titleView = null;
    target.disRecyclerView = null;
    target.unusableRv = null;
    target.bottomSelectMsg = null;
    target.dialogConfirm = null;
    target.bottomLayout = null;
    target.discountTips = null;
  }
}
