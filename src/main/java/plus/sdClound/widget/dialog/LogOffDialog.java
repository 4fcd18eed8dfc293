/*
 * Confirmation dialog for logging off an account, showing the account name, an optional title, and
 * OK, cancel and close controls. The constructor inflates the layout through the overridden
 * setContentView, which binds the views and makes this dialog their click listener. onClick then
 * passes OK and cancel to the CancelableCallback and dismisses the dialog.
 */
package plus.sdClound.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import plus.sdClound.R;
import plus.sdClound.callback.CancelableCallback;

public class LogOffDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private TextView titleView;
    private TextView nameView;
    private RelativeLayout closeLayout;
    private Button okButton;
    private Button cancelButton;



    private TextView descriptionView;
    private CancelableCallback clickListener;
    private SpannableStringBuilder builder = new SpannableStringBuilder();


    public LogOffDialog(Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.dialog_log_off);
        this.context = context;
    }

    /**
     * Drops everything from the last dot onward unless the dot is the first character. For
     * example, "alice.eth" shows as "alice", "a.b.c" as "a.b", and ".hidden" stays whole. name
     * must be non-null.
     */
    public void setAccountName(String name) {
        if (nameView != null) {
            int point = name.lastIndexOf(".");
            if (point > 0) {
                name = name.substring(0, point);
            }
            nameView.setText("将 " + name + " 账户注销");
        }
    }

    public void setClickListener(CancelableCallback callback) {
        clickListener = callback;
    }

    public void setTitle(String title) {
        if (null != titleView) {
            titleView.setText(title);
        }
    }

    /**
     * Clicks on the root view match no case, so the dialog stays open.
     */
    @Override
    public void onClick(View view) {
        /*================user interactions===================*/
        switch (view.getId()) {
            // Closing dismisses without calling the callback, unlike the cancel button.
            case R.id.rl_close:
                dismiss();
                break;
            case R.id.dialog_ok:
                if (clickListener != null) {
                    clickListener.onSuccess();
                }
                dismiss();
                break;
            case R.id.dialog_cancel:
                if (clickListener != null) {
                    clickListener.onCancel();
                }
                dismiss();
                break;
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // A zero layout id skips binding and leaves every view field null.
        if(layoutResID==0)return;
        super.setContentView(layoutResID);
        findViewById(R.id.root_view).setOnClickListener(this);
        titleView = findViewById(R.id.dialog_title);
        closeLayout = findViewById(R.id.rl_close);
        descriptionView = findViewById(R.id.dialog_description);
        nameView = findViewById(R.id.tv_name);
        okButton = findViewById(R.id.dialog_ok);
        cancelButton = findViewById(R.id.dialog_cancel);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
    }
}
