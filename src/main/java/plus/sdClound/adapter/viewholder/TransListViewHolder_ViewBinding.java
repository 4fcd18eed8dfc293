/*
 * Connects a TransListViewHolder to eight views of its row layout: file icon, name, size, state, a
 * ProgressBar, two ImageView controls and a retry text. The constructor stores the holder and
 * fills each field from the source view. unbind nulls the same fields and forgets the holder, so
 * binding must come before release, and release happens once.
 */
package plus.sdClound.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import plus.sdClound.R;

/**
 * Binds TransListViewHolder's @BindView fields to the views of its layout; each lookup throws if the id is
 * missing or the view has another type, naming the field in the message.
 */
public class TransListViewHolder_ViewBinding implements Unbinder {
  private TransListViewHolder target;

  @UiThread
  public TransListViewHolder_ViewBinding(TransListViewHolder target, View source) {
    this.target = target;

    target.ivPackage = Utils.findRequiredViewAsType(source, R.id.iv_package, "field 'ivPackage'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    // The lookup returns the view already typed, so the holder can call ProgressBar methods on
    // this field without a cast.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.itemCtrl = Utils.findRequiredViewAsType(source, R.id.item_ctrl, "field 'itemCtrl'", ImageView.class);
    target.itemDelete = Utils.findRequiredViewAsType(source, R.id.item_delete, "field 'itemDelete'", ImageView.class);
    target.tvRetry = Utils.findRequiredViewAsType(source, R.id.tv_retry, "field 'tvRetry'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransListViewHolder target = this.target;
    // This guard makes release single-use; callers that might unbind twice must track that
    // themselves.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPackage = null;
    target.tvName = null;
    target.tvSize = null;
    target.tvState = null;
    target.progressBar = null;
    target.itemCtrl = null;
    target.itemDelete = null;
    target.tvRetry = null;
  }
}
