/*
 * Connects the splash activity to its Lottie view. The one-argument constructor searches the
 * window's decor view. The other finds R.id.lottie_view as a LottieAnimationView in the given view
 * and stores it in lottieView.
 */
package plus.sdClound.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import plus.sdClound.R;

public class WelcomeTimerActivity_ViewBinding implements Unbinder {
  private WelcomeTimerActivity target;

  @UiThread
  public WelcomeTimerActivity_ViewBinding(WelcomeTimerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeTimerActivity_ViewBinding(WelcomeTimerActivity target, View source) {
    this.target = target;

    target.lottieView = Utils.findRequiredViewAsType(source, R.id.lottie_view, "field 'lottieView'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeTimerActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lottieView = null;
  }
}
