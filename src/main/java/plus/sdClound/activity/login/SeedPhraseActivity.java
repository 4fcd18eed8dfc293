/*
 * Shows the seed words passed in the launching intent as a two-column grid, makes the user copy
 * them before confirming, and then registers the account. Intent extras are read once in initViews
 * into fields that copying, confirming and registering all reuse. Confirming opens a countdown
 * dialog. Its success callback gets a device identifier and passes it to register: the OAID on
 * Android 10 and later, otherwise the phone-state device id after a permission request. A 200
 * response saves the token and account data in SharedPrefs and the UserDataInfo singleton, then
 * opens MainActivity.
 */
package plus.sdClound.activity.login;

import plus.sdClound.utils.Logger;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.tbruyelle.rxpermissions2.Permission;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import io.reactivex.functions.Consumer;

import plus.sdClound.net.http.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import plus.sdClound.R;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.activity.main.MainActivity;
import plus.sdClound.adapter.GridDecoration;
import plus.sdClound.adapter.SeedPhraseAdapter;
import plus.sdClound.app.AppConstants;
import plus.sdClound.callback.CancelableCallback;
import plus.sdClound.data.RegistData;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.fragment.ScreenShotDialog;
import plus.sdClound.net.http.NetClient;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.utils.NoOpLogger;
import plus.sdClound.utils.SharedPrefs;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.utils.ToastUtils2;
import plus.sdClound.widget.CommonTitleBar;
import plus.sdClound.widget.dialog.SeedPhraseDialog;
import plus.sdClound.utils.DeviceIdUtils;

public class SeedPhraseActivity extends RootActivity implements View.OnClickListener {

    @BindView(R.id.titleView)
    CommonTitleBar titleBar;
    @BindView(R.id.rv_seed_phrase)
    RecyclerView recyclerView;
    @BindView(R.id.tv_copy)
    TextView tvCopy;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    private SeedPhraseAdapter adapter;
    /**
     * One entry per space-separated token of words, kept in order; the adapter is built on this
     * same list.
     */
    private List<String> wordList = new ArrayList<>();
    /**
     * Space-separated seed words, which are copied to the clipboard, shown in the confirm dialog
     * and saved after a successful registration. Like userKey, phrase and accountName, it is set
     * to "" when its extra is missing, so none of the four is null after initViews.
     */
    private String words;
    private String userKey;
    private String phrase;
    private String accountName;
    /**
     * Only the copy button sets this, and nothing resets it; until it is true, the confirm button
     * only shows a toast.
     */
    private boolean copied;

    /**
     * Built on the first confirm and reused afterwards, so its callback is attached once.
     */
    private SeedPhraseDialog confirmDialog;

