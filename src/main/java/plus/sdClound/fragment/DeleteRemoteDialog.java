/*
 * A bottom dialog that offers one recycle-bin action. Tapping that action calls the optional
 * RecycleBinListener and then closes the dialog; the close button only closes it. The window is
 * made transparent and full-screen and uses the team dialog animation.
 */
package plus.sdClound.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

public class DeleteRemoteDialog extends DialogFragment {

    /**
     * Optional; when it is null, the recycle-bin tap only closes the dialog.
     */
    private RecycleBinListener recycleBinListener;

    public DeleteRemoteDialog() {
    }

    //closeButton
    private void onCloseClicked(View view) {
        dismiss();
    }
    //recycleBin
    private void onRecycleBinClicked(View view) {
        // The listener runs before dismiss, so it can still use this fragment's host while it
        // reacts.
        if (recycleBinListener != null) {
            recycleBinListener.onRecycleBin();
        }
        dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Window setup applies only when the dialog has a window, and makes the layout fill the
        // screen over a transparent background.
        if (getDialog().getWindow() != null) {
            super.onActivityCreated(savedInstanceState);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            WindowUtils.setLightStatusBar(getDialog().getWindow());
            getDialog().getWindow().setWindowAnimations(R.style.dialog_animation_team);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置样式
        setStyle(STYLE_NORMAL, R.style.CommonBottomDialogStyle);
    }

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 设置布局
        View remoteDeleteView = inflater.inflate(R.layout.dialog_delete_remote_image, container, false);
        // init view
        ImageView closeButton = (ImageView) remoteDeleteView.findViewById(R.id.rl_close);
        closeButton.setOnClickListener(view -> onCloseClicked(view));
        TextView recycleBin = (TextView) remoteDeleteView.findViewById(R.id.dialog_recycle_bin);
        recycleBin.setOnClickListener(view -> onRecycleBinClicked(view));
        return remoteDeleteView;
    }

    public void setOnRecycleBinListener(RecycleBinListener listener) {
        this.recycleBinListener = listener;
    }

    public interface RecycleBinListener {
        void onRecycleBin();
    }
}
