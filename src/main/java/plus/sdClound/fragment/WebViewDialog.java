/*
 * Shows a full-screen dialog with a title, a WebView and one confirm button, configured from the
 * "title", "content" and "btn" arguments. onCreateView stores the WebView in a field and then
 * passes the content to loadContent. loadContent treats an http or https address as a page to load
 * and anything else as an HTML fragment. For fragments, it adds a viewport and style header and
 * sends links that ask for a new window to an external app through a throwaway WebView. The
 * confirm button calls the registered listener, then dismisses.
 */
package plus.sdClound.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import plus.sdClound.R;
import plus.sdClound.utils.Logger;
import plus.sdClound.utils.WindowUtils;

public class WebViewDialog extends DialogFragment {
    private WebViewButtonClickListener listener;
    /**
     * Assigned in onCreateView before loadContent runs, which depends on it.
     */
    private WebView webView;
    /**
     * Set only when the content is a network URL. Whether it is empty decides between loading a
     * page and rendering HTML.
     */
    private  String url;
    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * The listener runs before dismiss. Without a listener, the button only closes the dialog.
     */
    private void onConfirmClick(View view) {
        if (listener != null)
            listener.onClick();
        dismiss();
    }

    /**
     * All settings are applied before any load, so they take effect for the first page.
     */
    private void loadContent(String content){
        WebChromeClient webChromeClient = new WebChromeClient();
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(new WebViewClient());
        webView.setBackgroundColor(0);
        WebSettings settings = webView.getSettings();
        // Mixed content is always allowed, so http resources inside an https page still load.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        settings.setBlockNetworkImage(false);
        settings.setJavaScriptEnabled(true);
        //设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //设置自适应屏幕
        settings.setUseWideViewPort(true);
        // With a wide viewport enabled, overview mode zooms out so the page width fits the screen.
        settings.setLoadWithOverviewMode(true);
        // 设置 缩放
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDomStorageEnabled(true);
        settings.setDisplayZoomControls(false);
        // isNetworkUrl accepts only http and https, so other schemes fall through to the HTML
        // branch.
        if (URLUtil.isNetworkUrl(content)) {
            url = content;
        }
        if(!TextUtils.isEmpty(url)){
            webView.loadUrl(url);
        }else {
            // Multiple windows are enabled only for HTML fragments, so onCreateWindow below fires
            // when a fragment opens a link in a new window. A loaded URL keeps the plain chrome
            // client set above.
            settings.setSupportMultipleWindows(true);
            // The viewport turns off user zoom, and the style keeps images within the screen
            // width.
            String data = "<header><meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'>" +
                    "<style>img{max-width:100%}" +
                    "p{ line-height:30px}" +
                    " .divcss5-a p{ margin:0 auto}" +
                    " </style>" +
                    "</header>";
            String text = data + content;
            // A null base URL renders the fragment as data, without resolving relative links
            // against any site.
            webView.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
            // 新窗口中的链接交给外部应用打开
            WebChromeClient tempChromeClient = new WebChromeClient(){
                @Override
                public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                    // The new WebView never shows anything. Its first navigation is caught in
                    // shouldOverrideUrlLoading and sent out as an ACTION_VIEW intent.
                    WebView newWebView = new WebView(webView.getContext());
                    newWebView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            Logger.errorTagged("joe shouldOverrideUrlLoading  url==",url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            try {
                                // A URL that no app can handle is only logged. Returning true
                                // keeps the throwaway view from loading it.
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Logger.errorTagged("joe no activity for url==", url);
                            }
                            return true;
                        }
                    });
                    // Handing the new view back through the transport message and sending it lets
                    // the page's window request proceed. Returning true reports that a window was
                    // created.
                    WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                    transport.setWebView(newWebView);
                    resultMsg.sendToTarget();
                    return true;
                }
            };
            // Replaces the plain chrome client set at the top of this method, but only in the HTML
            // branch.
            webView.setWebChromeClient(tempChromeClient);
        }

    }

    public void setOnButtonClickListener(WebViewButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (window != null) {
            super.onActivityCreated(savedInstanceState);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            WindowUtils.setLightStatusBar(window);
            //动画
            getDialog().getWindow().setWindowAnimations(R.style.dialog_animation_team);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CommonBottomDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_web_view, container, false);
        ImageView closeBtn = view.findViewById(R.id.rl_close);
        closeBtn.setOnClickListener(this::onCloseClick);
        TextView dialogTitle = view.findViewById(R.id.dialog_title);
        webView = view.findViewById(R.id.web_view);
        TextView confirmBtn = view.findViewById(R.id.dialog_recycle_bin);
        confirmBtn.setOnClickListener(this::onConfirmClick);
        Bundle bundle = getArguments();
        // Without arguments, nothing is loaded and the WebView stays blank.
        if (bundle != null) {
            String title = bundle.getString("title", "");
            String content = bundle.getString("content", "");
            String btn = bundle.getString("btn", "");
            dialogTitle.setText(title);
            loadContent(content);
            confirmBtn.setText(btn);
        }

        return view;
    }

    public interface WebViewButtonClickListener {
        void onClick();
    }

}
