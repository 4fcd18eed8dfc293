/*
 * Binds the activity's @BindView fields to views found by id in a source view, and sets them back
 * to null on unbind. The one-argument constructor searches the activity window's decor view.
 */
package plus.sdClound.activity.picture;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import plus.sdClound.R;
import plus.sdClound.widget.CommonTitleBarBlack;

public class CommonPreviewActivity_ViewBinding implements Unbinder {
  private CommonPreviewActivity target;

  @UiThread
  public CommonPreviewActivity_ViewBinding(CommonPreviewActivity target) {
    // The decor view holds the whole window's content, so every bound id is searched across the
    // full layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonPreviewActivity_ViewBinding(CommonPreviewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has a different type; the
    // quoted field name appears in that error.
    target.viewpager2 = Utils.findRequiredViewAsType(source, R.id.viewpager2, "field 'viewpager2'", ViewPager2.class);
    // topView is a plain View, so it needs no type check.
    target.topView = Utils.findRequiredView(source, R.id.top_view, "field 'topView'");
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", CommonTitleBarBlack.class);
    target.bottomView = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'bottomView'", RelativeLayout.class);
    target.layoutDownload = Utils.findRequiredViewAsType(source, R.id.layout_download, "field 'layoutDownload'", LinearLayout.class);
    target.layoutDelete = Utils.findRequiredViewAsType(source, R.id.layout_delete, "field 'layoutDelete'", LinearLayout.class);
    target.layoutDetails = Utils.findRequiredViewAsType(source, R.id.layout_details, "field 'layoutDetails'", LinearLayout.class);
    target.downloadIv = Utils.findRequiredViewAsType(source, R.id.download_iv, "field 'downloadIv'", ImageView.class);
    target.downloadTv = Utils.findRequiredViewAsType(source, R.id.download_tv, "field 'downloadTv'", TextView.class);
    target.likeIv = Utils.findRequiredViewAsType(source, R.id.like_iv, "field 'likeIv'", ImageView.class);
    target.likeTv = Utils.findRequiredViewAsType(source, R.id.like_tv, "field 'likeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clears target before the fields, so a second unbind is detected and throws instead of
    // silently passing.
    CommonPreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager2 = null;
    target.topView = null;
    target.titleView = null;
    target.bottomView = null;
    target.layoutDownload = null;
    target.layoutDelete = null;
    target.layoutDetails = null;
    target.downloadIv = null;
    target.downloadTv = null;
    target.likeIv = null;
    target.likeTv = null;
  }
}
