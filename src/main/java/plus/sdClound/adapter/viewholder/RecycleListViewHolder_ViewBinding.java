/*
 * Connects a RecycleListViewHolder to the eight views of its row layout and later releases them.
 * The constructor runs once per holder, looks up each id inside the given source view and stores
 * the result in the holder's matching field. unbind then nulls those same fields and drops the
 * stored holder. The two must run in that order, and unbind works only once, because the stored
 * holder is what records whether the bindings are still live.
 */
package plus.sdClound.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import plus.sdClound.R;

/**
 * Binds RecycleListViewHolder's @BindView fields to the views of its layout; each lookup throws if the id is
 * missing or the view has another type, naming the field in the message.
 */
public class RecycleListViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind checks it to refuse a second release.
   */
  private RecycleListViewHolder target;

  @UiThread
  public RecycleListViewHolder_ViewBinding(RecycleListViewHolder target, View source) {
    this.target = target;

    target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
    target.ivPackage = Utils.findRequiredViewAsType(source, R.id.iv_package, "field 'ivPackage'", ImageView.class);
    target.ivChoose = Utils.findRequiredViewAsType(source, R.id.iv_choose, "field 'ivChoose'", ImageView.class);
    target.rlChoose = Utils.findRequiredViewAsType(source, R.id.rl_choose, "field 'rlChoose'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvHash = Utils.findRequiredViewAsType(source, R.id.tv_hash, "field 'tvHash'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecycleListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind on this object hits the check above.
    this.target = null;

    target.clRoot = null;
    target.ivPackage = null;
    target.ivChoose = null;
    target.rlChoose = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvHash = null;
    target.tvSize = null;
  }
}
