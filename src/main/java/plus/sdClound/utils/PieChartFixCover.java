/*
 * A pie chart that swaps in PieChartFixCoverRenderer during init and then configures it from XML
 * attributes: a hole style string and a fix-cover flag. initAttributes runs after the super
 * constructor, so the renderer installed by init must already be in place for its cast to succeed.
 */
package plus.sdClound.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.PieChart;

import plus.sdClound.R;

/**
 * 可以解决mask问题的PieChart
 */

public class PieChartFixCover extends PieChart {
    public PieChartFixCover(Context context) {
        this(context, null);
    }

    public PieChartFixCover(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChartFixCover(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.MPAndroidChartUtil);
            // Index 1 holds the hole style and index 0 the fix-cover flag, which defaults to false
            // when unset.
            String holeStyle = array.getString(1);
            boolean fixCover = array.getBoolean(0, false);
            array.recycle();
            PieChartFixCoverRenderer style = (PieChartFixCoverRenderer) mRenderer;
            style.setHoleStyle(holeStyle);
            style.setFixCover(fixCover);
        }
    }

    @Override
    protected void init() {
        super.init();
        // Replaces the renderer created by super.init, so all later drawing goes through the
        // subclass renderer.
        mRenderer = new PieChartFixCoverRenderer(this, mAnimator, mViewPortHandler);
    }
}
