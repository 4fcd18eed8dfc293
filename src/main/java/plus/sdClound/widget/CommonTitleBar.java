/*
 * Standard title bar with a back area, a title, a right icon area, an optional right text area and
 * two red-dot indicators. XML attributes from the CommonTitleBar styleable set the title, the back
 * and right visibility, the right icon and the background colour. Back taps go to
 * OnTitleBarBackListener with type 1, or finish the hosting Activity when no listener is set.
 */
package plus.sdClound.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import plus.sdClound.R;

public class CommonTitleBar extends RelativeLayout {
    OnTitleBarBackListener backListener;
    private Context context;
    private RelativeLayout leftLayout;
    private RelativeLayout rightLayout;
    private RelativeLayout rightTextLayout;
    private TextView titleText;
    private TextView rightText;
    private ImageView rightIcon;
    private View redDot;
    private View redDotText;

    public CommonTitleBar(Context context) {
        super(context);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_common_title, this);
        leftLayout = findViewById(R.id.rl_left);
        rightTextLayout = findViewById(R.id.rl_right_text);
        rightText = findViewById(R.id.tv_right_text);
        titleText = findViewById(R.id.tv_title);
        rightLayout = findViewById(R.id.rl_right);
        rightIcon = findViewById(R.id.right_iv);
        redDot = findViewById(R.id.red_dot);
        redDotText = findViewById(R.id.red_dot_text);
        // Index 5 supplies the right icon; when it is absent, the icon stays as laid out. Indices
        // 6, 0, 1 and 2 give the title, back visibility, right visibility and background as in
        // CommonDeleteTitleBar, except that hidden areas here are GONE and take no space.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar);
        String titleStr = typedArray.getString(6);
        if (titleStr != null) {
            titleText.setText(titleStr);
        }
        boolean retVisible = typedArray.getBoolean(0, true);
        leftLayout.setVisibility(retVisible ? VISIBLE : GONE);
        boolean rightVisible = typedArray.getBoolean(1, true);
        rightLayout.setVisibility(rightVisible ? VISIBLE : GONE);
        Drawable rightDrawable = typedArray.getDrawable(5);
        if (rightDrawable != null) {
            rightIcon.setImageDrawable(rightDrawable);
        }
        int bgId = typedArray.getColor(2, Color.WHITE);
        typedArray.recycle();
        setBackgroundColor(bgId);
        leftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (backListener == null) {
                    // Casting a context that is not an Activity throws; the exception is caught
                    // and printed, and the tap has no other effect.
                    try {
                        ((Activity) context).finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    backListener.onBackClick(1);
                }
            }
        });
    }

    /**
     * Returns this for chaining. The listener replaces any earlier one, and null removes it.
     */
    public CommonTitleBar setRightClickListener(OnClickListener onClickListener) {
        rightLayout.setOnClickListener(onClickListener);
        return this;
    }

    public void setBackClickListener(OnTitleBarBackListener onTitleClickListener) {
        backListener = onTitleClickListener;
    }

    /**
     * Can only hide the back area; passing true has no effect.
     */
    public void setLeftVisible(boolean v) {
        if (!v) {
            leftLayout.setVisibility(GONE);
        }
    }

    /**
     * Both red-dot setters skip the call when their view was not found in the layout.
     */
    public void setRedDotTextVisible(boolean v) {
        if (redDotText != null) {
            redDotText.setVisibility(v ? VISIBLE : GONE);
        }
    }

    public void setRedDotVisible(boolean v) {
        if (redDot != null) {
            redDot.setVisibility(v ? VISIBLE : GONE);
        }
    }

    public void setRightTextClickListener(OnClickListener onClickListener) {
        rightTextLayout.setOnClickListener(onClickListener);
    }

    /**
     * Shows the right text area if it is hidden and sets its text; nothing in this class hides it
     * again.
     */
    public void setRightTextVisible(String text) {
        if (rightTextLayout.getVisibility() != VISIBLE) {
            rightTextLayout.setVisibility(VISIBLE);
        }
        rightText.setText(text);
    }

    public void setTitle(String text) {
        titleText.setText(text);
    }

    public interface OnTitleBarBackListener {
        void onBackClick(int type);
    }
}
