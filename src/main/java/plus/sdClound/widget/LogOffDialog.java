/*
 * A modal confirmation dialog that shows a title and an account line (将 … 账户注销) and reports the
 * user's choice through a CancelableCallback. The constructor applies the dialog style and calls
 * the overridden setContentView, which looks up each child view and routes clicks to onClick, so
 * the setters only take effect once a layout is set. Confirm and cancel each call the callback
 * before dismissing, while the close area only dismisses.
 */
package plus.sdClound.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import plus.sdClound.R;
import plus.sdClound.callback.CancelableCallback;

/**
 * 注销窗
 */
public class LogOffDialog extends Dialog implements View.OnClickListener {

    private Context ownerContext;

    private SpannableStringBuilder messageText = new SpannableStringBuilder();
    private CancelableCallback clickListener;
    private TextView titleView, descriptionView, nameView;
    private Button okButton;
    private Button cancelButton;
    private RelativeLayout closeLayout;

    public LogOffDialog(Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.dialog_log_off);
        this.ownerContext = context;
    }

    /**
     * Does nothing when no layout was set, because nameView stays null; e.g. name "abc" shows 将
     * abc 账户注销.
     */
    public void setAccountName(String name) {
        if (nameView != null) nameView.setText("将 " + name + " 账户注销");
    }

    public void setClickListener(CancelableCallback clickListener) {
        this.clickListener = clickListener;
    }

    public void setTitle(String title) {
        if (titleView != null) titleView.setText(title);
    }

    /**
     * The root view is also routed here but matches no case, so tapping it leaves the dialog open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_ok:
                if (clickListener != null)
                    clickListener.onSuccess();
                dismiss();
                break;
            case R.id.dialog_cancel:
                if (clickListener != null)
                    clickListener.onCancel();
                dismiss();
                break;
            case R.id.rl_close:
                dismiss();
                break;
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // A zero id skips inflation and leaves every view field null, which the null-checking
        // setters tolerate.
        if (layoutResID == 0) return;
        super.setContentView(layoutResID);
        findViewById(R.id.root_view).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.dialog_title);
        closeLayout = findViewById(R.id.rl_close);
        descriptionView = (TextView) findViewById(R.id.dialog_description);
        nameView = findViewById(R.id.tv_name);
        okButton = (Button) findViewById(R.id.dialog_ok);
        cancelButton = (Button) findViewById(R.id.dialog_cancel);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
    }

}
