/*
 * A confirmation dialog for deleting an image, with close, cancel and confirm buttons. The back
 * key is swallowed, so the dialog ends only through its own buttons or through the caller. Confirm
 * only notifies the DeleteListener and does not dismiss, which leaves closing to the caller. The
 * getters expose the views so a caller can change their text or behaviour, and they return null
 * until onCreateView has run.
 */
package plus.sdClound.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import plus.sdClound.R;
import plus.sdClound.utils.WindowUtils;

public class DeleteImageDialog extends DialogFragment {

    /**
     * These view fields are null until onCreateView binds them.
     */
    private ImageView closeButton;
    private TextView messageView;
    private TextView cancelButton;
    private TextView confirmButton;
    private DeleteListener deleteListener;

    public DeleteImageDialog() {
    }

    public ImageView getCloseButton() {
        return closeButton;
    }

    public TextView getCancelButton() {
        return cancelButton;
    }

    //closeButton
    private void onCloseClicked(View view) {
        dismiss();
    }
    //cancelButton
    private void onCancelClicked(View view) {
        dismiss();
    }
    //confirmButton
    private void onConfirmClicked(View view) {
        // Does not dismiss, so the listener or the caller must close the dialog after the delete.
        if (deleteListener != null) {
            deleteListener.onDelete();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The window is made transparent and full-screen. Unlike the bottom dialogs, no window
        // animation is set here, in line with the NoAniDialogStyle chosen in onCreate.
        if (getDialog().getWindow() != null) {
            super.onActivityCreated(savedInstanceState);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            WindowUtils.setLightStatusBar(getDialog().getWindow());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置样式
        setStyle(STYLE_NORMAL, R.style.NoAniDialogStyle);
    }

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 设置布局
        View deleteImageView = inflater.inflate(R.layout.dialog_delete_image, container, false);
        // Returning true for KEYCODE_BACK consumes both the down and up events, so back never
        // cancels this dialog; other keys fall through by returning false.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener(){
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK){
                    return true;
                }
                return false;
            }
        });
        // init view
        closeButton = (ImageView) deleteImageView.findViewById(R.id.rl_close);
        closeButton.setOnClickListener(view -> onCloseClicked(view));
        messageView = (TextView) deleteImageView.findViewById(R.id.dialog_msg);
        cancelButton = (TextView) deleteImageView.findViewById(R.id.dialog_cancel);
        confirmButton = (TextView) deleteImageView.findViewById(R.id.dialog_confirm);
        cancelButton.setOnClickListener(view -> onCancelClicked(view));
        confirmButton.setOnClickListener(view -> onConfirmClicked(view));
        return deleteImageView;
    }

    /**
     * Returns null if it is called before onCreateView.
     */
    public TextView getConfirmButton() {
        return confirmButton;
    }

    public TextView getMessageView() {
        return messageView;
    }

    public void setOnDeleteListener(DeleteListener listener) {
        this.deleteListener = listener;
    }

    public interface DeleteListener {
        void onDelete();
    }
}
