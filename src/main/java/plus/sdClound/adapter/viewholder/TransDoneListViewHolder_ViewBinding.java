/*
 * Connects a TransDoneListViewHolder to eight views of its row layout, among them the rl_file
 * container and the ivFile icon, and releases them again. The constructor stores the holder, then
 * fills each field from the source view. unbind nulls the same eight fields and forgets the
 * holder. Calls must come in that order, and a second unbind throws because the stored holder is
 * already null.
 */
package plus.sdClound.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import plus.sdClound.R;

/**
 * Binds TransDoneListViewHolder's @BindView fields to the views of its layout; each lookup throws if the id is
 * missing or the view has another type, naming the field in the message.
 */
public class TransDoneListViewHolder_ViewBinding implements Unbinder {
  private TransDoneListViewHolder target;

  @UiThread
  public TransDoneListViewHolder_ViewBinding(TransDoneListViewHolder target, View source) {
    this.target = target;

    target.ivPackage = Utils.findRequiredViewAsType(source, R.id.iv_package, "field 'ivPackage'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.ivChoose = Utils.findRequiredViewAsType(source, R.id.iv_choose, "field 'ivChoose'", ImageView.class);
    target.rlChoose = Utils.findRequiredViewAsType(source, R.id.rl_choose, "field 'rlChoose'", RelativeLayout.class);
    // The field name rl_file appears as it stands in both the lookup message and unbind, so
    // renaming the holder field means changing both places here.
    target.rl_file = Utils.findRequiredViewAsType(source, R.id.rl_file, "field 'rl_file'", RelativeLayout.class);
    target.ivFile = Utils.findRequiredViewAsType(source, R.id.iv_file, "field 'ivFile'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransDoneListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPackage = null;
    target.tvName = null;
    target.tvSize = null;
    target.tvState = null;
    target.ivChoose = null;
    target.rlChoose = null;
    target.rl_file = null;
    target.ivFile = null;
  }
}
