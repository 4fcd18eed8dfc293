/*
 * Binds the activity's 14 annotated view fields to views found in its layout and clears them again
 * on unbind. The one-argument constructor searches the window's decor view.
 */
package plus.sdClound.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import plus.sdClound.R;
import plus.sdClound.widget.CommonTitleBar;

public class AuthenticationActivity_ViewBinding implements Unbinder {
  private AuthenticationActivity target;

  @UiThread
  public AuthenticationActivity_ViewBinding(AuthenticationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthenticationActivity_ViewBinding(AuthenticationActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, so a layout change
    // that drops one of these views fails at bind time and not later at first use.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleBar'", CommonTitleBar.class);
    target.clFront = Utils.findRequiredViewAsType(source, R.id.cl_front, "field 'clFront'", ConstraintLayout.class);
    target.clFrontDefault = Utils.findRequiredViewAsType(source, R.id.cl_front_default, "field 'clFrontDefault'", ConstraintLayout.class);
    target.ivFront = Utils.findRequiredViewAsType(source, R.id.iv_up_pic_front, "field 'ivFront'", ImageView.class);
    target.clBack = Utils.findRequiredViewAsType(source, R.id.cl_back, "field 'clBack'", ConstraintLayout.class);
    target.clBackDefault = Utils.findRequiredViewAsType(source, R.id.cl_back_default, "field 'clBackDefault'", ConstraintLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_up_pic_back, "field 'ivBack'", ImageView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etId = Utils.findRequiredViewAsType(source, R.id.et_id, "field 'etId'", EditText.class);
    target.btConfirm = Utils.findRequiredViewAsType(source, R.id.bt_confirm, "field 'btConfirm'", Button.class);
    target.tvFront = Utils.findRequiredViewAsType(source, R.id.tv_front, "field 'tvFront'", TextView.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    target.aviBack = Utils.findRequiredViewAsType(source, R.id.avi_back, "field 'aviBack'", AVLoadingIndicatorView.class);
    target.aviFront = Utils.findRequiredViewAsType(source, R.id.avi_front, "field 'aviFront'", AVLoadingIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthenticationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.clFront = null;
    target.clFrontDefault = null;
    target.ivFront = null;
    target.clBack = null;
    target.clBackDefault = null;
    target.ivBack = null;
    target.etName = null;
    target.etId = null;
    target.btConfirm = null;
    target.tvFront = null;
    target.tvBack = null;
    target.aviBack = null;
    target.aviFront = null;
  }
}
