/*
 * Shows the app's version name in tvVersion as "版本 " followed by the name. The title bar is pushed
 * down by the status bar height.
 */
package plus.sdClound.activity.mine;

import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import plus.sdClound.R;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.widget.CommonTitleBar;

/**
 * 关于我们: the app's logo, name and version. Opened from the account page's "关于我们" row.
 */
public class AboutUsActivity extends RootActivity {

    @BindView(R.id.titleView)
    CommonTitleBar titleView;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initViews() {
        // The cast holds only while titleView's parent in activity_about_us is a ConstraintLayout;
        // any other parent throws ClassCastException.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
        // A top margin equal to the status bar height keeps the title bar out from under it.
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight();
        // Setting the params again makes the view take up the new margin.
        titleView.setLayoutParams(layoutParams);
        try {
            // Reads this app's own package info, flags 0.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            tvVersion.setText("版本 " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
