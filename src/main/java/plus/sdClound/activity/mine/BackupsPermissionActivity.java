/*
 * Screen that helps the user keep this app alive in the background, through two buttons and a
 * brand-by-brand picture guide. The power button asks the system to exempt the app from battery
 * optimization through `permissionLauncher`; when that dialog returns, `refreshPowerButton`
 * re-reads the exemption state and updates the button. The permission button picks a vendor
 * settings page or manager app from `Build.BRAND` and starts it, trying fallbacks in order when a
 * launch throws. Below the buttons, a 4-column tab row and a `ViewPager2` share one list of guide
 * beans, and the `isSelect` flags on that list keep the highlighted tab matched to the visible
 * page.
 */
package plus.sdClound.activity.mine;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;

import plus.sdClound.R;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.adapter.GuidePermissionAdapter;
import plus.sdClound.adapter.GuideTabAdapter;
import plus.sdClound.app.AppApplication;
import plus.sdClound.bean.GuidePermissionBean;
import plus.sdClound.utils.Logger;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.widget.CommonTitleBar;

/**
 * 备份文件权限设置
 */
@Route(path = "/main/backups_permission_act")
public class BackupsPermissionActivity extends RootActivity {

    @BindView(R.id.titleView)
    CommonTitleBar titleView;
    @BindView(R.id.tv_power)
    TextView tvPower;
    @BindView(R.id.tv_permission)
    TextView tvPermission;
    @BindView(R.id.tab_recycler_view)
    RecyclerView tabRecycler;
    @BindView(R.id.viewpager2)
    ViewPager2 viewpager2;

    /**
     * Null until `initViews` registers it; `requestIgnoreBatteryOptimization` launches nothing
     * while it is null. Its callback ignores the result code and re-queries `PowerManager`
     * instead.
     */
    private ActivityResultLauncher<Intent> permissionLauncher;


