/*
 * Lazily creates one AppApi from the static retrofit that RxJavaUtil provides, and one AppHttpUtil
 * instance. Each accessor caches its object in a static field and returns that same object on
 * later calls.
 */
package plus.sdClound.rxjava.xapi;

import plus.sdClound.rxjava.RxJavaUtil;

/**
 * 业务层的接口请求
 */


public class AppHttpUtil extends RxJavaUtil {

    private static AppApi appApi;

    public static AppApi appApi() {
        if (appApi == null) {
            appApi = retrofit.create(AppApi.class);
        }
        return appApi;
    }

    private static AppHttpUtil experienceUploadApi;

    public static AppHttpUtil experienceUploadApi() {
        if (experienceUploadApi == null) {
            experienceUploadApi = new AppHttpUtil();
        }
        return experienceUploadApi;
    }

}
