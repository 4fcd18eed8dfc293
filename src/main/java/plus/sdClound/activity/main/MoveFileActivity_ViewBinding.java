/*
 * Binds MoveFileActivity's four view fields (title bar, folder list and the New and Save buttons)
 * by looking up required views by id in a source view. unbind nulls them again and can run only
 * once.
 */
package plus.sdClound.activity.main;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import plus.sdClound.R;
import plus.sdClound.widget.CommonTitleBar;

public class MoveFileActivity_ViewBinding implements Unbinder {
    private MoveFileActivity target;

    @UiThread
    public MoveFileActivity_ViewBinding(MoveFileActivity target) {
        // Uses the window's decor view as the root for the lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MoveFileActivity_ViewBinding(MoveFileActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view is not of the given class.
        // The string names the field in that failure message.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleBar'", CommonTitleBar.class);
        target.rvFileList = Utils.findRequiredViewAsType(source, R.id.view_main, "field 'rvFileList'", RecyclerView.class);
        target.btNew = Utils.findRequiredViewAsType(source, R.id.bt_new, "field 'btNew'", Button.class);
        target.btSave = Utils.findRequiredViewAsType(source, R.id.bt_save, "field 'btSave'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MoveFileActivity target = this.target;
        // A second unbind throws, because target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.rvFileList = null;
        target.btNew = null;
        target.btSave = null;
    }
}
