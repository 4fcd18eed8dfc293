/*
 * Fills SafeFragment's five view fields from a view the caller passes in, and nulls them again in
 * unbind(). unbind() works once; a second call throws.
 */
package plus.sdClound.activity.main.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import plus.sdClound.R;

/**
 * Binds SafeFragment's @BindView fields to the views of its layout; each lookup throws if the id is
 * missing or the view has another type, naming the field in the message.
 */
public class SafeFragment_ViewBinding implements Unbinder {
  private SafeFragment target;

  @UiThread
  public SafeFragment_ViewBinding(SafeFragment target, View source) {
    this.target = target;

    // A missing id or wrong view type throws and names the field. Fields assigned earlier stay
    // set.
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    target.tvLook = Utils.findRequiredViewAsType(source, R.id.tv_look, "field 'tvLook'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.llAD = Utils.findRequiredViewAsType(source, R.id.ll_ad, "field 'llAD'", LinearLayout.class);
    // The field rvFileList comes from the id view_main, not from an id of the same name.
    target.rvFileList = Utils.findRequiredViewAsType(source, R.id.view_main, "field 'rvFileList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SafeFragment target = this.target;
    // Throws on a second unbind, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are nulled, so the binding no longer holds the fragment.
    this.target = null;

    target.llSearch = null;
    target.tvLook = null;
    target.refreshLayout = null;
    target.llAD = null;
    target.rvFileList = null;
  }
}
