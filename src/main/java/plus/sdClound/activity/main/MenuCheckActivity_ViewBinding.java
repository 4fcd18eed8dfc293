/*
 * Binds the bridge WebView and root `RelativeLayout` of `MenuCheckActivity` by view id, failing
 * with an exception if either is missing or of another type, and clears both fields on `unbind`.
 */
package plus.sdClound.activity.main;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import plus.sdClound.R;

public class MenuCheckActivity_ViewBinding implements Unbinder {
  private MenuCheckActivity target;

  @UiThread
  public MenuCheckActivity_ViewBinding(MenuCheckActivity target) {
    // Without a source view, the activity's decor view is searched, so this must run after the
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MenuCheckActivity_ViewBinding(MenuCheckActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BridgeWebView.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuCheckActivity target = this.target;
    // Calling `unbind` twice throws, since the first call nulls `target` before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.rlRoot = null;
  }
}
