// Stand-in for JsBridge's com.github.lzyzsd.jsbridge.BridgeWebViewClient (library not served by any
// registry): the WebViewClient a BridgeWebView uses; the app subclasses it to watch errors and
// links. Calls to the page do not go through the page's JavaScript here (see BridgeWebView), so
// this client adds nothing to WebViewClient but keeps its view.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }
}
