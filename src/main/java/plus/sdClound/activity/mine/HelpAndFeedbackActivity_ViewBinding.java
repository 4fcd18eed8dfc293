/*
 * Looks up the help screen's title bar and list view by id and assigns them to the activity's
 * fields; unbind sets both back to null. The one-argument constructor roots the search at the
 * window's decor view.
 */
package plus.sdClound.activity.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import plus.sdClound.R;
import plus.sdClound.widget.CommonTitleBar;

public class HelpAndFeedbackActivity_ViewBinding implements Unbinder {
  private HelpAndFeedbackActivity target;

  @UiThread
  public HelpAndFeedbackActivity_ViewBinding(HelpAndFeedbackActivity target) {
    // The decor view lets the lookup reach every view in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpAndFeedbackActivity_ViewBinding(HelpAndFeedbackActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleBar'", CommonTitleBar.class);
    // The field named rvFileList is bound to R.id.view_main and must be a RecyclerView, or the
    // lookup throws.
    target.rvFileList = Utils.findRequiredViewAsType(source, R.id.view_main, "field 'rvFileList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpAndFeedbackActivity target = this.target;
    // A second unbind throws, since the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rvFileList = null;
  }
}
