/*
 * Hosts a JS-bridge WebView that loads the slice page under `AppConstants.baseUrlSlice` and
 * answers calls from it. `initViews` reads the stored phrase, user key and token into
 * `userInfoJson`, places the WebView below the status bar, then calls `initWebView`. `initWebView`
 * registers the bridge handlers and loads the page. The `userInfo` and `JSCallApp` handlers act
 * only while the current page URL passes `isAppOrigin`; otherwise they reply with an empty string
 * or ignore the call. `handleJsCall` dispatches on the message code to close the screen, store a
 * gesture list, clear credentials and restart login, or return the item name.
 */
package plus.sdClound.activity.main;

import android.content.Intent;
import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;

import java.util.List;

import plus.sdClound.R;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.app.AppConstants;
import plus.sdClound.data.js.CommonData;
import plus.sdClound.old.activity.LoginHomeActivity;
import plus.sdClound.utils.Logger;
import plus.sdClound.utils.NoOpLogger;
import plus.sdClound.utils.SharedPrefs;
import plus.sdClound.utils.StatusBarUtils;

public class MenuCheckActivity extends RootActivity {

    @BindView(R.id.webView)
    BridgeWebView webView;

    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;

    /**
     * JSON of phrase, token and user key, built once in `initViews` and handed only to app-origin
     * pages through the `userInfo` handler.
     */
    private String userInfoJson;

    private String itemName;

    private boolean loaded;


    /**
     * Parses the bridge data into `CommonData` and branches on its code. Only code 103 answers
     * through `function`; other codes and unknown codes leave the JS callback unanswered. Any
     * exception from parsing or handling is printed and swallowed.
     */
    private void handleJsCall(String data, CallBackFunction function) {
        try {
            NoOpLogger.infoNoOp("data", data);
            Gson gson = new Gson();
            CommonData commonData = gson.fromJson(data, CommonData.class);
            if (commonData.getCode() == 100) {
                NoOpLogger.infoNoOp("data", "100");
                finish();
            } else if (commonData.getCode() == 101) {
                NoOpLogger.infoNoOp("data", "101");
                List<String> dataList = (List<String>) commonData.getData();
                SharedPrefs sharedPrefs = new SharedPrefs(MenuCheckActivity.this);
                sharedPrefs.putList("gesture", dataList);
                NoOpLogger.infoNoOp("gesture", sharedPrefs.getList("gesture").size() + "");
            } else if (commonData.getCode() == 102) {
                NoOpLogger.infoNoOp("data", "102");
                SharedPrefs sharedPrefs = new SharedPrefs(MenuCheckActivity.this);
                sharedPrefs.remove(AppConstants.keyAppToken);
                sharedPrefs.remove(AppConstants.keyWords);
                sharedPrefs.remove(AppConstants.keyUsername);
                sharedPrefs.remove(AppConstants.keyGesture);
                // The three flags clear the existing task, so the login screen becomes the task
                // root and back cannot return to authenticated screens.
                Intent intent = new Intent(this, LoginHomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                startActivity(intent);
                finish();
            } else if (commonData.getCode() == 103) {
                NoOpLogger.errorNoOp("data", itemName);
                function.onCallBack(itemName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initWebView() {
        //初始化webview的本地缓存属性
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        // App cache limit is 1024 * 1024 * 8 = 8,388,608 bytes, stored under the application's
        // cache directory.
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCacheDir = this.getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(appCacheDir);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);

        // Bridge messages without a registered handler name get an empty-string reply.
        webView.setDefaultHandler(new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack("");
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                // Web permission requests get all requested resources only when their origin has
                // the app's scheme, host and port; all others are denied.
                if (isAppOrigin(request.getOrigin())) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }
        });


        // js调app
        webView.registerHandler("JSCallApp", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The URL is read at call time because the page may have navigated to another
                // origin since loading.
                String currentUrl = webView.getUrl();
                // Calls are handled only while the loaded page is on the app origin.
                if (currentUrl != null && isAppOrigin(Uri.parse(currentUrl))) {
                    handleJsCall(data, function);
                }
            }
        });

        webView.registerHandler("userInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String currentUrl = webView.getUrl();
                if (currentUrl != null && isAppOrigin(Uri.parse(currentUrl))) {
                    function.onCallBack(userInfoJson);
                } else {
                    function.onCallBack("");
                }
            }
        });


        String url = AppConstants.baseUrlSlice + "tabBar/index/slice";
        webView.loadUrl(url);

    }


    private boolean isAppOrigin(Uri uri) {
        if (uri == null) {
            return false;
        }
        Uri base = Uri.parse(AppConstants.baseUrlSlice);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(uri.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(uri.getHost())
                && base.getPort() == uri.getPort();
    }


    @Override
    public void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_login;
    }

    @Override
    protected void initViews() {
        // `initData` is empty here and is called directly before the views are configured.
        initData();
        // May be null when the launching intent carries no "item" extra; that value is returned
        // as-is for code 103.
        itemName = getIntent().getStringExtra("item");
        SharedPrefs sharedPrefs = new SharedPrefs(this);
        String mword = sharedPrefs.getString(AppConstants.keyPhrase);
        String mUsername = sharedPrefs.getString(AppConstants.keyUserKey);
        String mToken = sharedPrefs.getString(AppConstants.keyAppToken);

        // Constructor order is phrase, token, user key; Gson writes them under the field names
        // `phrase`, `token` and `userKey`.
        UserInfo2 userInfo2 = new UserInfo2(mword, mToken, mUsername);
        Gson gson = new Gson();
        userInfoJson = gson.toJson(userInfo2);
        // the JSON holds the token and phrase, so only its size is logged
        Logger.errorTagged("lee", "userInfo length==" + userInfoJson.length());

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight(), 0, 0);
        webView.setLayoutParams(layoutParams);

        initWebView();
    }


    /**
     * Plain holder whose fields Gson serializes into `userInfoJson`.
     */
    class UserInfo2 {

        String phrase;
        String token;
        String userKey;

        public UserInfo2(String phrase, String token, String userKey) {
            this.phrase = phrase;
            this.token = token;
            this.userKey = userKey;
        }

        public String getPhrase() {
            return phrase;
        }

        public String getToken() {
            return token;
        }

        public String getUserKey() {
            return userKey;
        }

        public void setPhrase(String phrase) {
            this.phrase = phrase;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUserKey(String userKey) {
            this.userKey = userKey;
        }
    }


    @Override
    public void onBackPressed() {
        // Back steps through the WebView's history first and leaves the activity only when no
        // earlier page remains.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Child views are removed and the WebView destroyed before `super.onDestroy()` tears down
        // the activity.
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }
}
