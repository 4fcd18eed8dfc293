/*
 * A full-screen DialogFragment with a transparent window, built from dialog_member_buy_guidance.
 * Each of its buttons dismisses it; only the confirm button then routes to
 * "/main/member_center_act" through ARouter.
 */
package plus.sdClound.widget.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.launcher.ARouter;

import plus.sdClound.R;
import plus.sdClound.utils.WindowUtils;

/**
 * 会员引导弹窗: shown to a non-member who opens a members-only feature (recycle bin, album
 * auto-backup). "开通会员" opens the member centre; the close mark and "暂不开通" only dismiss.
 */
public class MemberBuyGuidanceDialog extends DialogFragment {

    @Override
    public void onActivityCreated(Bundle bundle) {
        // When the fragment has no dialog or window, nothing here touches the window.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        super.onActivityCreated(bundle);
        // ColorDrawable(0) is fully transparent, so only the layout's own background shows, and
        // MATCH_PARENT on both axes makes the window fill the screen.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowUtils.setLightStatusBar(getDialog().getWindow());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is called here in
        // onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.NoviceDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_member_buy_guidance, container, false);
        view.findViewById(R.id.rl_close).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.dialog_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.dialog_confirm).setOnClickListener(v -> {
            // Dismissed before the navigation starts, so the dialog does not stay over the member
            // centre.
            dismiss();
            ARouter.getInstance().build("/main/member_center_act").navigation();
        });
        return view;
    }
}
