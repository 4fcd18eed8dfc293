/*
 * Plays a half-second fade-out combined with a rotation to -45 degrees about the view's
 * bottom-left corner on an ImageView. When the animation ends, it loads the given URL into that
 * same view as a rounded image through ImageLoadHelper.
 */
package plus.sdClound.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import plus.sdClound.activity.main.TranslateActivity;
import plus.sdClound.imageloader.ImageLoadHelper;

/**
 * The fade and rotate animations are static and shared; each call gets its own AnimationSet.
 */
public class FadeRotateAnimator {

    private static AlphaAnimation fadeAnimation;
    private static RotateAnimation rotateAnimation;
    private static AnimationSet fadeRotateSet;

    public static void startFadeRotate(final ImageView imageView,final String url){
        if (fadeRotateSet == null){
            fadeRotateSet = new AnimationSet(true);
        }
        if (fadeAnimation == null){
            fadeAnimation = new AlphaAnimation(1.0f,0.0f);
        }
        if (rotateAnimation == null) {
            rotateAnimation = new RotateAnimation(0,-45, Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF,1f);//旋转中心在控件自身的左下角
        }
        // A fresh set per call carries the 500 ms duration, which AnimationSet applies to both
        // shared child animations.
        final AnimationSet set = new AnimationSet(true);
        set.setDuration(500);
        set.addAnimation(fadeAnimation);
        set.addAnimation(rotateAnimation);
        imageView.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Only a TranslateActivity context skips the load once its activity is destroyed.
                // Views in any other context always load, with corner radius 10.
                if (imageView.getContext() instanceof TranslateActivity) {
                    if (!((TranslateActivity) imageView.getContext()).isDestroyed()) {
                        ImageLoadHelper.loadRoundedImage(imageView.getContext(),url,imageView,10);
                    }
                } else {
                    ImageLoadHelper.loadRoundedImage(imageView.getContext(),url,imageView,10);
                }



            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }




}
