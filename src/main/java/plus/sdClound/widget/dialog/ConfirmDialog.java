/*
 * A two-button confirm dialog whose constructor inflates the layout and binds the title,
 * description, ok, cancel and close views, with setters filling the text afterwards. Every click
 * goes to onClick, which reports ok as success and anything else as cancel, then dismisses.
 */
package plus.sdClound.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import plus.sdClound.R;
import plus.sdClound.callback.CancelableCallback;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private CancelableCallback clickListener;
    private Button okButton;
    private Button cancelButton;
    private TextView titleView;

    private RelativeLayout closeLayout;
    private TextView descriptionView;

    public ConfirmDialog(Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.dialog_confirm);
    }

    /**
     * Does nothing if setContentView has not bound the views, as when it was given id 0.
     */
    public void setDescriptionText(String title) {
        if (this.descriptionView != null) {
            this.descriptionView.setText(title);
        }
    }

    public void setClickListener(CancelableCallback listener) {
        this.clickListener = listener;
    }

    public void setTitleText(String title) {
        if (this.titleView != null) {
            this.titleView.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the ok button counts as success; the cancel button, the close area and a tap on the
        // root background all take the cancel path. With no listener set, the dialog still closes.
        if (v.getId() == R.id.dialog_ok) {
            if (clickListener != null) {
                clickListener.onSuccess();
            }
        } else {
            if (clickListener != null) {
                clickListener.onCancel();
            }
        }
        this.dismiss();
    }

    @Override
    public void setContentView(int id) {
        if (id == 0) return;
        super.setContentView(id);
        // Registering the root view means a tap anywhere on the background that no child consumes
        // cancels the dialog.
        findViewById(R.id.root_view).setOnClickListener(this);
        this.titleView = (TextView) findViewById(R.id.dialog_title);
        this.closeLayout = (RelativeLayout) findViewById(R.id.rl_close);
        this.descriptionView = (TextView) findViewById(R.id.dialog_description);
        this.okButton = (Button) findViewById(R.id.dialog_ok);
        this.cancelButton = (Button) findViewById(R.id.dialog_cancel);
        this.okButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.closeLayout.setOnClickListener(this);
    }

}
