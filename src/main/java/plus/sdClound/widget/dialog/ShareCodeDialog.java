/*
 * Shows a code image with buttons that share a fixed web page to WeChat chat or moments, or copy
 * its URL to the clipboard. setContentView binds the views, sizes the code image from the screen
 * width and gets the share helper. Before it acts, the click listener sends a number to the
 * IntCallback: 0 and 1 for the two share buttons and 2 for copy. The dismiss override adds 3 on
 * every close.
 */
package plus.sdClound.widget.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import plus.sdClound.utils.WindowUtils;

import plus.sdClound.R;
import plus.sdClound.app.AppApplication;
import plus.sdClound.callback.IntCallback;
import plus.sdClound.utils.OnViewClickListener;
import plus.sdClound.utils.ToastUtils2;
import plus.sdClound.utils.WeChatShareHelper;

public class ShareCodeDialog extends Dialog {
    private IntCallback shareListener;
    private RelativeLayout closeLayout;
    private ImageView codeImage;
    private TextView wechatButton;
    private TextView wechatMomentsButton;
    private TextView copyUrlButton;
    private Context context;
    private WeChatShareHelper shareHelper;

    public ShareCodeDialog(Context context) {
        super(context, R.style.interactiveDialog);
        this.context = context;
        setContentView(R.layout.dialog_share_code);
    }

    private String shareUrl;

    /**
     * Both scenes depend on the helper's timeline-support check; when it fails, only a toast
     * appears. The logo bitmap is decoded from resources on every share.
     */
    private void shareWithScene(int scene) {
        if (shareHelper.isTimelineSupported()) {
            String webPageUrl = shareUrl;
            String webPageTitle = "示例盘-让你的重要数据永存";
            Bitmap webPageThumb = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_logo);
            String webPageDescription = "示例盘APP下载";
            shareHelper.shareWebpage(webPageUrl, webPageTitle, webPageThumb, webPageDescription, scene);
        } else {
            ToastUtils2.show(context, "手机上微信版本不支持分享功能");
        }
    }

    private OnViewClickListener clickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
            switch (v.getId()) {
                case R.id.tv_wechat:
                    if(shareListener != null) {
                        shareListener.onIntResult(0);
                    }
                    shareWithScene(0);
                    break;
                case R.id.tv_wechat_moments:
                    if(shareListener != null) {
                        shareListener.onIntResult(1);
                    }
                    shareWithScene(1);
                    break;
                // Copying also dismisses, so the listener gets 2 and then 3.
                case R.id.tv_copy_url:
                    if(shareListener != null) {
                        shareListener.onIntResult(2);
                    }
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setPrimaryClip(ClipData.newPlainText("Label", shareUrl));
                    ToastUtils2.show(context,"复制成功");
                    dismiss();
                    break;
                // The close area sends no number of its own; the dismiss override still reports 3.
                case R.id.rl_close:
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    public void onMessageChanged(String text) {

    }

    public void onTitleChanged(String text) {

    }

    /**
     * Reports 3 on every way of closing, whether from the close area or after copying, before the
     * window is removed.
     */
    @Override
    public void dismiss() {
        if (shareListener != null) {
            shareListener.onIntResult(3);
        }
        super.dismiss();
    }

    public void setShareListener(IntCallback checkListener) {
        shareListener = checkListener;
    }

    @Override
    public void setContentView(int layoutResID) {
        if (layoutResID != 0) {
            super.setContentView(layoutResID);
            closeLayout= findViewById(R.id.rl_close);
            closeLayout.setOnClickListener(clickListener);
            codeImage = findViewById(R.id.iv_code);
            wechatButton= findViewById(R.id.tv_wechat);
            wechatMomentsButton = findViewById(R.id.tv_wechat_moments);
            copyUrlButton = findViewById(R.id.tv_copy_url);

            wechatButton.setOnClickListener(clickListener);
            wechatMomentsButton.setOnClickListener(clickListener);
            copyUrlButton.setOnClickListener(clickListener);
            // The size goes from screen pixels to dp, minus 200 dp, then back to pixels, and is
            // used for both sides. On a screen 360 dp wide, the image is 160 dp square, centred at
            // the bottom with an 85 dp bottom margin.
            int screenSizeWidth = context.getResources().getDisplayMetrics().widthPixels;
            int widthDP = WindowUtils.pxToDip(context, screenSizeWidth);
            widthDP -= 200;
            int widthPX = WindowUtils.dipToPx(context,widthDP);
            RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(widthPX, widthPX);
            lParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lParams.setMargins(0, 0, 0, WindowUtils.dipToPx(85));
            codeImage.setLayoutParams(lParams);
            // The helper is fetched with the application instance, not the dialog's context.
            shareHelper = WeChatShareHelper.getInstance(AppApplication.instance);

        }
        // This assignment sits outside the layout check, so the URL is set even when layoutResID
        // is 0.
        shareUrl = "http://app.filebox.example/share";

    }

}
