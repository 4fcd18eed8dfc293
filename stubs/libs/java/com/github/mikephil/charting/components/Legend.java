// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Legend (library not served
// by any registry): only its enabled flag (the app turns the legend off; this stand-in never draws
// one).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
