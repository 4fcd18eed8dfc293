/*
 * Shows a summary of what is being shared, a count title plus an icon or thumbnail, along with the
 * share link. It offers sharing to WeChat chat or moments, or copying the link. bindShareData must
 * run before any button is used, because it fills selectedFiles and builds the shareUrl that the
 * share and copy actions read. setContentView, called from the constructor, binds the views and
 * attaches menuClickListener. Each action first sends a number to the IntCallback (0 chat, 1
 * moments, 2 copy), and dismiss always sends 3.
 */
package plus.sdClound.widget.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import plus.sdClound.utils.StringUtils;
import plus.sdClound.R;
import plus.sdClound.app.AppApplication;
import plus.sdClound.app.AppConstants;
import plus.sdClound.callback.IntCallback;
import plus.sdClound.data.FileData;
import plus.sdClound.data.ShareData;
import plus.sdClound.imageloader.ImageLoadHelper;
import plus.sdClound.utils.FileUtils;
import plus.sdClound.utils.OnViewClickListener;
import plus.sdClound.utils.ToastUtils2;
import plus.sdClound.utils.WeChatShareHelper;

public class ShareFileDialog extends Dialog  {
    private SpannableStringBuilder titleBuilder = new SpannableStringBuilder();
    private OnViewClickListener clickListener;
    private IntCallback shareListener;

    private WeChatShareHelper shareHelper;

    private ImageView typeImage;
    private RelativeLayout closeLayout;
    private TextView titleView;
    private TextView wechatButton;
    private TextView wechatMomentsButton;
    private TextView copyUrlButton;

    private String shareUrl;

    private List<FileData> selectedFiles = new ArrayList<>();

    private TextView hashView;

    RequestOptions imageOptions = new RequestOptions().transform(new CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(10)).override(150, 150).skipMemoryCache(true)
            .error(R.drawable.icon_unknown).skipMemoryCache(false);
    /**
     * Centre-crops and rounds corners by 10 px; when loading fails, the unknown-file drawable is
     * shown instead.
     */
    RequestOptions iconOptions = new RequestOptions().transform(new CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(10))
            .error(R.drawable.icon_unknown).skipMemoryCache(false);

    private Context context;

