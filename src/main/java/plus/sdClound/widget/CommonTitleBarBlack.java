/*
 * A title bar that inflates view_common_title_black into itself, then sets its title, the
 * visibility of its left and right areas and its background from styled attributes. Tapping the
 * left area finishes the hosting Activity, unless a listener was given to setBackClickListener;
 * that listener then gets click type 1 instead. The right area's click goes to whatever
 * setRightClickListener supplied, and setTitle replaces the text at runtime.
 */
package plus.sdClound.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import plus.sdClound.R;

public class CommonTitleBarBlack extends LinearLayout {

    private Context context;
    private RelativeLayout leftLayout;
    private RelativeLayout rightLayout;
    private TextView titleView;
    OnTitleBarClickListener titleClickListener;

    public interface OnTitleBarClickListener {
        void onTitleBarClick(int clickType);
    }

    /**
     * Unlike the other two constructors, this one skips init, so no layout is inflated and the
     * child view fields stay null.
     */
    public CommonTitleBarBlack(Context context) {
        super(context);
    }

    public CommonTitleBarBlack(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CommonTitleBarBlack(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_common_title_black, this);
        leftLayout = findViewById(R.id.rl_left);
        titleView = findViewById(R.id.tv_title);
        rightLayout = findViewById(R.id.rl_right);
        // Attributes are read by their position in the CommonTitleBar styleable: index 6 gives the
        // title, 0 and 1 the left and right visibility, and 2 the background color.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar);
        String title = array.getString(6);
        if (title != null) {
            titleView.setText(title);
        }
        boolean leftIsVisible = array.getBoolean(0, true);
        // INVISIBLE rather than GONE, so a hidden side still takes up its space in the layout.
        leftLayout.setVisibility(leftIsVisible ? View.VISIBLE : View.INVISIBLE);
        boolean layoutVisible = array.getBoolean(1, true);
        rightLayout.setVisibility(layoutVisible ? View.VISIBLE : View.INVISIBLE);
        // Without the attribute the background is opaque white.
        setBackgroundColor(array.getColor(2, 0xFFFFFFFF));
        // Recycled only after the last read, since the array can't be used once it is recycled.
        array.recycle();
        leftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleClickListener == null) {
                    // The cast fails when the context is not an Activity; the exception is only
                    // printed, so the tap then does nothing.
                    try {
                        ((Activity) context).finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    titleClickListener.onTitleBarClick(1);
                }
            }
        });
    }

    /**
     * Returns this so calls can be chained.
     */
    public CommonTitleBarBlack setRightClickListener(OnClickListener listener) {
        rightLayout.setOnClickListener(listener);
        return this;
    }

    public void setBackClickListener(OnTitleBarClickListener listener) {
        this.titleClickListener = listener;
    }


    /**
     * Only hides; passing true leaves the left area as it is.
     */
    public void setLeftVisible(boolean isVisible) {
        if (!isVisible) {
            leftLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
