/*
 * Hosts a bridged WebView page loaded from AppConstants.baseUrlSlice and acts on coded JSON
 * messages the page sends through the "JSCallApp" handler: closing, storing gesture data, logging
 * out, opening a link, sharing, or previewing a file. A file input in the page reaches
 * onShowFileChooser, which stores the page's ValueCallback and shows a chooser dialog. The chosen
 * source starts the camera, gallery or content picker, and onActivityResult later hands a Uri or
 * null to that stored callback. The filePathCallback, chooserPending and photoPath fields carry
 * this state between those steps. initData builds the user JSON served by the "userInfo" handler
 * before initWebView loads the page.
 */
package plus.sdClound.activity.mine;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import butterknife.BindView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;

import plus.sdClound.utils.StringUtils;

import java.io.File;
import java.util.List;

import plus.sdClound.R;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.app.AppApplication;
import plus.sdClound.app.AppConstants;
import plus.sdClound.callback.CancelableCallback;
import plus.sdClound.callback.IntCallback;
import plus.sdClound.data.FileData;
import plus.sdClound.data.js.CommonData;
import plus.sdClound.data.js.UserData;
import plus.sdClound.net.http.download.FileDownloader;
import plus.sdClound.old.activity.LoginHomeActivity;
import plus.sdClound.utils.FileUtils;
import plus.sdClound.utils.NoOpLogger;
import plus.sdClound.utils.SharedPrefs;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.utils.ToastUtils;
import plus.sdClound.utils.ToastUtils2;
import plus.sdClound.utils.WeChatShareHelper;
import plus.sdClound.widget.dialog.ChooseFileDialog;
import plus.sdClound.widget.dialog.ImagePreviewDialog;
import plus.sdClound.widget.dialog.MusicPreviewDialog;
import plus.sdClound.widget.dialog.TextPreviewDialog;
import plus.sdClound.widget.dialog.VideoPreviewDialog;

/**
 * webView and rlRoot are filled by WebMineActivity_ViewBinding from the layout returned by
 * getLayoutId.
 */
public class WebMineActivity extends RootActivity {
    @BindView(R.id.webView)
    BridgeWebView webView;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    private WeChatShareHelper shareHelper;
    private ChooseFileDialog chooserDialog;
    private ImagePreviewDialog picturePreviewDialog;
    private VideoPreviewDialog videoPreviewDialog;
    private MusicPreviewDialog musicPreviewDialog;
    private TextPreviewDialog textPreviewDialog;

    /**
     * Set by message codes 105 and 106 just before shareWebPage reads it.
     */
    private String shareUrl;
    /**
     * Serialized once in initData; every "userInfo" bridge call gets this same string, so later
     * preference changes are not seen until the activity is recreated.
     */
    private String userInfoJson;
    private boolean loaded;

    protected static final int REQUEST_FILE_CHOOSER = 101;
    protected static final int REQUEST_IMAGE_PICK = 105;
    public static final int REQUEST_VIDEO_PICK = 110;
    /**
     * The page's pending file-chooser callback: non-null from onShowFileChooser until a Uri array
     * or null is delivered, after which it is cleared so it is not answered twice.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * True once a chooser source has started another activity, so the dialog's cancel choice
     * leaves the callback for onActivityResult to answer.
     */
    private boolean chooserPending = false;
    private String pendingPath = "";
    /**
     * Where the camera output is expected; launchCamera sets it, launchCameraWithUri may replace
     * it with the MediaStore row's path, and the REQUEST_CAMERA result builds its Uri from it.
     */
    private String photoPath = "";
    private final int REQUEST_CAMERA = 115;

