package plus.sdClound.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import plus.sdClound.fragment.MemberBuyListFragment;

/**
 * The two pages of the member-record screen: page 0 the bought orders (orderType 1, "购买记录"),
 * page 1 the granted ones (orderType 2, "赠送记录").
 */
public class MemberBuyFragmentAdapter extends FragmentStateAdapter {

    public MemberBuyFragmentAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return MemberBuyListFragment.newInstance(position + 1);
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
