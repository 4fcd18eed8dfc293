/*
 * Looks up the activity's title bar, friend list and refresh layout in a view tree, stores them in
 * its fields, and clears those fields again on unbind.
 */
package plus.sdClound.activity.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import plus.sdClound.R;
import plus.sdClound.widget.CommonTitleBar;

public class InviteFriendListActivity_ViewBinding implements Unbinder {
  private InviteFriendListActivity target;

  /**
   * Uses the window's decor view as the root, so the lookups search the whole activity layout.
   */
  @UiThread
  public InviteFriendListActivity_ViewBinding(InviteFriendListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteFriendListActivity_ViewBinding(InviteFriendListActivity target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", CommonTitleBar.class);
    target.friendRv = Utils.findRequiredViewAsType(source, R.id.friend_rv, "field 'friendRv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteFriendListActivity target = this.target;
    // Unbinding twice fails here because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references leaves the activity holding none of them.
    target.titleView = null;
    target.friendRv = null;
    target.refreshLayout = null;
  }
}
