/*
 * Shows a full-screen notice whose single button dismisses it. When arguments are present and
 * "isCountDown" is true or absent, the button starts unclickable and a ShotCountDownTimer counts
 * six seconds on its label before enabling it; with false, the button is enabled at once. The
 * timer is kept in a field so onDestroy can cancel it.
 */
package plus.sdClound.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import plus.sdClound.R;
import plus.sdClound.utils.Logger;
import plus.sdClound.utils.WindowUtils;

public class ScreenShotDialog extends DialogFragment {
    /**
     * Created only in countdown mode; null otherwise.
     */
    private ShotCountDownTimer countDownTimer;

    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (window != null) {
            super.onActivityCreated(savedInstanceState);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            WindowUtils.setLightStatusBar(window);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.interactiveDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_screen_shot, container, false);
        TextView confirmBtn = view.findViewById(R.id.dialog_shot_btn);
        confirmBtn.setOnClickListener(this::onCloseClick);
        Bundle bundle = getArguments();
        if (bundle != null) {
            boolean isCountDown = bundle.getBoolean("isCountDown", true);
            if (isCountDown) {
                confirmBtn.setBackgroundResource(R.drawable.btn_shot_gray);
                confirmBtn.setTextColor(Color.parseColor("#5E6066"));
                // This must come after setOnClickListener, which makes the view clickable again.
                // Reversing the two would let the button dismiss the dialog during the countdown.
                confirmBtn.setClickable(false);
                // Six seconds in total, with a tick every second. onTick rewrites the label, and
                // onFinish restores clickability and the enabled styling.
                countDownTimer = new ShotCountDownTimer(6 * 1000, 1000, confirmBtn);
                countDownTimer.start();
            } else {
                confirmBtn.setBackgroundResource(R.drawable.btn_shot_white);
                confirmBtn.setTextColor(Color.parseColor("#020202"));
            }
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.error("onDestroy  timer");
        if (countDownTimer != null) {
            // Cancelling stops onTick and onFinish from touching the button after the dialog is
            // gone.
            countDownTimer.cancel();
        }
    }

    //自定义的计时器
    private class ShotCountDownTimer extends CountDownTimer {
        private TextView button;

        public ShotCountDownTimer(long millisInFuture, long countDownInterval, TextView textView) {
            super(millisInFuture, countDownInterval);
            this.button = textView;
        }

        @Override
        public void onFinish() {
            button.setClickable(true);
            button.setText("已知晓");
            button.setBackgroundResource(R.drawable.btn_shot_white);
            button.setTextColor(Color.parseColor("#020202"));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 4300 ms left shows "4s".
            long seconds = millisUntilFinished / 1000;
            button.setText("已知晓（" + seconds + "s）");
        }
    }

}
