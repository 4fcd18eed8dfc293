// Stand-in for JsBridge's com.github.lzyzsd.jsbridge.BridgeHandler (library not served by any
// registry): a handler the app registers on a BridgeWebView under a name.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
