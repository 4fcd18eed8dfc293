/*
 * Looks up webView and rlRoot by id in a view tree and assigns them to the activity; ButterKnife's
 * Utils throws when a view is missing or of the wrong type. unbind clears both fields and the
 * stored activity, so a second call throws IllegalStateException.
 */
package plus.sdClound.activity.mine;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import plus.sdClound.R;

public class WebMineActivity_ViewBinding implements Unbinder {
    private WebMineActivity activity;

    @UiThread
    public WebMineActivity_ViewBinding(WebMineActivity target) {
        // Uses the window's decor view as the root for the lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebMineActivity_ViewBinding(WebMineActivity target, View source) {
        this.activity = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BridgeWebView.class);
        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebMineActivity target = this.activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        target.webView = null;
        target.rlRoot = null;

    }
}
