/*
 * Lazily creates one IpfsHttpUtil and one IpfsApi from the static retrofit reached through
 * RxJavaUtilIPFS, caching both for later calls.
 */
package plus.sdClound.rxjava.xapi;

import plus.sdClound.rxjava.RxJavaUtilIPFS;

/**
 * 业务层的接口请求
 */


public class IpfsHttpUtil extends RxJavaUtilIPFS {

    private static IpfsHttpUtil ipfsHttpUtil;

    public static IpfsHttpUtil UploadApi() {
        if (ipfsHttpUtil == null) {
            ipfsHttpUtil = new IpfsHttpUtil();
        }
        return ipfsHttpUtil;
    }

    private static IpfsApi appApi;

    public static IpfsApi appApi() {
        if (appApi == null) {
            appApi = retrofit.create(IpfsApi.class);
        }
        return appApi;
    }

}
