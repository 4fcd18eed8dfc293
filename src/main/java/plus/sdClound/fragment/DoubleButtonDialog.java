/*
 * Shows a full-screen dialog with a transparent background, a title, a message, two text buttons
 * and a close icon, with texts taken from the fragment arguments. onCreate sets the style,
 * onActivityCreated sizes the window and lightens the status bar, and onCreateView inflates the
 * layout, wires the clicks and fills the texts. Callers register the confirm and cancel listeners
 * through the setters. Each button calls its listener if one is set and then dismisses, while the
 * close icon only dismisses.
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

/**
 * 文件内 左右都是文本按钮的 弹窗
 */
public class DoubleButtonDialog extends DialogFragment {
    
    /**
     * Both callbacks are optional and stay null until their setter runs. The click handlers skip a
     * null listener but still dismiss.
     */
    private ConfirmClickListener confirmListener;
    private CancelClickListener cancelListener;
    
    /**
     * dialog界面启动
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (getDialog().getWindow() != null) {
            super.onActivityCreated(savedInstanceState);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            WindowUtils.setLightStatusBar(getDialog().getWindow());
        }
    }
    
    /**
     * 初始化
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is applied in onCreate because setStyle has to run before the dialog is
        // created to take effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.NoAniDialogStyle);
    }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_double_button, container,false);

        ((ImageView) view.findViewById(R.id.rl_close)).setOnClickListener(this::onCloseClick);

        TextView dialogCancel = view.findViewById(R.id.dialog_cancel);
        TextView dialogConfirm = view.findViewById(R.id.dialog_confirm);
        TextView dialogContent = view.findViewById(R.id.dialog_content);
        TextView dialogTitle = view.findViewById(R.id.dialog_title);
        
        dialogCancel.setOnClickListener(this::onCancelClick);
        dialogConfirm.setOnClickListener(this::onConfirmClick);

        // A key missing from the arguments falls back to empty text. With no arguments at all, the
        // layout's own texts stay. The right text labels the confirm button and the left text
        // labels the cancel button.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String title = bundle.getString("title","");
            String content = bundle.getString("content","");
            String rightTv = bundle.getString("rightTv","");
            String leftTv = bundle.getString("leftTv","");
            dialogTitle.setText(title);
            dialogContent.setText(content);
            dialogConfirm.setText(rightTv);
            dialogCancel.setText(leftTv);
        }
        return view;
    }
    /**
     * 关闭按钮
     */
    private void onCloseClick(View view){
        // Closes without calling either listener.
        dismiss();
    }

    /**
     * 取消按钮
     */
    private void onCancelClick(View view){
        // The listener is called before dismiss is requested, so the caller reacts while the
        // dialog is still showing.
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
        dismiss();
    }

    /**
     * 确定按钮点击
     */
    private void onConfirmClick(View view){
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
        dismiss();
    }

    /**
     * 设置 监听器
     */
    public void setCancelListener(CancelClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }
    public void setConfirmListener(ConfirmClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }
    public interface ConfirmClickListener {
        void onConfirm();
    }
    public interface CancelClickListener {
        void onCancel();
    }
}
