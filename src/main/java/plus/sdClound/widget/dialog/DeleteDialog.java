/*
 * Confirms a delete with a single action button. The constructor inflates the layout and binds its
 * views, setters change the title, description and button text, and onClick reports the choice to
 * the optional listener before dismissing. There is no cancel button, so declining happens through
 * the close area or a tap on the root background.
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

public class DeleteDialog extends Dialog implements View.OnClickListener {

    private CancelableCallback clickListener;
    private Button okButton;
    private TextView titleView;

    private RelativeLayout closeLayout;
    private TextView descriptionView;

    public DeleteDialog(Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.dialog_delete);
    }

    /**
     * Same effect as setOkText: both replace the ok button label and are skipped when the button
     * was never bound.
     */
    public void setButtonText(String name) {
        if (this.okButton != null) {
            this.okButton.setText(name);
        }
    }

    public void setDescriptionText(String title) {
        if (this.descriptionView != null) {
            this.descriptionView.setText(title);
        }
    }

    public void setOkText(String string) {
        if (this.okButton != null) {
            this.okButton.setText(string);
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
        // The ok button maps to onSuccess and every other registered view to onCancel; the dialog
        // closes in both cases, even without a listener.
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
        // Taps on the root background land in the else branch of onClick and cancel.
        findViewById(R.id.root_view).setOnClickListener(this);
        this.titleView = (TextView) findViewById(R.id.dialog_title);
        this.closeLayout = (RelativeLayout) findViewById(R.id.rl_close);
        this.descriptionView = (TextView) findViewById(R.id.dialog_description);
        this.okButton = (Button) findViewById(R.id.dialog_ok);
        this.okButton.setOnClickListener(this);
        this.closeLayout.setOnClickListener(this);
    }

}
