/*
 * Connects LottieTabView's twelve view fields to the views in its layout, and later clears them.
 * Construction finds each id inside the source view and assigns it with the expected type, passing
 * the field name so that any lookup error can name it. unbind clears the stored target and then
 * sets every field to null.
 */
package plus.sdClound.widget;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import plus.sdClound.R;

public class LottieTabView_ViewBinding implements Unbinder {
    private LottieTabView target;

    /**
     * Searches the tab view's own children, since the view is also the root of its inflated
     * layout.
     */
    @UiThread
    public LottieTabView_ViewBinding(LottieTabView target) {
        this(target, target);
    }

    /**
     * findRequiredViewAsType throws if an id is missing or the view has another type, so a layout
     * without any of these twelve ids fails here rather than later with a null field.
     */
    @UiThread
    public LottieTabView_ViewBinding(LottieTabView target, View source) {
        this.target = target;
        target.rlHome = Utils.findRequiredViewAsType(source, R.id.rl_bottom_home, "field 'rlHome'", RelativeLayout.class);
        target.rlFile = Utils.findRequiredViewAsType(source, R.id.rl_bottom_file, "field 'rlFile'", RelativeLayout.class);
        target.rlSafe = Utils.findRequiredViewAsType(source, R.id.rl_bottom_safe, "field 'rlSafe'", RelativeLayout.class);
        target.rlPic = Utils.findRequiredViewAsType(source, R.id.rl_bottom_pic, "field 'rlPic'", RelativeLayout.class);
        target.tvHome = Utils.findRequiredViewAsType(source, R.id.tv_bottom_home, "field 'tvHome'", TextView.class);
        target.ivHome = Utils.findRequiredViewAsType(source, R.id.iv_bottom_home, "field 'ivHome'", LottieAnimationView.class);
        target.tvFile = Utils.findRequiredViewAsType(source, R.id.tv_bottom_file, "field 'tvFile'", TextView.class);
        target.ivFile = Utils.findRequiredViewAsType(source, R.id.iv_bottom_file, "field 'ivFile'", LottieAnimationView.class);
        target.tvSafe = Utils.findRequiredViewAsType(source, R.id.tv_bottom_safe, "field 'tvSafe'", TextView.class);
        target.ivSafe = Utils.findRequiredViewAsType(source, R.id.iv_bottom_safe, "field 'ivSafe'", LottieAnimationView.class);
        target.tvPic = Utils.findRequiredViewAsType(source, R.id.tv_bottom_pic, "field 'tvPic'", TextView.class);
        target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_bottom_pic, "field 'ivPic'", LottieAnimationView.class);
    }

    /**
     * Can run only once per binding: the second call finds target null and throws. Subclasses that
     * override it must call this version.
     */
    @Override
    @CallSuper
    public void unbind() {
        LottieTabView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a repeated call stops at the check above
        // instead of clearing the fields again.
        this.target = null;

        target.rlHome = null;
        target.rlFile = null;
        target.rlSafe = null;
        target.rlPic = null;
        target.tvHome = null;
        target.ivHome = null;
        target.tvFile = null;
        target.ivFile = null;
        target.tvSafe = null;
        target.ivSafe = null;
        target.tvPic = null;
        target.ivPic = null;
    }
}
