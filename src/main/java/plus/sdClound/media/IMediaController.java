package plus.sdClound.media;

import android.view.View;
import android.widget.MediaController;

/**
 * The controls a video view can be given (as in ijkplayer's sample): Android's MediaController
 * already has every method but attachView, which shows an extra view together with the controls.
 */
public interface IMediaController {
    void hide();

    boolean isShowing();

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void show(int timeout);

    void show();

    void attachView(View view);
}
