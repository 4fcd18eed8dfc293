// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.PieChart (library not served by
// any registry): a View that draws a pie or donut from a PieData through its renderer (mRenderer,
// a PieChartRenderer unless a subclass's init() installs another), with the setters the app calls.
// Touch does nothing here: the rotation and tap-highlight switches and the selection listener are
// only kept (the app turns tap highlighting off). Offsets and radii follow MPAndroidChart: extra
// offsets in dp, hole radii in percent of the pie's radius, angles in degrees clockwise from
// 3 o'clock.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.renderer.PieChartRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Extends View, whereas the library's chart base is a ViewGroup, and no touch listener is set in
 * this stub, so a drag never rotates the pie and a tap never highlights a slice or reaches the
 * listener.
 */
public class PieChart extends View {

    protected PieData mData;
    protected DataRenderer mRenderer;
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;
    protected Description mDescription;
    protected Legend mLegend;
    protected Highlight[] mIndicesToHighlight;
    protected OnChartValueSelectedListener mSelectionListener;

    private final RectF mCircleBox = new RectF();
    /**
     * getCenterCircleBox returns this one shared point in this stub, while the library returns a
     * new pooled MPPointF on each call, so a caller that changes it moves the centre until
     * calculateOffsets runs again.
     */
    private final MPPointF mCenter = new MPPointF();
    private float[] mDrawAngles = new float[0];
    private float[] mAbsoluteAngles = new float[0];
    private Paint mInfoPaint;
    private Paint mDescPaint;
    private String mNoDataText = "No chart data available.";
    private boolean mUsePercentValues;
    private boolean mDrawHole = true;
    private boolean mDrawCenterText = true;
    private CharSequence mCenterText = "";
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;
    private boolean mHighlightPerTapEnabled = true;
    private float mDragDecelerationFrictionCoef = 0.9f;
    private float mExtraLeft;
    private float mExtraTop;
    private float mExtraRight;
    private float mExtraBottom;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /** Sets up the animator, view port, components and renderer; runs from every constructor. */
    protected void init() {
        mAnimator = new ChartAnimator();
        mViewPortHandler = new ViewPortHandler();
        mDescription = new Description();
        mLegend = new Legend();
        mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(dp(12f));
        mDescPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDescPaint.setTextAlign(Paint.Align.RIGHT);
        mDescPaint.setTextSize(dp(8f));
        mRenderer = new PieChartRenderer(this, mAnimator, mViewPortHandler);
    }

    public void setData(PieData data) {
        mData = data;
        mIndicesToHighlight = null;
        if (mRenderer != null) {
            mRenderer.initBuffers();
        }
        calcAngles();
        invalidate();
    }

    public PieData getData() {
        return mData;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return mUsePercentValues;
    }

    /** Extra space (dp) around the pie. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeft = dp(left);
        mExtraTop = dp(top);
        mExtraRight = dp(right);
        mExtraBottom = dp(bottom);
        calculateOffsets();
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        // Clamped to 0..0.999 as in the library, but never read here, since this stub has no drag
        // momentum to slow down.
        mDragDecelerationFrictionCoef = Math.max(0f, Math.min(coef, 0.999f));
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
    }

    public CharSequence getCenterText() {
        return mCenterText;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public boolean isDrawCenterTextEnabled() {
        return mDrawCenterText;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return mDrawHole;
    }

    public void setHoleColor(int color) {
        if (mRenderer instanceof PieChartRenderer) {
            ((PieChartRenderer) mRenderer).getPaintHole().setColor(color);
        }
    }

    /** Colour of the transparent circle; its alpha stays as setTransparentCircleAlpha set it. */
    public void setTransparentCircleColor(int color) {
        if (mRenderer instanceof PieChartRenderer) {
            Paint paint = ((PieChartRenderer) mRenderer).getPaintTransparentCircle();
            int alpha = paint.getAlpha();
            paint.setColor(color);
            paint.setAlpha(alpha);
        }
    }

    public void setTransparentCircleAlpha(int alpha) {
        if (mRenderer instanceof PieChartRenderer) {
            ((PieChartRenderer) mRenderer).getPaintTransparentCircle().setAlpha(alpha);
        }
    }