    /**
     * Opens this screen with a fade transition. It adds no extras, so words, key, name and phrase
     * all fall back to empty strings.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SeedPhraseActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seed_phrase;
    }

    @Override
    protected void initViews() {
        // FLAG_SECURE keeps the window content out of screenshots, screen recordings and the
        // recent-apps preview while the seed words are on screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        onPreInit();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A top margin equal to the status bar height keeps the title bar from sitting under the
        // status bar.
        layoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight(), 0, 0);
        titleBar.setLayoutParams(layoutParams);
        if (getIntent().getStringExtra("words")!=null){
            words = getIntent().getStringExtra("words");
        }else {
            words="";
        }
        if (getIntent().getStringExtra("key")!=null){
            userKey = getIntent().getStringExtra("key");
        }else {
            userKey="";
        }
        if (getIntent().getStringExtra("name")!=null){
            accountName = getIntent().getStringExtra("name");
        }else {
            accountName="";
        }
        if (getIntent().getStringExtra("phrase")!=null){
            phrase = getIntent().getStringExtra("phrase");
        }else {
            phrase="";
        }
        // Splitting on a single space turns "a b c" into three cells. An empty words string gives
        // one empty cell, and a double space gives an empty cell between two words.
        String[] word = words.split(" ");
        for (int i = 0; i < word.length; i++) {
            wordList.add(word[i]);
        }
        adapter = new SeedPhraseAdapter(this, wordList);
        // Two columns, so twelve words fill six rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        GridDecoration decoration = new GridDecoration(15, 10, 2);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        bindClickListeners();
        // This analytics event, stamped with the current time, records that this screen was
        // reached.
        Map<String, Object> map = new HashMap<>();
        map.put("time", System.currentTimeMillis());
        MobclickAgent.onEventObject(this, "register_save_succeed", map);
        // With setCancelable(false), back presses and outside touches do not dismiss this
        // countdown dialog.
        showScreenShotDialog();
    }

    @Override
    public void onPreInit() {

    }

    /**
     * 申请设备标识符
     */
    @SuppressLint("CheckResult")
    private void requestDeviceId() {
        // On Android 10 and later the OAID is fetched through a listener with no permission
        // prompt. register shows loading UI, so it is posted to the UI thread from the listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            UMConfigure.getOaid(this, new OnGetOaidListener() {
                @Override
                public void onGetOaid(String oaid) {
                    Logger.errorTagged("sam","oaid=="+oaid);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            register(oaid);
                        }
                    });
                }
            });
        } else {
            // Below Android 10, READ_PHONE_STATE is requested, and register runs only once it is
            // granted. A denial that can still be asked again is only logged.
            rxPermissions.requestEachCombined(Manifest.permission.READ_PHONE_STATE)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            if (permission.granted) {
                                NoOpLogger.debugNoOp("sam", permission.name + "All permissions are granted !");
                                register(DeviceIdUtils.getDeviceId(SeedPhraseActivity.this));
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                NoOpLogger.debugNoOp("sam", permission.name + " At least one denied permission without ask never again");
                            } else {
                                // For a permanent denial, a dialog is offered whose confirm action
                                // opens this app's details page in system settings, where the
                                // permission can be turned on by hand.
                                NoOpLogger.errorNoOp("sam", permission.name + " At least one denied permission with ask never again" + "Need to go to the settings");
                                activity.showConfirmOrCancel("提示", "请到应用信息-权限中手动开启权限", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                                        startActivity(intent);
                                    }
                                }, true);
                            }
                        }
                    });
        }
    }

    /**
     * 注册账号
     */
    private void register(String imei) {
        // Loading is shown here and dismissed in both onSuccess and onFailed.
        showLoading();
        SharedPrefs sharedPrefs = new SharedPrefs(this);
        // The identifier is saved before the request is sent, so it stays stored even if
        // registration fails.
        sharedPrefs.put(AppConstants.keyImei, imei);
        // The invite code saved at install time; an empty string is sent when none was saved.
        String inviteCode = sharedPrefs.getString(AppConstants.keyInstallInviteCode, "");
        OKHttpParam param = OKHttpParam.builder();
        param.put("facilityName", Build.BRAND + "(" + Build.MODEL + ")");
        param.put("key", userKey);
        param.put("macLocation", imei);
        param.put("name", accountName);
        param.put("systems", "安卓端");
        param.put("type", 0);
        param.put("inviteCode", inviteCode);
        ArrayMap<String, String> head = new ArrayMap<>();
        head.put("Content-Type", "application/json;charset=UTF-8");
        // Posts a JSON body to the registration endpoint, with the response data parsed as
        // RegistData.
        NetClient.post(this, 1, "/api/v1/auth/registerNew", head, param, RegistData.class, new NetClient.Listener() {
            @Override
            public void onPrepare() {
                Logger.log("onPrepare");
            }

            @Override
            public void onSuccess(ApiResponse result) {
                Logger.log("onSuccess==" + result.getCode());
                dismissLoading();
                try {
                    // A null or non-RegistData payload throws here, before the status check. The
                    // catch then shows the server message but sends no register_error event.
                    RegistData registData = (RegistData) result.data;
                    Logger.log("hasToken==" + (registData.getToken() != null));
                    if (result.getCode() == 200) {
                        // Saves the token, words, key, phrase and account name, and sets both
                        // guide flags to false.
                        SharedPrefs sharedPrefs = new SharedPrefs(SeedPhraseActivity.this);
                        sharedPrefs.put(AppConstants.keyAppToken, registData.getToken());
                        sharedPrefs.put(AppConstants.keyWords, words);
                        sharedPrefs.put(AppConstants.keyUserKey, userKey);
                        sharedPrefs.put(AppConstants.keyPhrase, phrase);
                        sharedPrefs.put(AppConstants.keyAccountId, accountName);
                        sharedPrefs.put(AppConstants.keyShowSafeGuide, false);
                        sharedPrefs.put(AppConstants.keyShowFileGuide, false);

                        // Mirrors the account id, token, words and key in memory; the phrase is
                        // only saved to preferences, not set here.
                        UserDataInfo dataInfo = UserDataInfo.getInstance();
                        dataInfo.setAccountId(accountName);
                        dataInfo.setAppToken(registData.getToken());
                        dataInfo.setWords(words);
                        dataInfo.setUserKey(userKey);
                        Map<String, Object> map = new HashMap<>();
                        map.put("time", System.currentTimeMillis());
                        MobclickAgent.onEventObject(SeedPhraseActivity.this, "register_succeed", map);
                        // Ties later analytics to the account name before the main screen opens.
                        MobclickAgent.onProfileSignIn(accountName);
                        MainActivity.start(SeedPhraseActivity.this);
                    } else {
                        ToastUtils2.show(SeedPhraseActivity.this, result.getMessage());
                        Map<String, Object> map = new HashMap<>();
                        map.put("time", System.currentTimeMillis());
                        MobclickAgent.onEventObject(SeedPhraseActivity.this, "register_error", map);
                    }
                } catch (Exception e) {
                    ToastUtils2.show(SeedPhraseActivity.this, result.getMessage());
                    Logger.log("Exception==" + e.toString());
                }
            }

            @Override
            public void onFailed(Throwable e) {
                // A network failure only hides loading and sends the error event; no message is
                // shown, and the screen stays open.
                dismissLoading();
                Map<String, Object> map = new HashMap<>();
                map.put("time", System.currentTimeMillis());
                MobclickAgent.onEventObject(SeedPhraseActivity.this, "register_error", map);
            }

        });
    }

    private void bindClickListeners() {
        tvCopy.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_copy:
                // The whole space-separated words string goes to the clipboard as plain text, and
                // copied then stays true.
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Label", words);
                clipboardManager.setPrimaryClip(clipData);
                copied = true;
                ToastUtils2.show(this, "助记词已复制");
                Map<String, Object> map = new HashMap<>();
                map.put("time", System.currentTimeMillis());
                MobclickAgent.onEventObject(this, "register_copy1", map);
                break;
            case R.id.tv_confirm:
                // Blocks confirm with a toast until the words have been copied at least once.
                if (!copied) {
                    ToastUtils2.show(this, "请先复制助记词");
                    return;
                }
                showConfirmDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 确认保存助记词
     */
    private void showConfirmDialog() {
        // Returns early while the activity is finishing, because showing a dialog on a finishing
        // activity's window can throw.
        if (isFinishing()) {
            return;
        }
        // The first call builds the dialog with the words, stretches it to the full screen width
        // and wires its success callback to requestDeviceId; cancel does nothing.
        if (confirmDialog == null) {
            confirmDialog = new SeedPhraseDialog(this, words);
            confirmDialog.getWindow().getAttributes().width = getResources().getDisplayMetrics().widthPixels;
            confirmDialog.setClickListener(new CancelableCallback() {

                @Override
                public void onSuccess() {
                    requestDeviceId();
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            // On reuse, a dialog that is still showing is dismissed first, so the countdown and
            // show below start a fresh showing.
            if (confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
        }
        // The countdown restarts on every call, the first one included.
        confirmDialog.startCountdown();
        confirmDialog.show();
    }

    /**
     * A DialogFragment shown through the support fragment manager under the tag "sam".
     */
    private void showScreenShotDialog() {
        ScreenShotDialog dialog = new ScreenShotDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCountDown", true);
        dialog.setArguments(bundle);
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), "sam");
    }

}
