// Stand-in for the Baidu face SDK's com.baidu.idl.face.api.manager.LogicServiceManager (SDK not
// served by any registry). The SDK's initialisation is a check of the Baidu licence, which cannot
// be had here, so init always refuses with a licence error, and startFaceRecognize, never being
// initialised, answers with that error instead of opening the camera.
package com.baidu.idl.face.api.manager;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class LogicServiceManager {

    /** Result code of a refused licence. */
    public static final int ERROR_LICENSE = 11;
    /** Result code of a call made without a successful init. */
    public static final int ERROR_NOT_INITIALIZED = 12;

    private static LogicServiceManager instance;
    private boolean initialized;

    private LogicServiceManager() {
    }

    public static synchronized LogicServiceManager getInstance() {
        if (instance == null) {
            instance = new LogicServiceManager();
        }
        return instance;
    }

    public void init(Context context, String licenseId, String licenseFileName, LogicInitCallback callback) {
        initialized = false;
        if (callback != null) {
            callback.onCallback(ERROR_LICENSE, "license check failed: no valid Baidu face licence for "
                    + licenseId + " (" + licenseFileName + ")");
        }
    }

    public void startFaceRecognize(Context context, Map<String, Object> config, LogicServiceCallbck callback) {
        if (callback == null) {
            return;
        }
        Map<String, Object> result = new HashMap<>();
        if (!initialized) {
            result.put("resultMsg", "face SDK not initialised: licence refused");
            callback.onCallback(ERROR_NOT_INITIALIZED, result);
        }
    }

    public static synchronized void release() {
        if (instance != null) {
            instance.initialized = false;
        }
        instance = null;
    }
}
