/*
 * Finds the record screen's title bar, pager and tab list in a root view, stores them in the
 * activity's fields, and clears them on unbind.
 */
package plus.sdClound.activity.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import plus.sdClound.R;
import plus.sdClound.widget.CommonTitleBar;

public class MemberRecordActivity_ViewBinding implements Unbinder {
  private MemberRecordActivity target;

  /**
   * Uses the window's decor view as the root for all three lookups.
   */
  @UiThread
  public MemberRecordActivity_ViewBinding(MemberRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberRecordActivity_ViewBinding(MemberRecordActivity target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", CommonTitleBar.class);
    target.viewPager2 = Utils.findRequiredViewAsType(source, R.id.viewpager2, "field 'viewPager2'", ViewPager2.class);
    target.tabRecyclerView = Utils.findRequiredViewAsType(source, R.id.tab_recycler_view, "field 'tabRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberRecordActivity target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to the views.
    target.titleView = null;
    target.viewPager2 = null;
    target.tabRecyclerView = null;
  }
}
