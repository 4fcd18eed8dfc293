/*
 * Fills AddTabView's bound fields with views found by id under a source view and sets them to null
 * again in unbind(). ButterKnife.bind(this) in AddTabView reaches this class through its name.
 */
package plus.sdClound.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import plus.sdClound.R;

public class AddTabView_ViewBinding implements Unbinder {
    private AddTabView target;

    @UiThread
    public AddTabView_ViewBinding(AddTabView target) {
        // Uses the target itself as the source, so the ids are searched among the target's own
        // children.
        this(target, target);
    }

    @UiThread
    public AddTabView_ViewBinding(AddTabView target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is absent or the view has a
        // different type.
        target.llAdd = Utils.findRequiredViewAsType(source, R.id.ll_add_bg, "field 'llAdd'", LinearLayout.class);
        target.rlCircleAdd = Utils.findRequiredViewAsType(source, R.id.rl_circle_add_bg, "field 'rlCircleAdd'", RelativeLayout.class);
        target.tvPhoto = Utils.findRequiredViewAsType(source, R.id.tv_photo, "field 'tvPhoto'", TextView.class);
        target.tvFile = Utils.findRequiredViewAsType(source, R.id.tv_file, "field 'tvFile'", TextView.class);
        target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
        target.tvOther = Utils.findRequiredViewAsType(source, R.id.tv_other, "field 'tvOther'", TextView.class);
        target.tvFolder = Utils.findRequiredViewAsType(source, R.id.tv_folder, "field 'tvFolder'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind() throws because the first one cleared target. Setting the fields to
        // null releases the view references.
        AddTabView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llAdd = null;
        target.rlCircleAdd = null;
        target.tvPhoto = null;
        target.tvFile = null;
        target.tvVideo = null;
        target.tvOther = null;
        target.tvFolder = null;
    }
}
