package plus.sdClound.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.List;

import plus.sdClound.app.AppConstants;

/**
 * 分享到微信 可以分享 文字，图片和链接
 */
public class WeChatShareHelper {
    private static final String MINI_PROGRAM_USER_NAME = "xxxxxx";
    private static final String MINI_PROGRAM_WEB_URL = "xxxxxx";

    private static final int TIMELINE_SUPPORT_VERSION = 654314752;

    private IWXAPI api;
    private Context context;
    public static WeChatShareHelper instance;

    /**
     * Returns one shared helper. Each call rebinds it to the given context, unregisters any
     * previous api, and registers again with a fresh IWXAPI.
     */
    public static WeChatShareHelper getInstance(Context context) {

        if (instance == null) {
            instance = new WeChatShareHelper();
        }

        if (instance.api != null) {
            // 每次都重新注册一下
            instance.api.unregisterApp();
        }

        instance.context = context;
        instance.registerWithWeChat();

        return instance;
    }

    /**
     * Scans every installed package for the WeChat package name and returns false when the list is
     * null.
     */
    public static boolean isWeChatInstalled(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        final List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                final String pn = pinfo.get(i).packageName;
                if ("com.tencent.mm".equals(pn)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 向微信注册应用
     */
    private void registerWithWeChat() {
        // api is assigned only here, and getInstance always calls this method, so helpers obtained
        // from getInstance have a non-null api.
        api = WXAPIFactory.createWXAPI(context, AppConstants.wxAppId, true);
        api.registerApp(AppConstants.wxAppId);
    }

    /**
     * 通过BitMap分享
     *
     * @param wxMediaMessage WeChat media object for share
     * @param bmp            thumb image of the media object
     * @param scene          see {@link SendMessageToWX.Req#WXSceneSession} or {@link SendMessageToWX.Req#WXSceneTimeline}
     */
    private boolean shareMediaWithThumb(WXMediaMessage.IMediaObject wxMediaMessage, Bitmap bmp, int scene) {
        return sendMediaMessage(wxMediaMessage, null, bmp, null, scene);
    }

    /**
     * 通过描述分享
     */
    private boolean shareMediaWithDescription(WXMediaMessage.IMediaObject wxMediaMessage, String description,
                                              int scene) {
        return sendMediaMessage(wxMediaMessage, null, null, description, scene);
    }

    /**
     * 分享的基本方法
     */
    private boolean sendMediaMessage(WXMediaMessage.IMediaObject wxMediaMessage, String title, Bitmap bmp,
                                     String description, int scene) {
        WXMediaMessage msg = new WXMediaMessage(wxMediaMessage);
        if (title != null) {
            msg.title = title;
        }
        if (description != null) {
            msg.description = description;
        }
        if (bmp != null) {
            // needRecycle is true, so the thumbnail Bitmap is recycled here and cannot be drawn
            // again afterwards.
            msg.thumbData = toJpegBytes(bmp, true);
        }
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id, so two requests within
        // the same millisecond share one id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        return api.sendReq(req);
    }

    /**
     * @param bmp         image to convert
     * @param needRecycle whether bmp should be recycled
     */
    private byte[] toJpegBytes(Bitmap bmp, final boolean needRecycle) {
        // Both sides take the shorter edge, so only the top-left square is copied. Example: a
        // 300x200 bitmap gives a 200x200 image.
        int width = bmp.getHeight() > bmp.getWidth() ? bmp.getWidth() : bmp.getHeight();
        int height = bmp.getHeight() > bmp.getWidth() ? bmp.getWidth() : bmp.getHeight();
        Bitmap target = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(target);
        while (true) {
            canvas.drawBitmap(bmp, new Rect(0, 0, width, height), new Rect(0, 0, width, height), null);
            if (needRecycle) {
                bmp.recycle();
            }
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // Quality 100 is the highest JPEG setting. target is recycled right after, leaving
            // only the encoded bytes.
            target.compress(Bitmap.CompressFormat.JPEG, 100, output);
            target.recycle();
            final byte[] content = output.toByteArray();
            try {
                output.close();
                return content;
            } catch (Exception e) {
                width = bmp.getHeight();
                height = bmp.getHeight();
            }
        }
    }

    /**
     * 判断当前微信客户端支持的 API 版本是否达到要求
     */
    public boolean isTimelineSupported() {
        // Compares the API level reported by the installed client with TIMELINE_SUPPORT_VERSION.
        return api.getWXAppSupportAPI() >= TIMELINE_SUPPORT_VERSION;
    }

    /**
     * 分享文本
     *
     * @param text  text to share
     * @param scene see {@link SendMessageToWX.Req#WXSceneSession} or {@link SendMessageToWX.Req#WXSceneTimeline}
     */
    public boolean shareText(String text, int scene) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;
        // The same text is also used as the message description.
        return shareMediaWithDescription(textObj, text, scene);
    }

    /**
     * 分享图片
     *
     * @param bmp   the Bitmap you want to share. share pic.
     * @param scene see {@link SendMessageToWX.Req#WXSceneSession} or {@link SendMessageToWX.Req#WXSceneTimeline}
     */
    public boolean shareImage(Bitmap bmp, int scene) {
        WXImageObject wxImageObject = new WXImageObject(bmp);
        // scale down the image
        Bitmap thumb = Bitmap.createScaledBitmap(bmp, 300, 300, true);
        // The caller's bmp is recycled once scaled, so callers must not use it after this call.
        if (thumb != bmp) {
            bmp.recycle();
        }
        return shareMediaWithThumb(wxImageObject, thumb, scene);
    }

    /**
     * @param url   web page url
     * @param title web page title
     * @param bmp   thumb image
     * @param des   content description
     * @param scene see {@link SendMessageToWX.Req#WXSceneSession} or {@link SendMessageToWX.Req#WXSceneTimeline}
     */
    public boolean shareWebpage(String url, String title, Bitmap bmp, String des, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        // A 150x150 thumb is sent, and the original bmp is recycled, so callers must not reuse it.
        Bitmap thumb = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        if (thumb != bmp) {
            bmp.recycle();
        }
        return sendMediaMessage(webpage, title, thumb, des, scene);
    }

    /**
     * @param path  mini program path
     * @param title mini program title
     * @param bmp   each Mini Program specifies a thumb image
     * @param des   content description
     * @param scene see {@link SendMessageToWX.Req#WXSceneSession} or {@link SendMessageToWX.Req#WXSceneTimeline}
     */
    public boolean shareMiniProgram(String path, String title, Bitmap bmp, String des, int scene) {
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        // The web URL and user name always come from the class constants; only path, title, thumb
        // and description vary per call.
        miniProgram.webpageUrl = MINI_PROGRAM_WEB_URL;
        miniProgram.miniprogramType = 1;
        miniProgram.userName = MINI_PROGRAM_USER_NAME;
        miniProgram.path = path;

        Bitmap thumb = Bitmap.createScaledBitmap(bmp, 300, 300, true);
        // The caller's bmp is recycled after scaling to 300x300, so it must not be reused.
        if (thumb != bmp) {
            bmp.recycle();
        }
        return sendMediaMessage(miniProgram, title, thumb, des, scene);
    }
}
