// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Description (library not
// served by any registry): the chart's description text, drawn at its bottom right when enabled
// and not empty.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

    private String text = "";

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return text;
    }
}
