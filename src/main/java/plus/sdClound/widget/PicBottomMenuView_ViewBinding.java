/*
 * Connects PicBottomMenuView.rvBottom to the rv_bottom view and clears it again on unbind.
 */
package plus.sdClound.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import plus.sdClound.R;

public class PicBottomMenuView_ViewBinding implements Unbinder {
	private PicBottomMenuView target;

	@UiThread
	public PicBottomMenuView_ViewBinding(PicBottomMenuView target) {
		// The target view is also used as the root to search for rv_bottom.
		this(target, target);
	}

	@UiThread
	public PicBottomMenuView_ViewBinding(PicBottomMenuView target, View source) {
		this.target = target;

		// Fails if rv_bottom is missing or is not a RecyclerView.
		target.rvBottom = Utils.findRequiredViewAsType(source, R.id.rv_bottom, "field 'rvBottom'",
				RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		// A second call throws, because target is nulled after the first call.
		PicBottomMenuView target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rvBottom = null;
	}
}
