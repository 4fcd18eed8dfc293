// Stand-in for JsBridge's com.github.lzyzsd.jsbridge.BridgeWebView (library not served by any
// registry). A WebView here runs no JavaScript, so callHandler(name, data, callback) hands the call
// to the page's origin over HTTP instead: it POSTs data (text/plain, UTF-8) to the directory of the
// last URL given to loadUrl + "jsbridge/" + name (after loadUrl("http://host/auth/") a call to
// importUser goes to http://host/auth/jsbridge/importUser) on a background thread, and gives the
// reply body to callback.onCallBack on the main thread. A failed call (IO error or non-2xx status)
// delivers nothing and is logged. Handlers registered by the app are kept by name in
// messageHandlers; unnamed calls go to the default handler.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BridgeWebView extends WebView {

    private static final String TAG = "BridgeWebView";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "jsbridge-call");
        thread.setDaemon(true);
        return thread;
    });

    final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    BridgeHandler defaultHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile String lastUrl;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setWebViewClient(new BridgeWebViewClient(this));
    }

    @Override
    public void loadUrl(String url) {
        lastUrl = url;
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        lastUrl = url;
        super.loadUrl(url, additionalHttpHeaders);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String pageUrl = lastUrl;
        if (pageUrl == null) {
            Log.w(TAG, "callHandler(" + handlerName + "): no page loaded");
            return;
        }
        String body = data == null ? "" : data;
        EXECUTOR.execute(() -> {
            try {
                String reply = post(bridgeUrl(pageUrl, handlerName), body);
                if (callBack != null) {
                    mainHandler.post(() -> callBack.onCallBack(reply));
                }
            } catch (IOException e) {
                Log.w(TAG, "callHandler(" + handlerName + ") failed: " + e);
            }
        });
    }

    /** The page's origin and directory (path up to its last '/') + "jsbridge/" + handlerName. */
    static String bridgeUrl(String pageUrl, String handlerName) throws IOException {
        URL url = new URL(pageUrl);
        String path = url.getPath();
        int slash = path.lastIndexOf('/');
        String directory = slash < 0 ? "/" : path.substring(0, slash + 1);
        return url.getProtocol() + "://" + url.getAuthority() + directory + "jsbridge/" + handlerName;
    }

    private static String post(String address, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            connection.setFixedLengthStreamingMode(bytes.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(bytes);
            }
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP " + status + " from " + address);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                }
                return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
