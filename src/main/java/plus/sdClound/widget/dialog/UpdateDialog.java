/*
 * Runs an app-update prompt that turns into a download progress display. setCancelable(false)
 * blocks closing by back press or outside touch. OK sends onSuccess and the root view sends
 * onCancel to the CancelableCallback, while the stop button, hidden until showStopButton, just
 * dismisses. setProgress swaps the description for the progress row and finally offers install;
 * dismiss puts back the description and OK so the dialog can be shown again.
 */
package plus.sdClound.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import plus.sdClound.R;
import plus.sdClound.callback.CancelableCallback;

/**
 * <p>
 * 自定义dialog
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {
    private CancelableCallback listener;
    private TextView titleView;
    private TextView descriptionView;
    private Button okButton;
    private Button stopButton;
    private ImageView loadingImage;
    private int progress;

    private TextView progressText;
    private LinearLayout progressLayout;
    private AnimationDrawable loadingAnimation;


    public UpdateDialog(Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.dialog_update);
        setCancelable(false);
    }

    public int getProgress() {
        return progress;
    }

    public void setDescriptionText(String text) {
        if (descriptionView != null) {
            descriptionView.setText(text);
        }
    }

    @Override
    public void dismiss() {
        // The animation is stopped only if the progress row was visible, meaning setProgress had
        // started it.
        if(progressLayout.getVisibility() == View.VISIBLE) {
            progressLayout.setVisibility(View.GONE);
            loadingAnimation.stop();
        }
        descriptionView.setVisibility(View.VISIBLE);
        okButton.setEnabled(true);
        super.dismiss();
    }

    public void setListener(CancelableCallback clickListener) {
        listener = clickListener;
    }

    /**
     * Progress only moves forward: after 40, a call with 30 is ignored. dismiss does not reset the
     * stored value, so a dialog shown again also ignores anything below the last value. The first
     * accepted call shows the progress row and disables OK. At 100 the spinner is hidden,
     * completion is shown, and OK is relabelled as install and enabled again; lower values show a
     * percentage.
     */
    public void setProgress(int progress) {
        if(progress < this.progress) {
            return ;
        }
        this.progress = progress;
        if(progressLayout.getVisibility() != View.VISIBLE) {
            progressLayout.setVisibility(View.VISIBLE);
            loadingAnimation.start();
        }
        if(descriptionView.getVisibility() == View.VISIBLE) {
            descriptionView.setVisibility(View.GONE);
        }
        if(okButton.isEnabled()) {
            okButton.setEnabled(false);
        }
        if(progress == 100) {
            progressText.setText("下载完成");
            loadingImage.setVisibility(View.GONE);
            okButton.setText("立即安装");
            okButton.setEnabled(true);
        } else {
            progressText.setText("已下载" + progress + "%");
        }

    }

    public void showStopButton() {
        if(stopButton != null) {
            stopButton.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleText(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }



    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_ok) {
            if (listener != null) {
                // The stop button is hidden once OK is pressed, but only when a listener is set.
                stopButton.setVisibility(View.GONE);
                listener.onSuccess();
            }
        } else {
            if (listener != null) {
                listener.onCancel();
            }
        }

    }

    @Override
    public void setContentView(int layoutResID) {
        if (layoutResID != 0) {
            super.setContentView(layoutResID);

            findViewById(R.id.root_view).setOnClickListener(this);
            titleView = findViewById(R.id.dialog_title);
            descriptionView = findViewById(R.id.dialog_description);
            okButton = findViewById(R.id.dialog_ok);
            stopButton = findViewById(R.id.dialog_stop);
            loadingImage = findViewById(R.id.loadingImageView);
            progressLayout = findViewById(R.id.ll_progress);
            progressText = findViewById(R.id.tv_progress);
            // The loading image's background in the layout must be an AnimationDrawable, or this
            // cast fails.
            loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
            okButton.setOnClickListener(this);
            // Stop dismisses directly and never calls the listener.
            stopButton.setOnClickListener(this::onCancelClick);
        }
    }

    private void onCancelClick(View view) {
        dismiss();
    }
}
