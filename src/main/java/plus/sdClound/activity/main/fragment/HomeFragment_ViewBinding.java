/*
 * Connects HomeFragment's annotated view fields to the views of its inflated layout and releases
 * them on unbind. The constructor looks up each view by id in the source view, checks its type and
 * assigns it to the fragment field. unbind nulls every one of those fields and can run only once.
 */
package plus.sdClound.activity.main.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youth.banner.Banner;

import plus.sdClound.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run. unbind uses this as the marker that the bindings are already
   * cleared.
   */
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
    target.ivSite = Utils.findRequiredViewAsType(source, R.id.iv_site, "field 'ivSite'", ImageView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    // The ll_day id is bound as a ConstraintLayout, so the layout must declare that view type.
    target.clDay = Utils.findRequiredViewAsType(source, R.id.ll_day, "field 'clDay'", ConstraintLayout.class);
    target.tvDays = Utils.findRequiredViewAsType(source, R.id.tv_days, "field 'tvDays'", TextView.class);
    target.tvDaysName = Utils.findRequiredViewAsType(source, R.id.tv_days_name, "field 'tvDaysName'", TextView.class);
    target.ivDaysCircle = Utils.findRequiredViewAsType(source, R.id.iv_days_circle, "field 'ivDaysCircle'", ImageView.class);
    target.iv_home_storage= Utils.findRequiredViewAsType(source, R.id.iv_home_storage, "field 'iv_home_storage'", ImageView.class);
    target.tvFileSize = Utils.findRequiredViewAsType(source, R.id.tv_file_size, "field 'tvFileSize'", TextView.class);
    target.tvSizeName = Utils.findRequiredViewAsType(source, R.id.tv_size_name, "field 'tvSizeName'", TextView.class);
    target.ivSizeCircle = Utils.findRequiredViewAsType(source, R.id.iv_size_circle, "field 'ivSizeCircle'", ImageView.class);
    target.tvFileSum = Utils.findRequiredViewAsType(source, R.id.tv_file_sum, "field 'tvFileSum'", TextView.class);
    target.tvSumName = Utils.findRequiredViewAsType(source, R.id.tv_sum_name, "field 'tvSumName'", TextView.class);
    target.ivSumCircle = Utils.findRequiredViewAsType(source, R.id.iv_sum_circle, "field 'ivSumCircle'", ImageView.class);
    target.tvDownLoadSize = Utils.findRequiredViewAsType(source, R.id.tv_download_size, "field 'tvDownLoadSize'", TextView.class);
    target.tvDownLoadName = Utils.findRequiredViewAsType(source, R.id.tv_download_name, "field 'tvDownLoadName'", TextView.class);
    target.ivDownloadCircle = Utils.findRequiredViewAsType(source, R.id.iv_download_circle, "field 'ivDownloadCircle'", ImageView.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", RelativeLayout.class);
    target.bannerMsg = Utils.findRequiredViewAsType(source, R.id.banner_msg, "field 'bannerMsg'", Banner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A repeated unbind is treated as an error rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clRoot = null;
    target.ivSite = null;
    target.banner = null;
    target.clDay = null;
    target.tvDays = null;
    target.tvDaysName = null;
    target.ivDaysCircle = null;
    target.iv_home_storage= null;
    target.tvFileSize = null;
    target.tvSizeName = null;
    target.ivSizeCircle = null;
    target.tvFileSum = null;
    target.tvSumName = null;
    target.ivSumCircle = null;
    target.tvDownLoadSize = null;
    target.tvDownLoadName = null;
    target.ivDownloadCircle = null;
    target.topLayout = null;
    target.bannerMsg = null;
  }
}
