/*
 * Binds SettingActivity's @BindView fields to the views in its layout and releases them again. The
 * one-argument constructor searches the window's decor view. Each lookup fails with an exception
 * naming the field if the id is missing or the view has another type. unbind nulls the fields and
 * the stored target, so a second call throws.
 */
package plus.sdClound.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import plus.sdClound.R;
import plus.sdClound.widget.CommonTitleBar;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the whole window content as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleBar'", CommonTitleBar.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.clWords = Utils.findRequiredViewAsType(source, R.id.cl_words, "field 'clWords'", ConstraintLayout.class);
    target.clPassWords = Utils.findRequiredViewAsType(source, R.id.cl_passwords, "field 'clPassWords'", ConstraintLayout.class);
    target.clCancellation = Utils.findRequiredViewAsType(source, R.id.cl_cancellation, "field 'clCancellation'", ConstraintLayout.class);
    target.clRealName = Utils.findRequiredViewAsType(source, R.id.cl_real_name, "field 'clRealName'", ConstraintLayout.class);
    target.tvRealName = Utils.findRequiredViewAsType(source, R.id.tv_real_name, "field 'tvRealName'", TextView.class);
    target.tvPassWords = Utils.findRequiredViewAsType(source, R.id.tv_passwords, "field 'tvPassWords'", TextView.class);
    target.btExit = Utils.findRequiredViewAsType(source, R.id.bt_exit, "field 'btExit'", Button.class);
    target.tvUserAccountTime = Utils.findRequiredViewAsType(source, R.id.tv_user_account_time, "field 'tvUserAccountTime'", TextView.class);
    target.switchVibration = Utils.findRequiredViewAsType(source, R.id.switch_vibration, "field 'switchVibration'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvName = null;
    target.clWords = null;
    target.clPassWords = null;
    target.clCancellation = null;
    target.clRealName = null;
    target.tvRealName = null;
    target.tvPassWords = null;
    target.btExit = null;
    target.tvUserAccountTime = null;
    target.switchVibration = null;
  }
}
