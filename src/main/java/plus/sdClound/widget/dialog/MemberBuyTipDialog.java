/*
 * Full-screen prompt to buy a membership, built as a DialogFragment. onCreate applies the dialog
 * style, onCreateView inflates the layout and wires close, confirm and cancel, and
 * onActivityCreated makes the window transparent, full-size and light-status-bar. Close and
 * confirm only dismiss; cancel dismisses and then notifies the optional AbandonListener.
 */
package plus.sdClound.widget.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import plus.sdClound.R;
import plus.sdClound.utils.WindowUtils;

/**
 * 会员购买提示弹窗
 */
public class MemberBuyTipDialog extends DialogFragment {

    /**
     * Notified only when the user taps cancel, after dismiss has been requested.
     */
    public interface AbandonListener {
        void onAbandon();
    }

    private AbandonListener abandonListener;

    private void onCloseClicked(View v) {
        MemberBuyTipDialog.this.dismiss();
    }

    private void onConfirmClicked(View v) {
        MemberBuyTipDialog.this.dismiss();
    }

    /**
     * Dismisses before calling the listener; with no listener set, cancel behaves like close.
     */
    private void onCancelClicked(View v) {
        MemberBuyTipDialog.this.dismiss();
        if (abandonListener != null) {
            abandonListener.onAbandon();
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        if (getDialog().getWindow() == null) {
            return;
        }
        super.onActivityCreated(bundle);
        // A ColorDrawable with color 0 is fully transparent, so only the inflated layout is
        // visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowUtils.setLightStatusBar(getDialog().getWindow());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because DialogFragment applies the style when it builds its dialog,
        // which happens later.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.NoviceDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_member_buy_tip, container, false);
        view.findViewById(R.id.rl_close).setOnClickListener(v -> onCloseClicked(v));
        TextView buy = view.findViewById(R.id.dialog_confirm);
        TextView cancel = view.findViewById(R.id.dialog_cancel);
        buy.setOnClickListener(v -> onConfirmClicked(v));
        cancel.setOnClickListener(v -> onCancelClicked(v));
        return view;
    }

    public void setAbandonListener(AbandonListener listener) {
        this.abandonListener = listener;
    }
}
