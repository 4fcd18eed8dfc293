/*
 * Shows a non-cancelable agreement prompt whose body text embeds two tappable document titles.
 * setContentView builds that text in a SpannableStringBuilder by appending fixed pieces and then
 * laying color and click spans over character ranges, so the spans depend on the exact lengths of
 * the appended strings. One span opens a page through ARouter and the other starts
 * DisclaimerActivity. The accept and exit controls only notify the listener; closing the dialog is
 * left to the caller.
 */
package plus.sdClound.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;

import plus.sdClound.R;
import plus.sdClound.activity.login.DisclaimerActivity;
import plus.sdClound.callback.CancelableCallback;

public class PrivacyDialog extends Dialog implements View.OnClickListener {

    private CancelableCallback clickListener;
    private Button okButton;
    private TextView contentView, exitView;
    private SpannableStringBuilder agreementText;

    public PrivacyDialog(Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.dialog_privacy_confirm);
        // Back presses and outside touches cannot close it, so the dialog stays up until the
        // caller dismisses it.
        setCancelable(false);
    }

    public void setClickListener(CancelableCallback listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Neither branch dismisses, unlike the other dialogs here; taps on any other view are
        // ignored.
        if (v.getId() == R.id.dialog_ok) {
            if (clickListener != null) {
                clickListener.onSuccess();
            }
        } else if (v.getId() == R.id.tv_exist) {
            if (clickListener != null) {
                clickListener.onCancel();
            }
        }
    }

    @Override
    public void setContentView(int id) {
        if (id == 0) return;
        super.setContentView(id);
        this.contentView = (TextView) findViewById(R.id.tv_content);
        this.exitView = (TextView) findViewById(R.id.tv_exist);
        this.okButton = (Button) findViewById(R.id.dialog_ok);
        this.okButton.setOnClickListener(this);
        this.exitView.setOnClickListener(this);
        // Required for ClickableSpan taps to be delivered; without it the linked titles render but
        // do nothing when tapped.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText = new SpannableStringBuilder();
        agreementText.append("欢迎使用“星河盘”，我们非常重视您的个人信息和隐私保护。在使用“星河盘”服务之前，请仔细阅读");
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ((TextView) widget).setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
                // Navigates via ARouter to the browse route, passing privacy_agreement as the type
                // along with empty content and url extras.
                ARouter.getInstance().build("/main/browse_act").withString("title", "隐私政策")
                        .withString("content", "")
                        .withString("type", "privacy_agreement")
                        .withString("url", "")
                        .navigation();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the color set by the foreground spans but drops the default link
                // underline.
                ds.setUnderlineText(false);
            }
        };
        agreementText.append("《隐私政策》");
        agreementText.append("和");
        // The range covers only the single character appended just before it, so this color
        // applies to that connector alone.
        agreementText.setSpan(
                new ForegroundColorSpan(Color.parseColor("#252B3A")),
                agreementText.length() - 1,
                agreementText.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ClickableSpan disclaimerSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ((TextView) widget).setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
                getContext().startActivity(new Intent(getContext(), DisclaimerActivity.class));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        agreementText.append("《免责声明》");
        agreementText.append("我们将按照您同意的条款使用您的个人信息，以便为您提供服务。");
        // Colors the last 29 characters, so changing the length of the closing sentence shifts
        // which text this span covers.
        agreementText.setSpan(
                new ForegroundColorSpan(Color.parseColor("#252B3A")),
                agreementText.length() - 29,
                agreementText.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Fixed offsets of the two linked titles in the text built above
        agreementText.setSpan(privacySpan, 46, 52, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Blue is laid over the same ranges as the click spans; all four hard-coded offsets must
        // be recomputed if any earlier appended text changes length.
        agreementText.setSpan(new ForegroundColorSpan(Color.parseColor("#1452E8")),
                46, 52, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        agreementText.setSpan(disclaimerSpan, 53, 59, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        agreementText.setSpan(new ForegroundColorSpan(Color.parseColor("#1452E8")),
                53, 59, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Setting the text last means every span is already in place when the TextView lays it
        // out.
        contentView.setText(agreementText);
    }

}
