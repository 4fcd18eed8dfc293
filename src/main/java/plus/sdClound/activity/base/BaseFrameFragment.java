package plus.sdClound.activity.base;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base of the old fragments (plus.sdClound.old.fragment), in its plainest form, from what they use:
 * the content view they inflate themselves, and the hooks they implement. Nothing calls the hooks;
 * no screen shows these fragments.
 */
public abstract class BaseFrameFragment extends Fragment {
    protected View rootView;

    protected abstract void setupToolbar();

    protected abstract int getLayoutId();

    public abstract void onDataRefresh();

    public abstract void onLoadFinished();

    public abstract boolean isSwipeEnabled();

    public abstract void onLazyLoad();
}
