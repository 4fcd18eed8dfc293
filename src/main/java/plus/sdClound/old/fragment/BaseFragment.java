/*
 * An abstract fragment base that adds one optional hook on top of `BaseFrameFragment`.
 */
package plus.sdClound.old.fragment;

import plus.sdClound.activity.base.BaseFrameFragment;

abstract public class BaseFragment extends BaseFrameFragment {
    /**
     * Does nothing by default; subclasses override it.
     */
    public void onFragmentShown() {}
}
