/*
 * Shows a terms dialog with a timed ok button and a checkbox whose state is stored in SharedPrefs.
 * The constructor inflates the layout, and setContentView loads the saved checkbox value and binds
 * the views and the handler. startCountdown drives a daemon Timer that decrements remainingSeconds
 * each second under the dialog's lock and posts messages that TermsHandler passes to updateButton
 * on the handler thread. Ok writes the checkbox value and reports success, the close area and root
 * background report cancel, and dismiss stops the timer and resets the counter.
 */
package plus.sdClound.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import plus.sdClound.R;
import plus.sdClound.app.AppConstants;
import plus.sdClound.callback.CancelableCallback;
import plus.sdClound.utils.SharedPrefs;

public class TermsConfirmDialog extends Dialog implements View.OnClickListener {

    private CancelableCallback clickListener;
    private Button okButton;
    private TextView titleView;

    private RelativeLayout closeLayout;
    private TextView descriptionView;
    private SharedPrefs prefs;
    private ImageView checkBox;
    /**
     * In-memory copy of the saved preference, toggled by the checkbox and written back only from
     * the ok branch of onClick.
     */
    private boolean checked;
    /**
     * With 8, the immediate first tick shows 7s and the button is enabled on the tick at about
     * 7000 ms.
     */
    private int countdownStart = 8;
    public Handler handler;
    private Timer timer;
    private TimerTask timerTask;
    private int remainingSeconds;
    private static final int MSG_COUNTDOWN = 17;

    public TermsConfirmDialog(Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.dialog_confirm_content);
    }

    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 17:
                updateButton();
                break;
        }
    }

    /**
     * Synchronized with the task body and with dismiss, so resetting the counter and swapping the
     * task cannot interleave with a tick.
     */
    public synchronized void startCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        remainingSeconds = countdownStart;
        handler.removeMessages(MSG_COUNTDOWN);

        timer = new Timer(true);
        timerTask = new TimerTask() {
            @Override
            public void run() {
                synchronized (TermsConfirmDialog.this) {
                    // A cancelled task may still be mid-run when a new one is installed; comparing
                    // against the current timerTask stops that stale task from decrementing the
                    // new countdown.
                    if (timerTask == this && remainingSeconds > 0) {
                        remainingSeconds--;
                        handler.sendEmptyMessage(MSG_COUNTDOWN);
                    }
                }
            }
        };
        // Zero delay makes the first decrement happen at once, so the button label updates right
        // after the countdown starts.
        timer.schedule(timerTask, 0L, 1000L);
    }

    @Override
    public synchronized void dismiss() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        remainingSeconds = countdownStart;
        // Drops updates that are already queued, so the button is not changed after the dialog
        // closes.
        handler.removeMessages(MSG_COUNTDOWN);
        super.dismiss();
    }

    public void setDescriptionText(String title) {
        if (this.descriptionView != null) {
            this.descriptionView.setText(title);
        }
    }

    public void setClickListener(CancelableCallback listener) {
        this.clickListener = listener;
    }

    public void setTitleText(String title) {
        if (this.titleView != null) {
            this.titleView.setText(title);
        }
    }

    /**
     * Runs on the handler thread; locking on the dialog makes it read the counter consistently
     * with the timer task.
     */
    public synchronized void updateButton() {
        if (remainingSeconds < 0) {
            return;
        }
        if (remainingSeconds > 0) {
            okButton.setText("确定（" + remainingSeconds + "s）");
            okButton.setEnabled(false);
            okButton.setAlpha(0.5f);
        } else {
            okButton.setText("确定");
            okButton.setEnabled(true);
            okButton.setAlpha(1f);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_ok) {
            if (clickListener != null) {
                // Saved before the listener runs, so the callback already sees the new value.
                prefs.putBoolean(AppConstants.keyShowShareDialog, checked);
                clickListener.onSuccess();
            }
            this.dismiss();
        } else if (v.getId() == R.id.dialog_hint_select) {
            // Flips the in-memory flag and swaps the icon; nothing is saved until ok is pressed.
            checked = !checked;
            if (checked) {
                checkBox.setImageResource(R.drawable.icon_bule_check);
            } else {
                checkBox.setImageResource(R.drawable.icon_uncheck);
            }
        } else {
            // The close area and root background both come here, and both cancel and dismiss.
            if (clickListener != null) {
                clickListener.onCancel();
            }
            this.dismiss();
        }
    }

    @Override
    public void setContentView(int id) {
        if (id == 0) {
            return;
        }
        super.setContentView(id);
        prefs = new SharedPrefs(getContext());
        // Restores the last saved choice, defaulting to unchecked when nothing was stored.
        checked = prefs.getBoolean(AppConstants.keyShowShareDialog, false);
        findViewById(R.id.root_view).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.dialog_title);
        closeLayout = (RelativeLayout) findViewById(R.id.rl_close);
        descriptionView = (TextView) findViewById(R.id.dialog_description);
        checkBox = (ImageView) findViewById(R.id.dialog_hint_select);
        okButton = (Button) findViewById(R.id.dialog_ok);
        okButton.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        checkBox.setOnClickListener(this);
        // The description starts with the terms1 string resource; setDescriptionText can replace
        // it later.
        descriptionView.setText(R.string.terms1);
        // Created on the constructor's thread, whose Looper then handles the countdown messages.
        handler = new TermsHandler(this);
    }

    /**
     * The weak reference keeps pending messages from holding the dialog reachable; once it is
     * collected, they are ignored.
     */
    class TermsHandler extends Handler {
        private WeakReference<TermsConfirmDialog> owner;

        TermsHandler(TermsConfirmDialog ui) {
            owner = new WeakReference<>(ui);
        }

        @Override
        public void handleMessage(Message msg) {
            if (owner == null || owner.get() == null) {
                return;
            }
            owner.get().dispatchMessage(msg);
        }
    }
}
