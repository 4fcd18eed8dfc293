/*
 * Binds the views of a PictureBackupsDialogGrid layout to that object's fields and later clears
 * them. The constructor looks up each id in the given root view, checks its type and assigns it to
 * the matching target field, and unbind sets every such field to null and drops the target
 * reference. The constructor needs an already inflated root. unbind may run only once, since a
 * second call finds target null and throws.
 */
package plus.sdClound.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import plus.sdClound.R;

public class PictureBackupsDialogGrid_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private PictureBackupsDialogGrid target;

  @UiThread
  public PictureBackupsDialogGrid_ViewBinding(PictureBackupsDialogGrid target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class,
    // and the quoted field name goes into that error message.
    target.selectTv = Utils.findRequiredViewAsType(source, R.id.dialog_all_select_tv, "field 'selectTv'", TextView.class);
    target.accomplishTv = Utils.findRequiredViewAsType(source, R.id.dialog_accomplish, "field 'accomplishTv'", TextView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'titleText'", TextView.class);
    target.closeIv = Utils.findRequiredViewAsType(source, R.id.rl_close, "field 'closeIv'", ImageView.class);
    target.autoBackups = Utils.findRequiredViewAsType(source, R.id.auto_backups_tv, "field 'autoBackups'", TextView.class);
    target.fileNum = Utils.findRequiredViewAsType(source, R.id.file_num, "field 'fileNum'", TextView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.role_sp, "field 'spinner'", TextView.class);
    target.spinnerLayout = Utils.findRequiredViewAsType(source, R.id.spinner_layout, "field 'spinnerLayout'", LinearLayout.class);
    target.viewCheck = Utils.findRequiredViewAsType(source, R.id.view_check, "field 'viewCheck'", TextView.class);
    // In this layout bottom_edit_layout must be a LinearLayout.
    target.bottomEditLayout = Utils.findRequiredViewAsType(source, R.id.bottom_edit_layout, "field 'bottomEditLayout'", LinearLayout.class);
    target.bottomBackupIv = Utils.findRequiredViewAsType(source, R.id.bottom_backup_iv, "field 'bottomBackupIv'", ImageView.class);
    target.backupLayout = Utils.findRequiredViewAsType(source, R.id.backup_layout, "field 'backupLayout'", LinearLayout.class);
    target.bottomDeleteIv = Utils.findRequiredViewAsType(source, R.id.bottom_delete_iv_click, "field 'bottomDeleteIv'", AppCompatImageView.class);
    target.deleteLayout = Utils.findRequiredViewAsType(source, R.id.delete_layout, "field 'deleteLayout'", LinearLayout.class);
    target.albumRv = Utils.findRequiredViewAsType(source, R.id.album_rv, "field 'albumRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureBackupsDialogGrid target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind hits the check above.
    this.target = null;

    // Releasing the view references lets the views be collected while target itself lives on.
    target.selectTv = null;
    target.accomplishTv = null;
    target.titleText = null;
    target.closeIv = null;
    target.autoBackups = null;
    target.fileNum = null;
    target.spinner = null;
    target.spinnerLayout = null;
    target.viewCheck = null;
    target.bottomEditLayout = null;
    target.bottomBackupIv = null;
    target.backupLayout = null;
    target.bottomDeleteIv = null;
    target.deleteLayout = null;
    target.albumRv = null;
  }
}
