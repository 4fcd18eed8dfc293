/*
 * A full-screen dialog with three switches, "flow", "background" and the master auto-backup
 * switch, whose states are saved in SharedPrefs. The flow and background switches save their
 * preference on every change. The master switch is driven by taps on a separate view: turning it
 * on takes effect at once and closes the dialog, while turning it off waits for a
 * DoubleButtonDialog confirmation. Both directions post an AutoBackupsEvent so other components
 * can react. Enabling background backup asks the system for a battery-optimization exemption when
 * the app is not already exempt.
 */
package plus.sdClound.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import plus.sdClound.R;
import plus.sdClound.app.AppApplication;
import plus.sdClound.app.AppConstants;
import plus.sdClound.data.event.AutoBackupsEvent;
import plus.sdClound.rxjava.Request;
import plus.sdClound.rxjava.Result;
import plus.sdClound.rxjava.response.BaseResponse;
import plus.sdClound.rxjava.xapi.AppHttpUtil;
import plus.sdClound.utils.Logger;
import plus.sdClound.utils.NoOpLogger;
import plus.sdClound.utils.WindowUtils;
import plus.sdClound.utils.SharedPrefs;

public class AutoBackupDialog extends DialogFragment {

    public AutoBackupDialog() {
    }

    @RequiresApi(api = Build.VERSION_CODES.M)    //这个注解表示最低支持的SDK，如果小于该值，lint会警告
    private boolean isBatteryOptimizationIgnored() {
        PowerManager pm = (PowerManager) AppApplication.getInstance().getSystemService(Context.POWER_SERVICE);
        if (pm != null) return pm.isIgnoringBatteryOptimizations(AppApplication.getInstance().getPackageName());
        return false;
    }

    //closeButton
    private void onCloseClicked(View view) {
        dismiss();
    }
    //bgClick
    private void onBackgroundClicked(View view) {
        dismiss();
    }
    //autoButton
    private void onAutoBackupClicked(Switch autoSwitch, SharedPrefs prefs, View view) {
        // Logged at error level together with a timestamp.
        Logger.error("点击开始自动备份按钮" + System.currentTimeMillis());
        // The switch's current state decides the direction: if it is checked, the tap means the
        // user wants to turn backup off.
        if (autoSwitch.isChecked()) {
            // Turning off needs confirmation. The switch, the prefs and the event change only
            // inside onConfirm, and this dialog stays open.
            DoubleButtonDialog buttonDialog = new DoubleButtonDialog();
            Bundle bundle = new Bundle();
            bundle.putString("title", "提示");
            bundle.putString("content", "您确定要关闭相册备份功能吗?");
            bundle.putString("rightTv", "确定");
            bundle.putString("leftTv", "取消");
            buttonDialog.setArguments(bundle);
            buttonDialog.setConfirmListener(new DoubleButtonDialog.ConfirmClickListener() {
                @Override
                public void onConfirm() {
                    autoSwitch.setChecked(false);
                    prefs.put(AppConstants.keyAutoBackup, false);
                    // keyAlbumIsBackups is set to true in both the off and the on branch.
                    prefs.put(AppConstants.keyAlbumIsBackups, true);
                    EventBus.getDefault().post(new AutoBackupsEvent(false));
                }
            });
            // Shown through the child fragment manager, so the confirmation is tied to this
            // dialog's lifecycle.
            buttonDialog.show(getChildFragmentManager(), "devtag");
        } else {
            // Turning on needs no confirmation. The handler sets the switch itself, writes both
            // prefs, posts the event, records an analytics event and closes.
            autoSwitch.setChecked(true);
            prefs.put(AppConstants.keyAutoBackup, true);
            prefs.put(AppConstants.keyAlbumIsBackups, true);
            EventBus.getDefault().post(new AutoBackupsEvent(true));
            Map<String, Object> flowMap = new HashMap<>();
            flowMap.put("time", System.currentTimeMillis());
            MobclickAgent.onEventObject(getActivity(), "album_open_backups", flowMap);
            dismiss();
        }
    }

