/*
 * Drives one android.media.MediaPlayer per source and draws it into a child SurfaceView.
 * currentState follows what the player has reached, and targetState records what the caller last
 * asked for. start() and seekTo() called while the player is still preparing are stored and then
 * applied by the prepared callback. The display is attached by whichever comes second,
 * surfaceCreated or openVideo. Each player callback updates the state and then forwards to its
 * IMediaPlayer listener. onMeasure sizes the surface from the video size and the aspect rule.
 */
package plus.sdClound.media;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;

import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A video (or audio) view with the API of ijkplayer's sample IjkVideoView, played by Android's own
 * MediaPlayer. The source is an http(s) URL with request headers (the gateway wants a referer);
 * start() before the player is prepared plays as soon as it is. The listeners get an IMediaPlayer
 * for the Android player.
 */
public class IjkVideoView extends FrameLayout implements MediaController.MediaPlayerControl {

    /** setAspectRatio values, as in ijkplayer's IRenderView. */
    public static final int AR_ASPECT_FIT_PARENT = 0;
    public static final int AR_ASPECT_FILL_PARENT = 1;
    public static final int AR_ASPECT_WRAP_CONTENT = 2;
    public static final int AR_MATCH_PARENT = 3;
    public static final int AR_16_9_FIT_PARENT = 4;
    public static final int AR_4_3_FIT_PARENT = 5;

    /**
     * currentState and targetState hold these values; in ERROR, IDLE and PREPARING,
     * isInPlaybackState is false, so calls are stored instead of reaching the player.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    /** The IMediaPlayer handed to the listeners: the Android player behind this view. */
    public static class AndroidPlayer implements IMediaPlayer {
        private final MediaPlayer mediaPlayer;

        AndroidPlayer(MediaPlayer mediaPlayer) {
            this.mediaPlayer = mediaPlayer;
        }

        /**
         * This is the player made by the same openVideo call as the wrapper; the next openVideo
         * releases it and makes a new one, so a listener should not keep it past a change of
         * source.
         */
        public MediaPlayer getMediaPlayer() {
            return mediaPlayer;
        }
    }

