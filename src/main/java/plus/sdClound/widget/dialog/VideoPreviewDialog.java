/*
 * Plays a video in a dialog with an IjkVideoView, a play/pause button and a seek bar. loadVideo
 * sets the source; once the player reports onPrepared, playback starts, the duration is recorded,
 * and a daemon Timer posts PROGRESS_MSG every second to PreviewHandler, which calls updateProgress
 * on the handler's thread to refresh the time text and seek bar. A loading animation stays visible
 * from inflation until preparation. dismiss runs resetPlayer, which stops the player, cancels the
 * timer and queued messages and brings the loading state back.
 */
package plus.sdClound.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import plus.sdClound.R;
import plus.sdClound.app.AppConstants;
import plus.sdClound.callback.CancelableCallback;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.media.IjkVideoView;
import plus.sdClound.utils.DateUtils;
import plus.sdClound.utils.NoOpLogger;
import plus.sdClound.utils.DesEncryptor;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 视频预览对话框
 */
public class VideoPreviewDialog extends Dialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnPreparedListener{

    private IjkVideoView videoView;
    private TextView durationStepView;
    private TextView durationTotalView;
    private SeekBar seekBar;
    private ImageButton playButton;
    private LinearLayout seekLayout;
    private RelativeLayout closeLayout;
    private ImageView loadingImage;

    /**
     * The timer and its task exist only between onPrepared and the next resetPlayer; both places
     * cancel and null any existing pair before going on.
     */
    private Timer progressTimer;// 计时器
    private TimerTask progressTask;
    /**
     * True when playback was stopped by the user or by reaching the end; the play button toggles
     * on it.
     */
    private boolean isPaused;
    /**
     * Set in onPrepared and cleared in resetPlayer; the timer task posts nothing while it is
     * false.
     */
    private boolean isPrepared = false;

    private CancelableCallback clickListener;
    private Context context;
    /**
     * Created in setContentView, so it is bound to the thread that built the dialog; resetPlayer
     * and onPrepared use it without a null check.
     */
    public Handler progressHandler;

    private static final int PROGRESS_MSG = 17;
    /**
     * Position in milliseconds applied once the player is prepared; resetPlayer puts it back to 0,
     * which means no seek.
     */
    private long seekPosition = 0;
    private AnimationDrawable loadingAnimation;
    /**
     * Total length in milliseconds from the player, 0 until prepared; both progress updates and
     * percentage seeks depend on it.
     */
    private int duration;
    private String totalTimeText = "00:00:00";
    private String timeSeparator = ":";

    public VideoPreviewDialog(Context context) {
        super(context, R.style.interactiveDialog);
        this.context = context;
        setContentView(R.layout.dialog_video_preview);
    }

    public void handleProgressMessage(Message message) {
        switch (message.what) {
            case PROGRESS_MSG: {
                updateProgress();
                break;
            }
        }
    }

    /**
     * Builds the URL from the IPFS base URL and the decrypted videoKey, with the first 24 and the
     * first 8 characters of the user key as the two decryption inputs. A fixed referer header is
     * passed along with the URI. Nothing happens when the video view is not bound.
     */
    public void loadVideo(String videoKey) {
        if (videoView != null) {
            String url = AppConstants.baseUrlIpfs + DesEncryptor.decrypt(UserDataInfo.getInstance().getUserKey().substring(0, 24),
                    UserDataInfo.getInstance().getUserKey().substring(0, 8),
                    videoKey);
            Map<String, String> headers = new HashMap<>();
            headers.put("referer", "http://203.0.113.2:8186/");
            videoView.setVideoURI(Uri.parse(url), headers);
            videoView.seekTo(0);
        }

    }

    @Override
    public void dismiss() {
        // The player is torn down before the window closes so playback and the progress timer do
        // not outlive the dialog.
        resetPlayer();
        super.dismiss();
    }

    public void seekTo(long msec) {
        if (videoView==null){
            return;
        }
        videoView.seekTo((int) msec);

    }

    public void seekToProgress(int progress) {
        // Maps a seek bar percentage to milliseconds with integer math: progress 25 of a 200000 ms
        // video seeks to 50000.
        seekTo(progress * duration / 100);
    }

    public void setClickListener(CancelableCallback clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Brings back the state from before loading: flags and seek position cleared, player stopped
     * and released, controls zeroed with the seek row hidden, and the loading image and animation
     * shown again.
     */
    public void resetPlayer() {
        isPrepared = false;
        isPaused = false;
        seekPosition = 0;
        if (videoView!=null){
            videoView.seekTo(0);
            videoView.stopPlayback();
            videoView.release(true);
            playButton.setImageResource(R.mipmap.history_video_play_btn);
            seekBar.setProgress(0);
            durationStepView.setText("00:00:00");
            durationTotalView.setText("00:00:00");
            seekLayout.setVisibility(View.GONE);
        }


        // Queued progress messages and the timer are cleared so no update lands after the reset.
        progressHandler.removeMessages(PROGRESS_MSG);
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }

        if (loadingImage!=null&&loadingImage.getVisibility() != View.VISIBLE) {
            loadingImage.setVisibility(View.VISIBLE);
        }

        if (loadingAnimation != null) {
            loadingAnimation.start();
        }
    }

