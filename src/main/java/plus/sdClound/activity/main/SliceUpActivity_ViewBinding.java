/*
 * Binds the twenty view fields of SliceUpActivity to views found by id, and unbind sets them back
 * to null. Each lookup requires the view to exist and to have the declared type. A binding can be
 * cleared once; a second unbind throws.
 */
package plus.sdClound.activity.main;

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
import plus.sdClound.widget.CommonTitleBar;
import plus.sdClound.widget.ball.TagCloudView;

public class SliceUpActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. Null means the bindings are already cleared.
   */
  private SliceUpActivity target;

  @UiThread
  public SliceUpActivity_ViewBinding(SliceUpActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set, or the
    // required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SliceUpActivity_ViewBinding(SliceUpActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not the requested class. The quoted text names
    // the field in that error.
    target.sliceMsgTitle = Utils.findRequiredViewAsType(source, R.id.slice_msg_title, "field 'sliceMsgTitle'", TextView.class);
    target.sliceSidTitle = Utils.findRequiredViewAsType(source, R.id.slice_sid_title, "field 'sliceSidTitle'", TextView.class);
    target.sliceSidTv = Utils.findRequiredViewAsType(source, R.id.slice_sid_tv, "field 'sliceSidTv'", TextView.class);
    target.sliceCopyTv = Utils.findRequiredViewAsType(source, R.id.slice_copy_tv, "field 'sliceCopyTv'", TextView.class);
    target.sliceSizeTitle = Utils.findRequiredViewAsType(source, R.id.slice_size_title, "field 'sliceSizeTitle'", TextView.class);
    target.sliceSizeTv = Utils.findRequiredViewAsType(source, R.id.slice_size_tv, "field 'sliceSizeTv'", TextView.class);
    target.sliceDetailTitle = Utils.findRequiredViewAsType(source, R.id.slice_detail_title, "field 'sliceDetailTitle'", TextView.class);
    target.sliceDetailTv = Utils.findRequiredViewAsType(source, R.id.slice_detail_tv, "field 'sliceDetailTv'", TextView.class);
    target.fileTypeIv = Utils.findRequiredViewAsType(source, R.id.file_type_iv, "field 'fileTypeIv'", ImageView.class);
    target.fileNameTv = Utils.findRequiredViewAsType(source, R.id.file_name_tv, "field 'fileNameTv'", TextView.class);
    target.fileCopyTv = Utils.findRequiredViewAsType(source, R.id.file_copy_tv, "field 'fileCopyTv'", TextView.class);
    target.fileSidTv = Utils.findRequiredViewAsType(source, R.id.file_sid_tv, "field 'fileSidTv'", TextView.class);
    target.fileSizeTv = Utils.findRequiredViewAsType(source, R.id.file_size_tv, "field 'fileSizeTv'", TextView.class);
    target.fileSliceNumTv = Utils.findRequiredViewAsType(source, R.id.file_slice_num_tv, "field 'fileSliceNumTv'", TextView.class);
    target.fileTimeTv = Utils.findRequiredViewAsType(source, R.id.file_time_tv, "field 'fileTimeTv'", TextView.class);
    target.fileTipsIv = Utils.findRequiredViewAsType(source, R.id.file_tips_iv, "field 'fileTipsIv'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", CommonTitleBar.class);
    target.tagCloudView = Utils.findRequiredViewAsType(source, R.id.tag_cloud_view, "field 'tagCloudView'", TagCloudView.class);
    target.layoutSliceMsg = Utils.findRequiredViewAsType(source, R.id.layout_slice_msg, "field 'layoutSliceMsg'", ConstraintLayout.class);
    target.layoutFileMsg = Utils.findRequiredViewAsType(source, R.id.layout_file_msg, "field 'layoutFileMsg'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clears target before the fields, so a repeated unbind fails on the null check instead of
    // clearing twice.
    SliceUpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views once it no longer needs
    // them.
    target.sliceMsgTitle = null;
    target.sliceSidTitle = null;
    target.sliceSidTv = null;
    target.sliceCopyTv = null;
    target.sliceSizeTitle = null;
    target.sliceSizeTv = null;
    target.sliceDetailTitle = null;
    target.sliceDetailTv = null;
    target.fileTypeIv = null;
    target.fileNameTv = null;
    target.fileCopyTv = null;
    target.fileSidTv = null;
    target.fileSizeTv = null;
    target.fileSliceNumTv = null;
    target.fileTimeTv = null;
    target.fileTipsIv = null;
    target.titleView = null;
    target.tagCloudView = null;
    target.layoutSliceMsg = null;
    target.layoutFileMsg = null;
  }
}
