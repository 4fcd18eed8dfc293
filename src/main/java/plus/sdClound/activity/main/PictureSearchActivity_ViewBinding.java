/*
 * Binds PictureSearchActivity's search views by id: the title bar, delete row, search box with its
 * clear icon and divider, result list inside a SmartRefreshLayout, picture bottom menu, and
 * history list and panel. The one-argument constructor searches the window's decor view. The
 * two-argument form searches any given root. unbind sets every bound field back to null and drops
 * its reference to the activity. A second unbind throws IllegalStateException.
 */
package plus.sdClound.activity.main;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import plus.sdClound.R;
import plus.sdClound.widget.CommonDeleteTitleBar;
import plus.sdClound.widget.PicBottomMenuView;

public class PictureSearchActivity_ViewBinding implements Unbinder {
    private PictureSearchActivity target;

    @UiThread
    public PictureSearchActivity_ViewBinding(PictureSearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PictureSearchActivity_ViewBinding(PictureSearchActivity target, View source) {
        this.target = target;

        // Each lookup needs a view with that id and class under source, otherwise binding fails,
        // naming the field in quotes.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleBar'", CommonDeleteTitleBar.class);
        target.rlDelete = Utils.findRequiredViewAsType(source, R.id.rl_delete, "field 'rlDelete'", RelativeLayout.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'editText'", EditText.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'ivClose'", ImageView.class);
        // searchLine is bound as a plain View, so no class check is made for it.
        target.searchLine = Utils.findRequiredView(source, R.id.search_line, "field 'searchLine'");
        target.searchText = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'searchText'", TextView.class);
        target.rvFileList = Utils.findRequiredViewAsType(source, R.id.view_main, "field 'rvFileList'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        // The bottom menu must be a PicBottomMenuView.
        target.flBottomMenu = Utils.findRequiredViewAsType(source, R.id.fl_bottom_menu, "field 'flBottomMenu'", PicBottomMenuView.class);
        target.rvHistory = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rvHistory'", RecyclerView.class);
        target.clHistory = Utils.findRequiredViewAsType(source, R.id.cl_history, "field 'clHistory'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PictureSearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind hit the check above.
        this.target = null;

        // Nulling the fields stops the activity from holding views after unbinding.
        target.titleBar = null;
        target.rlDelete = null;
        target.editText = null;
        target.ivClose = null;
        target.searchLine = null;
        target.searchText = null;
        target.rvFileList = null;
        target.refreshLayout = null;
        target.flBottomMenu = null;
        target.rvHistory = null;
        target.clHistory = null;
    }
}