    /**
     * Parses the bridge message into CommonData and branches on its code; codes other than 100,
     * 101, 102, 104, 105, 106 and 107 are ignored, and any exception (bad JSON, null data, failed
     * cast) is printed and swallowed, so the page gets no reply either way.
     */
    private void handleJsMessage(String jsonMsg) {
        try {
            NoOpLogger.infoNoOp("data", jsonMsg);
            CommonData commonData = new Gson().fromJson(jsonMsg, CommonData.class);
            if (commonData.getCode() == 100) {
                NoOpLogger.infoNoOp("data", "100");
                // Code 100: the caller receives RESULT_OK and this activity closes.
                setResult(RESULT_OK);
                finish();
            } else if (commonData.getCode() == 101) {
                NoOpLogger.infoNoOp("data", "101");
                // Code 101: the cast throws into the catch below when the data is not a List, and
                // nothing is stored.
                List gestureInteger = (List) commonData.getData();
                SharedPrefs sharedPrefs = new SharedPrefs(WebMineActivity.this);
                sharedPrefs.putList("gesture", gestureInteger);
                NoOpLogger.infoNoOp("gesture", "" + sharedPrefs.getList("gesture").size());
            } else if (commonData.getCode() == 102) {
                NoOpLogger.infoNoOp("data", "102");
                SharedPrefs sharedPrefs = new SharedPrefs(WebMineActivity.this);
                // Code 102 logs out: the stored token, words, username and gesture plus all
                // WebStorage data are cleared before the login screen opens.
                sharedPrefs.remove(AppConstants.keyAppToken);
                sharedPrefs.remove(AppConstants.keyWords);
                sharedPrefs.remove(AppConstants.keyUsername);
                sharedPrefs.remove(AppConstants.keyGesture);
                WebStorage.getInstance().deleteAllData();
                Intent intent = new Intent(WebMineActivity.this, LoginHomeActivity.class);
                // CLEAR_TASK with NEW_TASK makes the login screen the only activity in a new task,
                // so back cannot return to this page.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                WebMineActivity.this.startActivity(intent);
                WebMineActivity.this.finish();
            } else if (commonData.getCode() == 104) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // Code 104: the data's string form is opened with ACTION_VIEW; if no app handles
                // it, startActivity throws and the catch below absorbs it.
                Uri content_url = Uri.parse(commonData.getData().toString());
                intent.setData(content_url);
                startActivity(intent);
            } else if (commonData.getCode() == 105) {
                shareUrl = commonData.getData().toString();
                // Code 105 passes scene 0 and code 106 passes scene 1 to the share helper.
                shareWebPage(0);
            } else if (commonData.getCode() == 106) {
                shareUrl = commonData.getData().toString();
                shareWebPage(1);
            } else if (commonData.getCode() == 107) {
                Object object = commonData.getData();
                String data = object.toString();
                Gson gson = new Gson();
                // Code 107: the data's string form is parsed again, this time as FileData, and its
                // fileType picks the preview.
                FileData fileData = gson.fromJson(data, FileData.class);
                previewFile(fileData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onPause; each preview dialog is created lazily on first use, hence the null
     * checks. The chooser dialog is not touched here.
     */
    private void dismissDialogs() {
        //图片预览
        if (picturePreviewDialog != null && picturePreviewDialog.isShowing()) {
            picturePreviewDialog.dismiss();
        }
        //视频预览
        if (videoPreviewDialog != null && videoPreviewDialog.isShowing()) {
            videoPreviewDialog.dismiss();
        }
        //音频预览
        if (musicPreviewDialog != null && musicPreviewDialog.isShowing()) {
            musicPreviewDialog.dismiss();
        }
        //txt预览
        if (textPreviewDialog != null && textPreviewDialog.isShowing()) {
            textPreviewDialog.dismiss();
        }
    }

    private void shareWebPage(int wxsceneSession) {
        // When the share helper reports no support, a toast is shown and nothing is shared.
        if (shareHelper.isTimelineSupported()) {
            String webpageUrl = shareUrl;
            Resources resources = getResources();
            // Thumbnail is the app logo decoded from resources; the title and description are
            // fixed text.
            Bitmap thumb = BitmapFactory.decodeResource(resources, R.mipmap.ic_logo);
            String title = "示例网盘-让你的重要数据永存";
            String desc = "示例网盘APP下载";
            shareHelper.shareWebpage(webpageUrl, title, thumb, desc, wxsceneSession);
        } else {
            ToastUtils2.show(WebMineActivity.this, "手机上微信版本不支持分享功能");
        }

    }

    /**
     * Returns the display name through DocumentFile.fromSingleUri: null for a null context or uri,
     * or when no DocumentFile is produced; getName can itself return null.
     */
    public static String getFileName(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        DocumentFile file = DocumentFile.fromSingleUri(context, uri);
        if (file == null) {
            return null;
        }
        return file.getName();
    }

    private boolean isAppOrigin(Uri origin) {
        Uri base = Uri.parse(AppConstants.baseUrlSlice);
        return origin != null && base.getHost() != null && base.getScheme() != null
                && base.getHost().equalsIgnoreCase(origin.getHost())
                && base.getScheme().equalsIgnoreCase(origin.getScheme());
    }


    /**
     * WebSettings' AppCache setters are gone from the SDK since API 33 (the WebView no longer had an
     * AppCache); they are called by name, so the build needs no SDK that has them and a WebView
     * that still has them gets the same settings as before.
     */
    private void setAppCacheSetting(String name, Class<?> type, Object value) {
        try {
            // getMethod throws NoSuchMethodException where the setter is absent; that and an
            // InvocationTargetException are both ReflectiveOperationExceptions and are swallowed.
            WebSettings.class.getMethod(name, type).invoke(webView.getSettings(), value);
        } catch (ReflectiveOperationException e) {
            // API 33 and later: the setting no longer exists
        }
    }

    private void initWebView() {
        webView.getSettings().setDomStorageEnabled(true);
        // 1024L * 1024 * 8 = 8388608 bytes; long.class matches the primitive parameter, and invoke
        // unboxes the boxed value.
        setAppCacheSetting("setAppCacheMaxSize", long.class, 1024L * 1024 * 8);
        String appCacheDir = this.getApplicationContext().getCacheDir().getAbsolutePath();
        setAppCacheSetting("setAppCachePath", String.class, appCacheDir);
        webView.getSettings().setAllowFileAccess(true);
        setAppCacheSetting("setAppCacheEnabled", boolean.class, true);
        // Messages sent without a handler name get an empty-string reply.
        webView.setDefaultHandler(new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack("");
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            //添加对H5的support
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                // Below Lollipop the request is neither granted nor denied.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // All requested resources are granted only when the requesting origin matches
                    // the app's host and scheme; any other origin is denied.
                    if (isAppOrigin(request.getOrigin())) {
                        request.grant(request.getResources());
                    } else {
                        request.deny();
                    }
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                NoOpLogger.infoNoOp("tag==", fileChooserParams.getMode() + "" + fileChooserParams.getAcceptTypes());
                // An earlier request still waiting is answered with null first, so the WebView is
                // not left with an open callback.
                if (WebMineActivity.this.filePathCallback != null) {
                    WebMineActivity.this.filePathCallback.onReceiveValue(null);
                }
                WebMineActivity.this.filePathCallback = filePathCallback;
                showChooser();
                // Returning true tells the WebView the result will come later through the stored
                // callback.
                return true;
            }

        });
        webView.registerHandler("JSCallApp", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The URL is read on each call, so navigating off the app origin stops handling;
                // the page never gets a reply here.
                String currentUrl = webView.getUrl();
                // Calls are handled only while the loaded page is on the app origin.
                if (currentUrl != null && isAppOrigin(Uri.parse(currentUrl))) {
                    handleJsMessage(data);
                }

            }
        });
        webView.registerHandler("userInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                NoOpLogger.infoNoOp("userInfo22", userInfoJson);
                function.onCallBack(userInfoJson);
            }
        });
        String url;
        // When the "path" extra is empty per StringUtils.isEmpty the page is baseUrlSlice +
        // "user"; otherwise the extra is appended, e.g. "help" gives baseUrlSlice + "help".
        if (StringUtils.isEmpty(getIntent().getStringExtra("path"))) {
            url = AppConstants.baseUrlSlice + "user";
        } else {
            url = AppConstants.baseUrlSlice + getIntent().getStringExtra("path");
        }
        NoOpLogger.infoNoOp("url==", url);
        webView.loadUrl(url);

    }

    @Override
    protected void initData() {
        initViews();
        SharedPrefs sharedPrefs = new SharedPrefs(this);
        String userKey = sharedPrefs.getString(AppConstants.keyPhrase);
        String phrase = sharedPrefs.getString(AppConstants.keyUserKey);
        String appToken = sharedPrefs.getString(AppConstants.keyAppToken);
        // The JSON is built once here and served unchanged by the "userInfo" handler.
        UserData userData = new UserData(userKey, appToken, phrase);
        Gson gson = new Gson();
        userInfoJson = gson.toJson(userData);
        // -1 is MATCH_PARENT in both directions; the top margin equals the status bar height so
        // the page starts below it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        params.setMargins(0, StatusBarUtils.getStatusBarHeight(), 0, 0);
        webView.setLayoutParams(params);
        initWebView();
        // shareHelper must be set before any share message reaches shareWebPage.
        shareHelper = WeChatShareHelper.getInstance(AppApplication.instance);
    }

    private void launchCamera() {
        // Output goes to a "photo" folder under FileDownloader.DOWNLOAD_APK_PATH, created if
        // missing, in a file named IMG plus the current milliseconds with a .png ending.
        photoPath = FileDownloader.DOWNLOAD_APK_PATH + File.separator + "photo";
        // 创建位图保存目录
        File bitmapDir = new File(photoPath);
        if (!bitmapDir.exists()) {
            bitmapDir.mkdirs();
        }
        // 生成拍照保存的文件路径
        photoPath = photoPath + File.separator + "IMG" + System.currentTimeMillis() + ".png";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            launchCameraWithUri(new File(photoPath).getAbsolutePath());
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    private void launchCameraWithUri(String sourcePath) {
        try {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // Inserts a new MediaStore image row whose content Uri receives the capture; insert
            // can return null, and then the intent carries no output Uri and photoPath keeps the
            // .png path.
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Grant flags let the camera app write to the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            if (uri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // the MediaStore chooses the row's file (it takes no DATA from the app): that is where the capture lands
                photoPath = getFilePathFromUri(uri);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            }
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            // Any failure resets the pending flag and answers the page's callback with null so the
            // page is not left waiting.
            e.printStackTrace();
            chooserPending = false;
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        }
    }

    /**
     * Chooses a preview by fileType; other types do nothing, and a null fileType makes the switch
     * throw into handleJsMessage's catch. Text previews accept only names ending in .txt up to
     * 102400 bytes (1024 * 100): a 150000-byte .txt gets the too-large toast.
     */
    private void previewFile(FileData fileData) {
        switch (fileData.getFileType()) {
            case "picture"://图片
                showPicturePreview(fileData.getCid(), fileData.getName());
                break;
            case "video"://视频
                showVideoPreview(fileData.getCid());
                break;
            case "document"://文档
                if (fileData.getName().endsWith(".txt")) {
                    if (fileData.getSize() > (1024 * 100)) {
                        ToastUtils.show("文件过大暂不支持预览");
                        return;
                    }
                    showTextPreview(fileData.getCid());
                } else {
                    ToastUtils.show("该文件格式不支持预览");
                }
                break;
            case "music"://音频
                showMusicPreview(fileData.getCid(), fileData.getName());
                break;
            case "other":
                ToastUtils.show("该文件格式不支持预览");
                break;

        }
    }

    /**
     * The dialog and its listener are created once and reused; a dialog already showing is
     * dismissed before being shown again.
     */
    private void showChooser() {
        if (isFinishing()) {
            return;
        }
        if (chooserDialog == null) {
            chooserDialog = new ChooseFileDialog(WebMineActivity.this);
            // Widens the dialog to the full screen width in pixels.
            chooserDialog.getWindow().getAttributes().width = getResources().getDisplayMetrics().widthPixels;
            chooserDialog.setCheckListener(new IntCallback() {
                @Override
                public void onIntResult(int result) {
                    switch (result) {
                        case 0: // 相机
                            // Set before any activity starts, so a cancel (3) arriving afterwards
                            // does not answer the callback a second time.
                            chooserPending = true;
                            launchCamera();
                            break;
                        case 1: // 相册
                            chooserPending = true;
                            Intent picturePickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(picturePickIntent, REQUEST_FILE_CHOOSER);
                            break;
                        case 2: // 文件
                            chooserPending = true;
                            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                            i.setType("image/*");
                            i.addCategory(Intent.CATEGORY_OPENABLE);
                            startActivityForResult(i, REQUEST_FILE_CHOOSER);
                            break;
                        case 3://取消
                            // Cancel answers null only when no picker activity is pending;
                            // otherwise onActivityResult answers.
                            if (filePathCallback != null && !chooserPending) {
                                filePathCallback.onReceiveValue(null);
                                filePathCallback = null;
                                chooserPending = false;
                            }
                            break;
                    }

                }
            });
        } else if (chooserDialog.isShowing()) {
            chooserDialog.dismiss();
        }
        chooserDialog.show();
    }

    /**
     * Skips when finishing, creates the dialog on first use, dismisses one already showing, then
     * loads the image and shows it.
     */
    private void showPicturePreview(String cid, String name) {
        if (isFinishing()) {
            return;
        }
        if (picturePreviewDialog == null) {
            picturePreviewDialog = new ImagePreviewDialog(WebMineActivity.this);
            picturePreviewDialog.getWindow().getAttributes().width = getResources().getDisplayMetrics().widthPixels;
            picturePreviewDialog.setCallback(new CancelableCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onCancel() {

                }
            });
        } else if (picturePreviewDialog.isShowing()) {
            picturePreviewDialog.dismiss();
        }
        picturePreviewDialog.loadImage(cid, name);
        picturePreviewDialog.show();
    }

    /**
     * Same lazy reuse as the picture preview, but the dialog is shown before playback starts.
     */
    private void showMusicPreview(String cid, String name) {
        if (isFinishing()) {
            return;
        }
        if (musicPreviewDialog == null) {
            musicPreviewDialog = new MusicPreviewDialog(WebMineActivity.this);
            musicPreviewDialog.getWindow().getAttributes().width = getResources().getDisplayMetrics().widthPixels;
        } else if (musicPreviewDialog.isShowing()) {
            musicPreviewDialog.dismiss();
        }
        musicPreviewDialog.show();
        musicPreviewDialog.play(cid, name);
    }

    /**
     * Same lazy reuse; the dialog is shown before the text is loaded.
     */
    private void showTextPreview(String cid) {
        if (isFinishing()) {
            return;
        }
        if (textPreviewDialog == null) {
            textPreviewDialog = new TextPreviewDialog(WebMineActivity.this);
            textPreviewDialog.getWindow().getAttributes().width = getResources().getDisplayMetrics().widthPixels;
        } else if (textPreviewDialog.isShowing()) {
            textPreviewDialog.dismiss();
        }
        textPreviewDialog.show();
        textPreviewDialog.loadPreview(cid);
    }

    /**
     * Same lazy reuse; the dialog is shown before the video is loaded.
     */
    private void showVideoPreview(String cid) {
        if (isFinishing()) {
            return;
        }
        if (videoPreviewDialog == null) {
            videoPreviewDialog = new VideoPreviewDialog(WebMineActivity.this);
            videoPreviewDialog.getWindow().getAttributes().width = getResources().getDisplayMetrics().widthPixels;
        } else if (videoPreviewDialog.isShowing()) {
            videoPreviewDialog.dismiss();
        }
        videoPreviewDialog.show();
        videoPreviewDialog.loadVideo(cid);
    }

    @Override
    public void initViews() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_login;
    }

    /**
     * Reads the DATA column of the first row the query returns for the given Uri.
     */
    public String getFilePathFromUri(Uri uri) {
        final String[] column = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, column,
                null, null, null);
        cursor.moveToFirst();
        String imgPath = cursor.getString(cursor.getColumnIndex(column[0]));
        cursor.close();
        return imgPath;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Uri[] result = new Uri[1];
            chooserPending = false;
            if (requestCode == REQUEST_FILE_CHOOSER) {
                try {
                    Uri uri = data.getData();
                    String fileName = getFileName(this, uri);
                    // FileUtils.getFileType classifies by display name; anything other than
                    // "picture" gets a toast and a null answer.
                    String ty = FileUtils.getFileType(fileName);
                    if ("picture".equals(ty)) {
                        result[0] = uri;
                        filePathCallback.onReceiveValue(result);
                        filePathCallback = null;
                    } else {
                        ToastUtils.show("不支持的文件格式");
                        if (filePathCallback != null) {
                            filePathCallback.onReceiveValue(null);
                            filePathCallback = null;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(null);
                        filePathCallback = null;
                    }
                }
            } else if (requestCode == REQUEST_CAMERA) {
                try {
                    File file = new File(photoPath);
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // FileProvider resolves the Uri only when a provider is declared with the
                        // package name plus ".fileprovider" as authority.
                        uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
                    } else {
                        uri = Uri.fromFile(file);
                    }
                    result[0] = uri;
                    filePathCallback.onReceiveValue(result);
                    filePathCallback = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (resultCode == RESULT_CANCELED) {
            chooserPending = false;
            try {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //当前页面按返回按钮的时候，让webview进行back动作。
    @Override
    public void onBackPressed() {
        // Back steps through web history first; only on the first page does it report RESULT_OK
        // and close.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            setResult(RESULT_OK);
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Child views are removed and the WebView destroyed before the base class tears down.
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Closes preview dialogs so none stays attached while the activity is paused.
        dismissDialogs();
        super.onPause();
    }

    /**
     * 缩放原图
     */
    public Bitmap scaleBitmap(Bitmap origin, float ratio) {
        if (origin == null) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.preScale(ratio, ratio);
        // The same ratio scales both axes, e.g. 1000x800 with 0.5 gives 500x400; false turns off
        // filtering.
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
        return newBM;
    }
}
