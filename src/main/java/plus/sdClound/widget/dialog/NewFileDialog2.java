/*
 * Asks for a file name and hands it to a StringCallback once it is non-empty and contains none of
 * the characters that file names may not hold. The overridden setContentView binds the views,
 * routes clicks from OK, Cancel and the root view to onClick, and on show opens the soft keyboard
 * after a 200 ms delay. A failed check shows a toast and leaves both the dialog and the keyboard
 * open. A valid OK, Cancel and a root-view tap all hide the keyboard and dismiss.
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

import plus.sdClound.R;
import plus.sdClound.callback.StringCallback;
import plus.sdClound.utils.KeyboardUtils;
import plus.sdClound.utils.StringUtils;
import plus.sdClound.utils.ToastUtils;

/**
 * 输入对话框
 */
public class NewFileDialog2 extends Dialog implements View.OnClickListener {
    private TextView titleView;
    private EditText nameEditText;
    private Button okButton;
    private Button cancelButton;
    /**
     * Character class matching backslash, slash, asterisk, ASCII and full-width question mark,
     * full-width and ASCII colon, double quote, angle brackets and pipe.
     */
    private String illegalCharsRegex = "[\\\\\\/*?？：:\"<>\\|]";

    private StringCallback clickListener;
    private Context context;

    public NewFileDialog2(Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.dialog_new_file);
        this.context = context;
    }

    /**
     * Compiles the pattern on every call and uses find, so one match anywhere in the input is
     * enough: "a:b" returns true and "ab" returns false.
     */
    public static boolean matchesRegex(String input, String regex) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        if(matcher.find()){
            return true;
        }
        return false;
    }

    public void clearInput(){
        if(nameEditText!=null){
            nameEditText.setText("");
        }
    }

    public void setClickListener(StringCallback clickListener) {
        this.clickListener = clickListener;
    }

    public void setFileName(String name) {
        if (nameEditText != null) {
            nameEditText.setText(name);
        }
    }

    public void setDialogTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        // Validation runs only when a listener is set; without one, OK just hides the keyboard and
        // closes.
        if (v.getId() == R.id.dialog_ok) {
            if (clickListener != null) {
                if(StringUtils.isEmpty(nameEditText.getText().toString())){
                    ToastUtils.show("请输入文件名称");
                    return;
                }

                // Rejects a name holding at least one character from illegalCharsRegex, such as
                // "notes?.txt", before the callback sees it.
                if(matchesRegex(nameEditText.getText().toString(),illegalCharsRegex)){
                    ToastUtils.show("文件名不能含有特殊字符： \\ / : * ? \" < > |");
                    return;
                }

                clickListener.onStringResult(nameEditText.getText().toString());
            }
        } else {
            // Cancel and a tap on the root view both report onCancel.
            if (clickListener != null) {
                clickListener.onCancel();
            }
        }
        KeyboardUtils.hideKeyboard(nameEditText);
        dismiss();
    }

    @Override
    public void setContentView(int layoutResID) {
        if (layoutResID != 0) {
            super.setContentView(layoutResID);
            findViewById(R.id.root_view).setOnClickListener(this);
            titleView = (TextView) findViewById(R.id.dialog_title);
            nameEditText = findViewById(R.id.et_file_name);
            okButton = (Button) findViewById(R.id.dialog_ok);
            cancelButton = (Button) findViewById(R.id.dialog_cancel);
            okButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            this.setOnShowListener(new OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // Runs 200 ms after the dialog is shown. The cursor goes to the length of the
                    // trimmed text, so for "abc  " it lands after "abc", before the trailing
                    // spaces.
                    nameEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            KeyboardUtils.showKeyboard(nameEditText);
                            nameEditText.setSelection(nameEditText.getText().toString().trim().length());
                        }
                    },200L);
                }
            });
        }
    }
}
