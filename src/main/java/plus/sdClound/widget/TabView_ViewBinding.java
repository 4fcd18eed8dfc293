/*
 * Binds TabView's twelve view fields to child views found by id, and clears them again. The
 * constructor looks up each required view by id in source and casts it to the field's type,
 * assigning straight to TabView's package-visible fields. unbind nulls them all and can succeed
 * only once.
 */
package plus.sdClound.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import plus.sdClound.R;

public class TabView_ViewBinding implements Unbinder {
  private TabView target;

  @UiThread
  public TabView_ViewBinding(TabView target) {
    // The one-argument form searches the TabView's own children, using it as both target and
    // source.
    this(target, target);
  }

  @UiThread
  public TabView_ViewBinding(TabView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException if the id is missing or the view has
    // another type; the quoted field name goes into that message.
    target.rlHome = Utils.findRequiredViewAsType(source, R.id.rl_bottom_home, "field 'rlHome'", RelativeLayout.class);
    target.rlFile = Utils.findRequiredViewAsType(source, R.id.rl_bottom_file, "field 'rlFile'", RelativeLayout.class);
    target.rlSafe = Utils.findRequiredViewAsType(source, R.id.rl_bottom_safe, "field 'rlSafe'", RelativeLayout.class);
    target.rlPic = Utils.findRequiredViewAsType(source, R.id.rl_bottom_pic, "field 'rlPic'", RelativeLayout.class);
    target.tvHome = Utils.findRequiredViewAsType(source, R.id.tv_bottom_home, "field 'tvHome'", TextView.class);
    target.ivHome = Utils.findRequiredViewAsType(source, R.id.iv_bottom_home, "field 'ivHome'", ImageView.class);
    target.tvFile = Utils.findRequiredViewAsType(source, R.id.tv_bottom_file, "field 'tvFile'", TextView.class);
    target.ivFile = Utils.findRequiredViewAsType(source, R.id.iv_bottom_file, "field 'ivFile'", ImageView.class);
    target.tvSafe = Utils.findRequiredViewAsType(source, R.id.tv_bottom_safe, "field 'tvSafe'", TextView.class);
    target.ivSafe = Utils.findRequiredViewAsType(source, R.id.iv_bottom_safe, "field 'ivSafe'", ImageView.class);
    target.tvPic = Utils.findRequiredViewAsType(source, R.id.tv_bottom_pic, "field 'tvPic'", TextView.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_bottom_pic, "field 'ivPic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabView target = this.target;
    // target is cleared before the fields, so a second unbind fails here instead of repeating the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
