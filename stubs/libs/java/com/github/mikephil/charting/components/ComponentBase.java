// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.ComponentBase (library not
// served by any registry): the enabled flag shared by the chart's legend and description.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    protected boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
