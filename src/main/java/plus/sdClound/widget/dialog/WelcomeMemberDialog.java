/*
 * Shows dialog_welcome_member in a full-screen, transparent DialogFragment set up the same way as
 * the member guidance dialog. Both buttons dismiss it; only the confirm button then calls the
 * listener, if one is set.
 */
package plus.sdClound.widget.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import plus.sdClound.R;
import plus.sdClound.utils.WindowUtils;

/**
 * 欢迎成为会员: shown after a membership is bought. "查看会员权益" dismisses and tells the listener
 * (the member centre opens the rights comparison); the close mark only dismisses.
 */
public class WelcomeMemberDialog extends DialogFragment {

    public interface OnWelcomeActionListener {
        void onWelcomeAction();
    }

    /** Held only here: a dialog recreated by the system starts without it and only dismisses. */
    private OnWelcomeActionListener welcomeActionListener;

    /**
     * Can be set before or after showing, since the click reads the field when it happens; null
     * leaves the confirm button only dismissing.
     */
    public void setWelcomeActionListener(OnWelcomeActionListener listener) {
        this.welcomeActionListener = listener;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        // When the fragment has no dialog or window, nothing here touches the window.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        super.onActivityCreated(bundle);
        // A transparent background and MATCH_PARENT on both axes let the layout draw its own
        // full-screen backdrop.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowUtils.setLightStatusBar(getDialog().getWindow());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is called here in
        // onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.NoviceDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_welcome_member, container, false);
        view.findViewById(R.id.rl_close).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.dialog_confirm).setOnClickListener(v -> {
            // Dismissed before the callback, so whatever the listener opens appears with this
            // dialog already gone.
            dismiss();
            if (welcomeActionListener != null) {
                welcomeActionListener.onWelcomeAction();
            }
        });
        return view;
    }
}
