/*
 * Assigns NewbieTaskActivity's titleView, topVideo, gotoSeedUser and newbieRv from views found by
 * id and clears them on unbind. Each lookup throws when the id is missing or the view has a
 * different type, such as a top_video that is not a JzvdStd.
 */
package plus.sdClound.activity.mine;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.JzvdStd;

import plus.sdClound.R;
import plus.sdClound.widget.CommonTitleBar;

public class NewbieTaskActivity_ViewBinding implements Unbinder {
  private NewbieTaskActivity target;

  @UiThread
  public NewbieTaskActivity_ViewBinding(NewbieTaskActivity target) {
    // Searches the window's decor view, so it must run after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewbieTaskActivity_ViewBinding(NewbieTaskActivity target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", CommonTitleBar.class);
    target.topVideo = Utils.findRequiredViewAsType(source, R.id.top_video, "field 'topVideo'", JzvdStd.class);
    target.gotoSeedUser = Utils.findRequiredViewAsType(source, R.id.goto_seed_user, "field 'gotoSeedUser'", ImageView.class);
    target.newbieRv = Utils.findRequiredViewAsType(source, R.id.newbie_rv, "field 'newbieRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewbieTaskActivity target = this.target;
    // Throws on a second unbind, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.topVideo = null;
    target.gotoSeedUser = null;
    target.newbieRv = null;
  }
}
