/*
 * Binds BottomMenuView's rvBottom field to the rv_bottom view and clears it in unbind(). A second
 * unbind() call throws.
 */
package plus.sdClound.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import plus.sdClound.R;

public class BottomMenuView_ViewBinding implements Unbinder {
    private BottomMenuView target;

    @UiThread
    public BottomMenuView_ViewBinding(BottomMenuView target) {
        this(target, target);
    }

    @UiThread
    public BottomMenuView_ViewBinding(BottomMenuView target, View source) {
        this.target = target;

        // Throws an exception naming the field if rv_bottom is missing or is not a RecyclerView.
        target.rvBottom = Utils.findRequiredViewAsType(source, R.id.rv_bottom, "field 'rvBottom'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BottomMenuView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvBottom = null;
    }
}
