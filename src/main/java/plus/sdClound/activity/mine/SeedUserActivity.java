/*
 * Shows a static screen from activity_seed_user, reached through the router path on the class. Its
 * only code moves the title bar down below the status bar.
 */
package plus.sdClound.activity.mine;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;

import plus.sdClound.R;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.widget.CommonTitleBar;

@Route(path = "/main/seed_user_act")
public class SeedUserActivity extends RootActivity {

    @BindView(R.id.titleView)
    CommonTitleBar titleView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seed_user;
    }

    @Override
    public void initListeners() {

    }

    @Override
    protected void initViews() {
        // The top margin equals the status bar height, and setLayoutParams applies it.
        ConstraintLayout.LayoutParams layoutParams= (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
        layoutParams.topMargin= StatusBarUtils.getStatusBarHeight();
        titleView.setLayoutParams(layoutParams);
    }
}
