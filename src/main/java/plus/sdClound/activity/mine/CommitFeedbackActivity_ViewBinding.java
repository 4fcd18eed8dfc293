/*
 * Binds CommitFeedbackActivity's seven view fields: the constructor looks each one up by id under
 * a root view and casts it to the field's type. unbind sets every field back to null and drops the
 * target, so a second unbind throws IllegalStateException.
 */
package plus.sdClound.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import plus.sdClound.R;
import plus.sdClound.widget.CommonTitleBar;

public class CommitFeedbackActivity_ViewBinding implements Unbinder {
	private CommitFeedbackActivity target;

	@UiThread
	public CommitFeedbackActivity_ViewBinding(CommitFeedbackActivity target) {
		// The window's decor view is used as the root for every lookup.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public CommitFeedbackActivity_ViewBinding(CommitFeedbackActivity target, View source) {
		this.target = target;

		// findRequiredViewAsType fails at once if the id is missing from the layout or the view
		// has another type. The quoted field name appears in that error.
		target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleBar'", CommonTitleBar.class);
		target.rvPic = Utils.findRequiredViewAsType(source, R.id.view_main, "field 'rvPic'", RecyclerView.class);
		target.btOne = Utils.findRequiredViewAsType(source, R.id.bt_type_one, "field 'btOne'", Button.class);
		target.btTwo = Utils.findRequiredViewAsType(source, R.id.bt_type_two, "field 'btTwo'", Button.class);
		target.btThree = Utils.findRequiredViewAsType(source, R.id.bt_type_three, "field 'btThree'", Button.class);
		target.btConfirm = Utils.findRequiredViewAsType(source, R.id.bt_confirm, "field 'btConfirm'", Button.class);
		target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		CommitFeedbackActivity target = this.target;
		// The cleared target marks bindings already released, which makes repeated unbinding an
		// error.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.titleBar = null;
		target.rvPic = null;
		target.btOne = null;
		target.btTwo = null;
		target.btThree = null;
		target.btConfirm = null;
		target.etContent = null;
	}
}
