/*
 * Connects MineOldActivity's title bar, text views, head image, progress bar and eight row layouts
 * to the views in its layout by id, and clears them again. The constructor looks up each view
 * under a root view, which defaults to the activity's decor view, and stores it in the matching
 * field. initViews in MineOldActivity reads these fields, so binding must happen before it runs.
 * unbind sets every field back to null, and a second call throws.
 */
package plus.sdClound.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import plus.sdClound.R;
import plus.sdClound.widget.CommonTitleBar;

public class MineOldActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are bound. It is null after unbind, which is how a repeated unbind
   * is detected.
   */
  private MineOldActivity target;

  @UiThread
  public MineOldActivity_ViewBinding(MineOldActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineOldActivity_ViewBinding(MineOldActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or its view is not of the given class.
    // The quoted field name is what that failure message names.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleBar'", CommonTitleBar.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvUsed = Utils.findRequiredViewAsType(source, R.id.tv_used, "field 'tvUsed'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // These row layouts are the ones initViews gives the shared click listener, and their ids
    // match its switch cases.
    target.clRecycle = Utils.findRequiredViewAsType(source, R.id.cl_recycle, "field 'clRecycle'", ConstraintLayout.class);
    target.clCollection = Utils.findRequiredViewAsType(source, R.id.cl_collection, "field 'clCollection'", ConstraintLayout.class);
    target.clHelp = Utils.findRequiredViewAsType(source, R.id.cl_help, "field 'clHelp'", ConstraintLayout.class);
    target.clAbout = Utils.findRequiredViewAsType(source, R.id.cl_about, "field 'clAbout'", ConstraintLayout.class);
    target.clShare = Utils.findRequiredViewAsType(source, R.id.cl_share, "field 'clShare'", ConstraintLayout.class);
    target.clInvitation = Utils.findRequiredViewAsType(source, R.id.cl_invitation, "field 'clInvitation'", ConstraintLayout.class);
    target.clPermission = Utils.findRequiredViewAsType(source, R.id.cl_permission, "field 'clPermission'", ConstraintLayout.class);
    target.clDevice = Utils.findRequiredViewAsType(source, R.id.cl_device, "field 'clDevice'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local first, so this.target can be cleared before the fields are.
    MineOldActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any field access in MineOldActivity sees null, so its listeners must not run
    // past unbind.
    target.titleBar = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvUsed = null;
    target.ivHead = null;
    target.progressBar = null;
    target.clRecycle = null;
    target.clCollection = null;
    target.clHelp = null;
    target.clAbout = null;
    target.clShare = null;
    target.clInvitation = null;
    target.clPermission = null;
    target.clDevice = null;
  }
}
