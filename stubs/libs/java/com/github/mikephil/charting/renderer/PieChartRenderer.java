// Stand-in for MPAndroidChart's com.github.mikephil.charting.renderer.PieChartRenderer (library not
// served by any registry): draws a PieChart's slices as canvas arcs in the data set's colours, the
// highlighted slices moved out, the hole, the transparent circle, the centre text and the values
// (inside the slices, or outside with value lines). Each step is an overridable method (the app's
// PieChartFixCoverRenderer extends this class).
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.Locale;

public class PieChartRenderer extends DataRenderer {

    protected PieChart mChart;
    protected Paint mHolePaint;
    protected Paint mTransparentCirclePaint;
    protected Paint mValueLinePaint;
    protected TextPaint mCenterTextPaint;

    public PieChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHolePaint.setColor(Color.WHITE);
        mTransparentCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTransparentCirclePaint.setColor(Color.WHITE);
        mTransparentCirclePaint.setAlpha(105);
        mValueLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValueLinePaint.setStyle(Paint.Style.STROKE);
        mCenterTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mCenterTextPaint.setColor(Color.BLACK);
        mCenterTextPaint.setTextSize(12f * chart.getResources().getDisplayMetrics().density);
    }

    public Paint getPaintHole() {
        return mHolePaint;
    }

    public Paint getPaintTransparentCircle() {
        return mTransparentCirclePaint;
    }

    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {
        PieData data = mChart.getData();
        if (data != null && data.getDataSet() != null && data.getEntryCount() > 0) {
            drawDataSet(c, data.getDataSet());
        }
    }

    protected void drawDataSet(Canvas c, PieDataSet dataSet) {
        float[] drawAngles = mChart.getDrawAngles();
        float[] absoluteAngles = mChart.getAbsoluteAngles();
        RectF box = mChart.getCircleBox();
        for (int i = 0; i < dataSet.getEntryCount() && i < drawAngles.length; i++) {
            if (mChart.needsHighlight(i)) {
                continue;
            }
            drawSlice(c, dataSet, i, box, absoluteAngles[i] - drawAngles[i], drawAngles[i]);
        }
    }

    /** Draws slice index of the given sweep into box, less half the slice space on each side. */
    protected void drawSlice(Canvas c, PieDataSet dataSet, int index, RectF box, float startAngle, float sweepAngle) {
        if (sweepAngle <= 0f) {
            return;
        }
        float radius = box.width() / 2f;
        float spaceAngle = dataSet.getEntryCount() > 1 && radius > 0
                ? (float) Math.toDegrees(dp(dataSet.getSliceSpace()) / radius) : 0f;
        float sweep = sweepAngle - spaceAngle;
        if (sweep <= 0f) {
            return;
        }
        mRenderPaint.setColor(dataSet.getColor(index));
        float start = mChart.getRotationAngle() + startAngle + spaceAngle / 2f;
        // Slices are full wedges to the centre in this stub, while the library cuts the hole out
        // of each slice path when the hole is on and slices under the hole are off. So a hole
        // colour with zero alpha shows the whole pie here but an empty centre there.
        c.drawArc(box, start, sweep * mAnimator.getPhaseY(), true, mRenderPaint);
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        PieData data = mChart.getData();
        if (indices == null || data == null || data.getDataSet() == null) {
            return;
        }
        PieDataSet dataSet = data.getDataSet();
        float[] drawAngles = mChart.getDrawAngles();
        float[] absoluteAngles = mChart.getAbsoluteAngles();
        RectF box = mChart.getCircleBox();
        float shift = dp(dataSet.getSelectionShift());
        RectF shifted = new RectF(box.left - shift, box.top - shift, box.right + shift, box.bottom + shift);
        for (Highlight highlight : indices) {
            int index = (int) highlight.getX();
            if (index < 0 || index >= drawAngles.length) {
                continue;
            }
            drawSlice(c, dataSet, index, shifted, absoluteAngles[index] - drawAngles[index], drawAngles[index]);
        }
    }

    @Override
    public void drawExtras(Canvas c) {
        drawHole(c);
        drawCenterText(c);
    }

    protected void drawHole(Canvas c) {
        if (!mChart.isDrawHoleEnabled()) {
            return;
        }
        MPPointF center = mChart.getCenterCircleBox();
        float radius = mChart.getRadius();
        float holeRadius = radius * mChart.getHoleRadius() / 100f;
        float transparentRadius = radius * mChart.getTransparentCircleRadius() / 100f;
        if (transparentRadius > holeRadius && mTransparentCirclePaint.getAlpha() > 0) {
            // This stub grows the circle's radius with phase Y and draws a full disc under the
            // hole. The library keeps the radius, fades the alpha by both animation phases and
            // draws only the ring between hole and circle.
            c.drawCircle(center.x, center.y, transparentRadius * mAnimator.getPhaseY(), mTransparentCirclePaint);
        }
        if (Color.alpha(mHolePaint.getColor()) > 0) {
            c.drawCircle(center.x, center.y, holeRadius, mHolePaint);
        }
    }

    protected void drawCenterText(Canvas c) {
        CharSequence text = mChart.getCenterText();
        if (!mChart.isDrawCenterTextEnabled() || text == null || text.length() == 0) {
            return;
        }
        MPPointF center = mChart.getCenterCircleBox();
        float innerRadius = mChart.isDrawHoleEnabled()
                ? mChart.getRadius() * mChart.getHoleRadius() / 100f : mChart.getRadius();
        int width = Math.max(1, (int) (innerRadius * 2f * 0.8f));
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), mCenterTextPaint, width)
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .build();
        c.save();
        c.translate(center.x - width / 2f, center.y - layout.getHeight() / 2f);
        layout.draw(c);
        c.restore();
    }

    @Override
    public void drawValues(Canvas c) {
        PieData data = mChart.getData();
        if (data == null || data.getDataSet() == null) {
            return;
        }
        PieDataSet dataSet = data.getDataSet();
        float[] drawAngles = mChart.getDrawAngles();
        float[] absoluteAngles = mChart.getAbsoluteAngles();
        MPPointF center = mChart.getCenterCircleBox();
        float radius = mChart.getRadius();
        float holeRadius = mChart.isDrawHoleEnabled() ? radius * mChart.getHoleRadius() / 100f : 0f;
        float sum = dataSet.getYValueSum();
        boolean outside = dataSet.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;

        mValuePaint.setColor(dataSet.getValueTextColor());
        mValuePaint.setTextSize(dp(dataSet.getValueTextSize()));
        mValueLinePaint.setColor(Color.BLACK);
        mValueLinePaint.setStrokeWidth(dp(1f));
        ValueFormatter formatter = dataSet.getValueFormatter();
        Paint.FontMetrics metrics = mValuePaint.getFontMetrics();
        float textOffset = -(metrics.ascent + metrics.descent) / 2f;

        for (int i = 0; i < dataSet.getEntryCount() && i < drawAngles.length; i++) {
            PieEntry entry = dataSet.getEntryForIndex(i);
            float value = mChart.isUsePercentValuesEnabled() && sum > 0f
                    ? Math.abs(entry.getY()) / sum * 100f : entry.getY();
            // PieEntry labels are never drawn in this stub, whereas the library draws entry labels
            // beside the values by default.
            String text = formatter != null ? formatter.getPieLabel(value, entry)
                    : String.format(Locale.US, "%.1f", value) + (mChart.isUsePercentValuesEnabled() ? " %" : "");
            if (text == null || text.isEmpty()) {
                continue;
            }
            double angle = Math.toRadians(mChart.getRotationAngle() + absoluteAngles[i] - drawAngles[i] / 2f);
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            if (outside) {
                float lineStart = radius * dataSet.getValueLinePart1OffsetPercentage() / 100f;
                float part1 = radius * (1f + dataSet.getValueLinePart1Length());
                float part2 = radius * dataSet.getValueLinePart2Length();
                float x1 = center.x + lineStart * cos;
                float y1 = center.y + lineStart * sin;
                float x2 = center.x + part1 * cos;
                float y2 = center.y + part1 * sin;
                boolean right = cos >= 0f;
                float x3 = right ? x2 + part2 : x2 - part2;
                c.drawLine(x1, y1, x2, y2, mValueLinePaint);
                c.drawLine(x2, y2, x3, y2, mValueLinePaint);
                mValuePaint.setTextAlign(right ? Paint.Align.LEFT : Paint.Align.RIGHT);
                float gap = dp(2f);
                c.drawText(text, right ? x3 + gap : x3 - gap, y2 + textOffset, mValuePaint);
            } else {
                float at = (radius + holeRadius) / 2f;
                mValuePaint.setTextAlign(Paint.Align.CENTER);
                c.drawText(text, center.x + at * cos, center.y + at * sin + textOffset, mValuePaint);
            }
        }
    }

    private float dp(float value) {
        return value * mChart.getResources().getDisplayMetrics().density;
    }
}