    // 华为手机后台运行权限
    private void openHuaweiStartupSettings() {
        // If the component is missing or cannot be started, `startActivity` throws, and the catch
        // falls back to the manager app's launch intent. An exception from the fallback reaches
        // `onPermissionClick`, which logs it.
        try {
            // 尝试打开华为“设置-应用-应用启动管理”页面
            launchComponent("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
        } catch (Exception e) {
            // 如果华为设置页面不存在，尝试打开华为手机管家
            launchAppByPackage("com.huawei.systemmanager");
        }
    }

    // 荣耀手机后台运行权限
    private void openHonorStartupSettings() {
        // Tries the same Huawei startup-manager component first, and only falls back to the Honor
        // manager package when that launch throws.
        try {
            // 尝试打开华为“设置-应用-应用启动管理”页面
            launchComponent("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
        } catch (Exception e) {
            // 如果华为设置页面不存在，尝试打开荣耀手机管家
            launchAppByPackage("com.hihonor.systemmanager");
        }
    }

    // 小米手机后台运行权限
    private void openXiaomiAutoStart() {
        // 尝试打开小米 MIUI 自启管理页面
        launchComponent("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
    }

    //OPPO
    private void openOppoSafeCenter() {
        // Four packages are tried in turn, and each is reached only when the launch before it
        // throws. A failure of the last one propagates to `onPermissionClick`.
        try {
            // 尝试打开 OPPO 手机管家
            launchAppByPackage("com.coloros.phonemanager");
        } catch (Exception e) {
            try {
                // 如果手机管家不存在，尝试打开安全中心
                launchAppByPackage("com.oppo.safe");
            } catch (Exception e1) {
                try {
                    // 备选方案 1：打开卫士
                    launchAppByPackage("com.coloros.oppoguardelf");
                } catch (Exception e2) {
                    // 备选方案 2：打开安全中心
                    launchAppByPackage("com.coloros.safecenter");
                }
            }
        }
    }

    // vivo 手机
    private void openVivoSecureCenter() {
        // 尝试打开 Vivo 手机的安全中心
        launchAppByPackage("com.iqoo.secure");
    }

    /**
     * Builds four brand guides, each with its own list of step images; Huawei starts out selected.
     */
    private void initGuideData() {
        // This one list backs both the tab adapter and the pager adapter, so a flag changed here
        // is seen by both.
        ArrayList<GuidePermissionBean> guides = new ArrayList<>();
        ArrayList<Integer> huaweiImages = new ArrayList<>();
        huaweiImages.add(R.drawable.guide_huawei_1);
        huaweiImages.add(R.drawable.guide_huawei_2);
        huaweiImages.add(R.drawable.guide_huawei_3);
        guides.add(new GuidePermissionBean("华为", true, huaweiImages));
        ArrayList<Integer> xiaomiImages = new ArrayList<>();
        xiaomiImages.add(R.drawable.guide_mi_1);
        xiaomiImages.add(R.drawable.guide_mi_2);
        xiaomiImages.add(R.drawable.guide_mi_3);
        xiaomiImages.add(R.drawable.guide_mi_4);
        guides.add(new GuidePermissionBean("小米", false, xiaomiImages));
        ArrayList<Integer> oppoImages = new ArrayList<>();
        oppoImages.add(R.drawable.guide_oppo_1);
        oppoImages.add(R.drawable.guide_oppo_2);
        oppoImages.add(R.drawable.guide_oppo_3);
        oppoImages.add(R.drawable.guide_oppo_4);
        oppoImages.add(R.drawable.guide_oppo_5);
        guides.add(new GuidePermissionBean("OPPO", false, oppoImages));
        ArrayList<Integer> vivoImages = new ArrayList<>();
        vivoImages.add(R.drawable.guide_vivo_1);
        vivoImages.add(R.drawable.guide_vivo_2);
        vivoImages.add(R.drawable.guide_vivo_3);
        vivoImages.add(R.drawable.guide_vivo_4);
        guides.add(new GuidePermissionBean("VIVO", false, vivoImages));

        // Four columns for four brands puts every tab in a single row.
        tabRecycler.setLayoutManager(new GridLayoutManager(tabRecycler.getContext(), 4));
        GuideTabAdapter tabAdapter = new GuideTabAdapter(R.layout.item_guide_tab, guides);
        tabRecycler.setAdapter(tabAdapter);
        tabAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Selection is exclusive: clear every flag, then set the tapped one. Tapping the
                // tab that is already selected skips this but still redraws.
                if (!guides.get(position).isSelect()) {
                    for (int i = 0; i < guides.size(); i++) {
                        guides.get(i).setSelect(false);
                    }
                    guides.get(position).setSelect(true);
                }

                tabAdapter.notifyDataSetChanged();
                // When the page really changes, `onPageSelected` below also runs; it finds the
                // flag already set, so only the redraw repeats.
                viewpager2.setCurrentItem(position);
            }
        });

        // Pages are indexed like the tabs, so one position means the same brand in both views.
        GuidePermissionAdapter adapter = new GuidePermissionAdapter(R.layout.item_viewpager_recycler, guides);
        viewpager2.setAdapter(adapter);
        viewpager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps the tab highlight in step when the user swipes instead of tapping a tab.
                if (!guides.get(position).isSelect()) {
                    for (int i = 0; i < guides.size(); i++) {
                        guides.get(i).setSelect(false);
                    }
                    guides.get(position).setSelect(true);
                }

                tabAdapter.notifyDataSetChanged();
            }
        });


    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean isIgnoringBatteryOptimization() {
        // A null `PowerManager` counts as not exempt, so the button stays in its clickable "设置"
        // state.
        PowerManager pm = (PowerManager) AppApplication.getInstance().getSystemService(POWER_SERVICE);
        if (pm != null) {
            return pm.isIgnoringBatteryOptimizations(AppApplication.getInstance().getPackageName());
        }
        return false;
    }

    private void onPowerClick(View view) {
        // Already exempt means nothing to request. `refreshPowerButton` also makes the button
        // unclickable in that case.
        if (!isIgnoringBatteryOptimization()) {
            requestIgnoreBatteryOptimization();
        }
    }

    private void onPermissionClick(View view) {
        try {
            String brand = Build.BRAND;
            if (brand != null) {
                Logger.debugTagged("dana", "Build.BRAND.toLowerCase()==" + brand.toLowerCase());
                // Lower-casing lets "HUAWEI" or "Xiaomi" match. Any brand not listed, or a null
                // brand, does nothing.
                switch (brand.toLowerCase()) {
                    case "huawei":
                        openHuaweiStartupSettings();
                        break;
                    case "honor":
                        openHonorStartupSettings();
                        break;
                    case "xiaomi":
                        openXiaomiAutoStart();
                        break;
                    case "oppo":
                        openOppoSafeCenter();
                        break;
                    case "vivo":
                        openVivoSecureCenter();
                        break;
                    default:
                        break;
                }

            }
        } catch (Exception e) {
            // Catches launch failures that escape the vendor helpers, so a missing settings page
            // or app only gets logged.
            Logger.debugTagged("dana", "跳转异常");
            e.printStackTrace();
        }


    }

    /**
     * Exempt: unclickable grey "已开启" with the `bebebe` background. Otherwise: clickable blue "设置"
     * with the `465bbf` background. Runs at start and again after the exemption dialog returns.
     */
    private void refreshPowerButton() {
        if (isIgnoringBatteryOptimization()) {
            tvPower.setClickable(false);
            tvPower.setText("已开启");
            tvPower.setTextColor(Color.parseColor("#7F7F7F"));
            tvPower.setBackgroundResource(R.drawable.shape_bebebe_6);
        } else {
            tvPower.setClickable(true);
            tvPower.setText("设置");
            tvPower.setTextColor(Color.parseColor("#465BBF"));
            tvPower.setBackgroundResource(R.drawable.shape_465bbf_6);
        }
    }


    // 通过包名启动应用
    private void launchAppByPackage(@NonNull String packageName) {
        // `getLaunchIntentForPackage` returns null when the package is not installed or has no
        // launcher entry. Callers wrap this in try/catch so they can move on to the next
        // candidate.
        Intent intent = AppApplication.getInstance().getPackageManager().getLaunchIntentForPackage(packageName);
        startActivity(intent);
    }

    // 通过组件名启动 Activity
    private void launchComponent(@NonNull String packageName, @NonNull String activityDir) {
        Intent intent = new Intent();
        // An explicit component makes the launch fail when that exact activity is absent, which is
        // what triggers the callers' fallbacks.
        intent.setComponent(new ComponentName(packageName, activityDir));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void initViews() {
        // Pushes the title bar down by the status-bar height. The cast requires the title bar's
        // parent to be a `ConstraintLayout`.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
        params.topMargin = StatusBarUtils.getStatusBarHeight();
        titleView.setLayoutParams(params);

        // Sets the button state before the listeners are attached, so the first thing shown
        // matches the current exemption.
        refreshPowerButton();
        tvPower.setOnClickListener(this::onPowerClick);
        tvPermission.setOnClickListener(this::onPermissionClick);
        // The launcher must exist before the power button can start the exemption request, since a
        // null launcher makes the request a no-op.
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        refreshPowerButton();
                    }
                }
        );

        initGuideData();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_backups_permission;
    }

    public void onEmptyAction() {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Case-insensitive check for "huawei" or "honor"; a null brand gives false.
     */
    public boolean isHuaweiOrHonor() {
        //判断是否是华为、荣耀
        String brand = Build.BRAND;
        if (brand == null) {
            return false;
        }
        if ("huawei".equals(brand.toLowerCase()) || "honor".equals(brand.toLowerCase())) {
            return true;
        }
        return false;
    }

    /**
     * 申请加入电池白名单
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestIgnoreBatteryOptimization() {
        try {
            // The `package:` URI names this app, so the system dialog asks about this app only.
            // Launching it through `permissionLauncher` is what triggers `refreshPowerButton` when
            // the dialog closes.
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + AppApplication.getInstance().getPackageName()));
            if (permissionLauncher != null) {
                permissionLauncher.launch(intent);
            }

        } catch (Exception e) {
            // Any failure while building or launching the request is only logged, and the button
            // state stays unchanged.
            Logger.debugTagged("dana", "Exception==" + e.getMessage());
            e.printStackTrace();
        }
    }


}
