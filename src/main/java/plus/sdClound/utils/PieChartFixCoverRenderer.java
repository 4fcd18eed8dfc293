package plus.sdClound.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.renderer.PieChartRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * PieChartFixCover's renderer. With fixCover on, the values drawn outside the slices no longer
 * cover each other: on each side of the chart the labels are kept at least one text line apart
 * (small slices next to each other otherwise put their labels on one spot), and each value line
 * bends to its label's new height. holeStyle "transparent" leaves the hole unfilled; a colour
 * ("#RRGGBB") fills it with that colour; anything else keeps the chart's hole colour.
 */
public class PieChartFixCoverRenderer extends PieChartRenderer {

    private boolean fixCover;

    public PieChartFixCoverRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    public void setFixCover(boolean fixCover) {
        this.fixCover = fixCover;
    }

    public boolean isFixCover() {
        return fixCover;
    }

    public void setHoleStyle(String holeStyle) {
        if (holeStyle == null) {
            return;
        }
        if ("transparent".equalsIgnoreCase(holeStyle.trim())) {
            mHolePaint.setColor(Color.TRANSPARENT);
            return;
        }
        try {
            mHolePaint.setColor(Color.parseColor(holeStyle.trim()));
        } catch (IllegalArgumentException ignored) {
            // not a colour: the chart's own hole colour stays
        }
    }

    /** One outside label: where its line leaves the slice, and where the label sits. */
    static final class Label {
        final String text;
        final boolean right;
        final float x1, y1, x2;
        float y2;

        Label(String text, boolean right, float x1, float y1, float x2, float y2) {
            this.text = text;
            this.right = right;
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
        }
    }

    /**
     * Moves the labels of one side (sorted top to bottom by their own height) apart so that each is
     * at least gap below the one above; a run pushed past bottom is shifted back up.
     */
    static void spread(List<Label> side, float gap, float top, float bottom) {
        side.sort((a, b) -> Float.compare(a.y2, b.y2));
        for (int i = 0; i < side.size(); i++) {
            float min = i == 0 ? top : side.get(i - 1).y2 + gap;
            if (side.get(i).y2 < min) {
                side.get(i).y2 = min;
            }
        }
        for (int i = side.size() - 1; i >= 0; i--) {
            float max = i == side.size() - 1 ? bottom : side.get(i + 1).y2 - gap;
            if (side.get(i).y2 > max) {
                side.get(i).y2 = max;
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        PieData data = mChart.getData();
        if (!fixCover || data == null || data.getDataSet() == null
                || data.getDataSet().getYValuePosition() != PieDataSet.ValuePosition.OUTSIDE_SLICE) {
            super.drawValues(c);
            return;
        }
        PieDataSet dataSet = (PieDataSet) data.getDataSet();
        float[] drawAngles = mChart.getDrawAngles();
        float[] absoluteAngles = mChart.getAbsoluteAngles();
        MPPointF center = mChart.getCenterCircleBox();
        float radius = mChart.getRadius();
        float sum = dataSet.getYValueSum();

        mValuePaint.setColor(dataSet.getValueTextColor());
        mValuePaint.setTextSize(dp(dataSet.getValueTextSize()));
        mValueLinePaint.setColor(Color.BLACK);
        mValueLinePaint.setStrokeWidth(dp(1f));
        ValueFormatter formatter = dataSet.getValueFormatter();
        Paint.FontMetrics metrics = mValuePaint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        float textOffset = -(metrics.ascent + metrics.descent) / 2f;

        List<Label> left = new ArrayList<>();
        List<Label> right = new ArrayList<>();
        for (int i = 0; i < dataSet.getEntryCount() && i < drawAngles.length; i++) {
            PieEntry entry = dataSet.getEntryForIndex(i);
            float value = mChart.isUsePercentValuesEnabled() && sum > 0f
                    ? Math.abs(entry.getY()) / sum * 100f : entry.getY();
            String text = formatter != null ? formatter.getPieLabel(value, entry)
                    : String.format(Locale.US, "%.1f", value) + (mChart.isUsePercentValuesEnabled() ? " %" : "");
            if (text == null || text.isEmpty()) {
                continue;
            }
            double angle = Math.toRadians(mChart.getRotationAngle() + absoluteAngles[i] - drawAngles[i] / 2f);
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            float lineStart = radius * dataSet.getValueLinePart1OffsetPercentage() / 100f;
            float part1 = radius * (1f + dataSet.getValueLinePart1Length());
            Label label = new Label(text, cos >= 0f, center.x + lineStart * cos, center.y + lineStart * sin,
                    center.x + part1 * cos, center.y + part1 * sin);
            (label.right ? right : left).add(label);
        }
        float top = lineHeight / 2f;
        float bottom = c.getHeight() - lineHeight / 2f;
        spread(left, lineHeight, top, bottom);
        spread(right, lineHeight, top, bottom);

        float part2 = radius * dataSet.getValueLinePart2Length();
        float gap = dp(2f);
        List<Label> all = new ArrayList<>(left);
        all.addAll(right);
        for (Label label : all) {
            float x3 = label.right ? label.x2 + part2 : label.x2 - part2;
            c.drawLine(label.x1, label.y1, label.x2, label.y2, mValueLinePaint);
            c.drawLine(label.x2, label.y2, x3, label.y2, mValueLinePaint);
            mValuePaint.setTextAlign(label.right ? Paint.Align.LEFT : Paint.Align.RIGHT);
            c.drawText(label.text, label.right ? x3 + gap : x3 - gap, label.y2 + textOffset, mValuePaint);
        }
    }

    private float dp(float value) {
        return value * mChart.getResources().getDisplayMetrics().density;
    }
}
