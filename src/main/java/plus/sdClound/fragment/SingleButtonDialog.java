/*
 * Shows a full-screen dialog with a title, a message and one confirm button. The three texts come
 * from the "title", "content" and "btn" arguments and are empty when a key is missing. The confirm
 * button calls the listener registered through setOnButtonClickListener and then dismisses; the
 * close icon only dismisses.
 */
package plus.sdClound.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import plus.sdClound.R;
import plus.sdClound.utils.WindowUtils;

public class SingleButtonDialog extends DialogFragment {
    /**
     * Held only in this field and not placed in the arguments, so it must be set on the instance
     * before it is shown.
     */
    private SingleButtonClickListener listener;

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onConfirmClick(View view) {
        // The listener runs before dismiss, so it still sees the dialog attached. With no
        // listener, the button just closes the dialog.
        if (listener != null)
            listener.onClick();
        dismiss();
    }

    public void setOnButtonClickListener(SingleButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (window != null) {
            super.onActivityCreated(savedInstanceState);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            WindowUtils.setLightStatusBar(window);
            //动画
            getDialog().getWindow().setWindowAnimations(R.style.dialog_animation_team);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the theme applies when the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CommonBottomDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_single_button, container, false);
        ImageView closeBtn = view.findViewById(R.id.rl_close);
        closeBtn.setOnClickListener(this::onCloseClick);
        TextView dialogTitle = view.findViewById(R.id.dialog_title);
        TextView dialogContent = view.findViewById(R.id.dialog_content);
        TextView confirmBtn = view.findViewById(R.id.dialog_recycle_bin);
        confirmBtn.setOnClickListener(this::onConfirmClick);
        Bundle bundle = getArguments();
        // Without arguments, the views keep whatever text the layout defines.
        if (bundle != null) {
            String title = bundle.getString("title", "");
            String content = bundle.getString("content", "");
            String btn = bundle.getString("btn", "");
            dialogTitle.setText(title);
            dialogContent.setText(content);
            confirmBtn.setText(btn);
        }

        return view;
    }

    /**
     * Callback for the confirm button. It takes no arguments and cannot prevent the dismissal that
     * follows it.
     */
    public interface SingleButtonClickListener {
        void onClick();
    }

}
