package plus.yonbor.baselib.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A simple action bar: a row of actions (text or icon) on a coloured background, right-aligned.
 */
public class AppActionBar extends LinearLayout {

    /** One action: a text or an icon (getIconRes 0 means text) and what a tap does. */
    public abstract static class ActionItem {
        public abstract void onClick(View view);

        public abstract String getText();

        public abstract int getIconRes();
    }

    public AppActionBar(Context context) {
        this(context, null);
    }

    public AppActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
    }

    public void setBackGround(int color) {
        setBackgroundColor(color);
    }

    public void addAction(final ActionItem item) {
        View view;
        if (item.getIconRes() != 0) {
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(item.getIconRes());
            view = icon;
        } else {
            TextView text = new TextView(getContext());
            text.setText(TextUtils.isEmpty(item.getText()) ? "" : item.getText());
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            view = text;
        }
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, 0, padding, 0);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                item.onClick(v);
            }
        });
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }
}
