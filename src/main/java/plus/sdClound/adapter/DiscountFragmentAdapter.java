/*
 * Supplies a ViewPager2 with three coupon pages, each a DiscountCouponFragment built from its page
 * position, and FragmentStateAdapter saves and restores each page's fragment state as pages
 * scroll.
 */
package plus.sdClound.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import plus.sdClound.fragment.DiscountCouponFragment;

public class DiscountFragmentAdapter extends FragmentStateAdapter {

    public DiscountFragmentAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Positions run from 0 to 2 and are passed straight to the fragment factory, so each page
        // gets its own index.
        return DiscountCouponFragment.newInstance(position);
    }

    @Override
    public int getItemCount() {
        return 3;
    }
}
