/*
 * Binds the activity's four view fields and clears them again on unbind. Each view is looked up by
 * id in a source view and checked against its field's type. The one-argument constructor uses the
 * activity window's decor view as the source. unbind may run only once, and a second call throws
 * IllegalStateException.
 */
package plus.sdClound.activity.login;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import plus.sdClound.R;
import plus.sdClound.widget.CommonTitleBar;

public class SeedPhraseActivity_ViewBinding implements Unbinder {
    private SeedPhraseActivity target;

    @UiThread
    public SeedPhraseActivity_ViewBinding(SeedPhraseActivity target) {
        // The decor view is the window's root, so every id in the activity's content layout can be
        // found under it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SeedPhraseActivity_ViewBinding(SeedPhraseActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing or the view has
        // another type.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleBar'", CommonTitleBar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_seed_phrase, "field 'recyclerView'", RecyclerView.class);
        target.tvCopy = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'tvCopy'", TextView.class);
        target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SeedPhraseActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a repeated unbind hits the null check above.
        this.target = null;

        target.titleBar = null;
        target.recyclerView = null;
        target.tvCopy = null;
        target.tvConfirm = null;
    }
}
