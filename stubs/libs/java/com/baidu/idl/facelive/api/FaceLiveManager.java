// Stand-in for the Baidu face SDK's com.baidu.idl.facelive.api.FaceLiveManager (SDK not served by
// any registry): holds the FaceLiveConfig the next face check would use.
package com.baidu.idl.facelive.api;

import com.baidu.idl.facelive.api.entity.FaceLiveConfig;

public class FaceLiveManager {

    private static FaceLiveManager instance;
    private FaceLiveConfig faceConfig = new FaceLiveConfig();

    private FaceLiveManager() {
    }

    public static synchronized FaceLiveManager getInstance() {
        if (instance == null) {
            instance = new FaceLiveManager();
        }
        return instance;
    }

    public void setFaceConfig(FaceLiveConfig config) {
        faceConfig = config;
    }

    public FaceLiveConfig getFaceConfig() {
        return faceConfig;
    }
}
