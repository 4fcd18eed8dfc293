/*
 * Audio preview dialog that streams a file through an IjkVideoView and shows play/pause, a seek
 * bar, and elapsed and total time. setContentView binds the views, starts the loading animation,
 * creates the progress handler and registers for player and seek bar events; play then sets the
 * stream URL. Once the player is prepared, playback starts and a one-second Timer posts
 * MSG_PROGRESS to the handler, which calls updateProgress. dismiss calls reset, which releases the
 * player, cancels the timer and pending messages, and restores the loading state.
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
import java.util.Timer;
import java.util.TimerTask;

import plus.sdClound.R;
import plus.sdClound.app.AppConstants;
import plus.sdClound.callback.CancelableCallback;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.media.IjkVideoView;
import plus.sdClound.utils.DateUtils;
import plus.sdClound.utils.DesEncryptor;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MusicPreviewDialog extends Dialog implements View.OnClickListener
        ,SeekBar.OnSeekBarChangeListener
        ,IMediaPlayer.OnCompletionListener
        ,IMediaPlayer.OnErrorListener
        ,IMediaPlayer.OnPreparedListener
        {
    private RelativeLayout closeLayout;
    private CancelableCallback clickListener;

    private IjkVideoView videoView;
    private TextView nameView;
    private TextView stepTimeView;
    private TextView totalTimeView;
    private LinearLayout seekLayout;
    private ImageButton playButton;
    private SeekBar seekBar;
    private ImageView loadingView;



    private AnimationDrawable loadingAnimation;
    /**
     * True while the user has paused or after playback completes; the play button toggles on it.
     */
    private boolean paused;
    public Handler handler;
    /**
     * Cleared by reset so that a timer tick already running skips posting a progress message.
     */
    private boolean prepared = false;
    /**
     * Set in onPrepared. Zero means unknown: it blocks progress updates and makes seekToProgress
     * seek to 0.
     */
    private int duration;
    private static final int MSG_PROGRESS = 0x11;

    /**
     * Reapplied after preparation when non-zero; reset sets it back to 0.
     */
    private long seekPosition = 0;
    private String totalTimeText = "00:00:00";

    private String timeSeparator = ":";
    private Timer progressTimer;
    private TimerTask progressTask;
    private Context context;

    public MusicPreviewDialog(Context context) {
        super(context, R.style.interactiveDialog);
        this.context = context;
        setContentView(R.layout.dialog_music_preview);
    }


    public void onProgressMessage(Message msg) {
        if (msg.what == MSG_PROGRESS) {
            updateProgress();// get progress
        }
    }
    /**
     * The URL is the IPFS base URL followed by the cid, decrypted with the first 24 and first 8
     * characters of the current user's key, so that key needs at least 24 characters. A referer
     * header goes with the request. The shown name drops the part after the last dot unless the
     * dot comes first, so "song.mp3" shows as "song". Nothing happens if the layout was not bound.
     */
    public void play(String cid,String name) {
        if (null != videoView) {
            String url = AppConstants.baseUrlIpfs+DesEncryptor.decrypt(UserDataInfo.getInstance().getUserKey().substring(0, 24),
                    UserDataInfo.getInstance().getUserKey().substring(0, 8),cid);
        HashMap<String,String> headerParams = new HashMap<>();
        headerParams.put("referer", "http://203.0.113.2:8186/");
        videoView.setVideoURI(Uri.parse(url),headerParams);
        videoView.seekTo(0);
            String displayName = name;
            int point = name.lastIndexOf(".");
            if (point > 0) {
                displayName = name.substring(0, point);
            }
            nameView.setText(displayName);
        }
    }


    @Override
    public void dismiss() {
        reset();
        super.dismiss();
    }

    public void seekTo(long value) {
        if (videoView == null) {
            return;
        }
        videoView.seekTo((int) value);
    }
    /**
     * Converts a 0–100 percentage to a player position: progress 25 with duration 200000 seeks to
     * 50000.
     */
    public void seekToProgress(int progress) {
        int videoPosition = progress * duration / 100;
        seekTo(videoPosition);
    }

    public void setClickListener(CancelableCallback callback) {
        clickListener = callback;
    }

    /**
     * Returns the flags, player and views to the state before preparation and shows the loading
     * animation again, so a later play starts from the loading screen.
     */
    public void reset() {
        prepared = false;
        paused = false;
        seekPosition = 0;
        if (videoView != null) {
            videoView.seekTo(0);
            videoView.stopPlayback();
            videoView.release(true);
            playButton.setImageResource(R.mipmap.history_video_play_btn);
            seekBar.setProgress(0);
            stepTimeView.setText("00:00:00");
            totalTimeView.setText("00:00:00");
            seekLayout.setVisibility(View.GONE);
        }
        handler.removeMessages(MSG_PROGRESS);
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        if (loadingView!=null && loadingView.getVisibility()!= View.VISIBLE){
            loadingView.setVisibility(View.VISIBLE);
        }
        if (loadingAnimation != null) {
            loadingAnimation.start();
        }
    }

    /**
     * Runs on the handler's thread. Skips while the duration is unknown or the player reports no
     * position yet. Otherwise position 30000 of duration 120000 gives progress 25, and the
     * multiplication is done in long.
     */
    public synchronized void updateProgress() {
        //验证当前状态
        if (videoView == null) return;
        if (duration  == 0) return;

        long currentPosition = videoView.getCurrentPosition();
        if (currentPosition <= 0) return;

        int progress = (int) ((100 * currentPosition) / duration);
        String stepTimeText = DateUtils.formatDuration(currentPosition, timeSeparator, timeSeparator, "");
        stepTimeView.setText(stepTimeText);
        totalTimeView.setText(totalTimeText);
        seekBar.setProgress(progress);
    }

    @Override
    public void onClick(View view) {
        /*================user interactions===================*/
        switch (view.getId()){
            case R.id.play_btn:
                // paused starts false and onPrepared starts playback, so the first tap pauses.
                // After completion paused is true, so a tap plays again from the start.
                if (paused) {
                    playButton.setImageResource(R.mipmap.history_video_pause_btn);
                    videoView.start();
                    paused = false;
                } else {
                    playButton.setImageResource(R.mipmap.history_video_play_btn);
                    videoView.pause();
                    paused = true;
                }
                break;
            case R.id.rl_close:
                dismiss();
                break;
            default:break;

        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek. The setProgress calls in updateProgress, reset and onCompletion
        // report fromUser false, so they do not feed back into a seek.
        if (fromUser) {
            seekToProgress(progress);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        // Rewinds and marks the player paused, so the next tap on the play button starts playback
        // again; the total time label is left unchanged.
        if (videoView != null) {
            videoView.seekTo(0);
            playButton.setImageResource(R.mipmap.history_video_play_btn);
            paused = true;
            stepTimeView.setText("00:00:00");
            seekBar.setProgress(0);
        }
    }


    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        // Returns false, reporting the error as not handled by this listener.
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
            videoView.start();
            playButton.setImageResource(R.mipmap.history_video_pause_btn);
            prepared = true;
            // Cancels any timer, task and queued message from an earlier preparation before
            // creating new ones, so only one timer posts progress.
            if (progressTimer != null) {
                progressTimer.cancel();
                progressTimer = null;
            }
            if (progressTask != null) {
                progressTask.cancel();
                progressTask = null;
            }
            handler.removeMessages(MSG_PROGRESS);
            duration = videoView.getDuration();
            // With no duration the loading view stays visible and no timer starts.
            if (duration == 0) return;  // invalid time

            totalTimeText = DateUtils.formatDuration(duration, timeSeparator, timeSeparator, "");
            if (seekPosition != 0) {
                seekTo(seekPosition);
            }
            //progress ui
            progressTimer = new Timer(true);
            progressTask = new TimerTask() {
                public void run() {
                    if (duration == 0 || !prepared) return;// 验证当前状态
                    handler.sendEmptyMessage(MSG_PROGRESS);
                }
            };
            progressTimer.schedule(progressTask, 0, 1000);
            if (loadingView!=null &&loadingView.getVisibility()== View.VISIBLE){
                loadingView.setVisibility(View.INVISIBLE);
            }
            if (loadingAnimation != null) {
                loadingAnimation.stop();
            }
            if (seekLayout != null) {
                seekLayout.setVisibility(View.VISIBLE);
            }
    }

    @Override
    public void setContentView(int layoutResID) {
        if(layoutResID==0)return;
        super.setContentView(layoutResID);
        findViewById(R.id.root_view).setOnClickListener(this);
        closeLayout = findViewById(R.id.rl_close);
        videoView = findViewById(R.id.ijk_view);
        stepTimeView = findViewById(R.id.duration_step_view);
        totalTimeView =  findViewById(R.id.duration_total_view);
        nameView = findViewById(R.id.tv_name);
        seekLayout =findViewById(R.id.rl_seek);
        playButton = findViewById(R.id.play_btn);
        seekBar =  findViewById(R.id.video_player_seek_bar);

        loadingView = findViewById(R.id.loadingImageView);
        // The loading view's background must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        loadingAnimation = (AnimationDrawable) loadingView.getBackground();
        if(loadingView.getVisibility()!= View.VISIBLE){
            loadingView.setVisibility(View.VISIBLE);
        }
        if (loadingAnimation != null) {
            loadingAnimation.start();
        }
        /*================user interactions===================*/
        handler =  new PlayerHandler(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        playButton.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Holds the dialog through a WeakReference and passes each message to onProgressMessage while
     * the reference still points to the dialog.
     */
    class PlayerHandler extends Handler {
        private WeakReference<MusicPreviewDialog> dialogRef;

        PlayerHandler(MusicPreviewDialog view) {
            dialogRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            if (dialogRef != null && dialogRef.get() != null) {
                dialogRef.get().onProgressMessage(msg);
            }
        }
    }
}
