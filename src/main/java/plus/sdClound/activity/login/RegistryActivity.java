/*
 * Registers a new account through a bridged web page. The user picks a name and agrees to the
 * privacy and disclaimer terms, then the next button drives three page calls in sequence:
 * checkNameAvailable, getSeedPhrase, then handleSetupSeedPhrase. Each reply arrives in a callback
 * that either starts the next step or passes a result code to handleResult. The name, the joined
 * words and the returned account data are kept in fields between these callbacks and finally
 * handed to SeedPhraseActivity.
 */
package plus.sdClound.activity.login;

import plus.sdClound.utils.Logger;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.umeng.analytics.MobclickAgent;

import plus.sdClound.net.http.network.utils.NetworkUtils;
import plus.sdClound.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import plus.sdClound.R;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.app.AppConstants;
import plus.sdClound.old.data.HandlePhrase;
import plus.sdClound.old.data.NameAvailable;
import plus.sdClound.old.data.SeedPhrase;
import plus.sdClound.old.data.SetUpSeedPhrase;
import plus.sdClound.utils.OnViewClickListener;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.utils.ToastUtils;
import plus.sdClound.widget.CommonTitleBar;

public class RegistryActivity extends RootActivity {
    /**
     * These are constant variables because they are final fields with constant initializers, which
     * lets handleResult use them as case labels. Only their distinctness matters.
     */
    private final int codeNameTaken = 100;
    private final int codeNameCheckFailed = 101;
    private final int codeSeedFailed = 102;
    private final int codeRegistered = 103;
    private final int codeSetupFailed = 104;
    @BindView(R.id.titleView)
    CommonTitleBar titleBar;
    @BindView(R.id.webView)
    BridgeWebView webView;
    @BindView(R.id.iv_agree)
    ImageView ivAgree;
    @BindView(R.id.tv_privacy)
    TextView tvPrivacy;
    @BindView(R.id.tv_disclaimer)
    TextView tvDisclaimer;
    @BindView(R.id.tv_next)
    TextView tv_next;
    @BindView(R.id.tv_import)
    TextView tv_import;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.ll_agree)
    LinearLayout llAgree;
    /**
     * userName is captured when next is pressed and read later by setupSeedPhrase. userKey,
     * accountId, words and setupPhrase are filled by the callbacks before codeRegistered forwards
     * them.
     */
    private String userName;
    private String userKey;
    private String accountId;
    private String words;
    private String setupPhrase;
    private OnViewClickListener clickListener;

    /**
     * agreed starts false. Each tap on ll_agree flips it together with the check icon, and next
     * refuses to proceed while it is false.
     */
    private boolean agreed = false;

    public RegistryActivity() {
        // One listener serves four views by switching on the view id. It is built in the
        // constructor but only attached to the views in initListeners.
        clickListener = new OnViewClickListener() {

            @Override
            public void onViewClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_privacy:
                        // Opens the routed browse screen with only a title and the
                        // privacy_agreement type; content and url are passed as empty strings.
                        ARouter.getInstance()
                                .build("/main/browse_act")
                                .withString("title", "隐私政策")
                                .withString("content", "")
                                .withString("type", "privacy_agreement")
                                .withString("url", "")
                                .navigation();
                        break;
                    case R.id.tv_disclaimer:
                        startActivity(new Intent(RegistryActivity.this, DisclaimerActivity.class));
                        break;
                    case R.id.tv_import:
                        startActivity(new Intent(RegistryActivity.this, LoginActivity.class));
                        break;
                    case R.id.ll_agree:
                        if (agreed) {
                            ivAgree.setImageDrawable(getDrawable(R.drawable.icon_uncheck));
                            agreed = false;
                        } else {
                            ivAgree.setImageDrawable(getDrawable(R.drawable.icon_check));
                            agreed = true;
                        }
                        break;

                }
            }
        };
    }

    @Override
    public void initData() {
    }

    @Override
    protected void initView() {
        // initData is empty. The listeners are attached before the web view is configured and
        // loaded, and the title bar margin is applied last.
        initData();
        initListeners();
        initWebView();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title bar's top margin equals the status bar height, as on the privacy screen.
        params.setMargins(0, StatusBarUtils.getStatusBarHeight(), 0, 0);
        titleBar.setLayoutParams(params);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void onDestroy() {
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }

    private void fetchSeedPhrase() {
        // Asks the page for a new seed phrase. An empty reply, a parse error, or a reply without a
        // non-empty word list each end in codeSeedFailed.
        webView.callHandler("getSeedPhrase", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {


                Logger.log("getSeedPhrase==");
                if (StringUtils.isEmpty(data)) {
                    handleResult(codeSeedFailed);
                    return;
                }


                SeedPhrase seedPhrase = null;
                try {
                    Gson gson = new Gson();
                    seedPhrase = gson.fromJson(data, SeedPhrase.class);
                } catch (Exception e) {
                    handleResult(codeSeedFailed);
                    return;
                }

                if (seedPhrase != null && seedPhrase.getData() != null
                        && seedPhrase.getData().getWords() != null
                        && seedPhrase.getData().getWords().size() > 0) {
                    // Words are joined with one space each and the trailing space is trimmed, so
                    // ["apple","bird","cat"] becomes "apple bird cat". The joined text is stored
                    // in words before the secret key goes on to setupSeedPhrase.
                    StringBuilder wordsBuilder = new StringBuilder();
                    for (int i = 0; i < seedPhrase.getData().getWords().size(); i++) {
                        String word = seedPhrase.getData().getWords().get(i);
                        String wordWithSpace = word + " ";
                        wordsBuilder.append(wordWithSpace);
                    }
                    words = wordsBuilder.toString().trim();
                    setupSeedPhrase(words, seedPhrase.getData().getSecretKey());
                } else {
                    handleResult(codeSeedFailed);
                }


            }
        });
    }

    /**
     * Turns a result code into UI. The four failure codes show a toast, hide the loading indicator
     * and log a register_save_error analytics event with the current time. codeRegistered hides
     * the indicator and opens SeedPhraseActivity, and any other code does nothing.
     */
    private void handleResult(int code) {

        switch (code) {
            // A taken name gets its own message but logs the same event as the other failures.
            case codeNameTaken:
                ToastUtils.show("用户名已注册");
                dismissLoading();
                Map eventMap = new HashMap<String, Long>();
                eventMap.put("time", System.currentTimeMillis());
                MobclickAgent.onEventObject(RegistryActivity.this, "register_save_error", eventMap);
                break;
            case codeNameCheckFailed:
            case codeSeedFailed:
            case codeSetupFailed:
                ToastUtils.show("注册失败，请重试！");
                dismissLoading();
                eventMap = new HashMap<String, Long>();
                eventMap.put("time", System.currentTimeMillis());
                MobclickAgent.onEventObject(RegistryActivity.this, "register_save_error", eventMap);
                break;

            case codeRegistered:
                dismissLoading();

                // The extra named "name" carries accountId, not userName. All four extras come
                // from fields set by the earlier callbacks.
                Intent intent = new Intent(this, SeedPhraseActivity.class);
                intent.putExtra("key", userKey);
                intent.putExtra("name", accountId);
                intent.putExtra("words", words);
                intent.putExtra("phrase", setupPhrase);

                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 将助记词交给网页端设置，成功后保存返回的账户信息
     */
    private void setupSeedPhrase(String words, String secretKey) {


        // The request carries the user name, the joined words and the secret key, serialized to
        // JSON by Gson.
        HandlePhrase handlePhrase = new HandlePhrase(userName, words, secretKey);
        String requestString = new Gson().toJson(handlePhrase);

        webView.callHandler("handleSetupSeedPhrase", requestString, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

                Logger.log("handleSetupSeedPhrase22==");

                if (StringUtils.isEmpty(data)) {
                    handleResult(codeSetupFailed);
                    return;
                }


                SetUpSeedPhrase setUpSeedPhrase = null;

                try {
                    Gson gson = new Gson();
                    setUpSeedPhrase = gson.fromJson(data, SetUpSeedPhrase.class);
                } catch (JsonParseException e) {
                    handleResult(codeSetupFailed);
                    return;
                }

                // Success needs only a non-empty userKey. accountId and phrase are copied without
                // a check and may be null.
                if (setUpSeedPhrase != null && setUpSeedPhrase.getData() != null
                        && !StringUtils.isEmpty(setUpSeedPhrase.getData().getUserKey())) {
                    userKey = setUpSeedPhrase.getData().getUserKey();
                    accountId = setUpSeedPhrase.getData().getAccountId();
                    setupPhrase = setUpSeedPhrase.getData().getPhrase();
                    handleResult(codeRegistered);
                } else {
                    handleResult(codeSetupFailed);
                }


            }
        });


    }

    private void initWebView() {

        webView.getSettings().setDomStorageEnabled(true); // 将WebSettings中的DOM设置为true

        // 8 * 1024 * 1024 = 8,388,608 bytes of application cache, kept in the app's cache
        // directory.
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        // Messages from the page that have no registered handler get an empty reply.
        webView.setDefaultHandler(new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack("");
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            // 授予认证页面所请求的权限，其他来源的请求予以拒绝
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                Logger.log("request==");
                // Below Lollipop the request is neither granted nor denied.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (isAuthOrigin(request.getOrigin())) {
                        request.grant(request.getResources());
                    } else {
                        request.deny();
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Logger.log("title==" + title);
            }
        });
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only these three codes show the network toast, and they reload while the device
                // is online. Other errors leave the page as it is.
                if (errorCode == -2 ||
                        errorCode == -6 ||
                        errorCode == -8) {
                    ToastUtils.show("网络连接异常");
                    if (NetworkUtils.isConnected()) {
                        webView.reload();
                    }
                }

            }
        });
        // JSCallApp also answers with an empty string. This handler and the others are in place
        // before the page starts loading.
        webView.registerHandler("JSCallApp", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack("");
            }


        });
        webView.loadUrl(AppConstants.baseUrlAuth);


    }

    /**
     * Compares scheme and host case-insensitively and port exactly. Uri.getPort gives -1 when no
     * port is written, so an origin with an explicit 443 does not match a base that omits the
     * port. A null origin, or a base without a scheme or host, is rejected.
     */
    private boolean isAuthOrigin(Uri origin) {
        if (origin == null) {
            return false;
        }
        Uri base = Uri.parse(AppConstants.baseUrlAuth);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(origin.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(origin.getHost())
                && base.getPort() == origin.getPort();
    }

    protected void initListeners() {

        et_name.setOnTouchListener(new View.OnTouchListener() {
            // touchCount counts every MotionEvent, not taps, so register_input is logged once, on
            // the second event, which may belong to the first tap. Returning false keeps the
            // EditText's normal touch handling.
            int touchCount = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchCount++;
                if (touchCount == 2) {
                    Map eventMap = new HashMap<String, Long>();
                    eventMap.put("time", System.currentTimeMillis());
                    MobclickAgent.onEventObject(RegistryActivity.this, "register_input", eventMap);
                }
                return false;
            }
        });

        tv_next.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {

                // The checks run in order: agreement, non-empty name, length from 2 to 64, then
                // characters. The first failure shows its toast and stops.
                if (!agreed) {
                    ToastUtils.show(getResources().getString(R.string.agree_privacy_disclaimer));
                    return;
                }

                userName = et_name.getText().toString();
                if (StringUtils.isEmpty(userName)) {
                    ToastUtils.show("请输入用户名");
                    return;
                }

                if (userName.length() < 2) {
                    ToastUtils.show("用户名不得少于2个字符");
                    return;
                }

                if (userName.length() > 64) {
                    ToastUtils.show("用户名不得超过64个字符");
                    return;
                }
                // The anchored pattern used with find() requires the whole name to be lowercase
                // ASCII letters and digits, so "alice42" passes while "Alice" or "a_b" fails.
                String input = "^[a-z0-9]+$";
                Pattern pattern = Pattern.compile(input);
                Matcher matcher = pattern.matcher(userName);
                boolean flag = matcher.find();

                if (!flag) {
                    ToastUtils.show("用户名不符合规范");
                    return;
                }

                // Every result code handleResult acts on hides this indicator again.
                showLoading();


                // The name is sent as a raw string, not as JSON, to the page's availability check.
                webView.callHandler("checkNameAvailable", userName, new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {


                        Logger.log("checkNameAvailable==" + data);

                        if (StringUtils.isEmpty(data)) {
                            handleResult(codeNameCheckFailed);
                            return;
                        }
                        NameAvailable nameAvailable = null;
                        try {

                            Gson gson = new Gson();

                            nameAvailable = gson.fromJson(data, NameAvailable.class);
                        } catch (Exception e) {
                            handleResult(codeNameCheckFailed);
                            return;
                        }

                        // A reply without a data object is reported as a failed check. Otherwise,
                        // anything other than an explicit available flag is reported as a taken
                        // name.
                        if (nameAvailable != null && nameAvailable.getData() == null) {
                            handleResult(codeNameCheckFailed);
                            return;
                        }
                        // A parse result of null skips the check above and falls to the taken-name
                        // branch. An available name moves on to the seed-phrase step.
                        if (nameAvailable != null && nameAvailable.getData().isAvailable()) {
                            //fetch seed phrase
                            fetchSeedPhrase();
                        } else {
                            handleResult(codeNameTaken);
                        }


                    }
                });


            }
        });

        // Import, agreement, privacy and disclaimer share clickListener, while next uses its own
        // listener above.
        tv_import.setOnClickListener(clickListener);
        llAgree.setOnClickListener(clickListener);
        tvPrivacy.setOnClickListener(clickListener);
        tvDisclaimer.setOnClickListener(clickListener);
    }


}
