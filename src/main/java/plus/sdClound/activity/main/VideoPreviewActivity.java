/*
 * Plays a single remote video with a seek bar, a play/pause button, elapsed and total time labels
 * and a landscape toggle. initViews reads the name and cid extras, and initPlayer builds the
 * playback URL from the cid and starts loading. onPrepared then starts playback, reads the
 * duration and starts a once-per-second timer whose messages drive updateProgress. Network changes
 * seen through NetworkListener post pause or resume messages, and dispatchMessage maps these and
 * the progress ticks to their methods. The paused, prepared, seekPosition and duration fields are
 * shared by the player callbacks, click handlers and timer, and onDestroy unregisters the observer
 * and releases the player through resetPlayer.
 */
package plus.sdClound.activity.main;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import plus.sdClound.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import plus.sdClound.R;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.app.AppConstants;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.media.IjkVideoView;
import plus.sdClound.net.http.network.NetworkListener;
import plus.sdClound.net.http.network.core.NetType;
import plus.sdClound.net.http.network.core.Network;
import plus.sdClound.utils.DateUtils;
import plus.sdClound.utils.NoOpLogger;
import plus.sdClound.utils.OnViewClickListener;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.utils.ToastUtils2;
import plus.sdClound.utils.DesEncryptor;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoPreviewActivity extends RootActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnInfoListener {

    @BindView(R.id.ijk_view)
    IjkVideoView videoView;
    @BindView(R.id.root_view)
    RelativeLayout rootView;
    @BindView(R.id.rl_close)
    RelativeLayout rlClose;
    @BindView(R.id.duration_step_view)
    TextView durationStepView;
    @BindView(R.id.play_btn)
    ImageButton playBtn;
    @BindView(R.id.rl_seek)
    LinearLayout llSeek;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.video_player_seek_bar)
    SeekBar mSeekBar;
    @BindView(R.id.duration_total_view)
    TextView durationTotalView;
    @BindView(R.id.ib_full_state)
    ImageButton ibState;
    @BindView(R.id.loadingImageView)
    ImageView loadingView;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;

    /**
     * True after pausePlayback or onCompletion and false after resumePlayback. The play button
     * uses it to choose between resuming and pausing.
     */
    private boolean paused = false;
    /**
     * Set only in onPrepared and cleared in resetPlayer. While it is false, taps on the root view
     * and timer ticks do nothing.
     */
    private boolean prepared = false;
    /**
     * Message codes posted to handler and switched on in dispatchMessage: progress ticks come from
     * the timer, and pause and resume come from network changes.
     */
    private static final int MSG_UPDATE_PROGRESS = 0x11;
    private static final int MSG_PAUSE = 0x12;
    private static final int MSG_RESUME = 0x13;

    private String videoName;
    private String cid;
    private int retryCount;
    /**
     * Playback (video) URL
     */
    private String playUrl;
    /**
     * Last known playback position. updateProgress keeps it current, and onPrepared seeks back to
     * it when it is non-zero.
     */
    private long seekPosition = 0;
    /**
     * Total length read from the player in onPrepared. When it is zero, updateProgress returns
     * early and every seek-bar seek becomes a seek to 0.
     */
    private int duration;
    private Timer progressTimer;
    private TimerTask progressTask;//定时任务
    /**
     * Formatted total length, rebuilt in onPrepared and written to its label on each progress
     * update.
     */
    private String totalDurationText = "00:00:00";
    private AnimationDrawable loadingAnimation;
    /**
     * Time of the last accepted network event, which onNetworkChanged uses to drop bursts of
     * events within one second.
     */
    private long lastNetworkChangeTime;

    /**
     * Launch video playback activity
     *
     * @param activity
     */
    public static void launch(Activity activity) {
        // Starts the screen with fade animations. No extras are put on the intent here, so without
        // a cid initPlayer builds no URL and nothing loads.
        Intent intent = new Intent(activity, VideoPreviewActivity.class);
        activity.startActivity(intent);
        //noinspection deprecation
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onAfterInit() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_preview;
    }

    @Override
    protected void initViews() {
        // Registers for network callbacks to onNetworkChanged; the matching unregister is in
        // onDestroy.
        NetworkListener.getInstance().registerObserver(this);
        StatusBarUtils.setStatusBarMode(this, false);
        onAfterInit();

        // Gives the header a top margin of the status bar height so it sits below the bar.
        // onConfigurationChanged removes this margin in landscape and restores it in portrait.
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        rlParams.setMargins(0, StatusBarUtils.getStatusBarHeight(), 0, 0);
        rlHead.setLayoutParams(rlParams);

        // Either extra may be absent: an empty name leaves the title as laid out, and an empty cid
        // makes initPlayer skip loading.
        videoName = getIntent().getStringExtra("name");
        cid = getIntent().getStringExtra("cid");
        if(!StringUtils.isEmpty(videoName)){
            tvName.setText(videoName);
        }

        initPlayer();
    }

    /**
     * Maps the three message codes to updateProgress, pausePlayback and resumePlayback; any other
     * code is ignored.
     */
    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            case MSG_UPDATE_PROGRESS:
                updateProgress();
                break;
            case MSG_PAUSE:
                pausePlayback();
                break;
            case MSG_RESUME:
                resumePlayback();
                break;
            default:
                break;
        }
    }

    /**
     * Name of the last accepted network type. It starts empty, so the first event can never
     * trigger a resume, and it holds "NONE" while offline.
     */
    private String networkType = "";

    @Network(netType = NetType.AUTO)
    public void onNetworkChanged(NetType netType) {
        // Drops events within one second of the last one unless the current type is NONE, so
        // leaving the offline state is never throttled. For example, if WIFI is accepted at t=0
        // and MOBILE arrives at t=400 ms, MOBILE is ignored and networkType stays WIFI.
        if (lastNetworkChangeTime > (System.currentTimeMillis() - 1000) && !"NONE".equals(networkType)) {
            return;
        }
        // The timestamp is refreshed before the same-type check, so repeated identical events keep
        // extending the one-second window.
        lastNetworkChangeTime = System.currentTimeMillis();
        if (netType.name().equals(networkType)) {
            return;
        }
        // Losing the network posts a pause, and leaving NONE posts a resume. At most one is posted
        // per call, because a NONE-to-NONE event has already returned above.
        if ("NONE".equals(netType.name())) {
            handler.sendEmptyMessage(MSG_PAUSE);
        }
        if ("NONE".equals(networkType)) {
            handler.sendEmptyMessage(MSG_RESUME);
        }
        networkType = netType.name();
        Log.e("prepared=", "onNetChanged: 网络发生改变" + netType.name());
    }

    /**
     * Hands the URL and a referer header to the player, rewinds to the start and hides the play
     * button. onPrepared shows the button again once the stream is ready.
     */
    public void loadVideo() {
        if (videoView != null) {
            Map<String, String> headers = new HashMap<>();
            headers.put("referer", "http://203.0.113.2:8186/");
            videoView.setVideoURI(Uri.parse(playUrl), headers);
            videoView.seekTo(0);
            playBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Records the target as seekPosition before seeking, so a later onPrepared resumes from it.
     * The long is narrowed to int for the player.
     */
    public void seekToPosition(long positionMs) {
        if (videoView == null) {
            return;
        }
        seekPosition = positionMs;
        videoView.seekTo((int) positionMs);
    }

    public void seekToProgress(int progress) {
        // Converts a seek-bar percentage to a position: with duration 200000 and progress 25 it
        // seeks to 200000*25/100 = 50000. Multiplying before dividing means integer truncation
        // drops only the final fraction.
        this.seekToPosition((duration * progress) / 100);
    }

    /**
     * This means:
     * 1. Stop playback if playing
     * 2. Reset time to 0
     * 3. Release video codec
     */
    public void resetPlayer() {
        // prepared is cleared first, so root taps and timer ticks stop acting while the player is
        // torn down.
        prepared = false;
        if (videoView != null) {
            videoView.seekTo(0);

            videoView.stopPlayback();
            videoView.release(true);
            playBtn.setImageResource(R.mipmap.history_video_play_btn);
            durationStepView.setText("00:00:00");
            durationTotalView.setText("00:00:00");
            llSeek.setVisibility(View.GONE);
        }
        // Drops queued progress messages and cancels the timer and its task, so later ticks stop
        // reaching updateProgress.
        handler.removeMessages(MSG_UPDATE_PROGRESS);
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }

        // Returns the screen to its loading state with the animation running, the same state
        // initPlayer sets up.
        if (loadingView != null && loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (loadingAnimation != null) {
            loadingAnimation.start();
        }
    }

    /**
     * Runs for each progress message. It is synchronized, so overlapping calls do not interleave
     * their field updates.
     */
    public synchronized void updateProgress() {
        if (videoView == null) {
            return;
        }
        if (duration == 0) {
            return;
        }
        long pos = videoView.getCurrentPosition();
        NoOpLogger.debugNoOp("prepared=", "currentPosition=" + pos);
        // Skips non-positive positions, so the labels, seekPosition and the bar are not pushed
        // back to zero before playback has advanced.
        if (pos <= 0) {
            return;
        }
        // Computes the percentage in long arithmetic: at position 30000 of 120000 the bar goes to
        // 25.
        long progress = 100 * pos / duration;
        String position = DateUtils.formatDuration(pos, timeSeparator,
                timeSeparator, "");
        durationStepView.setText(position);
        durationTotalView.setText(totalDurationText);
        seekPosition = pos;
        mSeekBar.setProgress((int)progress);
    }

    private String timeSeparator = ":";

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
        NoOpLogger.debugNoOp("prepared=update==", i + "");
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_close:
                // In landscape the close button only resets the aspect ratio and returns to an
                // unspecified orientation. Only in portrait does it close the screen.
                int mOrientation = getResources().getConfiguration().orientation;
                if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    videoView.setAspectRatio(3);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                } else {
                    finish();
                }
                break;
            case R.id.play_btn:
                // Chooses between resume and pause by the paused flag rather than by asking the
                // player.
                if (paused) {
                    resumePlayback();
                } else {
                    pausePlayback();
                }
                break;
            case R.id.ib_full_state:
                int state = getResources().getConfiguration().orientation;
                // Landscape switches back to an unspecified orientation and portrait forces
                // landscape. The matching layout changes are in onConfigurationChanged.
                if (state == Configuration.ORIENTATION_LANDSCAPE) {
                    videoView.setAspectRatio(3);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                } else {
                    videoView.setAspectRatio(0);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Seeks only for user drags. setProgress calls from updateProgress also reach this
        // listener, with fromUser false, and are ignored.
        if (fromUser) {
            this.seekToProgress(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        NoOpLogger.debugNoOp("prepared=onCompletion", "onCompletion");
        // Rewinds to the start and sets paused, so the next tap on the play button starts again
        // from the beginning. prepared and the total-time label stay as they were.
        if (videoView != null) {
            videoView.seekTo(0);
            playBtn.setImageResource(R.mipmap.history_video_play_btn);
            durationStepView.setText("00:00:00");
            mSeekBar.setProgress(0);
            seekPosition = 0;
            paused = true;
        }
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        return false;
    }

    private OnViewClickListener rootClickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
            switch (v.getId()) {
                case R.id.root_view:
                    // Taps before the first onPrepared are ignored. After that, each tap shows or
                    // hides the seek controls and play button together, and INVISIBLE keeps their
                    // space in the layout.
                    if (!prepared) {
                        return;
                    }
                    if (llSeek.getVisibility() != View.VISIBLE) {
                        llSeek.setVisibility(View.VISIBLE);
                        playBtn.setVisibility(View.VISIBLE);
                    } else {
                        llSeek.setVisibility(View.INVISIBLE);
                        playBtn.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
        }
    };

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Landscape hides the status bar and drops the header's top margin, and portrait reverses
        // both. The video view's existing params object is edited in place to swap its width and
        // height rules.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            rlParams.setMargins(0, 0, 0, 0);
            rlHead.setLayoutParams(rlParams);


            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
            params.width = WRAP_CONTENT;
            params.height = MATCH_PARENT;

            ibState.setImageResource(R.drawable.icon_video_cancel_full);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            rlParams.setMargins(0, StatusBarUtils.getStatusBarHeight(), 0, 0);
            rlHead.setLayoutParams(rlParams);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
            params.width = MATCH_PARENT;
            params.height = WRAP_CONTENT;

            ibState.setImageResource(R.drawable.icon_video_full);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
        // For this one info code it shows a network-check toast, pauses, and returns true to mark
        // the code handled. Every other code returns false.
        if (i == -10000) {
            ToastUtils2.showToast(this, "请检查网络连接是否正常");
            pausePlayback();
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground pauses playback, and nothing here resumes it when the screen
        // returns.
        pausePlayback();
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        NoOpLogger.debugNoOp("prepared=", seekPosition + "");
        // Starts playback as soon as the stream is ready, then shows the pause icon and the seek
        // controls.
        videoView.start();
        if (playBtn.getVisibility() != View.VISIBLE) {
            playBtn.setVisibility(View.VISIBLE);
        }
        playBtn.setImageResource(R.mipmap.history_video_pause_btn);
        if (llSeek != null) {
            llSeek.setVisibility(View.VISIBLE);
        }
        prepared = true;
        // Cancels any earlier timer and queued ticks first, so a second onPrepared does not leave
        // two timers posting progress.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }

        handler.removeMessages(MSG_UPDATE_PROGRESS);

        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }

        // A zero duration returns here before any timer is created, so the labels and seek bar are
        // never updated.
        duration = videoView.getDuration();
        if (duration == 0) {
            return;
        }
        totalDurationText = DateUtils.formatDuration(duration, timeSeparator,
                timeSeparator, "");
        // A non-zero seekPosition is a position saved earlier, so playback is moved back to it.
        if (seekPosition != 0) {
            seekToPosition(seekPosition);
        }

        // A daemon timer ticks immediately and then every 1000 ms. Its task runs off the main
        // thread, so it posts MSG_UPDATE_PROGRESS instead of touching views, and it skips ticks
        // once prepared is cleared.
        progressTimer = new Timer(true);
        progressTask = new TimerTask() {
            @Override
            public void run() {
                if (duration == 0 || !prepared) {
                    return;
                }
                NoOpLogger.debugNoOp("prepared=h=", MSG_UPDATE_PROGRESS+"");
                handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
            }
        };
        progressTimer.schedule(progressTask, 0, 1000);
    }

    /**
     * Called from the play button, onPause, onInfo and the network-loss message. It swaps the
     * icon, pauses the player and sets paused.
     */
    private void pausePlayback(){
        playBtn.setImageResource(R.mipmap.history_video_play_btn);
        videoView.pause();
        paused = true;
    }
    private void resumePlayback(){
        // Refuses to resume while the last network type is NONE and shows a toast instead.
        // Otherwise it makes the video and seek controls visible before starting.
        if ("NONE".equals(networkType)) {
            ToastUtils2.showToast(VideoPreviewActivity.this, "请检查网络连接是否正常");
            return;
        }
        if (videoView.getVisibility() != View.VISIBLE) {
            videoView.setVisibility(View.VISIBLE);
        }
        if(llSeek.getVisibility() != View.VISIBLE){
            llSeek.setVisibility(View.VISIBLE);
        }
        playBtn.setImageResource(R.mipmap.history_video_pause_btn);
        videoView.start();
        paused = false;
    }

    private void initPlayer() {
        // Takes the loading view's background as an AnimationDrawable, whose animation runs until
        // onPrepared stops it.
        loadingAnimation = (AnimationDrawable) loadingView.getBackground();
        loadingView.setVisibility(View.VISIBLE);
        if (loadingAnimation != null) {
            loadingAnimation.start();
        }
        rootView.setOnClickListener(rootClickListener);
        ibState.setOnClickListener(this);

        // 播放器监听设置
        videoView.setOnPreparedListener(this);
        // This activity receives the player callbacks, and they are attached before the URL is
        // loaded below.
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnBufferingUpdateListener(this::onBufferingUpdate);
        videoView.setOnInfoListener(this);
        // 设置视频显示的模式
        videoView.setAspectRatio(4);
        mSeekBar.setOnSeekBarChangeListener(this);
        playBtn.setOnClickListener(this);
        rlClose.setOnClickListener(this);

        if (!StringUtils.isEmpty(cid)) {
            // The URL is AppConstants.baseUrlIpfs followed by the decrypted cid. Decryption is
            // given the first 24 and first 8 characters of the user key, so a key shorter than 24
            // characters throws here.
            playUrl = AppConstants.baseUrlIpfs + DesEncryptor.decrypt(UserDataInfo.getInstance().getUserKey().substring(0, 24), UserDataInfo.getInstance().getUserKey().substring(0, 8), cid);
            loadVideo();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops network callbacks first, then releases the player and the timer through
        // resetPlayer.
        NetworkListener.getInstance().unRegisterObserver(this);
        resetPlayer();
        super.onDestroy();
    }
}
