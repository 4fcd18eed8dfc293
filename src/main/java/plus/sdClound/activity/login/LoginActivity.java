/*
 * Imports an existing account from a mnemonic phrase and attaches this device to it. The
 * normalised phrase goes to JavaScript in the bridge web view, whose JSON reply gives the user
 * key, account id and phrase; the server's name check then picks state 1 (login) or state 2
 * (register). A device identifier follows: the OAID on Android 10 and later, otherwise the device
 * id once READ_PHONE_STATE is granted. Login is sent through the presenter and registration is
 * posted directly with NetClient. On success the token and credentials are saved to SharedPrefs
 * and UserDataInfo and MainActivity is opened.
 */
package plus.sdClound.activity.login;


import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.Permission;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

import plus.sdClound.net.http.ApiResponse;
import plus.sdClound.utils.HashUtils;
import plus.sdClound.utils.StringUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import plus.sdClound.R;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.activity.main.MainActivity;
import plus.sdClound.activity.view.RegisterCallback;
import plus.sdClound.app.AppConstants;
import plus.sdClound.data.LoginErrorData;
import plus.sdClound.data.RegistData;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.fragment.SingleButtonDialog;
import plus.sdClound.net.http.NetClient;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.old.data.ImportUserData;
import plus.sdClound.presenter.OkHttpContract;
import plus.sdClound.presenter2.RegisterPresenter;
import plus.sdClound.response.VerifyNameResponse;
import plus.sdClound.rxjava.Request;
import plus.sdClound.rxjava.Result;
import plus.sdClound.rxjava.xapi.AppHttpUtil;
import plus.sdClound.utils.Logger;
import plus.sdClound.utils.NoOpLogger;
import plus.sdClound.utils.OnViewClickListener;
import plus.sdClound.utils.SharedPrefs;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.utils.ToastUtils;
import plus.sdClound.utils.ToastUtils2;
import plus.sdClound.widget.CommonTitleBar;
import plus.sdClound.utils.DeviceIdUtils;

public class LoginActivity extends RootActivity implements RegisterCallback {

    @BindView(R.id.et_word)
    EditText et_word;
    @BindView(R.id.tv_next)
    TextView tv_next;

    @BindView(R.id.webView)
    BridgeWebView webView;
    @BindView(R.id.titleView)
    CommonTitleBar titleBar;
    @BindView(R.id.ll_agree)
    LinearLayout llAgree;
    @BindView(R.id.iv_agree)
    ImageView ivAgree;
    @BindView(R.id.tv_privacy)
    TextView tvPrivacy;
    @BindView(R.id.tv_disclaimer)
    TextView tvDisclaimer;

    /**
     * Created in setupViews with this activity, which implements RegisterCallback; only
     * loginWithDevice uses it.
     */
    private OkHttpContract registerPresenter;

    /**
     * userKey, accountId and phrase are set from the web view's importUser reply and read later by
     * the requests and success handlers; they stay null until an import succeeds.
     */
    private String userKey;
    private String accountId;
    /**
     * Derived from userKey and accountId in the importUser callback; only the login request sends
     * it.
     */
    private String md5Key;
    /**
     * The normalised phrase from the input box; it is saved to SharedPrefs and UserDataInfo only
     * after login or registration succeeds.
     */
    private String words;
    private String phrase;
    /**
     * Mirrors the checkbox icon; until it is true the next button only shows a toast.
     */
    private boolean agreed = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initListeners() {

    }

