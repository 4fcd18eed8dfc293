// Stand-in for MPAndroidChart's com.github.mikephil.charting.animation.ChartAnimator (library not
// served by any registry): the animation phases renderers multiply with (1 = fully drawn).
package com.github.mikephil.charting.animation;

public class ChartAnimator {

    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    public float getPhaseX() {
        return mPhaseX;
    }

    public float getPhaseY() {
        return mPhaseY;
    }
}
