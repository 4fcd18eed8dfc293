/*
 * Offers three sources for a file, camera, pictures and file manager, and reports the user's pick
 * through IntCallback as 0, 1 or 2. One shared itemClickListener handles every click. A choice
 * closes the dialog with Dialog's own dismiss, so the overridden dismiss, which reports 3, fires
 * only when the dialog closes without a choice. setCheckListener must be called before the dialog
 * is shown for any result to be delivered.
 */
package plus.sdClound.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import plus.sdClound.R;
import plus.sdClound.callback.IntCallback;
import plus.sdClound.utils.OnViewClickListener;

/**
 * 选择文件来源对话框
 */
public class ChooseFileDialog extends Dialog {
    private TextView cameraView;
    private TextView pictureView;
    private TextView fileManageView;
    private RelativeLayout closeLayout;
    private RelativeLayout rootLayout;
    private SpannableStringBuilder builder = new SpannableStringBuilder();

    private OnViewClickListener clickListener;
    private Context context;
    private IntCallback checkListener;

    public ChooseFileDialog(Context context) {
        super(context, R.style.interactiveDialog);

        setContentView(R.layout.dialog_choose_file);
        this.context = context;
    }

    public void setClickListener(OnViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setDialogTitle(String title) {

    }

    public void setDialogMessage(String message) {

    }

    public void setCheckListener(IntCallback dialogClickListener) {
        this.checkListener = dialogClickListener;
    }

    /**
     * A back press cancels the dialog, which also passes through this method and so reports 3 as
     * well.
     */
    @Override
    public void dismiss() {
        // Runs when the dialog closes without a choice. After a choice the listener gets only
        // 0, 1 or 2.
        if (checkListener != null) {
            checkListener.onIntResult(3);
        }
        super.dismiss();
    }


    private OnViewClickListener itemClickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
            switch (v.getId()) {
                // The close button and the background root view both count as closing without a
                // choice.
                case R.id.rl_close:
                case R.id.root_view:
                    dismiss();
                    break;
                case R.id.tv_camera: {
                    if (checkListener != null) {
                        checkListener.onIntResult(0);
                    }
                    // Calls Dialog's dismiss directly to skip the override, so the listener is not
                    // sent 3 right after 0; the two other choices below do the same.
                    ChooseFileDialog.super.dismiss();
                    break;
                }
                case R.id.tv_picture: {
                    if (checkListener != null) {
                        checkListener.onIntResult(1);
                    }
                    ChooseFileDialog.super.dismiss();
                    break;
                }
                case R.id.tv_file_manage: {
                    if (checkListener != null) {
                        checkListener.onIntResult(2);
                    }
                    ChooseFileDialog.super.dismiss();
                    break;
                }
            }
        }
    };


    @Override
    public void setContentView(int layoutResID) {
        // A zero id is ignored; otherwise the five clickable views are bound right after inflation
        // and all share itemClickListener.
        if (layoutResID != 0) {
            super.setContentView(layoutResID);

            closeLayout = (RelativeLayout) findViewById(R.id.rl_close);
            rootLayout = (RelativeLayout) findViewById(R.id.root_view);
            cameraView = (TextView) findViewById(R.id.tv_camera);
            pictureView = (TextView) findViewById(R.id.tv_picture);
            fileManageView = (TextView) findViewById(R.id.tv_file_manage);

            cameraView.setOnClickListener(itemClickListener);
            pictureView.setOnClickListener(itemClickListener);
            fileManageView.setOnClickListener(itemClickListener);
            closeLayout.setOnClickListener(itemClickListener);
            rootLayout.setOnClickListener(itemClickListener);
        }
    }
}
