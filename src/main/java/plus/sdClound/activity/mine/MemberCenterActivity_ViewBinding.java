/*
 * Binds the member center screen's views to fields of MemberCenterActivity and releases them
 * again. The constructors look up each view by its resource id in a root view and store it, typed,
 * in the matching field. unbind clears its own target reference first and then nulls every one of
 * those fields. Each id must exist in the layout with a compatible type, since every lookup uses
 * the required-view form.
 */
package plus.sdClound.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import plus.sdClound.R;
import plus.sdClound.widget.CommonTitleBar;

public class MemberCenterActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings have been released.
   */
  private MemberCenterActivity target;

  /**
   * Convenience form that binds against the activity window's decor view.
   */
  @UiThread
  public MemberCenterActivity_ViewBinding(MemberCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Called with an explicit root view; the field name string passed with each lookup is used in
   * the library's error message when that view cannot be found or cast.
   */
  @UiThread
  public MemberCenterActivity_ViewBinding(MemberCenterActivity target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", CommonTitleBar.class);
    target.topBg = Utils.findRequiredViewAsType(source, R.id.top_bg, "field 'topBg'", ImageView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.iconMember = Utils.findRequiredViewAsType(source, R.id.icon_member, "field 'iconMember'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.tvUsed = Utils.findRequiredViewAsType(source, R.id.tv_used, "field 'tvUsed'", TextView.class);
    // btnSpaceManage is bound as a TextView, so the view with that id must be a TextView or a
    // subclass of it.
    target.btnSpaceManage = Utils.findRequiredViewAsType(source, R.id.btn_space_manage, "field 'btnSpaceManage'", TextView.class);
    target.layoutMember = Utils.findRequiredViewAsType(source, R.id.layout_member, "field 'layoutMember'", RelativeLayout.class);
    target.memberBgIv = Utils.findRequiredViewAsType(source, R.id.member_bg_iv, "field 'memberBgIv'", ImageView.class);
    target.tvComparison = Utils.findRequiredViewAsType(source, R.id.tv_comparison, "field 'tvComparison'", TextView.class);
    target.privilegeRv = Utils.findRequiredViewAsType(source, R.id.privilege_rv, "field 'privilegeRv'", RecyclerView.class);
    target.memberAgreement = Utils.findRequiredViewAsType(source, R.id.member_agreement, "field 'memberAgreement'", TextView.class);
    // btConfirm is the only field bound as a Button.
    target.btConfirm = Utils.findRequiredViewAsType(source, R.id.bt_confirm, "field 'btConfirm'", Button.class);
    target.spaceTv2 = Utils.findRequiredViewAsType(source, R.id.space_tv2, "field 'spaceTv2'", TextView.class);
    target.priceRv = Utils.findRequiredViewAsType(source, R.id.price_rv, "field 'priceRv'", RecyclerView.class);
    target.titleRv = Utils.findRequiredViewAsType(source, R.id.title_rv, "field 'titleRv'", RecyclerView.class);
    target.capacityRv = Utils.findRequiredViewAsType(source, R.id.capacity_rv, "field 'capacityRv'", RecyclerView.class);
    target.memberRightsLayout = Utils.findRequiredViewAsType(source, R.id.member_rights_layout, "field 'memberRightsLayout'", RelativeLayout.class);
    target.spaceLayout = Utils.findRequiredViewAsType(source, R.id.space_layout, "field 'spaceLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberCenterActivity target = this.target;
    // A second unbind call throws, because the first one sets target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the activity stops referencing the
    // views; a field added to one list needs adding to the other.
    target.titleView = null;
    target.topBg = null;
    target.ivHead = null;
    target.rlHead = null;
    target.tvName = null;
    target.iconMember = null;
    target.tvTime = null;
    target.progressBar = null;
    target.tvUsed = null;
    target.btnSpaceManage = null;
    target.layoutMember = null;
    target.memberBgIv = null;
    target.tvComparison = null;
    target.privilegeRv = null;
    target.memberAgreement = null;
    target.btConfirm = null;
    target.spaceTv2 = null;
    target.priceRv = null;
    target.titleRv = null;
    target.capacityRv = null;
    target.memberRightsLayout = null;
    target.spaceLayout = null;
  }
}
