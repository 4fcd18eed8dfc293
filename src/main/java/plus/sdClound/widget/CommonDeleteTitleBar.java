/*
 * Title bar for selection screens. It has a back area, a title, a right area, and a close and
 * select-all pair that replace the back area while items are being chosen. XML attributes from the
 * CommonTitleBar styleable set the title, the visibility of the back and right areas, and the
 * background colour. Back taps go to OnBackClickListener with type 1, or finish the hosting
 * Activity when no listener is set. The caller supplies the click handlers for the other areas.
 */
package plus.sdClound.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import plus.sdClound.R;

public class CommonDeleteTitleBar extends RelativeLayout {
    private Context context;
    private RelativeLayout leftLayout;
    private TextView titleText;
    private RelativeLayout rightLayout;
    private RelativeLayout closeLayout;
    private RelativeLayout chooseAllLayout;
    private TextView chooseAllText;
    OnBackClickListener backListener;

    public CommonDeleteTitleBar(Context context) {
        super(context);
    }

    public CommonDeleteTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CommonDeleteTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_delete_common_title, this);
        leftLayout = findViewById(R.id.rl_left);
        closeLayout = findViewById(R.id.rl_close);
        titleText = findViewById(R.id.tv_title);
        rightLayout = findViewById(R.id.rl_right);
        chooseAllLayout = findViewById(R.id.rl_choose_all);
        chooseAllText = findViewById(R.id.tv_choose_all);
        // Attributes are read by index: 6 gives the title; 0 and 1 give the back and right
        // visibility, both defaulting to true; 2 gives the background colour, defaulting to white.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar);
        String titleStr = typedArray.getString(6);
        if (titleStr != null) {
            titleText.setText(titleStr);
        }
        boolean retVisible = typedArray.getBoolean(0, true);
        // A hidden back area is INVISIBLE, so it still takes up its space in the layout.
        leftLayout.setVisibility(retVisible ? VISIBLE : INVISIBLE);
        boolean rightVisible = typedArray.getBoolean(1, true);
        rightLayout.setVisibility(rightVisible ? VISIBLE : INVISIBLE);
        int bgId = typedArray.getColor(2, Color.WHITE);
        // Every value is read before recycle(), because the TypedArray must not be used
        // afterwards.
        typedArray.recycle();
        setBackgroundColor(bgId);
        leftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (backListener == null) {
                    // Without a listener the bar finishes its Activity. If the context is not an
                    // Activity, the cast fails, the exception is printed and nothing else happens.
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
     * Returns this so calls can be chained.
     */
    public CommonDeleteTitleBar setRightClickListener(OnClickListener onClickListener) {
        rightLayout.setOnClickListener(onClickListener);
        return this;
    }

    public String getCloseAllText() {
        // Returns the trimmed select-all label, or an empty string when that view was not found.
        return chooseAllText != null ? chooseAllText.getText().toString().trim() : "";
    }

    public void setBackClickListener(OnBackClickListener onTitleClickListener) {
        backListener = onTitleClickListener;
    }

    /**
     * A null listener is ignored, and any earlier one stays in place.
     */
    public void setChooseAllClickListener(OnClickListener onClickListener) {
        if (onClickListener != null) {
            chooseAllLayout.setOnClickListener(onClickListener);
        }
    }

    /**
     * Entering choose mode shows select-all and close and removes the back area with GONE; leaving
     * it reverses all three. Each visibility is set only when it differs from the current one.
     */
    public void setChooseAllVisible(boolean allVisible) { // 全选
        if (allVisible) {
            if (chooseAllLayout.getVisibility() != VISIBLE) {
                chooseAllLayout.setVisibility(VISIBLE);
            }
            if (closeLayout.getVisibility() != VISIBLE) {
                closeLayout.setVisibility(VISIBLE);
            }
            if (leftLayout.getVisibility() == VISIBLE) {
                leftLayout.setVisibility(GONE);
            }
        } else {
            if (chooseAllLayout.getVisibility() == VISIBLE) {
                chooseAllLayout.setVisibility(GONE);
            }
            if (closeLayout.getVisibility() == VISIBLE) {
                closeLayout.setVisibility(GONE);
            }
            if (leftLayout.getVisibility() != VISIBLE) {
                leftLayout.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Works like setChooseAllVisible but leaves the select-all area unchanged.
     */
    public void setChooseVisible(boolean visible) {
        if (visible) {
            if (closeLayout.getVisibility() != VISIBLE) {
                closeLayout.setVisibility(VISIBLE);
            }
            if (leftLayout.getVisibility() == VISIBLE) {
                leftLayout.setVisibility(GONE);
            }
        } else {
            if (closeLayout.getVisibility() == VISIBLE) {
                closeLayout.setVisibility(GONE);
            }
            if (leftLayout.getVisibility() != VISIBLE) {
                leftLayout.setVisibility(VISIBLE);
            }
        }
    }

    public void setCloseAllText(String s) {
        if (chooseAllText != null) {
            chooseAllText.setText(s);
        }
    }

    public void setCloseClickListener(OnClickListener onClickListener) {
        if (onClickListener != null) {
            closeLayout.setOnClickListener(onClickListener);
        }
    }

    /**
     * Can only hide the back area; passing true leaves it unchanged.
     */
    public void setLeftVisible(boolean v) {
        if (!v) {
            leftLayout.setVisibility(INVISIBLE);
        }
    }

    public void setTitle(String text) {
        if (titleText != null) {
            titleText.setText(text);
        }
    }

    public interface OnBackClickListener {
        void onBackClick(int type);
    }
}
