/*
 * Copies seventeen views from an inflated layout into fields of a PictureFragment, and later
 * clears them. The constructor looks up each id under the source view and casts it to the declared
 * widget type. unbind drops the stored target first and then nulls every field, so bindings can be
 * cleared only once.
 */
package plus.sdClound.activity.main.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import plus.sdClound.R;

public class PictureFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the bindings as already
   * cleared.
   */
  private PictureFragment target;

  /**
   * Runs on the UI thread. Butter Knife's findRequiredViewAsType throws if an id is missing or its
   * view has another type, quoting the given field description, so the layout must contain all
   * seventeen ids.
   */
  @UiThread
  public PictureFragment_ViewBinding(PictureFragment target, View source) {
    this.target = target;

    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    target.picLayoutNul = Utils.findRequiredViewAsType(source, R.id.pic_layout_nul, "field 'picLayoutNul'", LinearLayout.class);
    target.picNullGif = Utils.findRequiredViewAsType(source, R.id.pic_null_gif, "field 'picNullGif'", ImageView.class);
    target.picLayoutIng = Utils.findRequiredViewAsType(source, R.id.pic_layout_ing, "field 'picLayoutIng'", RelativeLayout.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", LinearLayout.class);
    target.tvBackups = Utils.findRequiredViewAsType(source, R.id.tv_backups, "field 'tvBackups'", TextView.class);
    target.tvTopMessage = Utils.findRequiredViewAsType(source, R.id.tv_top_message, "field 'tvTopMessage'", TextView.class);
    target.classifyRv = Utils.findRequiredViewAsType(source, R.id.classify_rv, "field 'classifyRv'", RecyclerView.class);
    // The field goBackups is bound to id tv_go_backups rather than a name-matched id, so renaming
    // either side must keep this pairing.
    target.goBackups = Utils.findRequiredViewAsType(source, R.id.tv_go_backups, "field 'goBackups'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.backupsBriefLayout = Utils.findRequiredViewAsType(source, R.id.backups_brief_layout, "field 'backupsBriefLayout'", RelativeLayout.class);
    target.currentPhotoIv = Utils.findRequiredViewAsType(source, R.id.current_photo_iv, "field 'currentPhotoIv'", ImageView.class);
    target.backupsBriefTitle = Utils.findRequiredViewAsType(source, R.id.backups_brief_title, "field 'backupsBriefTitle'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.progressBarRl = Utils.findRequiredViewAsType(source, R.id.progress_bar_rl, "field 'progressBarRl'", RelativeLayout.class);
    target.backupsBriefBtn = Utils.findRequiredViewAsType(source, R.id.backups_brief_btn, "field 'backupsBriefBtn'", ImageView.class);
    target.backupsBriefSpeedTv = Utils.findRequiredViewAsType(source, R.id.backups_brief_speed_tv, "field 'backupsBriefSpeedTv'", TextView.class);
  }

  /**
   * Subclasses that override unbind must call this version because of CallSuper.
   */
  @Override
  @CallSuper
  public void unbind() {
    PictureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields means a second call fails the check above and
    // throws instead of silently clearing again.
    this.target = null;

    // Nulling drops the fragment's references to the views; any later use of these fields in the
    // fragment sees null.
    target.llSearch = null;
    target.picLayoutNul = null;
    target.picNullGif = null;
    target.picLayoutIng = null;
    target.topLayout = null;
    target.tvBackups = null;
    target.tvTopMessage = null;
    target.classifyRv = null;
    target.goBackups = null;
    target.refreshLayout = null;
    target.backupsBriefLayout = null;
    target.currentPhotoIv = null;
    target.backupsBriefTitle = null;
    target.progressBar = null;
    target.progressBarRl = null;
    target.backupsBriefBtn = null;
    target.backupsBriefSpeedTv = null;
  }
}
