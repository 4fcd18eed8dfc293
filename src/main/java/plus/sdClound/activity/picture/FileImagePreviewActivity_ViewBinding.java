/*
 * Binds FileImagePreviewActivity's pager and title bar views by id when the binding is built, and
 * clears them again in unbind, which may run only once.
 */
package plus.sdClound.activity.picture;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import plus.sdClound.R;
import plus.sdClound.widget.CommonTitleBarBlack;

public class FileImagePreviewActivity_ViewBinding implements Unbinder {
  private FileImagePreviewActivity activity;

  @UiThread
  public FileImagePreviewActivity_ViewBinding(FileImagePreviewActivity target) {
    // Looks the views up in the window's decor view, which holds the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileImagePreviewActivity_ViewBinding(FileImagePreviewActivity target, View source) {
    this.activity = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.viewpager2 = Utils.findRequiredViewAsType(source, R.id.viewpager2, "field 'viewpager2'", ViewPager2.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", CommonTitleBarBlack.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileImagePreviewActivity target = this.activity;
    // A second unbind throws, because the first one clears the activity reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.viewpager2 = null;
    target.titleView = null;
  }
}
