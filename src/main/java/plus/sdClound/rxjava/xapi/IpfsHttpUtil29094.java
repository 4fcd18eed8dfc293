/*
 * Same lazy singletons as IpfsHttpUtil, but the IpfsApi is built from the retrofit reached through
 * RxJavaUtilIPFS29094, and it is cached in this class's own static field, apart from
 * IpfsHttpUtil's.
 */
package plus.sdClound.rxjava.xapi;

import plus.sdClound.rxjava.RxJavaUtilIPFS29094;

/**
 * 业务层的接口请求
 */


public class IpfsHttpUtil29094 extends RxJavaUtilIPFS29094 {

    private static IpfsHttpUtil29094 ipfsHttpUtil;

    public static IpfsHttpUtil29094 UploadApi() {
        if (ipfsHttpUtil == null) {
            ipfsHttpUtil = new IpfsHttpUtil29094();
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
