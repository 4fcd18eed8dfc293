/*
 * Binds and releases the seven view fields of PicFileListViewHolder. The constructor finds each
 * view by id in the row and assigns it into the holder, and unbind sets every field back to null.
 * Each instance serves one holder, and only its first unbind succeeds.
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

public class PicFileListViewHolder_ViewBinding implements Unbinder {
  private PicFileListViewHolder holder;

  @UiThread
  public PicFileListViewHolder_ViewBinding(PicFileListViewHolder target, View source) {
    this.holder = target;

    // findRequiredViewAsType throws when the id is absent or the view is of another class; the
    // quoted field name is used in that message.
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
    target.ivPackage = Utils.findRequiredViewAsType(source, R.id.iv_package, "field 'ivPackage'", ImageView.class);
    target.ivChoose = Utils.findRequiredViewAsType(source, R.id.iv_choose, "field 'ivChoose'", ImageView.class);
    target.rlChoose = Utils.findRequiredViewAsType(source, R.id.rl_choose, "field 'rlChoose'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvHash = Utils.findRequiredViewAsType(source, R.id.tv_hash, "field 'tvHash'", TextView.class);
  }

  @CallSuper
  @Override
public void unbind() {
    PicFileListViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The holder reference is dropped first, so a repeated unbind fails at the null check above
    // rather than clearing fields twice.
    this.holder = null;

    holder.clRoot = null;
    holder.ivPackage = null;
    holder.ivChoose = null;
    holder.rlChoose = null;
    holder.tvName = null;
    holder.tvTime = null;
    holder.tvHash = null;
  }
}
