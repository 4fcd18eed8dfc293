/*
 * Binds the view fields of TranslateActivity to the views of its layout and clears them again. The
 * constructor looks up twenty views by resource id, checks each against its field's type and
 * stores it on the activity. unbind drops the activity reference and sets every one of those
 * fields back to null. Construction comes before unbind, and unbind may run only once.
 */
package plus.sdClound.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import plus.sdClound.R;
import plus.sdClound.widget.BottomMenuView;
import plus.sdClound.widget.CommonTitleBar;

@SuppressWarnings("WeakerAccess")
public class TranslateActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It becomes null once unbind has run, and that is how a second unbind call
   * is detected.
   */
  private TranslateActivity activity;

  /**
   * Convenience form that searches the activity's whole window, using its decor view as the root
   * for every lookup.
   */
  @UiThread
  public TranslateActivity_ViewBinding(TranslateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes the activity and clears the reference first, then nulls each field so the activity holds
   * no views after unbinding. A second call finds the reference already null and throws.
   */
  @Override @CallSuper
  public void unbind() {
    TranslateActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    activity.titleBar = null;
    activity.clState = null;
    activity.tvUpload = null;
    activity.tvDownload = null;
    activity.tvDone = null;
    activity.tvPictureList = null;
    activity.tvSpeed = null;
    activity.tvDelete = null;
    activity.tvPause = null;
    activity.tvStateName = null;
    activity.rvFileList = null;
    activity.pictureRv = null;
    activity.rlFile = null;
    activity.rlPhoto = null;
    activity.refreshLayout = null;
    activity.flBottomMenu = null;
    activity.backupsBriefLayout = null;
    activity.currentPhotoIv = null;
    activity.backupsBriefTitle = null;
    activity.backupsBriefBtn = null;
  }

  /**
   * Each lookup fails with an exception naming the field when the id is absent under source or the
   * view has another type. A layout missing any of these ids therefore cannot be bound.
   */
  @UiThread
  public TranslateActivity_ViewBinding(TranslateActivity target, View source) {
    this.activity = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleBar'", CommonTitleBar.class);
    target.clState = Utils.findRequiredViewAsType(source, R.id.cl_state, "field 'clState'", RelativeLayout.class);
    target.tvUpload = Utils.findRequiredViewAsType(source, R.id.tv_upload_list, "field 'tvUpload'", TextView.class);
    target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tv_download_list, "field 'tvDownload'", TextView.class);
    target.tvDone = Utils.findRequiredViewAsType(source, R.id.tv_done_list, "field 'tvDone'", TextView.class);
    target.tvPictureList = Utils.findRequiredViewAsType(source, R.id.tv_picture_list, "field 'tvPictureList'", TextView.class);
    target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed_item, "field 'tvSpeed'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.tvPause = Utils.findRequiredViewAsType(source, R.id.tv_pause, "field 'tvPause'", TextView.class);
    target.tvStateName = Utils.findRequiredViewAsType(source, R.id.tv_state_name, "field 'tvStateName'", TextView.class);
    // Field names and ids need not match: the file list is bound from view_main and the photo list
    // from picture_rv. Renaming a layout id means editing the id here, not the field.
    target.rvFileList = Utils.findRequiredViewAsType(source, R.id.view_main, "field 'rvFileList'", RecyclerView.class);
    target.pictureRv = Utils.findRequiredViewAsType(source, R.id.picture_rv, "field 'pictureRv'", RecyclerView.class);
    target.rlFile = Utils.findRequiredViewAsType(source, R.id.rl_file, "field 'rlFile'", RelativeLayout.class);
    target.rlPhoto = Utils.findRequiredViewAsType(source, R.id.rl_photo, "field 'rlPhoto'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.flBottomMenu = Utils.findRequiredViewAsType(source, R.id.fl_bottom_menu, "field 'flBottomMenu'", BottomMenuView.class);
    target.backupsBriefLayout = Utils.findRequiredViewAsType(source, R.id.backups_brief_layout, "field 'backupsBriefLayout'", RelativeLayout.class);
    target.currentPhotoIv = Utils.findRequiredViewAsType(source, R.id.current_photo_iv, "field 'currentPhotoIv'", ImageView.class);
    target.backupsBriefTitle = Utils.findRequiredViewAsType(source, R.id.backups_brief_title, "field 'backupsBriefTitle'", TextView.class);
    target.backupsBriefBtn = Utils.findRequiredViewAsType(source, R.id.backups_brief_btn, "field 'backupsBriefBtn'", ImageView.class);
  }
}
