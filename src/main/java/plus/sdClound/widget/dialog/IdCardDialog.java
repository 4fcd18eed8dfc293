/*
 * Confirmation dialog that shows a person's name and ID number partly masked and reports the
 * user's choice through a CancelableCallback. The constructor inflates the layout through the
 * overridden setContentView, which looks up the views and makes this dialog the click handler.
 * showMaskedInfo then fills in the text. onClick sends the OK button to onSuccess and every other
 * registered view to onCancel, then dismisses.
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

public class IdCardDialog extends Dialog implements View.OnClickListener{

    private Button okButton;
    private TextView nameView;
    private TextView idView;

    private RelativeLayout closeLayout;
    private CancelableCallback clickListener;


    public IdCardDialog(Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.dialog_id_card);
    }


    /**
     * Keeps the first character of the name and replaces each later one with an asterisk, so a
     * three-character name becomes its first character plus "**". The ID keeps its first two and
     * last two characters, so an 18-character number shows 14 asterisks between them, and IDs of
     * four characters or fewer appear unmasked. Both arguments must be non-null.
     */
    public void showMaskedInfo(final String name, final String id) {
        if (nameView != null) { // 姓名
            SpannableStringBuilder builder = new SpannableStringBuilder();
            char[] chars = name.toCharArray();
            for (int i = 0, len = chars.length; i < len; i++) {
                if (i == 0) {
                    builder.append(chars[i]);
                } else {
                    builder.append("*");
                }
            }
            nameView.setText(builder.toString());
        }
        if (idView != null) { // 身份证号
            SpannableStringBuilder builder = new SpannableStringBuilder();
            char[] chars = id.toCharArray();
            for (int i = 0, len = chars.length; i < len; i++) {
                if (i == 0 || i == 1 || i == chars.length - 2 || i == chars.length - 1) {
                    builder.append(chars[i]);
                } else {
                    builder.append("*");
                }
            }
            idView.setText(builder.toString());
        }
    }

    public void setClickListener(CancelableCallback callback) {
        clickListener = callback;
    }

    @Override
    public void onClick(View view) {
        /*================user interactions===================*/
        if (view.getId() == R.id.dialog_ok){
            if (clickListener!=null){
                clickListener.onSuccess();
            }
        }else{
            if (clickListener!=null){
                clickListener.onCancel();
            }
        }
        dismiss();
    }


    @Override
    public void setContentView(int layoutResID) {
        // A zero layout id is ignored and the view fields stay null; the null checks in
        // showMaskedInfo cover that case.
        if(layoutResID==0)return;
        super.setContentView(layoutResID);
        findViewById(R.id.root_view).setOnClickListener(this);
        nameView = findViewById(R.id.tv_name);
        closeLayout = findViewById(R.id.rl_close);
        idView = findViewById(R.id.tv_id);
        okButton = findViewById(R.id.dialog_ok);


        okButton.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
    }
}
