/*
 * Looks up the order-details views by id under a root view, assigns them to OrderDetailsActivity's
 * fields, and clears them again. Each lookup fails at once if its view is missing or of the wrong
 * type; unbind nulls every field and may run only once per binding.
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

public class OrderDetailsActivity_ViewBinding implements Unbinder {
  private OrderDetailsActivity target;

  @UiThread
  public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target) {
    // With no explicit root, lookups start at the window's decor view, so the activity's content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing, naming the field in its message, and
    // casts the view to the given class.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", CommonTitleBar.class);
    target.buyName = Utils.findRequiredViewAsType(source, R.id.buy_name, "field 'buyName'", TextView.class);
    // line1 needs no cast because its field is a plain View.
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.createdTime = Utils.findRequiredViewAsType(source, R.id.created_time, "field 'createdTime'", TextView.class);
    target.orderPriceTv = Utils.findRequiredViewAsType(source, R.id.order_price_tv, "field 'orderPriceTv'", TextView.class);
    target.orderDiscountTv = Utils.findRequiredViewAsType(source, R.id.order_discount_tv, "field 'orderDiscountTv'", TextView.class);
    target.payPrice = Utils.findRequiredViewAsType(source, R.id.pay_price, "field 'payPrice'", TextView.class);
    target.cancelOrder = Utils.findRequiredViewAsType(source, R.id.cancel_order, "field 'cancelOrder'", TextView.class);
    target.continueOrder = Utils.findRequiredViewAsType(source, R.id.continue_order, "field 'continueOrder'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailsActivity target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the views is what lets the check above catch repeated calls.
    this.target = null;

    target.titleView = null;
    target.buyName = null;
    target.line1 = null;
    target.createdTime = null;
    target.orderPriceTv = null;
    target.orderDiscountTv = null;
    target.payPrice = null;
    target.cancelOrder = null;
    target.continueOrder = null;
  }
}
