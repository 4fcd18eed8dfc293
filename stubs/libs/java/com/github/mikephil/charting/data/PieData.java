// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.PieData (library not served by
// any registry): the data of a PieChart, one PieDataSet; the value settings go to that data set.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class PieData {

    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public int getEntryCount() {
        return dataSet == null ? 0 : dataSet.getEntryCount();
    }

    public float getYValueSum() {
        return dataSet == null ? 0f : dataSet.getYValueSum();
    }

    public void setValueFormatter(ValueFormatter formatter) {
        if (dataSet != null) {
            dataSet.setValueFormatter(formatter);
        }
    }

    public void setValueTextSize(float size) {
        if (dataSet != null) {
            dataSet.setValueTextSize(size);
        }
    }

    public void setValueTextColor(int color) {
        if (dataSet != null) {
            dataSet.setValueTextColor(color);
        }
    }
}
