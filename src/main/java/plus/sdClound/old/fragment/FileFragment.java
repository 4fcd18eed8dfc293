/*
 * A fragment that inflates the `fragment_file` layout directly in `onCreateView`. Once the
 * activity is created it calls `initViews` then `loadData`, both currently empty. The refresh and
 * lazy-load callbacks are no-ops, and swipe is disabled.
 */
package plus.sdClound.old.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import plus.sdClound.R;

public class FileFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Stores the inflated view in the inherited `rootView`. That is why `getLayoutId` can
        // return 0.
        rootView = inflater.inflate(R.layout.fragment_file, container, false);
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
        // Views are set up before data is loaded, so `loadData` can rely on them.
        initViews();
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initViews() {

    }

    private void loadData() {

    }

    @Override
    public void onDataRefresh() {

    }

    @Override
    public void onLoadFinished() {

    }

    /**
     * Returning false turns the base class's swipe behaviour off for this screen.
     */
    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public void onLazyLoad() {

    }
}