    /**
     * Shared by the agree row, the privacy link and the disclaimer link (wired in bindListeners);
     * each case is keyed on the clicked view's id.
     */
    private OnViewClickListener clickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
            switch (v.getId()) {
                case R.id.ll_agree: {
                    // Flips the flag and swaps the icon together, so the icon always matches the
                    // flag.
                    if (agreed){
                        ivAgree.setImageDrawable(getDrawable(R.drawable.icon_uncheck));
                        agreed=false;
                    }else {
                        ivAgree.setImageDrawable(getDrawable(R.drawable.icon_check));
                        agreed=true;
                    }
                }
                break;
                case R.id.tv_disclaimer: {
                    Intent intent = new Intent(LoginActivity.this, DisclaimerActivity.class);
                    startActivity(intent);
                }
                break;
                case R.id.tv_import: {
                    Intent intent = new Intent(LoginActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
                case R.id.tv_privacy: {
                    ARouter.getInstance().build("/main/browse_act")
                            .withString("title", "隐私政策").withString("content", "")
                            .withString("type", "privacy_agreement").withString("url", "").navigation();
                }
                break;
                default:
                    break;
            }
        }
    };

    @SuppressLint("CheckResult")
    private void requestDeviceIdentifier(final int state) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            UMConfigure.getOaid(this, new OaidListener(this, state));
        } else {
            // requestEachCombined emits one Permission summarising the request; with a single
            // permission it is that permission's own result.
            rxPermissions.requestEachCombined("android.permission.READ_PHONE_STATE")
                    .subscribe(permission -> handlePermissionResult(state, permission));
        }
    }

    /**
     * 加载webView
     */
    private void initWebView() {
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        // Messages from the page with no named handler, and calls to JSCallApp, are both answered
        // with an empty string and otherwise ignored.
        webView.setDefaultHandler(new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack("");
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        webView.registerHandler("JSCallApp", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack("");
            }
        });
        // This is the only page the web view loads, so it is the one that answers the importUser
        // call made from the next button.
        webView.loadUrl(AppConstants.baseUrlAuth);
    }

    /**
     * Handles three outcomes. If granted, the flow continues with the device id. On a plain denial
     * only the loading dialog is closed, so the user can tap next again. On a denial with "never
     * ask again", the app also offers to open its system settings page, since the system will not
     * prompt again.
     */
    private void handlePermissionResult(int state, Permission permission) throws Exception {
        if (permission.granted) {
            NoOpLogger.debugNoOp("sam", permission.name + "All permissions are granted !");
            String imei = DeviceIdUtils.getDeviceId(this);
            // Same state rule as the OAID path: 1 logs in, anything else registers.
            if (state == 1) {
                loginWithDevice(imei);
            } else {
                registerWithDevice(imei);
            }
        } else if (permission.shouldShowRequestPermissionRationale) {
            NoOpLogger.debugNoOp("sam", permission.name + " At least one denied permission without ask never again");
            dismissLoading();
        } else {
            NoOpLogger.errorNoOp("sam", permission.name + " At least one denied permission with ask never againNeed to go to the settings");
            dismissLoading();
            activity.showConfirmOrCancel("提示", "请到应用信息-权限中手动开启权限", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 启动应用信息页面
                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // A package: URI for this app, so the settings screen opens on this app's own
                    // details page.
                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }, true);
        }
    }

    /**
     * Does not show loading itself; it relies on the dialog opened by the next button. The device
     * id is saved as keyImei before the request, so it is stored even if login fails. Unlike
     * registration, it sends md5key.
     */
    final void loginWithDevice(String imei) {
        SharedPrefs sharedPrefs = new SharedPrefs(this);
        sharedPrefs.put(AppConstants.keyImei, imei);
        OKHttpParam okHttpParam = OKHttpParam.builder();
        // Brand and model are joined, e.g. brand "google" and model "Pixel 6" give "google(Pixel
        // 6)".
        okHttpParam.put("facilityName", Build.BRAND + "(" + Build.MODEL + ")");
        okHttpParam.put("key", userKey);
        okHttpParam.put("macLocation", imei);
        okHttpParam.put("name", accountId);
        okHttpParam.put("md5key", md5Key);
        okHttpParam.put("systems", "安卓端");
        okHttpParam.put("type", 0);
        registerPresenter.requestPrimary(this, okHttpParam);
    }

    /**
     * Posts JSON to /api/v1/auth/registerNew with the stored install invite code, which is "" when
     * none was saved. Its success path saves more than login does: user key, phrase and account id
     * again, plus both guide flags set to false.
     */
    final void registerWithDevice(String imei) {
        showLoading();
        SharedPrefs sharedPrefs = new SharedPrefs(this);
        sharedPrefs.put(AppConstants.keyImei, imei);
        String installInviteCode = sharedPrefs.getString(AppConstants.keyInstallInviteCode, "");
        OKHttpParam okHttpParam = OKHttpParam.builder();
        okHttpParam.put("facilityName", Build.BRAND + "(" + Build.MODEL + ")");
        okHttpParam.put("key", userKey);
        okHttpParam.put("macLocation", imei);
        okHttpParam.put("name", accountId);
        okHttpParam.put("systems", "安卓端");
        okHttpParam.put("type", 0);
        okHttpParam.put("inviteCode", installInviteCode);
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("Content-Type", "application/json;charset=UTF-8");
        NetClient.post(this, 1, "/api/v1/auth/registerNew", header, okHttpParam, RegistData.class, new NetClient.Listener() {
            @Override
            public void onPrepare() {
                Logger.log("onPrepare");
            }

            @Override
            public void onSuccess(ApiResponse response) {
                dismissLoading();
                try {
                    RegistData registData = (RegistData) response.data;
                    Logger.log("getToken==" + (registData != null ? registData.getToken() : null));
                    // Only code 200 counts as success; any other code shows the server message and
                    // logs register_error.
                    if (response.getCode() == 200) {
                        // 注册成功
                        SharedPrefs sharedPrefs = new SharedPrefs(LoginActivity.this);
                        // A 200 reply with no data makes getToken throw; that lands in the catch
                        // below, which shows the message instead of crashing.
                        sharedPrefs.put(AppConstants.keyAppToken, registData.getToken());
                        sharedPrefs.put(AppConstants.keyWords, words);
                        sharedPrefs.put(AppConstants.keyUserKey, userKey);
                        sharedPrefs.put(AppConstants.keyPhrase, phrase);
                        sharedPrefs.put(AppConstants.keyAccountId, accountId);
                        sharedPrefs.put(AppConstants.keyShowSafeGuide, false);
                        sharedPrefs.put(AppConstants.keyShowFileGuide, false);
                        UserDataInfo userDataInfo = UserDataInfo.getInstance();
                        userDataInfo.setAccountId(accountId);
                        userDataInfo.setAppToken(registData.getToken());
                        userDataInfo.setWords(words);
                        userDataInfo.setUserKey(userKey);
                        Map<String, Object> registerEvent = new HashMap<>();
                        registerEvent.put("time", System.currentTimeMillis());
                        MobclickAgent.onEventObject(LoginActivity.this, "register_succeed", registerEvent);
                        MobclickAgent.onProfileSignIn(accountId);
                        // Started only after the token is in both SharedPrefs and UserDataInfo.
                        MainActivity.start(LoginActivity.this);
                    } else {
                        ToastUtils2.showToast(LoginActivity.this, response.getMessage());
                        Map<String, Object> registerEvent = new HashMap<>();
                        registerEvent.put("time", System.currentTimeMillis());
                        MobclickAgent.onEventObject(LoginActivity.this, "register_error", registerEvent);
                    }
                } catch (Exception e) {
                    ToastUtils2.showToast(LoginActivity.this, response.getMessage());
                }
            }

            @Override
            public void onFailed(Throwable t) {
                // Transport failures only close loading and log register_error; no message is
                // shown from here.
                dismissLoading();
                Map<String, Object> registerEvent = new HashMap<>();
                registerEvent.put("time", System.currentTimeMillis());
                MobclickAgent.onEventObject(LoginActivity.this, "register_error", registerEvent);
            }
        });
    }

    private void bindListeners() {
        et_word.setOnTouchListener(new View.OnTouchListener() {
            // Counts every MotionEvent, not taps, so login_input is sent exactly once, on the
            // second event. A single tap (down then up) already reaches that, and later touches
            // only push the count past 2.
            int touchCount = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchCount++;
                if (touchCount == 2) {
                    Map<String, Object> inputEvent = new HashMap<>();
                    inputEvent.put("time", System.currentTimeMillis());
                    MobclickAgent.onEventObject(LoginActivity.this, "login_input", inputEvent);
                }
                // Returning false leaves focus, cursor and keyboard handling to the EditText.
                return false;
            }
        });
        tv_next.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (agreed) {
                    String input = et_word.getText().toString().trim();
                    // Trims the input, then collapses every whitespace run to one space, e.g. "
                    // apple   banana\tcherry " becomes "apple banana cherry".
                    words = input.replaceAll("\\s+", " ");
                    if (StringUtils.isEmpty(words)) {
                        // Each failure passes its own code: 13 for empty input, 12 for an empty
                        // bridge reply, 14 for a reply without data, 11 for an unparsable reply.
                        // All of them go through onLoginErrorLoaded, which also closes the loading
                        // dialog.
                        onLoginErrorLoaded(new LoginErrorData(0, 13, "请输入助记词！"));
                    } else {
                        showLoading();
                        // The page's importUser handler answers asynchronously with a JSON string,
                        // which is parsed into ImportUserData.
                        webView.callHandler("importUser", words, new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {
                                if (StringUtils.isEmpty(data)) {
                                    onLoginErrorLoaded(new LoginErrorData(0, 12, "助记词验证失败！"));
                                    return;
                                }
                                try {
                                    ImportUserData importUserData = new Gson().fromJson(data, ImportUserData.class);
                                    if (importUserData.getData() == null) {
                                        // Shows the page's own msg as the error text.
                                        onLoginErrorLoaded(new LoginErrorData(0, 14, importUserData.getMsg()));
                                        return;
                                    }
                                    userKey = importUserData.getData().getUserKey();
                                    accountId = importUserData.getData().getAccountId();
                                    phrase = importUserData.getData().getPhrase();
                                    String md5Str = userKey + accountId + "YOUR_MD5_SALT";
                                    // md5Key is the MD5 of userKey + accountId + the fixed suffix
                                    // string; only loginWithDevice sends it.
                                    md5Key = HashUtils.md5(md5Str);
                                    SharedPrefs sharedPrefs = new SharedPrefs(LoginActivity.this);
                                    // Key, phrase and account id are saved here, before the server
                                    // has accepted the device; the token and words are saved only
                                    // on success.
                                    sharedPrefs.put(AppConstants.keyUserKey, userKey);
                                    sharedPrefs.put(AppConstants.keyPhrase, phrase);
                                    sharedPrefs.put(AppConstants.keyAccountId, accountId);

                                } catch (Exception e) {
                                    onLoginErrorLoaded(new LoginErrorData(0, 11, "助记词验证失败！"));
                                    return;
                                }
                                // Reached only after parsing succeeded, because every failure
                                // branch returns; loading stays up across the server check.
                                verifyAccountName(accountId);
                            }
                        });
                    }
                }else {
                    ToastUtils.show(getResources().getString(R.string.agree_privacy_disclaimer));
                }
            }
        });
        llAgree.setOnClickListener(clickListener);
        tvPrivacy.setOnClickListener(clickListener);
        tvDisclaimer.setOnClickListener(clickListener);
    }

    /**
     * Posts {"name": accountName} as JSON to the name check. A true data flag leads to
     * registration (state 2) and false leads to login (state 1). Each error callback only
     * dismisses loading, leaving the user on this screen.
     */
    private void verifyAccountName(String accountName) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("name", accountName);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map));
        new Request<VerifyNameResponse>().request(AppHttpUtil.appApi().verifyName(body),
                "LoginActivity-verifyName",
                LoginActivity.this,
                false,
                new Result<VerifyNameResponse>() {
                    @Override
                    public void get(VerifyNameResponse result) {
                        if (result.isData()) {
                            requestDeviceIdentifier(2);
                        } else {
                            requestDeviceIdentifier(1);
                        }
                    }

                    @Override
                    public void onHttpError(int code, String error) {
                        dismissLoading();
                    }

                    @Override
                    public void onBusinessError(int code, String error) {
                        dismissLoading();
                    }

                    @Override
                    public void onNoNetworkError() {
                        dismissLoading();
                    }

                });
    }

    /**
     * The presenter is created last, since it is needed only once a login request is sent.
     */
    @Override
    protected void setupViews() {
        initListeners();
        bindListeners();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, StatusBarUtils.getStatusBarHeight(), 0, 0);
        titleBar.setLayoutParams(params);
        initWebView();
        registerPresenter = new RegisterPresenter(this);
    }

    /**
     * Handles login success. It logs login_succeed and signs the account into analytics, then
     * saves only the token and words, because user key, phrase and account id were saved when the
     * phrase was imported. It fills UserDataInfo before opening MainActivity.
     */
    @Override
    public void onRegisterDataLoaded(RegistData result) {
        Map<String, Object> inputEvent = new HashMap<>();
        inputEvent.put("time", System.currentTimeMillis());
        MobclickAgent.onEventObject(LoginActivity.this, "login_succeed", inputEvent);
        MobclickAgent.onProfileSignIn(accountId);
        dismissLoading();
        SharedPrefs sharedPrefs = new SharedPrefs(LoginActivity.this);
        sharedPrefs.put(AppConstants.keyAppToken, result.getToken());
        sharedPrefs.put(AppConstants.keyWords, words);
        UserDataInfo userDataInfo = UserDataInfo.getInstance();
        userDataInfo.setAccountId(accountId);
        userDataInfo.setAppToken(result.getToken());
        userDataInfo.setWords(words);
        userDataInfo.setUserKey(userKey);

        MainActivity.start(LoginActivity.this);
    }

    /**
     * Shows the device-limit dialog with the given count, e.g. a count of 5 reads "该账号导入设备超过5个…".
     * The button listener does nothing.
     */
    @Override
    public void onCodeReceived(int count) {
        SingleButtonDialog dialog = new SingleButtonDialog();
        dialog.setOnButtonClickListener(new SingleButtonDialog.SingleButtonClickListener() {
            @Override
            public void onClick() {
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString("title", "导入失败");
        bundle.putString("content", "该账号导入设备超过" + count + "个，请用已导入设备退出不常用账号后重新登录，否则将无法导入新设备。");
        bundle.putString("btn", "确认");
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "sam");

    }

    @Override
    public void onLoginErrorLoaded(LoginErrorData verifyPhoneResponse) {
        dismissLoading();
        Map<String, Object> inputEvent = new HashMap<>();
        inputEvent.put("time", System.currentTimeMillis());
        MobclickAgent.onEventObject(LoginActivity.this, "login_error", inputEvent);
        if (!"该账号导入设备超过数量".equals(verifyPhoneResponse.getMsg())) {
            ToastUtils.show(verifyPhoneResponse.getMsg());
        } else {
            SingleButtonDialog dialog = new SingleButtonDialog();
            dialog.setOnButtonClickListener(new SingleButtonDialog.SingleButtonClickListener() {
                @Override
                public void onClick() {
                }
            });
            Bundle bundle = new Bundle();
            bundle.putString("title", "导入失败");
            bundle.putString("content", "该账号导入设备超过" + verifyPhoneResponse.getData() + "个，请用已导入设备退出不常用账号后重新登录，否则将无法导入新设备。");
            bundle.putString("btn", "确认");
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), "sam");
        }


    }

    @Override
    protected void onDestroy() {
        // Releases the WebView and its page before the activity finishes tearing down.
        webView.destroy();
        super.onDestroy();
    }
}
