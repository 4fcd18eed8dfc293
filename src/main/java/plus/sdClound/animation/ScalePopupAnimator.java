package plus.sdClound.animation;

import android.view.animation.OvershootInterpolator;

import com.lxj.xpopup.animator.PopupAnimator;

/**
 * Shows a popup by growing it from nothing (with a small overshoot) and fading it in, and hides it
 * by the reverse; the bubble tips of the home and slice screens use it.
 */
public class ScalePopupAnimator extends PopupAnimator {

    private static final float START_SCALE = 0f;

    public ScalePopupAnimator() {
        super();
    }

    @Override
    public void initAnimator() {
        targetView.setScaleX(START_SCALE);
        targetView.setScaleY(START_SCALE);
        targetView.setAlpha(0f);
        // grow from the middle of the popup
        targetView.post(() -> {
            targetView.setPivotX(targetView.getMeasuredWidth() / 2f);
            targetView.setPivotY(targetView.getMeasuredHeight() / 2f);
        });
    }

    @Override
    public void animateShow() {
        targetView.animate().scaleX(1f).scaleY(1f).alpha(1f)
                .setDuration(getDuration())
                .setInterpolator(new OvershootInterpolator(1f))
                .start();
    }

    @Override
    public void animateDismiss() {
        targetView.animate().scaleX(START_SCALE).scaleY(START_SCALE).alpha(0f)
                .setDuration(getDuration())
                .setInterpolator(null)
                .start();
    }
}
