package plus.sdClound.app;

/**
 * Server addresses and the keys of the app's preferences ({@link plus.sdClound.utils.SharedPrefs}).
 *
 * <p>Every address comes from one setting, the Java system property {@code sdclound.server}
 * (default {@code http://127.0.0.1:18080/}, the stand-in server on this machine). That server serves
 * the app API ({@code /api/v1/...}), the IPFS node API ({@code /api/v0/...}), the gateway
 * ({@code /ipfs/<cid>}), chunk uploads ({@code /oss/...}), the auth page, the H5 pages and the share page.
 */
public class AppConstants {

    /** The one server setting, always ending with "/". */
    public static final String SERVER = withSlash(System.getProperty("sdclound.server", "http://127.0.0.1:18080/"));

    /** App API base. */
    public static final String baseUrlApp = SERVER;
    /** IPFS gateway: followed by a CID or a path. */
    public static final String baseUrlIpfs = SERVER + "ipfs/";
    /** The web page that creates and imports accounts (seed words) through the JS bridge. */
    public static final String baseUrlAuth = SERVER + "auth/";
    /** The H5 web app ("user", "tabBar/index/slice", ... follow). */
    public static final String baseUrlSlice = SERVER + "h5/";
    /** Share links: followed by "share?shareKey=...". */
    public static final String baseUrlShare = SERVER;
    /** Directory of the last update package's URL; set when an update is offered. */
    public static String baseUrlExtra = SERVER;

    /** WeChat open-platform app id (none is registered for this build). */
    public static final String wxAppId = "wx0000000000000000";

    // preference keys: account
    public static final String keyAppToken = "appToken";
    /** The same value as keyAppToken. */
    public static final String keyToken = keyAppToken;
    public static final String APP_TOKEN = keyAppToken;
    public static final String keyAccountId = "accountId";
    public static final String ACCOUNT_ID = keyAccountId;
    public static final String keyWords = "words";
    public static final String WORDS = keyWords;
    public static final String keyUserKey = "userKey";
    public static final String USER_KEY = keyUserKey;
    public static final String keyPhrase = "phrase";
    public static final String keyUsername = "username";
    public static final String keyImei = "imei";
    public static final String keyInstallInviteCode = "installInviteCode";
    /** Gesture lock pattern; also read under the literal "gesture". */
    public static final String keyGesture = "gesture";
    public static final String keyLastVersionCode = "lastVersionCode";

    // preference keys: guides and settings
    public static final String keyShowSafeGuide = "showSafeGuide";
    public static final String keyShowFileGuide = "showFileGuide";
    public static final String keyShowShareDialog = "showShareDialog";
    public static final String keyVibrationIsOpen = "vibrationIsOpen";
    public static final String keyHomeListType = "homeListType";
    public static final String keyHomeCache = "homeCache";

    // preference keys: transfer lists and album backup
    public static final String keyUpload = "upload";
    public static final String keyDownload = "download";
    public static final String keyAlbum = "album";
    public static final String keyAutoBackup = "autoBackup";
    public static final String keyAutoBackupBackground = "autoBackupBackground";
    public static final String keyAutoBackupFlow = "autoBackupFlow";
    public static final String keyAlbumIsBackups = "albumIsBackups";
    public static final String keyAlbumChooseManually = "albumChooseManually";

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
