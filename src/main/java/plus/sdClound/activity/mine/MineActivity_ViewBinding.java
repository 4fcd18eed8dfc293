/*
 * Connects MineActivity's view fields to the views in its layout by id, and clears them again. The
 * constructor looks up each view under a root view, which defaults to the activity's decor view,
 * and stores it in the matching field. unbind sets every field back to null; a second call throws.
 */
package plus.sdClound.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import plus.sdClound.R;
import plus.sdClound.widget.CommonTitleBar;

public class MineActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are bound. It is null after unbind, which is how a repeated unbind
   * is detected.
   */
  private MineActivity target;

  @UiThread
  public MineActivity_ViewBinding(MineActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineActivity_ViewBinding(MineActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or its view is not of the given class.
    // The quoted field name is what that failure message names.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleBar'", CommonTitleBar.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvUsed = Utils.findRequiredViewAsType(source, R.id.tv_used, "field 'tvUsed'", TextView.class);
    target.btnUpgrade = Utils.findRequiredViewAsType(source, R.id.btn_upgrade, "field 'btnUpgrade'", TextView.class);
    target.btnSpaceManage = Utils.findRequiredViewAsType(source, R.id.btn_space_manage, "field 'btnSpaceManage'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.mineRv = Utils.findRequiredViewAsType(source, R.id.mine_rv, "field 'mineRv'", RecyclerView.class);
    target.layoutUpgrade = Utils.findRequiredViewAsType(source, R.id.layout_upgrade, "field 'layoutUpgrade'", RelativeLayout.class);
    target.iconMember = Utils.findRequiredViewAsType(source, R.id.icon_member, "field 'iconMember'", ImageView.class);
    target.imageUpgrade = Utils.findRequiredViewAsType(source, R.id.image_upgrade, "field 'imageUpgrade'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local first, so this.target can be cleared before the fields are.
    MineActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views, so they are not held past
    // the layout's life.
    target.titleBar = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvUsed = null;
    target.btnUpgrade = null;
    target.btnSpaceManage = null;
    target.ivHead = null;
    target.progressBar = null;
    target.mineRv = null;
    target.layoutUpgrade = null;
    target.iconMember = null;
    target.imageUpgrade = null;
  }
}
