/*
 * ButterKnife binding for `BackupsPermissionActivity`. The constructor looks up five views by id
 * under a root view (the window's decor view by default) and assigns them to the activity's
 * fields. `unbind` clears those fields and may be called only once.
 */
package plus.sdClound.activity.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import plus.sdClound.R;
import plus.sdClound.widget.CommonTitleBar;

public class BackupsPermissionActivity_ViewBinding implements Unbinder {
  private BackupsPermissionActivity activity;

  @UiThread
  public BackupsPermissionActivity_ViewBinding(BackupsPermissionActivity target) {
    // Uses the window's decor view as the root, so the whole content hierarchy is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BackupsPermissionActivity_ViewBinding(BackupsPermissionActivity target, View source) {
    this.activity = target;

    // `findRequiredViewAsType` throws when the id is absent or the view has another type; the
    // quoted field name appears in that error.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", CommonTitleBar.class);
    target.tvPower = Utils.findRequiredViewAsType(source, R.id.tv_power, "field 'tvPower'", TextView.class);
    target.tvPermission = Utils.findRequiredViewAsType(source, R.id.tv_permission, "field 'tvPermission'", TextView.class);
    target.tabRecycler = Utils.findRequiredViewAsType(source, R.id.tab_recycler_view, "field 'tabRecycler'", RecyclerView.class);
    target.viewpager2 = Utils.findRequiredViewAsType(source, R.id.viewpager2, "field 'viewpager2'", ViewPager2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BackupsPermissionActivity target = this.activity;
    // A second `unbind` throws, because the first call cleared the stored activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // Nulls each bound field so the activity no longer holds the views.
    target.titleView = null;
    target.tvPower = null;
    target.tvPermission = null;
    target.tabRecycler = null;
    target.viewpager2 = null;
  }
}