    /**
     * Posts the JSON body {"triggerId":2} to vipTaskUser; the response is only logged.
     */
    private void requestVipTask() {
        Map<String, Object> params = new HashMap<>(16);
        params.put("triggerId", 2);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(params));
        new Request<BaseResponse>()
                .request(
                        AppHttpUtil.appApi().vipTaskUser(body),
                        "vipTaskUser",
                        getContext(),
                        false,
                        new Result<BaseResponse>() {
                            @Override
                            public void get(BaseResponse response) {
                                Logger.error("vipTaskUser get");
                            }
                        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The window is made transparent and full-screen so the layout's own background view
        // covers the screen.
        if (getDialog().getWindow() != null) {
            super.onActivityCreated(savedInstanceState);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            WindowUtils.setLightStatusBar(getDialog().getWindow());
            getDialog().getWindow().setWindowAnimations(R.style.dialog_animation_team);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置样式
        setStyle(STYLE_NORMAL, R.style.CommonBottomDialogStyle);
    }

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 设置布局
        View autoBackupView = inflater.inflate(R.layout.dialog_auto_backup, container, false);
        // init view
        ImageView closeButton = (ImageView) autoBackupView.findViewById(R.id.rl_close);
        closeButton.setOnClickListener(view -> onCloseClicked(view));
        RelativeLayout bgLayout = (RelativeLayout) autoBackupView.findViewById(R.id.bg_layout);
        RelativeLayout dialog = (RelativeLayout) autoBackupView.findViewById(R.id.center_layout);
        // An empty listener on the content panel takes its taps, so they do not fall through to
        // bgLayout; only taps outside the panel close the dialog.
        dialog.setOnClickListener(view -> {});
        bgLayout.setOnClickListener(view -> onBackgroundClicked(view));
        View doubleLayout = autoBackupView.findViewById(R.id.switch_double);
        Switch flowSwitch = (Switch) autoBackupView.findViewById(R.id.switch_flow);
        Switch backgroundSwitch = (Switch) autoBackupView.findViewById(R.id.switch_background);
        Switch autoSwitch = (Switch) autoBackupView.findViewById(R.id.switch_auto);
        // The three listeners below share this one prefs instance.
        SharedPrefs prefs = new SharedPrefs(getActivity());
        // Initial states are applied before any listener is attached, so restoring them neither
        // writes prefs nor sends analytics.
        flowSwitch.setChecked(prefs.getBoolean(AppConstants.keyAutoBackupFlow, false));
        backgroundSwitch.setChecked(prefs.getBoolean(AppConstants.keyAutoBackupBackground, false));
        autoSwitch.setChecked(prefs.getBoolean(AppConstants.keyAutoBackup, false));
        flowSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The pref is saved on both on and off, but the analytics event is sent only when
                // the switch turns on.
                prefs.put(AppConstants.keyAutoBackupFlow, isChecked);
                if (isChecked) {
                    Map<String, Object> flowMap = new HashMap<>();
                    flowMap.put("time", System.currentTimeMillis());
                    MobclickAgent.onEventObject(getActivity(), "album_open_flow", flowMap);
                }
            }
        });
        backgroundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The exemption prompt appears only when the app is not already exempt. The
                    // pref below is saved whether or not the user grants the exemption.
                    if (!isBatteryOptimizationIgnored()) requestIgnoreBatteryOptimization();
                    Map<String, Object> backgroundMap = new HashMap<>();
                    backgroundMap.put("time", System.currentTimeMillis());
                    MobclickAgent.onEventObject(getActivity(), "album_open_background", backgroundMap);
                }
                prefs.put(AppConstants.keyAutoBackupBackground, isChecked);
            }
        });
        // The master switch is changed only through this view's click handler, which receives the
        // switch and the prefs.
        doubleLayout.setOnClickListener(view -> onAutoBackupClicked(autoSwitch, prefs, view));
        return autoBackupView;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)    //这个注解表示最低支持的SDK，如果小于该值，lint会警告
    public void requestIgnoreBatteryOptimization() {
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + AppApplication.getInstance().getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            NoOpLogger.errorNoOp("devtag", "Exception==" + e.getMessage());
            e.printStackTrace();
        }
    }
}
