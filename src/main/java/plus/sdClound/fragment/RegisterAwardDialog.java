/*
 * Fragment callbacks run in this order here: onCreate picks the dialog theme, onCreateView
 * inflates the layout and fills it from the arguments, and onActivityCreated styles the dialog's
 * window once that window exists. Both tap targets end in dismiss(), so the dialog has no result
 * to hand back.
 */
package plus.sdClound.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import plus.sdClound.R;
import plus.sdClound.utils.WindowUtils;

/**
 * 注册奖励弹窗: tells a new user what registering gave them. The text comes from the server's
 * notice, in the "informContent" argument; the button and the close mark dismiss.
 */
public class RegisterAwardDialog extends DialogFragment {

    @Override
    public void onActivityCreated(Bundle bundle) {
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        super.onActivityCreated(bundle);
        // ColorDrawable(0) is fully transparent, so only the layout's own background shows, and
        // MATCH_PARENT on both sides lets the layout cover the whole screen.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowUtils.setLightStatusBar(getDialog().getWindow());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is built, and that happens after onCreate,
        // so the call must stay here.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.NoviceDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_register_award, container, false);
        TextView content = view.findViewById(R.id.dialog_content);
        Bundle arguments = getArguments();
        // With no arguments, a missing key or an empty string, the layout's own text stays.
        String informContent = arguments == null ? null : arguments.getString("informContent");
        if (!TextUtils.isEmpty(informContent)) {
            content.setText(informContent);
        }
        view.findViewById(R.id.rl_close).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.dialog_confirm).setOnClickListener(v -> dismiss());
        return view;
    }
}
