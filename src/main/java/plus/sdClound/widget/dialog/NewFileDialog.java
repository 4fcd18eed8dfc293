/*
 * Collects a new folder name in a modal dialog and passes it to a StringCallback. The
 * constructor's setContentView override binds the views and sends every click to onClick. onClick
 * checks the name, reports either the name or a cancel to the listener, hides the keyboard and
 * dismisses. The keyboard is raised shortly after each show, so the field is ready for typing.
 */
package plus.sdClound.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import plus.sdClound.utils.StringUtils;
import plus.sdClound.R;
import plus.sdClound.callback.StringCallback;
import plus.sdClound.utils.KeyboardUtils;
import plus.sdClound.utils.ToastUtils;

/**
 * <p>
 * 自定义dialog
 */
public class NewFileDialog extends Dialog implements View.OnClickListener {
    private StringCallback listener;
    private Context context;
    private TextView titleView;
    private EditText fileNameEdit;
    private Button okButton;
    private Button cancelButton;

    public NewFileDialog(Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.dialog_new_file);
        this.context = context;
    }

    /**
     * Uses find, so a match anywhere in the input counts. With the invalid-character class, "a:b"
     * returns true. The pattern is compiled again on every call.
     */
    public static boolean matchesPattern(String input,String regex ) {
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(input);
        if(m.find()) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * The field keeps its text between shows; this empties it before the dialog is reused.
     */
    public void clearInput() {
        if(fileNameEdit != null) {
            fileNameEdit.setText("");
        }
    }

    public void setListener(StringCallback clickListener) {
        listener = clickListener;
    }

    public void setTitleText(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    /**
     * A character class holding backslash, forward slash, asterisk, the ASCII and full-width
     * question marks, the ASCII and full-width colons, the angle brackets, pipe and double quote.
     */
    private String invalidCharsRegex = "[\\\\\\/*?？：:<>\\|\"]";
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_ok) {
            if (listener != null) {
                // Empty input or a forbidden character shows a toast and returns early, so the
                // dialog stays open for correction. Only a name that passes both checks reaches
                // the listener. With no listener set, OK just closes the dialog.
                if(StringUtils.isEmpty(fileNameEdit.getText().toString())) {
                    ToastUtils.show("请输入文件夹名称");
                    return;
                }
                if(matchesPattern(fileNameEdit.getText().toString(),invalidCharsRegex)) {
                    ToastUtils.show("文件名不能含有特殊字符： \\ / : * ? \" < > |");
                    return;
                }
                listener.onStringResult(fileNameEdit.getText().toString());
            }
        } else {
            // Any click other than OK counts as cancel, including a click on the root view.
            if (listener != null) {
                listener.onCancel();
            }
        }
        KeyboardUtils.hideKeyboard(fileNameEdit);
        dismiss();
    }

    @Override
    public void setContentView(int layoutResID) {
        if (layoutResID != 0) {
            super.setContentView(layoutResID);

            findViewById(R.id.root_view).setOnClickListener(this);
            titleView = findViewById(R.id.dialog_title);
            fileNameEdit = findViewById(R.id.et_file_name);
            okButton = findViewById(R.id.dialog_ok);
            cancelButton = findViewById(R.id.dialog_cancel);
            okButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            setOnShowListener(new OnShowListener() {

                @Override
                public void onShow(DialogInterface dialog) {
                    // The keyboard request waits 200 ms after the show callback, so it runs after
                    // the dialog's window is on screen.
                    fileNameEdit.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            KeyboardUtils.showKeyboard(fileNameEdit);
                        }
                    }, 200L);
                }
            });
        }
    }

}