    public synchronized void updateProgress() {
        if (videoView == null) return;

        // A zero duration means the player is not prepared or could not report a length; the view
        // is then left as it is.
        if (duration == 0) return;

        long position = videoView.getCurrentPosition();
        if (position > 0) {
            // position is a long, so the product is computed in long: at 30000 ms of a 120000 ms
            // video the bar moves to 25.
            int step = (int) (100 * position / duration);
            String timeText = DateUtils.formatDuration(position, timeSeparator, timeSeparator, "");
            durationStepView.setText(timeText);
            durationTotalView.setText(totalTimeText);
            seekBar.setProgress(step);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on the root view also reach this method but match no case, so they do nothing.
        switch (v.getId()) {
            case R.id.rl_close: {
                dismiss();
                break;
            }
            case R.id.play_btn: {
                // After completion isPaused is true, so the next press restarts playback from the
                // rewound position.
                if (isPaused) {
                    playButton.setImageResource(R.mipmap.history_video_pause_btn);
                    videoView.start();
                    isPaused = false;
                } else {
                    playButton.setImageResource(R.mipmap.history_video_play_btn);
                    videoView.pause();
                    isPaused = true;
                }
                break;
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        if (layoutResID != 0) {
            super.setContentView(layoutResID);
            findViewById(R.id.root_view).setOnClickListener(this);
            closeLayout = (RelativeLayout) findViewById(R.id.rl_close);
            videoView = findViewById(R.id.ijk_view);
            durationStepView = findViewById(R.id.duration_step_view);
            durationTotalView = findViewById(R.id.duration_total_view);
            seekLayout = findViewById(R.id.rl_seek);
            playButton = findViewById(R.id.play_btn);
            seekBar = findViewById(R.id.video_player_seek_bar);
            loadingImage = findViewById(R.id.loadingImageView);

            loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
            loadingImage.setVisibility(View.VISIBLE);
            if (loadingAnimation != null) {
                loadingAnimation.start();
            }

            progressHandler = new PreviewHandler(this);

            videoView.setOnPreparedListener(this);
            videoView.setOnCompletionListener(this);
            videoView.setOnErrorListener(this);

            seekBar.setOnSeekBarChangeListener(this);
            playButton.setOnClickListener(this);
            closeLayout.setOnClickListener(this);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {

        return false;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        NoOpLogger.infoNoOp("onCompletion", "onCompletion");
        // Rewinds and shows the play icon with isPaused set, so the play button starts the video
        // again from the beginning.
        if (videoView != null) {
            videoView.seekTo(0);
            playButton.setImageResource(R.mipmap.history_video_play_btn);
            isPaused = true;
            durationStepView.setText("00:00:00");
            seekBar.setProgress(0);

        }
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // Playback starts as soon as the player is ready, and any earlier timer, task and queued
        // message are cleared so only one progress timer runs.
        videoView.start();
        playButton.setImageResource(R.mipmap.history_video_pause_btn);

        isPrepared = true;
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        progressHandler.removeMessages(PROGRESS_MSG);

        duration = videoView.getDuration();
        // With no known length the method stops here, leaving the loading image visible and no
        // timer running.
        if (duration == 0) {
            return;
        }

        totalTimeText = DateUtils.formatDuration(duration, timeSeparator, timeSeparator, "");
        if (seekPosition != 0) {
            seekTo(seekPosition);
        }
        // A daemon timer fires at once and then every 1000 ms. The task runs on the timer's
        // thread, so it only posts a message and the views are updated through progressHandler.
        progressTimer = new Timer(true);
        progressTask = new TimerTask() {
            @Override
            public void run() {
                if (duration == 0 || !isPrepared) return;

                progressHandler.sendEmptyMessage(PROGRESS_MSG);
            }
        };
        progressTimer.schedule(progressTask, 0, 1000);

        // The loading image is hidden and the seek row shown only once progress can be tracked.
        if (loadingImage != null && loadingImage.getVisibility() == View.VISIBLE) {
            loadingImage.setVisibility(View.GONE);
        }
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }

        if (seekLayout != null) {
            seekLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean isFromUser) {
        // Only drags by the user seek; the setProgress calls from updateProgress arrive with
        // isFromUser false and are ignored.
        if (isFromUser) {
            seekToProgress(i);
        }
    }

    /**
     * Forwards messages to the dialog through a weak reference and returns without work once the
     * dialog has been collected.
     */
    class PreviewHandler extends Handler {
        private WeakReference<VideoPreviewDialog> ownerRef;

        PreviewHandler(VideoPreviewDialog owner) {
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            if (ownerRef == null) return;
            if (ownerRef.get() == null) return;

            ownerRef.get().handleProgressMessage(msg);
        }
    }
}