    public ShareFileDialog(Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.dialog_share_file);
        this.context = context;
    }

    private OnViewClickListener menuClickListener = new OnViewClickListener() {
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
                // Copying keeps the dialog open; only the close area dismisses it.
                case R.id.tv_copy_url:
                    if(shareListener != null) {
                        shareListener.onIntResult(2);
                    }
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setPrimaryClip(ClipData.newPlainText("Label", shareUrl));
                    ToastUtils2.show(context,"复制成功");
                    break;
                case R.id.rl_close:
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };



    /**
     * The link description depends on the selection. Several files give a fixed host string, one
     * file gives its name, and an empty list leaves it blank. Both scenes depend on the
     * timeline-support check.
     */
    private void shareWithScene(int scene) {
        if(shareHelper.isTimelineSupported()) {
            String title = "";
            if(selectedFiles.size() > 1) {
                title = "app.filebox.example";
            } else if(selectedFiles.size() == 1) {
                title = selectedFiles.get(0).getName();
            }
            String webPageUrl = shareUrl;
            String webPageTitle = "示例盘";
            Bitmap webPageThumb = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_logo);
            shareHelper.shareWebpage(webPageUrl, webPageTitle, webPageThumb,title, scene);
        } else {
            ToastUtils2.show(context, "手机上微信版本不支持分享功能");
        }
    }

    private void showFolderIcon(){
        Glide.with(typeImage).load(R.mipmap.icon_folder).apply(iconOptions).into(typeImage);
    }

    /**
     * The extension is the text after the last dot, but only when that dot is not the first
     * character. So "report.pdf" gives "pdf", while ".profile" and "README" are used whole. The
     * drawable is then looked up by name as "ic_" plus the icon name FileUtils returns for that
     * type.
     */
    private void showFileTypeIcon(String fileName) {
        String fileType = fileName.lastIndexOf(".") > 0?fileName.substring(fileName.lastIndexOf(".")+1):fileName;
        String iconName = "ic_" + FileUtils.getIconName(fileType);
        int resId = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
        Glide.with(typeImage).load(resId).apply(iconOptions).into(typeImage);
    }

    /**
     * A blank file type marks a folder: it shows the folder icon and replaces the title with a
     * folder count. Pictures load the encrypted thumbnail, or the content id when there is no
     * thumbnail. Videos use the thumbnail only if one exists; otherwise they get the type icon, as
     * other files do.
     */
    private void showFileThumb(FileData listItem) {
        String fileType = FileUtils.getFileCategory(listItem.getName());
        if(TextUtils.isEmpty(listItem.getFileType())) {
            typeImage.setImageResource(R.mipmap.icon_folder);
            titleView.setText("分享了" + selectedFiles.size() + "个文件夹");
        } else {
            if ("picture".equals(fileType)) {
                String cid = listItem.getCid();
                if (!TextUtils.isEmpty(listItem.getThumb())) {
                    cid = listItem.getThumb();
                }
                    ImageLoadHelper.loadEncryptedRoundedPlaceholderImage(typeImage.getContext(), cid, typeImage, 10, R.drawable.icon_unknown);
            } else if ("video".equals(fileType)) {
                String cid = "";
                if (!TextUtils.isEmpty(listItem.getThumb())) {
                    cid = listItem.getThumb();
                    ImageLoadHelper.loadEncryptedRoundedPlaceholderImage(typeImage.getContext(), cid, typeImage, 10, R.drawable.icon_unknown);
                } else {
                    showFileTypeIcon(StringUtils.formatFileName(listItem.getName()));
                }
            } else {
                showFileTypeIcon(StringUtils.formatFileName(listItem.getName()));
            }
        }
    }
    /**
     * Copies the entries into selectedFiles, so later changes to the caller's list don't reach the
     * dialog. The title and icon follow the count: one file gets its own thumbnail through
     * showFileThumb, 2 to 9 show the exact count, 10 or more show a generic many-files text, and 0
     * shows a zero count with the multi-file icon. The link is built from the share key and shown
     * in hashView.
     */
    public void bindShareData(ShareData shareLink,List<FileData> files) {
        selectedFiles.clear();
        selectedFiles.addAll(files);
        if(selectedFiles.size() > 0) {
            if(selectedFiles.size() == 1) {
                titleView.setText("分享了" + selectedFiles.size() + "个文件");
                showFileThumb(selectedFiles.get(0));
            } else if(selectedFiles.size() < 10) {
                titleView.setText("分享了" + selectedFiles.size() + "个文件");
                typeImage.setImageResource(R.mipmap.icon_multi_pic);
            } else {
                titleView.setText("分享了多个文件");
                typeImage.setImageResource(R.mipmap.icon_multi_pic);
            }
        } else {
            // nothing selected: there is no first file to take the icon from
            titleView.setText("分享了0个文件");
            typeImage.setImageResource(R.mipmap.icon_multi_pic);
        }
        shareUrl = AppConstants.baseUrlShare + "share?shareKey=" + shareLink.getShareKey();
        hashView.setText(shareUrl);
    }

    public void setClickListener(OnViewClickListener clickListener) {
        this.clickListener = clickListener;
    }


    public void onMessageChanged(String text) {

    }

    public void onTitleChanged(String text) {

    }

    /**
     * Reports 3 on every close, including from the close area.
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
            typeImage = findViewById(R.id.iv_type);
            closeLayout = findViewById(R.id.rl_close);
            titleView = findViewById(R.id.tv_share_title);
            wechatButton = findViewById(R.id.tv_wechat);
            wechatMomentsButton = findViewById(R.id.tv_wechat_moments);
            copyUrlButton = findViewById(R.id.tv_copy_url);
            hashView = findViewById(R.id.tv_hash);

            wechatButton.setOnClickListener(menuClickListener);
            wechatMomentsButton.setOnClickListener(menuClickListener);
            copyUrlButton.setOnClickListener(menuClickListener);
            closeLayout.setOnClickListener(menuClickListener);

            // The helper is fetched once, with the application instance rather than the dialog's
            // context.
            shareHelper = WeChatShareHelper.getInstance(AppApplication.instance);
        }
    }

}
