/*
 * Shows a seed phrase with a copy action and an ok button that becomes usable only after a
 * countdown. startCountdown runs a daemon Timer that decrements remainingSeconds once per second
 * on its own thread and posts a message. SeedPhraseHandler forwards that message to
 * dispatchMessage and updateButton, which redraw the button on the thread that inflated the
 * layout. dismiss stops the timer, drops queued messages and resets the counter, so a later
 * startCountdown begins fresh. Copy puts the phrase on the clipboard and logs an analytics event.
 */
package plus.sdClound.widget.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import plus.sdClound.R;
import plus.sdClound.callback.CancelableCallback;
import plus.sdClound.utils.ToastUtils2;

public class SeedPhraseDialog extends Dialog implements View.OnClickListener {

    private CancelableCallback clickListener;
    private Button okButton;
    private TextView copyView;

    private TextView descriptionView;
    /**
     * Assigned after setContentView in the constructor; it is only read when the copy view is
     * clicked.
     */
    String seedPhrase;

    /**
     * With 6, the first tick fires immediately and shows 5s; the tick at about 5000 ms reaches 0
     * and enables the button.
     */
    private int countdownStart = 6;
    public Handler handler;
    private Timer timer;
    private TimerTask timerTask;
    private int remainingSeconds;
    /**
     * Message code shared by the timer task and dispatchMessage, which matches it as the literal
     * 17.
     */
    private static final int MSG_COUNTDOWN = 17;

    public SeedPhraseDialog(Context context, String phrase) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.dialog_confirm_seed_phrase);
        seedPhrase = phrase;
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            // Same value as MSG_COUNTDOWN.
            case 17:
                updateButton();
                break;
        }
    }

    @Override
    public void dismiss() {
        // handler is created in setContentView, so both dismiss and startCountdown require the
        // layout to have been set with a nonzero id.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        remainingSeconds = countdownStart;
        // Removing pending messages stops an update already queued by the timer from touching the
        // button after the dialog is gone.
        handler.removeMessages(MSG_COUNTDOWN);
        super.dismiss();
    }

    /**
     * Calling it again restarts from countdownStart; cancelling the old timer and task first keeps
     * two timers from decrementing the same counter.
     */
    public void startCountdown() {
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

        // A daemon timer thread does not keep the process alive.
        timer = new Timer(true);
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Decrementing stops at zero, but the task keeps running every second until
                // dismiss or a restart cancels the timer.
                if (remainingSeconds > 0) {
                    remainingSeconds--;
                    handler.sendEmptyMessage(MSG_COUNTDOWN);
                }
            }
        };
        timer.schedule(timerTask, 0L, 1000L);
    }

    public void setDescriptionText(String title) {
        if (this.descriptionView != null) {
            this.descriptionView.setText(title);
        }
    }

    public void setClickListener(CancelableCallback listener) {
        this.clickListener = listener;
    }

    /**
     * Runs on the handler's thread. A positive count shows the seconds left on a disabled,
     * half-transparent button; zero restores the plain label and full opacity and enables the
     * button.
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
                clickListener.onSuccess();
            }
            // Ok dismisses even when no listener is set, while the copy branch leaves the dialog
            // open.
            this.dismiss();
        } else if (v.getId() == R.id.tv_copy) {
            ClipboardManager clipboard = (ClipboardManager)
                    getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", seedPhrase);
            clipboard.setPrimaryClip(clip);
            ToastUtils2.showToast(getContext(), "助记词已复制");
            Map<String, Object> map = new HashMap<>();
            // The analytics payload carries only the click time in milliseconds.
            map.put("time", System.currentTimeMillis());
            MobclickAgent.onEventObject(getContext(), "register_copy2", map);
        }
    }

    @Override
    public void setContentView(int id) {
        if (id == 0) return;
        super.setContentView(id);
        findViewById(R.id.root_view).setOnClickListener(this);
        this.descriptionView = (TextView) findViewById(R.id.dialog_description);
        // The cancel view only closes the dialog and never calls the listener.
        findViewById(R.id.dialog_cancel).setOnClickListener(this::onCloseClicked);
        this.copyView = (TextView) findViewById(R.id.tv_copy);
        this.okButton = (Button) findViewById(R.id.dialog_ok);
        this.okButton.setOnClickListener(this);
        this.copyView.setOnClickListener(this);
        // Handler() binds to the Looper of the current thread, so countdown messages are processed
        // there rather than on the timer thread.
        handler = new SeedPhraseHandler(this);
    }

    /**
     * Holds the dialog weakly so a queued message does not keep it reachable; messages that arrive
     * after it is collected are dropped.
     */
    class SeedPhraseHandler extends Handler {
        private WeakReference<SeedPhraseDialog> owner;

        SeedPhraseHandler(SeedPhraseDialog ui) {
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
