/*
 * Formats slice values with group separators and one decimal. The " %" suffix is added only while
 * the chart has percentage values on, and the chart is checked on every call.
 */
package plus.sdClound.utils;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

/**
 * Slice values of the storage pie chart: "12.5 %" when the chart shows percentages, the plain
 * number otherwise.
 */
public class PieChartValueFormatter extends ValueFormatter {

    /**
     * For example, 1234.56 gives "1,234.6" and 0.04 gives "0.0".
     */
    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");
    private final PieChart chart;

    public PieChartValueFormatter(PieChart chart) {
        this.chart = chart;
    }

    @Override
    public String getFormattedValue(float value) {
        return format.format(value) + (chart != null && chart.isUsePercentValuesEnabled() ? " %" : "");
    }

    @Override
    public String getPieLabel(float value, PieEntry pieEntry) {
        // The slice entry is ignored, so each slice label is the formatted value alone.
        return getFormattedValue(value);
    }
}
