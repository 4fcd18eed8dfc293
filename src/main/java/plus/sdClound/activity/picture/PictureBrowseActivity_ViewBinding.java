/*
 * Binds PictureBrowseActivity's title bar, action rows, image view, video player, controls and
 * loading view by id when the binding is built, and sets all of them back to null in unbind, which
 * may run only once.
 */
package plus.sdClound.activity.picture;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;

import plus.sdClound.R;
import plus.sdClound.media.IjkVideoView;
import plus.sdClound.widget.CommonTitleBarBlack;

public class PictureBrowseActivity_ViewBinding implements Unbinder {
  private PictureBrowseActivity activity;

  @UiThread
  public PictureBrowseActivity_ViewBinding(PictureBrowseActivity target) {
    // Searches the window's decor view, so every id must exist somewhere in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PictureBrowseActivity_ViewBinding(PictureBrowseActivity target, View source) {
    this.activity = target;

    // findRequiredViewAsType throws if a view is absent or has another type, naming the field in
    // the message, so a layout missing any of these ids fails here rather than later at use.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", CommonTitleBarBlack.class);
    target.layoutDownload = Utils.findRequiredViewAsType(source, R.id.layout_download, "field 'layoutDownload'", LinearLayout.class);
    target.layoutDelete = Utils.findRequiredViewAsType(source, R.id.layout_delete, "field 'layoutDelete'", LinearLayout.class);
    target.layoutDetails = Utils.findRequiredViewAsType(source, R.id.layout_details, "field 'layoutDetails'", LinearLayout.class);
    target.photoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'photoView'", PhotoView.class);
    // The R.id.ijk_view view must be an IjkVideoView for the type check to pass.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.ijk_view, "field 'videoView'", IjkVideoView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingImageView, "field 'loadingView'", ImageView.class);
    target.playBtn = Utils.findRequiredViewAsType(source, R.id.play_btn, "field 'playBtn'", ImageButton.class);
    target.durationStepView = Utils.findRequiredViewAsType(source, R.id.duration_step_view, "field 'durationStepView'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.video_player_seek_bar, "field 'mSeekBar'", SeekBar.class);
    target.durationTotalView = Utils.findRequiredViewAsType(source, R.id.duration_total_view, "field 'durationTotalView'", TextView.class);
    target.llSeek = Utils.findRequiredViewAsType(source, R.id.rl_seek, "field 'llSeek'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureBrowseActivity target = this.activity;
    // A second unbind throws, because the first one clears the activity reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // Nulls every bound field, so code that runs after unbinding must not rely on these views.
    target.titleView = null;
    target.layoutDownload = null;
    target.layoutDelete = null;
    target.layoutDetails = null;
    target.photoView = null;
    target.videoView = null;
    target.loadingView = null;
    target.playBtn = null;
    target.durationStepView = null;
    target.mSeekBar = null;
    target.durationTotalView = null;
    target.llSeek = null;
  }
}