    /** Hole radius in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public float getHoleRadius() {
        return mHoleRadiusPercent;
    }

    /** Transparent circle radius in percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public float getTransparentCircleRadius() {
        return mTransparentCircleRadiusPercent;
    }

    public void setRotationAngle(float angle) {
        mRotationAngle = ((angle % 360f) + 360f) % 360f;
    }

    public float getRotationAngle() {
        return mRotationAngle;
    }

    /**
     * The rotation and tap-highlight flags and the selection listener are only stored in this
     * stub; the library reads them to rotate on drag, highlight on tap and report the selection.
     */
    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    /** Highlights the given slices (x = slice index); null or empty clears the highlight. */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs == null || highs.length == 0 ? null : highs;
        invalidate();
    }

    public boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0;
    }

    public boolean needsHighlight(int index) {
        if (!valuesToHighlight()) {
            return false;
        }
        for (Highlight highlight : mIndicesToHighlight) {
            if ((int) highlight.getX() == index) {
                return true;
            }
        }
        return false;
    }

    /** Sweep of each slice in degrees. */
    public float[] getDrawAngles() {
        return mDrawAngles;
    }

    /** End angle of each slice in degrees, counted from the rotation angle. */
    public float[] getAbsoluteAngles() {
        return mAbsoluteAngles;
    }

    public RectF getCircleBox() {
        return mCircleBox;
    }

    public MPPointF getCenterCircleBox() {
        return mCenter;
    }

    public float getRadius() {
        return mCircleBox.width() / 2f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
        calculateOffsets();
    }

    /** Fits the pie into the content rectangle, leaving room for outside values and the selection shift. */
    protected void calculateOffsets() {
        if (!mViewPortHandler.hasChartDimens()) {
            return;
        }
        mViewPortHandler.restrainViewPort(mExtraLeft + getPaddingLeft(), mExtraTop + getPaddingTop(),
                mExtraRight + getPaddingRight(), mExtraBottom + getPaddingBottom());
        RectF content = mViewPortHandler.getContentRect();
        PieDataSet dataSet = mData == null ? null : mData.getDataSet();
        float shift = dataSet == null ? 0f : dp(dataSet.getSelectionShift());
        float halfWidth = content.width() / 2f - shift;
        float halfHeight = content.height() / 2f - shift;
        float radius;
        if (dataSet != null && dataSet.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE) {
            Paint valuePaint = new Paint();
            valuePaint.setTextSize(dp(dataSet.getValueTextSize()));
            float textWidth = valuePaint.measureText("100.0 %");
            float part1 = 1f + dataSet.getValueLinePart1Length();
            float part2 = dataSet.getValueLinePart2Length();
            radius = Math.min((halfWidth - textWidth) / (part1 + part2),
                    (halfHeight - valuePaint.getTextSize()) / part1);
        } else {
            radius = Math.min(halfWidth, halfHeight);
        }
        radius = Math.max(radius, 0f);
        mCenter.x = content.centerX();
        mCenter.y = content.centerY();
        mCircleBox.set(mCenter.x - radius, mCenter.y - radius, mCenter.x + radius, mCenter.y + radius);
    }

    private void calcAngles() {
        int count = mData == null ? 0 : mData.getEntryCount();
        mDrawAngles = new float[count];
        mAbsoluteAngles = new float[count];
        float sum = mData == null ? 0f : mData.getYValueSum();
        float total = 0f;
        for (int i = 0; i < count; i++) {
            float value = Math.abs(mData.getDataSet().getEntryForIndex(i).getY());
            mDrawAngles[i] = sum > 0f ? value / sum * 360f : 0f;
            total += mDrawAngles[i];
            mAbsoluteAngles[i] = total;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            if (mNoDataText != null && !mNoDataText.isEmpty()) {
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            }
            return;
        }
        calcAngles();
        calculateOffsets();
        mRenderer.drawData(canvas);
        if (valuesToHighlight()) {
            mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
        }
        // This stub never draws the legend, even when it is enabled, unlike the library, which
        // renders it after the values.
        mRenderer.drawExtras(canvas);
        mRenderer.drawValues(canvas);
        // Drawn with this chart's fixed paint at 5 dp from the bottom right; the library takes the
        // description's own size, colour and offsets, and its default text is "Description Label"
        // rather than empty.
        if (mDescription.isEnabled() && !mDescription.getText().isEmpty()) {
            canvas.drawText(mDescription.getText(), getWidth() - getPaddingRight() - dp(5f),
                    getHeight() - getPaddingBottom() - dp(5f), mDescPaint);
        }
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
