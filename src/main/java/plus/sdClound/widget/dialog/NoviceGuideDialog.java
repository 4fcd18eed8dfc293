/*
 * Four-step full-screen beginner guide shown as a DialogFragment. Each of the first three buttons
 * swaps the background to the next guide picture, hides itself and shows the following button. The
 * fourth button dismisses the guide. The window is set up as in the other full-screen dialogs:
 * transparent background, full-size layout and a light status bar.
 */
package plus.sdClound.widget.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import plus.sdClound.R;
import plus.sdClound.utils.WindowUtils;

/**
 * 新手引导弹窗
 */
public class NoviceGuideDialog extends DialogFragment {

    private void onCloseClicked(View v) {
        NoviceGuideDialog.this.dismiss();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        if (getDialog().getWindow() == null) {
            return;
        }
        super.onActivityCreated(bundle);
        // Color 0 is fully transparent, so the layout's own background image fills the screen.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowUtils.setLightStatusBar(getDialog().getWindow());

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.NoviceDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_novice_guide, container, false);
        //region ui
        ImageView bg = view.findViewById(R.id.dialog_novice_guide_bg);
        TextView btn1 = view.findViewById(R.id.dialog_btn1);
        TextView btn2 = view.findViewById(R.id.dialog_btn2);
        TextView btn3 = view.findViewById(R.id.dialog_btn3);
        TextView btn4 = view.findViewById(R.id.dialog_btn4);
        // Steps only move forward. Each tap hides the tapped button and reveals the next, so each
        // step's button can fire once per inflated view.
        btn1.setOnClickListener(v -> {
            bg.setImageResource(R.drawable.bg_novice_guide2);
            btn1.setVisibility(View.GONE);
            btn2.setVisibility(View.VISIBLE);
        });
        btn2.setOnClickListener(v -> {
            bg.setImageResource(R.drawable.bg_novice_guide3);
            btn2.setVisibility(View.GONE);
            btn3.setVisibility(View.VISIBLE);
        });
        btn3.setOnClickListener(v -> {
            bg.setImageResource(R.drawable.bg_novice_guide4);
            btn3.setVisibility(View.GONE);
            btn4.setVisibility(View.VISIBLE);
        });
        // The last step's button is the only view wired here that dismisses the guide.
        btn4.setOnClickListener(v -> onCloseClicked(v));
        //endregion
        return view;
    }
}
