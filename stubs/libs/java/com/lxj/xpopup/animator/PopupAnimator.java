// Stand-in for XPopup's com.lxj.xpopup.animator.PopupAnimator (library not served by any registry):
// the base of custom show/dismiss animations (the app's plus.sdClound.animation.ScalePopupAnimator
// extends it). BasePopupView sets targetView to the popup, calls initAnimator() before the popup is
// shown, animateShow() once it is on screen and animateDismiss() before it is removed, which happens
// getDuration() milliseconds later.
package com.lxj.xpopup.animator;

import android.view.View;

public abstract class PopupAnimator {

    public View targetView;
    public int animationDuration = 300;

    public PopupAnimator() {
    }

    public PopupAnimator(View target, int animationDuration) {
        this.targetView = target;
        this.animationDuration = animationDuration;
    }

    public abstract void initAnimator();

    public abstract void animateShow();

    public abstract void animateDismiss();

    public int getDuration() {
        return animationDuration;
    }
}
