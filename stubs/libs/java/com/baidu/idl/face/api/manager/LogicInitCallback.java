// Stand-in for the Baidu face SDK's com.baidu.idl.face.api.manager.LogicInitCallback (SDK not
// served by any registry): the outcome of LogicServiceManager.init (0 = ready).
package com.baidu.idl.face.api.manager;

public interface LogicInitCallback {

    void onCallback(int resultCode, String message);
}
