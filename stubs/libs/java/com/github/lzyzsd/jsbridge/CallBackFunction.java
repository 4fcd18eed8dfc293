// Stand-in for JsBridge's com.github.lzyzsd.jsbridge.CallBackFunction (library not served by any
// registry): receives the reply to a bridge call.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
