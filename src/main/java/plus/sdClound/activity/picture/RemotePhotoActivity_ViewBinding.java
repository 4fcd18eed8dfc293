/*
 * Binds the views of a RemotePhotoActivity layout into that activity's fields and later clears
 * them. The constructor looks up each id under the source view, casts it to the declared widget
 * type and assigns it to the matching field on the target. unbind nulls the same fields and drops
 * the activity reference. A binding must be made after the activity's content view is set, and
 * unbind may run only once per instance.
 */
package plus.sdClound.activity.picture;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import plus.sdClound.R;
import plus.sdClound.widget.CommonTitleBar;

public class RemotePhotoActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; null afterwards marks the bindings as cleared.
     */
    private RemotePhotoActivity target;

    @UiThread
    public RemotePhotoActivity_ViewBinding(RemotePhotoActivity target) {
        // Uses the window's decor view as the search root, so a bound id anywhere in the
        // activity's window is found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RemotePhotoActivity_ViewBinding(RemotePhotoActivity target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType throws when the id is absent under source or the view is
        // not of the given class, and puts the quoted field name in that error. Every id below
        // must therefore exist in the layout with a matching widget type.
        target.bottomEditLayout = Utils.findRequiredViewAsType(source, R.id.bottom_edit_layout, "field 'bottomEditLayout'", RelativeLayout.class);
        target.downloadLayout = Utils.findRequiredViewAsType(source, R.id.download_layout, "field 'downloadLayout'", LinearLayout.class);
        target.bottomDeleteIvClick = Utils.findRequiredViewAsType(source, R.id.bottom_delete_iv_click, "field 'bottomDeleteIvClick'", AppCompatImageView.class);
        target.deleteLayout = Utils.findRequiredViewAsType(source, R.id.delete_layout, "field 'deleteLayout'", LinearLayout.class);
        target.bottomDownloadIv = Utils.findRequiredViewAsType(source, R.id.bottom_download_iv, "field 'bottomDownloadIv'", ImageView.class);
        target.bottomDownloadTv = Utils.findRequiredViewAsType(source, R.id.bottom_download_tv, "field 'bottomDownloadTv'", TextView.class);
        target.likeIv = Utils.findRequiredViewAsType(source, R.id.like_iv, "field 'likeIv'", ImageView.class);
        target.likeTv = Utils.findRequiredViewAsType(source, R.id.like_tv, "field 'likeTv'", TextView.class);
        target.layoutLikes = Utils.findRequiredViewAsType(source, R.id.layout_likes, "field 'layoutLikes'", LinearLayout.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", CommonTitleBar.class);
        target.autoBackupsTv = Utils.findRequiredViewAsType(source, R.id.auto_backups_tv, "field 'autoBackupsTv'", TextView.class);
        target.fileNum = Utils.findRequiredViewAsType(source, R.id.file_num, "field 'fileNum'", TextView.class);
        target.roleSp = Utils.findRequiredViewAsType(source, R.id.role_sp, "field 'roleSp'", TextView.class);
        target.spinnerLayout = Utils.findRequiredViewAsType(source, R.id.spinner_layout, "field 'spinnerLayout'", LinearLayout.class);
        target.viewCheck = Utils.findRequiredViewAsType(source, R.id.view_check, "field 'viewCheck'", TextView.class);
        target.albumRv = Utils.findRequiredViewAsType(source, R.id.album_rv, "field 'albumRv'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        RemotePhotoActivity target = this.target;
        // A second call fails here rather than nulling the fields again. The target reference is
        // cleared before the fields, so any later call sees the cleared state.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field lets the views be released even if the activity object lives on. A
        // field added to the constructor needs a matching line here.
        target.bottomEditLayout = null;
        target.downloadLayout = null;
        target.bottomDeleteIvClick = null;
        target.deleteLayout = null;
        target.bottomDownloadIv = null;
        target.bottomDownloadTv = null;
        target.likeIv = null;
        target.likeTv = null;
        target.layoutLikes = null;
        target.titleView = null;
        target.autoBackupsTv = null;
        target.fileNum = null;
        target.roleSp = null;
        target.spinnerLayout = null;
        target.viewCheck = null;
        target.albumRv = null;
        target.refreshLayout = null;
    }
}
