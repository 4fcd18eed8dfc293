/*
 * Fills RegistryActivity's nine view fields from a view tree and clears them again. The
 * one-argument constructor uses the activity's window decor view as that tree. unbind() nulls
 * exactly the same fields, and it works once per binding.
 */
package plus.sdClound.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import plus.sdClound.widget.CommonTitleBar;

import plus.sdClound.R;

/**
 * Binds RegistryActivity's @BindView fields to the views of its layout; each lookup throws if the id is
 * missing or the view has another type, naming the field in the message.
 */
public class RegistryActivity_ViewBinding implements Unbinder {
  private RegistryActivity target;

  @UiThread
  public RegistryActivity_ViewBinding(RegistryActivity target) {
    // Searches the whole window, so the activity's content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistryActivity_ViewBinding(RegistryActivity target, View source) {
    this.target = target;

    // The field titleBar comes from the id titleView. If any lookup throws, the fields assigned
    // before it stay set.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleBar'", CommonTitleBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BridgeWebView.class);
    target.ivAgree = Utils.findRequiredViewAsType(source, R.id.iv_agree, "field 'ivAgree'", ImageView.class);
    target.tvPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'tvPrivacy'", TextView.class);
    target.tvDisclaimer = Utils.findRequiredViewAsType(source, R.id.tv_disclaimer, "field 'tvDisclaimer'", TextView.class);
    target.tv_next = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tv_next'", TextView.class);
    target.tv_import = Utils.findRequiredViewAsType(source, R.id.tv_import, "field 'tv_import'", TextView.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.llAgree = Utils.findRequiredViewAsType(source, R.id.ll_agree, "field 'llAgree'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistryActivity target = this.target;
    // A second call throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is dropped first and the local copy nulls the fields, so afterwards the binding keeps
    // no reference to the activity.
    this.target = null;

    // After this the activity's view fields are null, so code that touches them after unbind must
    // check first.
    target.titleBar = null;
    target.webView = null;
    target.ivAgree = null;
    target.tvPrivacy = null;
    target.tvDisclaimer = null;
    target.tv_next = null;
    target.tv_import = null;
    target.et_name = null;
    target.llAgree = null;
  }
}
