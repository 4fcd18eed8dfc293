/*
 * Connects the title bar, tab RecyclerView and ViewPager2 of DiscountCouponActivity to the layout
 * views, and clears them in unbind. The one-argument constructor searches the activity's decor
 * view. Each field must exist in the layout with the declared type, or binding throws.
 */
package plus.sdClound.activity.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import plus.sdClound.R;
import plus.sdClound.widget.CommonTitleBar;

public class DiscountCouponActivity_ViewBinding implements Unbinder {
    private DiscountCouponActivity target;

    @UiThread
    public DiscountCouponActivity_ViewBinding(DiscountCouponActivity target) {
        // The decor view is only complete once the activity's content view has been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DiscountCouponActivity_ViewBinding(DiscountCouponActivity target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or has another view type, and the quoted field
        // name appears in that message.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", CommonTitleBar.class);
        target.tabRecycler = Utils.findRequiredViewAsType(source, R.id.tab_recycler_view, "field 'tabRecycler'", RecyclerView.class);
        target.viewpager2 = Utils.findRequiredViewAsType(source, R.id.viewpager2, "field 'viewpager2'", ViewPager2.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DiscountCouponActivity target = this.target;
        // unbind can run only once. After that, target is null and any further call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.tabRecycler = null;
        target.viewpager2 = null;
    }
}
