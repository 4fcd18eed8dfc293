/*
 * Looks up nine views of the invite-friend screen by id (title bar, banner, the invite and share
 * buttons, the "check all" link, the friend list and three text views) and assigns them to the
 * activity's fields. The one-argument constructor searches from the window's decor view; the
 * two-argument one takes any root view. unbind nulls all nine fields and may run only once per
 * binding.
 */
package plus.sdClound.activity.mine;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youth.banner.Banner;

import plus.sdClound.R;
import plus.sdClound.widget.CommonTitleBar;

public class InviteFriendActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind checks it to reject a second call.
   */
  private InviteFriendActivity target;

  @UiThread
  public InviteFriendActivity_ViewBinding(InviteFriendActivity target) {
    // Passing the decor view makes the whole window's layout searchable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteFriendActivity_ViewBinding(InviteFriendActivity target, View source) {
    this.target = target;

    // Each required lookup throws if its id is missing or the view is not of the given class, so a
    // layout change shows up here at bind time.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", CommonTitleBar.class);
    target.bannerMsg = Utils.findRequiredViewAsType(source, R.id.banner_msg, "field 'bannerMsg'", Banner.class);
    target.inviteBtn = Utils.findRequiredViewAsType(source, R.id.invite_btn, "field 'inviteBtn'", RelativeLayout.class);
    target.shareBtn = Utils.findRequiredViewAsType(source, R.id.share_btn, "field 'shareBtn'", RelativeLayout.class);
    target.checkAllList = Utils.findRequiredViewAsType(source, R.id.check_all_list, "field 'checkAllList'", TextView.class);
    target.friendRv = Utils.findRequiredViewAsType(source, R.id.friend_rv, "field 'friendRv'", RecyclerView.class);
    target.flowTv = Utils.findRequiredViewAsType(source, R.id.flow_tv, "field 'flowTv'", TextView.class);
    target.friendNum = Utils.findRequiredViewAsType(source, R.id.friend_num, "field 'friendNum'", TextView.class);
    target.dayNum = Utils.findRequiredViewAsType(source, R.id.day_num, "field 'dayNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteFriendActivity target = this.target;
    // The first unbind nulls target, so any later call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing every view reference lets the views be collected even if the activity object stays
    // referenced.
    target.titleView = null;
    target.bannerMsg = null;
    target.inviteBtn = null;
    target.shareBtn = null;
    target.checkAllList = null;
    target.friendRv = null;
    target.flowTv = null;
    target.friendNum = null;
    target.dayNum = null;
  }
}
