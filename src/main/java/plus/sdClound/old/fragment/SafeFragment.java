/*
 * A fragment that inflates the `fragment_safe` layout directly in `onCreateView` and calls an
 * empty `initViews` once its activity is created. The refresh, load-finished and lazy-load
 * callbacks are no-ops, and swipe is disabled.
 */
package plus.sdClound.old.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import plus.sdClound.R;

public class SafeFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Keeps the view in the inherited `rootView`; `getLayoutId` returns 0 because inflation
        // happens here.
        rootView = inflater.inflate(R.layout.fragment_safe, container, false);
        return rootView;
    }

    @Override
    protected void setupToolbar() {

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initViews() {

    }

    @Override
    public void onDataRefresh() {

    }

    @Override
    public void onLoadFinished() {

    }

    /**
     * False disables the base class's swipe handling for this fragment.
     */
    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public void onLazyLoad() {

    }
}
