/*
 * Displays one backed-up remote file, either as an image or as a video played through
 * IjkVideoView, with download, delete and details actions. initView reads the type and the
 * BackupVosEntity from the intent. Type 1 loads the image, and type 2 calls playVideo, which wires
 * the player listeners and sets the source. Once the player is prepared, a one-second Timer posts
 * messages to a UiHandler, which runs updateProgress on the main thread to move the seek bar and
 * time labels. A delete goes through a confirm dialog and CommonRequestPresenter, and resetPlayer
 * tears the video down on destroy.
 */
package plus.sdClound.activity.picture;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.github.chrisbanes.photoview.PhotoView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import plus.sdClound.R;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.activity.main.TranslateActivity;
import plus.sdClound.activity.view.CounterCallback;
import plus.sdClound.app.AppConstants;
import plus.sdClound.bean.CommonPreviewBean;
import plus.sdClound.data.DataEntity;
import plus.sdClound.data.FileData;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.data.event.DownloadFileEvent;
import plus.sdClound.data.event.RemotePhotoDeleteEvent;
import plus.sdClound.fragment.DoubleButtonDialog;
import plus.sdClound.fragment.RemoteFileDetailsDialog;
import plus.sdClound.imageloader.ImageLoadHelper;
import plus.sdClound.media.IjkVideoView;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.presenter.CommonRequestPresenter;
import plus.sdClound.utils.DateUtils;
import plus.sdClound.utils.NoOpLogger;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.utils.ToastUtils2;
import plus.sdClound.utils.DesEncryptor;
import plus.sdClound.widget.CommonTitleBarBlack;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PictureBrowseActivity extends RootActivity implements IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener,
        SeekBar.OnSeekBarChangeListener, View.OnClickListener, CounterCallback {

    @BindView(R.id.titleView)
    CommonTitleBarBlack titleView;
    @BindView(R.id.layout_download)
    LinearLayout layoutDownload;
    @BindView(R.id.layout_delete)
    LinearLayout layoutDelete;
    @BindView(R.id.layout_details)
    LinearLayout layoutDetails;
    @BindView(R.id.photo_view)
    PhotoView photoView;
    @BindView(R.id.ijk_view)
    IjkVideoView videoView;
    @BindView(R.id.play_btn)
    ImageButton playBtn;
    @BindView(R.id.duration_step_view)
    TextView durationStepView;
    @BindView(R.id.video_player_seek_bar)
    SeekBar mSeekBar;
    @BindView(R.id.duration_total_view)
    TextView durationTotalView;
    @BindView(R.id.rl_seek)
    LinearLayout llSeek;
    @BindView(R.id.loadingImageView)
    ImageView loadingView;//加载过渡动画


    /**
     * Toggled by the play button and set by onCompletion. It starts false because onPrepared
     * begins playing, so the first tap pauses.
     */
    private boolean isPaused;
    /**
     * Gates the timer task, so no progress messages are posted before prepare or after
     * resetPlayer.
     */
    private boolean isPrepared = false;
    /**
     * Position to seek to once prepared; resetPlayer puts it back to 0, and onPrepared skips the
     * seek when it is 0.
     */
    private long seekPosition = 0;
    /**
     * Total length as reported by the player; it stays 0 until prepare, and every division by it
     * is guarded by a zero check.
     */
    private int duration;
    private String totalTimeText = "00:00:00";
    private String timeSeparator = ":";
    /**
     * 1 shows an image and 2 plays a video; any other value shows neither, and onDestroy resets
     * the player only for 2.
     */
    private int type;
    private static final int MSG_UPDATE_PROGRESS = 17;
    private Timer progressTimer;
    private TimerTask progressTask;
    /**
     * Only created in playVideo, so it stays null on image pages; resetPlayer checks it for null
     * before use.
     */
    public Handler handler;
    /**
     * Read from the intent in initView; when it is missing, the click handlers do nothing or send
     * no entity.
     */
    private DataEntity.ListEntity.BackupVosEntity backupEntity;
    private CommonRequestPresenter presenter;
    /**
     * Taken from the loading view's background; it is started while loading and stopped once the
     * video is prepared.
     */
    private AnimationDrawable loadingAnimation;

    private void playVideo(String cid) {
        //设置加载动画

        loadingAnimation = (AnimationDrawable) loadingView.getBackground();
        // Shows and starts the loading animation before the player has any source, and onPrepared
        // hides it again.
        loadingView.setVisibility(View.VISIBLE);
        if (loadingAnimation != null) {
            loadingAnimation.start();
        }
        // Created on the calling thread (the UI thread from initView) and before the source is
        // set, because onPrepared posts to it.
        handler = new UiHandler(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);
        playBtn.setOnClickListener(this);
        setVideoSource(cid);
    }

    /**
     * Wraps the entity in a single-item FileData list, posts it as a non-private
     * DownloadFileEvent, then opens TranslateActivity and finishes this screen without a
     * transition animation.
     */
    private void onDownloadClick(View v) {
        if (backupEntity != null) {
            DownloadFileEvent event = new DownloadFileEvent();
            List<FileData> fileList = new ArrayList<>();
            FileData fileData = new FileData();
            fileData.setCid(backupEntity.getCid());
            fileData.setName(backupEntity.getName());
            fileData.setFileType(backupEntity.getFileType());
            fileData.setSize(backupEntity.getSize());
            fileData.setId(backupEntity.getId());
            fileData.setPath(backupEntity.getPath());
            fileList.add(fileData);
            event.setFileData(fileList);
            event.setIsPrivate(0);
            EventBus.getDefault().post(event);
            Intent intent = new Intent(this, TranslateActivity.class);
            intent.putExtra("from", "search");
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
        }
    }

    private void onDeleteClick(View v) {
        if (backupEntity == null) {
            return;
        }
        DoubleButtonDialog dialog = new DoubleButtonDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", "提示");
        bundle.putString("content", "你确定删除此文件？删除后可以再恢复，清空后会释放存储空间。");
        bundle.putString("rightTv", "确定");
        bundle.putString("leftTv", "取消");
        dialog.setArguments(bundle);
        dialog.setConfirmListener(new DoubleButtonDialog.ConfirmClickListener() {

            @Override
            public void onConfirm() {
                OKHttpParam param = new OKHttpParam();
                int id = backupEntity.getId();
                List<Integer> objects = new ArrayList<>();
                objects.add(id);
                param.put("ids", objects);
                param.put("isAll", 0);
                presenter.requestThird(PictureBrowseActivity.this, "/api/v1/backup/del", param, id);
            }
        });
        dialog.show(getSupportFragmentManager(), "alex");
    }

    /**
     * Maps the entity to a CommonPreviewBean, with fileType "video" giving VIDEO and anything else
     * IMAGE. Callers must check backupEntity for null first, and createTime fills both time slots.
     */
    private CommonPreviewBean previewBean() {
        return new CommonPreviewBean("video".equals(backupEntity.getFileType()) ? CommonPreviewBean.VIDEO : CommonPreviewBean.IMAGE,
                backupEntity.getName(), backupEntity.getCid(), backupEntity.getThumb(), backupEntity.getPath(),
                backupEntity.getWidth(), backupEntity.getHeight(), backupEntity.getDuration(), backupEntity.getSize(),
                backupEntity.getCreateTime(), backupEntity.getCreateTime(), backupEntity.getId(), backupEntity.getIsCollect());
    }

    /**
     * Builds the same details dialog as onTitleRightClick, passing the type and, when present, the
     * entity as a preview bean.
     */
    private void onDetailsClick(View v) {
        RemoteFileDetailsDialog dialog = new RemoteFileDetailsDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        if (null != backupEntity) {
            bundle.putParcelable("entity", previewBean());
        }
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "alex");
    }

    private void onTitleRightClick(View v) {
        RemoteFileDetailsDialog dialog = new RemoteFileDetailsDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        if (null != backupEntity) {
            bundle.putParcelable("entity", previewBean());
        }
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "alex");
    }

    @Override
    protected void initView() {
        // The cast assumes the title bar's parent is a ConstraintLayout; the top margin moves the
        // bar below the status bar.
        ViewGroup.MarginLayoutParams titleLayoutParams = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
        titleLayoutParams.topMargin = StatusBarUtils.getStatusBarHeight();
        titleView.setLayoutParams(titleLayoutParams);
        layoutDownload.setOnClickListener(v -> onDownloadClick(v));
        layoutDelete.setOnClickListener(v -> onDeleteClick(v));
        layoutDetails.setOnClickListener(v -> onDetailsClick(v));
        RelativeLayout rlRight = titleView.findViewById(R.id.rl_right);
        rlRight.setOnClickListener(v -> onTitleRightClick(v));

        // If backupEntity is missing, getName throws here; the catch prints the trace, leaving no
        // media shown, and the presenter below is still created.
        try {
            type = getIntent().getIntExtra("type", 0);
            backupEntity = (DataEntity.ListEntity.BackupVosEntity) getIntent().getSerializableExtra("BackupVosEntity");
            TextView tvTitle = titleView.findViewById(R.id.tv_title);
            tvTitle.setText(backupEntity.getName());
            // type 1 shows an image, type 2 plays a video
            if (type == 1) {
                photoView.setVisibility(View.VISIBLE);
                ImageLoadHelper.loadEncryptedRoundedImage(photoView.getContext(),
                        backupEntity.getCid(),
                        photoView, 0);
            } else if (type == 2) {
                llSeek.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.VISIBLE);
                playVideo(backupEntity.getCid());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        presenter = new CommonRequestPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture_browse;
    }

    @Override
    public void initExtra() {
    }

    @Override
    public void onTotalCount(int currentItem) {
    }

    @Override
    public void onReadCount(int currentItem) {
        // requestThird (the delete) answers here
        onNewCount(currentItem);
    }

    @Override
    public void onNewCount(int count) {
        // Shows the recycle-bin toast, posts a RemotePhotoDeleteEvent with the entity's id, and
        // closes the screen.
        ToastUtils2.showToast(this, "文件已放入回收站");
        if (null != backupEntity) {
            EventBus.getDefault().post(new RemotePhotoDeleteEvent(backupEntity.getId()));
        }
        finish();
    }

    @Override
    public void onError(String msg) {
    }

    /**
     * Only MSG_UPDATE_PROGRESS is handled; any other message code is ignored.
     */
    public void handleUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_UPDATE_PROGRESS:
                updateProgress();
                break;
        }
    }

    public void setVideoSource(String cid) {
        if (videoView != null) {
            // The stream URL is the IPFS base followed by the decrypted cid, using the first 24
            // and the first 8 characters of the user key as the two DesEncryptor arguments; a key
            // shorter than 24 characters makes substring throw.
            String url = AppConstants.baseUrlIpfs + DesEncryptor.decrypt(UserDataInfo.getInstance().getUserKey().substring(0, 24), UserDataInfo.getInstance().getUserKey().substring(0, 8), cid);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("referer", "http://172.18.3.2:8186/");
            // Passes the custom referer header with the URI, then seeks to the start.
            videoView.setVideoURI(Uri.parse(url), headers);
            videoView.seekTo(0);
        }

    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        NoOpLogger.infoNoOp("onCompletion", "onCompletion");
        if (videoView != null) {
            videoView.seekTo(0);
            playBtn.setImageResource(R.mipmap.history_video_play_btn);
            durationStepView.setText("00:00:00");
            mSeekBar.setProgress(0);
            isPaused = true;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only video pages have player state, a timer and a handler to tear down.
        if (type == 2) {
            resetPlayer();
        }
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // Starts playback at once and shows the pause icon, which matches isPaused being false.
        videoView.start();
        playBtn.setImageResource(R.mipmap.history_video_pause_btn);
        isPrepared = true;
        // Cancels any earlier timer, task and queued messages, so a second prepare does not leave
        // two tickers running.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        handler.removeMessages(MSG_UPDATE_PROGRESS);
        duration = videoView.getDuration();
        // A zero duration returns early; no timer starts, and the loading view stays visible.
        if (duration == 0) {
            return;
        }
        totalTimeText = DateUtils.formatDuration(duration, timeSeparator, timeSeparator, "");
        if (seekPosition != 0) {
            seekVideo(seekPosition);
        }
        // Timer(true) runs on a daemon thread, so the task only posts to the handler and never
        // touches views itself; it fires at once and then every 1000 ms.
        progressTimer = new Timer(true);
        progressTask = new TimerTask() {
            @Override
            public void run() {
                if (duration == 0 || !isPrepared) {
                    return;
                }
                handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
            }
        };
        progressTimer.schedule(progressTask, 0, 1000);

        if (loadingView != null) {
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.GONE);
            }
        }
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
        if (llSeek != null) {
            llSeek.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        // Seeks only for user drags; updateProgress also calls setProgress, and acting on that
        // would loop back into seeking.
        if (b) {
            seekToProgress(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void seekToProgress(int seek) {
        // Turns a 0–100 percentage into a position, for example progress 25 with duration 200000
        // gives 50000.
        long seekTo = seek * duration / 100;
        seekVideo(seekTo);
    }

    public void seekVideo(long seekTo) {
        if (videoView == null) {
            return;
        }
        // The player's seekTo takes an int, so the position is narrowed here.
        videoView.seekTo((int) seekTo);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.play_btn:
                // Flips between start and pause and keeps the icon and isPaused in step with the
                // player state.
                if (isPaused) {
                    playBtn.setImageResource(R.mipmap.history_video_pause_btn);
                    videoView.start();
                    isPaused = false;
                } else {
                    playBtn.setImageResource(R.mipmap.history_video_play_btn);
                    videoView.pause();
                    isPaused = true;
                }
                break;
        }
    }

    /**
     * Stops and releases the player and resets the bar and labels. It also clears queued progress
     * messages and the timer, then shows the loading animation again.
     */
    public void resetPlayer() {
        isPrepared = false;
        seekPosition = 0;
        if (videoView != null) {
            videoView.seekTo(0);
            videoView.stopPlayback();
            videoView.release(true);
            playBtn.setImageResource(R.mipmap.history_video_play_btn);
            mSeekBar.setProgress(0);
            durationStepView.setText("00:00:00");
            durationTotalView.setText("00:00:00");
            llSeek.setVisibility(View.GONE);
        }
        if (handler != null) {
            handler.removeMessages(MSG_UPDATE_PROGRESS);

        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        if (loadingView != null) {
            if (loadingView.getVisibility() != View.VISIBLE) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        if (loadingAnimation != null) {
            loadingAnimation.start();
        }
    }

    /**
     * Maps the current position to a bar percentage, for example position 30000 of duration 120000
     * gives 25. A position of 0 updates nothing.
     */
    public synchronized void updateProgress() {
        if (videoView == null) {
            return;
        }
        if (duration == 0) {
            return;
        }
        long position = videoView.getCurrentPosition();
        if (position > 0) {
            // 更新进度
            int pos = (int) (position * 100 / duration);
            String curTimeText = DateUtils.formatDuration(position, timeSeparator, timeSeparator, "");
            durationStepView.setText(curTimeText);
            durationTotalView.setText(totalTimeText);
            mSeekBar.setProgress(pos);
        }

    }

    /**
     * Created without a looper argument, so it handles messages on the thread that built it. It
     * holds the activity weakly and forwards messages only while that reference is still set.
     */
    class UiHandler extends android.os.Handler {
        private WeakReference<PictureBrowseActivity> activityRef;

        UiHandler(PictureBrowseActivity ui) {
            activityRef = new WeakReference<>(ui);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().handleUiMessage(msg);
            }
        }
    }
}
