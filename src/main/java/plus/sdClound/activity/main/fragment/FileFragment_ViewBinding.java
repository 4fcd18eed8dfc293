/*
 * Fills FileFragment's twelve view fields from a view the caller passes in, normally the
 * fragment's inflated root, and nulls them in unbind(). There is no one-argument constructor,
 * because a fragment has no window of its own to search. unbind() may be called once; a second
 * call throws.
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
 * Binds FileFragment's @BindView fields to the views of its layout; each lookup throws if the id is
 * missing or the view has another type, naming the field in the message.
 */
public class FileFragment_ViewBinding implements Unbinder {
  private FileFragment target;

  @UiThread
  public FileFragment_ViewBinding(FileFragment target, View source) {
    // Stored so that unbind() can reach the same fragment later.
    this.target = target;

    // Each id must exist under source with the stated type, or this throws and names the field.
    // Fields assigned before the failing lookup stay set.
    target.llAD = Utils.findRequiredViewAsType(source, R.id.ll_ad, "field 'llAD'", LinearLayout.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    target.llType = Utils.findRequiredViewAsType(source, R.id.ll_type, "field 'llType'", LinearLayout.class);
    // The refresh container has to be a SmartRefreshLayout; any other view type under this id
    // throws.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // The field rvFileList comes from the id view_main, so renaming either one means editing this
    // line.
    target.rvFileList = Utils.findRequiredViewAsType(source, R.id.view_main, "field 'rvFileList'", RecyclerView.class);
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
    target.tvAudio = Utils.findRequiredViewAsType(source, R.id.tv_audio, "field 'tvAudio'", TextView.class);
    target.tvFile = Utils.findRequiredViewAsType(source, R.id.tv_file, "field 'tvFile'", TextView.class);
    target.tvLook = Utils.findRequiredViewAsType(source, R.id.tv_look, "field 'tvLook'", TextView.class);
    target.tvOther = Utils.findRequiredViewAsType(source, R.id.tv_other, "field 'tvOther'", TextView.class);
    target.tvPhoto = Utils.findRequiredViewAsType(source, R.id.tv_photo, "field 'tvPhoto'", TextView.class);
    target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileFragment target = this.target;
    // Throws on a second unbind, since target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding keeps no reference to the fragment.
    this.target = null;

    // Every field bound above is nulled here, so the fragment's views can be released with its
    // layout.
    target.llAD = null;
    target.llSearch = null;
    target.llType = null;
    target.refreshLayout = null;
    target.rvFileList = null;
    target.tvAll = null;
    target.tvAudio = null;
    target.tvFile = null;
    target.tvLook = null;
    target.tvOther = null;
    target.tvPhoto = null;
    target.tvVideo = null;
  }
}
