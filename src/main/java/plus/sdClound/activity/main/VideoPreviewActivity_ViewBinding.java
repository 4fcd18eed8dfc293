/*
 * Binds the twelve view fields of VideoPreviewActivity to its layout and clears them again. The
 * constructor finds each view by id under a root view, checks its type and assigns it to the
 * activity. unbind releases the activity and sets the same twelve fields to null, throwing if
 * called a second time.
 */
package plus.sdClound.activity.main;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import plus.sdClound.R;
import plus.sdClound.media.IjkVideoView;

@SuppressWarnings("WeakerAccess")
public class VideoPreviewActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, which marks the bindings as cleared.
   */
  private VideoPreviewActivity activity;

  @UiThread
  public VideoPreviewActivity_ViewBinding(VideoPreviewActivity target) {
    // Uses the window's decor view so every id is searched across the whole screen.
    this(target, target.getWindow().getDecorView());
  }

  @Override @CallSuper
  public void unbind() {
    // Clears the reference before nulling the fields, so a repeated call fails at the check
    // instead of running twice.
    VideoPreviewActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    activity.rootView = null;
    activity.rlClose = null;
    activity.rlHead = null;
    activity.videoView = null;
    activity.durationStepView = null;
    activity.tvName = null;
    activity.durationTotalView = null;
    activity.loadingView = null;
    activity.llSeek = null;
    activity.playBtn = null;
    activity.mSeekBar = null;
    activity.ibState = null;
  }

  @UiThread
  public VideoPreviewActivity_ViewBinding(VideoPreviewActivity target, View source) {
    this.activity = target;

    // Every lookup throws, naming the field, if its id is missing or the view has another type.
    // The video surface comes from ijk_view and the seek controls from rl_seek, so changing those
    // layout ids means editing them here.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
    target.rlClose = Utils.findRequiredViewAsType(source, R.id.rl_close, "field 'rlClose'", RelativeLayout.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.ijk_view, "field 'videoView'", IjkVideoView.class);
    target.durationStepView = Utils.findRequiredViewAsType(source, R.id.duration_step_view, "field 'durationStepView'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.durationTotalView = Utils.findRequiredViewAsType(source, R.id.duration_total_view, "field 'durationTotalView'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingImageView, "field 'loadingView'", ImageView.class);
    target.llSeek = Utils.findRequiredViewAsType(source, R.id.rl_seek, "field 'llSeek'", LinearLayout.class);
    target.playBtn = Utils.findRequiredViewAsType(source, R.id.play_btn, "field 'playBtn'", ImageButton.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.video_player_seek_bar, "field 'mSeekBar'", SeekBar.class);
    target.ibState = Utils.findRequiredViewAsType(source, R.id.ib_full_state, "field 'ibState'", ImageButton.class);
  }
}
