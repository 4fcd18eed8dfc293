/*
 * Simple web screen that reads url, title and show_close from its intent, sets activity_web as the
 * layout and builds the WebView in initData, then loads the url when it is not empty. initData
 * adds a close action when asked, configures JavaScript, DOM storage and no-cache loading, and
 * keeps every link inside the same WebView. Subclasses adjust settings through configWebView. The
 * back key walks back through WebView history first, and destroy clears the process-wide cookie
 * store.
 */
package plus.sdClound.activity.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import plus.sdClound.utils.Logger;

import plus.sdClound.R;
import plus.sdClound.activity.base.BaseActivity;
import plus.yonbor.baselib.widget.AppActionBar;

/**
 * 打开网页。
 */
public class WebActivity extends BaseActivity {

	/** url */
	public static final String EXTRA_URL = "url";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_SHOW_CLOSE = "show_close";
	

    protected WebView webView;
	protected ProgressBar progressBar;
	
	protected String url;
	protected String title;
	protected boolean showClose;
	@Override
	protected int getLayoutId() {
		return 0;
	}

	@Override
	protected void initView() {

	}

	@Override
	public void initData() {
		initActionBar();
		// The close action is added only when show_close was true; it defaults to false.
		if (showClose){
			actionBar.addAction(new AppActionBar.ActionItem() {
				@Override
				public void onClick(View view) {
					finish();
				}

				@Override
				public String getText() {
					return "关闭";
				}

				@Override
				public int getIconRes() {
					return 0;
				}
			});
		}
		
		progressBar=(ProgressBar)findViewById(R.id.emptyProgress);

		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// Runs after JavaScript and DOM storage are enabled but before the cache mode is set, so a
		// subclass's cache mode is replaced by LOAD_NO_CACHE.
		configWebView(webView);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.requestFocus();
		webView.setWebChromeClient(new WebChromeClient(){
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The progress bar is hidden only at 100 and is never shown again for later pages.
				if (newProgress == 100) {  
					progressBar.setVisibility(View.GONE);  
                }
			}
		});
		webView.setWebViewClient(new WebViewClient(){

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {		
				// Every link is loaded in this same WebView instead of being handed to another
				// app.
				view.loadUrl(url);
				return true;
			}
		});
		
		
	}

	protected void configWebView(WebView webView) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		// Extras are read before initData, so showClose is known when the action bar is built.
		url = getIntent().getStringExtra(EXTRA_URL);
		Logger.log(url);
		title = getIntent().getStringExtra(EXTRA_TITLE);
		showClose = getIntent().getBooleanExtra(EXTRA_SHOW_CLOSE,false);
		initData();
		// An empty or missing url leaves the WebView blank.
		if (!TextUtils.isEmpty(url)){
			webView.loadUrl(url);
		}

	}

	@Override
	public void onDestroy() {
		webView.destroy();
		super.onDestroy();
		//清除cookie
		CookieSyncManager.createInstance(this);
		// CookieManager is a process-wide singleton, so this clears cookies for every WebView in
		// the app, not just this one.
		CookieManager.getInstance().removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through page history while there is any, and only then falls through to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
