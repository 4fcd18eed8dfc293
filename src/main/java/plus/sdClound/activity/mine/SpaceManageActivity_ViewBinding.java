/*
 * Binds SpaceManageActivity's annotated view fields to the views with matching ids, and clears
 * them again on unbind. The one-argument constructor searches the activity's decor view. Each
 * findRequiredViewAsType lookup fails, naming the field in its message, when the id is missing or
 * the view has another type.
 */
package plus.sdClound.activity.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;

import plus.sdClound.R;
import plus.sdClound.widget.CommonTitleBar;

public class SpaceManageActivity_ViewBinding implements Unbinder {
  private SpaceManageActivity target;

  @UiThread
  public SpaceManageActivity_ViewBinding(SpaceManageActivity target) {
    // Searching the decor view covers the whole window, so any view in the activity's layout can
    // be bound.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpaceManageActivity_ViewBinding(SpaceManageActivity target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", CommonTitleBar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.chart = Utils.findRequiredViewAsType(source, R.id.piechart, "field 'chart'", PieChart.class);
    target.sizeFile = Utils.findRequiredViewAsType(source, R.id.size_file, "field 'sizeFile'", TextView.class);
    target.sizeAlbum = Utils.findRequiredViewAsType(source, R.id.size_album, "field 'sizeAlbum'", TextView.class);
    target.sizeHome = Utils.findRequiredViewAsType(source, R.id.size_home, "field 'sizeHome'", TextView.class);
    target.sizeUnused = Utils.findRequiredViewAsType(source, R.id.size_unused, "field 'sizeUnused'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpaceManageActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.title = null;
    target.chart = null;
    target.sizeFile = null;
    target.sizeAlbum = null;
    target.sizeHome = null;
    target.sizeUnused = null;
  }
}
