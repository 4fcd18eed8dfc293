package plus.sdClound.net.http;

import plus.sdClound.app.AppConstants;

/**
 * The base URL of each host type ({@link HostType}) that the requests name. Every one comes from the
 * app's one server setting ({@link AppConstants}, the system property {@code sdclound.server}): that
 * server answers the app API, the IPFS node API, the gateway, the cluster and the chunk-upload paths.
 */
public class ApiConstants {

    /**
     * @return the base URL for hostType, always ending with "/". 1 = app API; 2, 6 and the alternates
     * 102-106 = IPFS node API; 4 = gateway (a CID is appended); 5 = the update package's directory
     * when one was offered (else the app API); 16007-16014 = chunk-upload (OSS) server. Any other type gets the app API.
     */
    public static String getHost(int hostType) {
        switch (hostType) {
            case HostType.BASE_URL_IPFS:
                return AppConstants.baseUrlIpfs;
            case HostType.BASE_URL_APK:
                // MainActivity sets baseUrlExtra to the package URL cut before its last "/"; Retrofit
                // needs a base that ends with "/", and the download passes the full URL anyway
                String extra = AppConstants.baseUrlExtra;
                return isEmpty(extra) ? AppConstants.baseUrlApp : extra.endsWith("/") ? extra : extra + "/";
            case HostType.BASE_URL_FIRST:
            case HostType.BASE_URL_SECOND:
            case HostType.BASE_URL_IPFS_CONTINUE:
            default:
                // 2, 6, 102-106 and 16007-16014 are served by the same server as the app API
                return AppConstants.baseUrlApp;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