    private Uri uri;
    private Map<String, String> headers;
    private MediaPlayer mediaPlayer;
    private AndroidPlayer player;
    private SurfaceHolder surfaceHolder;
    private final SurfaceView surfaceView;
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    /**
     * Milliseconds asked for by seekTo before the player was ready; 0 means no pending seek.
     */
    private int seekWhenPrepared;
    /**
     * These stay 0 until the player reports a size; while either is 0, onMeasure lets the surface
     * fill the view.
     */
    private int videoWidth, videoHeight;
    private int aspectRatio = AR_ASPECT_FIT_PARENT;
    private int bufferPercentage;
    private IMediaController mediaController;

    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // The surface is created and destroyed on its own schedule. Keeping the holder lets
        // openVideo attach it if it already exists, and detaching it on destroy stops the player
        // drawing into a dead surface.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
            }
        });
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /** Plays uri, asking for it with the given request headers (may be null). */
    public void setVideoURI(Uri uri, Map<String, String> headers) {
        this.uri = uri;
        this.headers = headers;
        // Without this, a seek stored for the previous source would be applied to this one.
        this.seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path), null);
    }

    private void openVideo() {
        if (uri == null) {
            return;
        }
        // Passing false keeps targetState, so a start() asked for before the source was set or
        // changed still plays once the new player is prepared.
        release(false);
        try {
            mediaPlayer = new MediaPlayer();
            player = new AndroidPlayer(mediaPlayer);
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build());
            mediaPlayer.setOnPreparedListener(mp -> {
                // The state is set first because seekTo and start below only reach the player when
                // isInPlaybackState is true.
                currentState = STATE_PREPARED;
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
                requestLayout();
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(player);
                }
                if (mediaController != null) {
                    mediaController.setEnabled(true);
                }
                // The pending seek runs before the pending start, so playback begins at the stored
                // position.
                if (seekWhenPrepared != 0) {
                    seekTo(seekWhenPrepared);
                }
                if (targetState == STATE_PLAYING) {
                    start();
                }
            });
            mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
                videoWidth = width;
                videoHeight = height;
                requestLayout();
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                // From COMPLETED, isInPlaybackState is true, so a later start() restarts the same
                // player from the beginning.
                currentState = STATE_PLAYBACK_COMPLETED;
                targetState = STATE_PLAYBACK_COMPLETED;
                if (mediaController != null) {
                    mediaController.hide();
                }
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(player);
                }
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                currentState = STATE_ERROR;
                targetState = STATE_ERROR;
                if (mediaController != null) {
                    mediaController.hide();
                }
                // With no listener, or one that returns false, MediaPlayer goes on to call the
                // completion listener, which then sets both states to COMPLETED.
                return onErrorListener != null && onErrorListener.onError(player, what, extra);
            });
            mediaPlayer.setOnInfoListener((mp, what, extra) ->
                    onInfoListener != null && onInfoListener.onInfo(player, what, extra));
            mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
                bufferPercentage = percent;
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(player, percent);
                }
            });
            mediaPlayer.setDataSource(getContext(), uri, headers);
            // When the surface already exists it is attached now; otherwise surfaceCreated
            // attaches it later.
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            mediaPlayer.setScreenOnWhilePlaying(true);
            // prepareAsync returns at once, and the prepared or error callback arrives later;
            // until then the state is PREPARING.
            mediaPlayer.prepareAsync();
            currentState = STATE_PREPARING;
            attachMediaController();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception during setup lands here; in ERROR every getter returns its default and
            // start() only records the target.
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            if (onErrorListener != null) {
                onErrorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public void setMediaController(IMediaController controller) {
        if (mediaController != null) {
            mediaController.hide();
        }
        mediaController = controller;
        attachMediaController();
    }

    private void attachMediaController() {
        if (mediaPlayer != null && mediaController != null) {
            mediaController.setMediaPlayer(this);
            View anchor = getParent() instanceof View ? (View) getParent() : this;
            mediaController.setAnchorView(anchor);
            mediaController.setEnabled(isInPlaybackState());
        }
    }

    /** Stops playing and lets go of the player; setVideoURI starts afresh. */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            // stop() comes before release(). Both states go to IDLE, so a start() asked for
            // earlier is dropped.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            targetState = STATE_IDLE;
        }
    }

    /** Lets go of the player; clearTargetState also forgets a start() still waiting for it. */
    public void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            // reset() comes before release(). With no player, both this and stopPlayback leave the
            // states untouched.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
        }
    }

    /**
     * This is true in PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED, with a player present.
     */
    private boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != STATE_ERROR
                && currentState != STATE_IDLE && currentState != STATE_PREPARING;
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        // The target is recorded even when the player is not ready, so the prepared callback
        // starts playback.
        targetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        // Only a playing player is paused; targetState still becomes PAUSED, which cancels a
        // start() stored earlier.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    @Override
    public int getDuration() {
        // -1 tells the controller that the length is unknown before preparation; the position
        // reads 0 then.
        return isInPlaybackState() ? mediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            // A seek that reached the player clears any stored one; otherwise the latest request
            // replaces the stored seek.
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return mediaPlayer != null ? bufferPercentage : 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : 0;
    }

    /** One of the AR_* values: how the picture fits the view. */
    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener l) {
        onBufferingUpdateListener = l;
    }

    /** Sizes the picture inside the view by the aspect-ratio rule. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super measures this layout and its child. The child is then measured again at the exact
        // size worked out below, while this view keeps the size super gave it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int w = width, h = height;
        float ratio;
        switch (aspectRatio) {
            case AR_16_9_FIT_PARENT:
                ratio = 16f / 9f;
                break;
            case AR_4_3_FIT_PARENT:
                ratio = 4f / 3f;
                break;
            default:
                // For the other rules the ratio is the video's own; it is 0 while the size is
                // unknown, which leaves the surface the full size of the view.
                ratio = videoWidth > 0 && videoHeight > 0 ? videoWidth / (float) videoHeight : 0f;
        }
        // WRAP_CONTENT clamps each side to the view separately: a 1920x1080 video in a 1080x1920
        // view gets 1080x1080.
        if (aspectRatio == AR_ASPECT_WRAP_CONTENT && videoWidth > 0 && videoHeight > 0) {
            w = Math.min(videoWidth, width);
            h = Math.min(videoHeight, height);
        } else if (aspectRatio != AR_MATCH_PARENT && ratio > 0 && width > 0 && height > 0) {
            // When wider differs from fill, the width is kept and the height is derived; otherwise
            // the height is kept and the width is derived. For example, AR_4_3_FIT_PARENT in a
            // 1080x1920 view has ratio 1.333 > 0.5625, so h = round(1080 / 1.333) = 810.
            // AR_ASPECT_FILL_PARENT with a 4:3 video gives w = round(1920 * 1.333) = 2560.
            boolean wider = ratio > width / (float) height;
            boolean fill = aspectRatio == AR_ASPECT_FILL_PARENT;
            if (wider != fill) {
                h = Math.round(width / ratio);
            } else {
                w = Math.round(height * ratio);
            }
        }
        // EXACTLY pins the surface to w x h; a size larger than the view, as with fill, is centred
        // by the CENTER gravity given in the constructor.
        surfaceView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }
}
