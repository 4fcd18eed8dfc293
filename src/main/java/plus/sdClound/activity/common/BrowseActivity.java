/*
 * Screen routed at /main/browse_act that shows a remote page, a given HTML string, or an agreement
 * document fetched by type. initView injects the routed extras, moves the title bar below the
 * status bar, creates the presenter and configures the WebView. It then picks the source in this
 * order: url, else content, else an asynchronous presenter load. The presenter's onAgreementLoaded
 * callback renders the returned detail HTML and replaces the title. HTML is always shown with a
 * fixed viewport and style header placed in front of it.
 */
package plus.sdClound.activity.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import plus.sdClound.R;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.activity.view.AgreementCallback;
import plus.sdClound.presenter.AgreementPresenter;
import plus.sdClound.response.AgreementResponse;
import plus.sdClound.utils.Logger;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.widget.CommonTitleBar;

@Route(path = "/main/browse_act")
public class BrowseActivity extends RootActivity implements AgreementCallback {

  @BindView(R.id.titleView)
  CommonTitleBar titleView;
  @BindView(R.id.web_view)
  WebView webView;
  private AgreementPresenter agreementLoader;
  private WebSettings webSettings;
  @Autowired(name = "title")
  String title;
  @Autowired(name = "content")
  String content;
  @Autowired(name = "type")
  String type;
  @Autowired(name = "url")
  String url;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_browse;
  }

  /**
   * Reads webSettings, so setupWebView must have run first; it also replaces the chrome client set
   * there with one that handles new windows.
   */
  private void loadHtmlContent(String responData) {
    webSettings.setSupportMultipleWindows(true);
    // Locks the viewport to device width with zoom off, caps images at the page width and sets
    // paragraph line height.
    String purified = "<header><meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'><style>img{max-width:100%}p{ line-height:30px} .divcss5-a p{ margin:0 auto} </style></header>";
    webView.loadDataWithBaseURL(null, purified + responData, "text/html", "utf-8", null);
    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Each new window gets a throwaway WebView whose navigation is intercepted and passed to
        // an ACTION_VIEW intent, so links that open windows leave this screen.
        WebView newWebView = new WebView(webView.getContext());
        newWebView.setWebViewClient(new WebViewClient() {

          @Override
          public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.errorTagged("joe shouldOverrideUrlLoading  url==", url);
            Intent in = new Intent("android.intent.action.VIEW", Uri.parse(url));
            startActivity(in);
            return true;
          }
        });
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        // Handing the new WebView back through the transport and sending the message completes the
        // window creation.
        resultMsg.sendToTarget();
        return true;
      }
    });
  }

  private void setupWebView(String content) {
    webView.setWebChromeClient(new WebChromeClient());
    webView.setWebViewClient(new WebViewClient());

    webSettings = webView.getSettings();
    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    webSettings.setBlockNetworkImage(false);
    webSettings.setJavaScriptEnabled(true);
    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
    webSettings.setUseWideViewPort(true); //将图片调整到适合webView的大小
    webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
    webSettings.setSupportZoom(false);
    webSettings.setBuiltInZoomControls(false);
    webSettings.setDomStorageEnabled(true);
    webSettings.setDisplayZoomControls(false);
    // Precedence: url beats content, and type is used only when both are empty.
    if (!TextUtils.isEmpty(url)) {
      webView.loadUrl(url);
    } else if (!TextUtils.isEmpty(content)) {
      loadHtmlContent(content);
    } else {
      // The result arrives later in onAgreementLoaded.
      agreementLoader.loadAgreement(this, type);
    }
  }

  @Override
  protected void initView() {
    // Must run before title, content and url are read below.
    ARouter.getInstance().inject(this);
    // The cast holds only if titleView sits in a ConstraintLayout; the top margin equals the
    // status bar height.
    ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
    params.topMargin = StatusBarUtils.getStatusBarHeight();
    titleView.setLayoutParams(params);
    titleView.setTitle(title);
    agreementLoader = new AgreementPresenter(this);
    setupWebView(content);
  }

  @Override
  protected void onDestroy() {
    webView.destroy();
    super.onDestroy();
  }

  @Override
  public void initData() {
  }

  @Override
  public void onAgreementLoaded(AgreementResponse data) {
    // This local shadows the content field; the loaded detail is rendered without changing the
    // field.
    String content = data.getData().getDetail();
    loadHtmlContent(content);
    titleView.setTitle(data.getData().getTitle());
  }
}
