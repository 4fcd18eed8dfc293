/*
 * Shows an invite sheet built around a referral link made from the current user's invite code,
 * with the user's name, avatar and a QR code of that link drawn on a poster layout. Four actions
 * act on it: share the poster image to the moments platform, share a web card of the link, save
 * the poster to the gallery, or copy the link. The image paths render the poster view into a
 * bitmap with captureView and paint it over a background resource with composeShareImage. Saving
 * first requests storage permission through RxPermissions and writes a JPEG only after permission
 * is granted. Both share actions report to the listener set through setShareListener and dismiss
 * once the share has started.
 */
package plus.sdClound.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import plus.sdClound.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import plus.sdClound.R;
import plus.sdClound.app.AppConstants;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.utils.Logger;
import plus.sdClound.utils.NoOpLogger;
import plus.sdClound.utils.ToastUtils2;
import plus.sdClound.utils.WindowUtils;

/**
 * 邀请好友
 */
public class InviteFriendDialog extends DialogFragment {

    /**
     * The on-screen poster. Its rendered pixels become the shared or saved image, so what is drawn
     * here is what the user sends.
     */
    private RelativeLayout posterLayout;    //海报

    private ImageView qrCodeView;
    protected RxPermissions rxPermissions;
    private UMShareListener shareListener;
    /**
     * Used only by saveImageToGallery to send the media-scan broadcast. A cleared reference skips
     * that broadcast and the success toast.
     */
    private WeakReference<Activity> activityRef;    //涉及页面存活的变量建议使用弱引用

    /**
     * Shared by both share actions: it is the moments post text and the web card description.
     */
    private String shareText = "我和朋友们用都很不错，推荐给你！\n我在使用示例盘来存储我的日常生活数据，每一个数据都记录在私有区块链上。";

    /**
     * dialog界面启动
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (getDialog().getWindow() != null) {
            super.onActivityCreated(savedInstanceState);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            WindowUtils.setLightStatusBar(getDialog().getWindow());
            getDialog().getWindow().setWindowAnimations(R.style.dialog_animation_team); //添加动画
        }
    }

    /**
     * 初始化
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CommonBottomDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_invite_friend, container,false);

        // Captured when the view is created so that a save finishing after the permission prompt
        // can still reach the activity without holding it strongly.
        activityRef = new WeakReference<>(getActivity());

        // Bound to this fragment, so permission prompts are requested on its behalf.
        rxPermissions = new RxPermissions(this);

        RelativeLayout rlClose = (RelativeLayout) view.findViewById(R.id.rl_close);
        posterLayout = (RelativeLayout) view.findViewById(R.id.poster_layout);
        //关闭按钮
        rlClose.setOnClickListener(this::onCloseClick);
        //设置分享数据
        String shareUrl = "http://app.invite.example/share?inviteCode=" + UserDataInfo.getInstance().getInviteCode();

        //分享 - 微信朋友圈
        LinearLayout shareCircleLayout = (LinearLayout) view.findViewById(R.id.circle_layout);
        shareCircleLayout.setOnClickListener(this::onShareCircleClick);

        //分享 - 微信
        LinearLayout shareWxLayout = (LinearLayout) view.findViewById(R.id.wx_layout);
        // The lambdas capture shareUrl, so the WeChat share and the link copy use the same link
        // that the QR code encodes.
        shareWxLayout.setOnClickListener((v) -> {
            onShareWechatClick(shareUrl,v);
        });

        //保存到相册
        LinearLayout saveLayout = (LinearLayout) view.findViewById(R.id.save_layout);
        saveLayout.setOnClickListener(this::onSaveClick);

        //复制链接
        LinearLayout copyLinkLayout = (LinearLayout) view.findViewById(R.id.link_layout);
        copyLinkLayout.setOnClickListener((v) -> {
            onCopyLinkClick(shareUrl,v);
        });

        ImageView userPhotoView = (ImageView) view.findViewById(R.id.user_photo);     //头像view
        qrCodeView = (ImageView) view.findViewById(R.id.qr_code);       //二维码view
        TextView userNameTv = (TextView) view.findViewById(R.id.user_name);     //用户名

        // 设置用户数据
        UserDataInfo info = UserDataInfo.getInstance();
        if (!StringUtils.isEmpty(info.getUsername())) {
            // The display name is cut at the first dot, so "name.suffix" shows as "name". A name
            // with no dot is shown whole.
            int endIndex = info.getUsername().indexOf(".");
            if (endIndex >= 0) {
                userNameTv.setText("代言人：" + info.getUsername().substring(0, endIndex));
            }else {
                userNameTv.setText("代言人：" + info.getUsername());
            }
        }

        if (!StringUtils.isEmpty(info.getHeadPic())) {
            // The avatar address is the stored head picture path appended to
            // AppConstants.baseUrlIpfs. The default head image covers both loading and failure.
            String headUrl = AppConstants.baseUrlIpfs + info.getHeadPic();
            Glide.with(userPhotoView)
                    .load(headUrl)
                    .error(R.mipmap.icon_user_default_head)
                    .placeholder(R.mipmap.icon_user_default_head)
                    .transform(new FitCenter(), new RoundedCorners(10))
                    .into(userPhotoView);
        }

        // QR encoding is posted to the view's message queue, so it runs after onCreateView has
        // returned instead of during inflation.
        qrCodeView.post(new Runnable() {
            @Override
            public void run() {
                //展示二维码
                showQrCode(shareUrl);
            }
        });

        return view;

    }

    /**
     * 权限申请结果回调
     */
    private void onPermissionResult(Permission permission) throws Exception {
        // Only the granted branch renders and saves the poster and closes the dialog. Both denial
        // branches leave the dialog open.
        if (permission.granted) {
            // 用户已经同意该权限
            NoOpLogger.debugNoOp("dev", permission.name + "All permissions are granted !");
            //生成图片并保存
            Bitmap shareBgBitmap = composeShareImage(captureView(posterLayout));
            saveImageToGallery(shareBgBitmap);
            dismiss();
        } else if (permission.shouldShowRequestPermissionRationale) {
            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
            // Denied permission without ask never again
            NoOpLogger.debugNoOp("dev", permission.name + " At least one denied permission without ask never again");
        } else {
            // 用户拒绝了该权限，并且选中『不再询问』
            // Denied permission with ask never again
            NoOpLogger.errorNoOp("dev", permission.name + " At least one denied permission with ask never again" + "Need to go to the settings");
            ToastUtils2.show(getContext(),"请到应用信息-权限中手动开启权限");
        }
    }

    /**
     * 申请存储权限
     */
    @SuppressLint("CheckResult")
    private void requestStoragePermission() {
        // requestEachCombined emits one merged result for both permissions. It is granted only if
        // both are granted, and it carries the rationale flag if at least one was denied without
        // "never ask again".
        rxPermissions.requestEachCombined( Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(permission -> onPermissionResult(permission));
    }

    /**
     * 展示二维码
     */
    private void showQrCode(String shareContent) {
        //生成二维码
        Bitmap qrCodeBitmap = cn.bingoogolapple.qrcode.zxing.QRCodeEncoder.syncEncodeQRCode(shareContent, 300);

        // The bitmap encoded above is 300 pixels square. Glide fits it into the view with corners
        // of radius 10 and shows the stock QR drawable as placeholder or on error.
        Glide.with(qrCodeView)
                .load(qrCodeBitmap)
                .error(R.drawable.seed_user_qrcode_image)
                .placeholder(R.drawable.seed_user_qrcode_image)
                .transform(new FitCenter(), new RoundedCorners(10))
                .into(qrCodeView);
    }

    /**
     * 生成海报
     */
    private Bitmap composeShareImage(Bitmap qrCodeBtimap) {
        // The output takes the background resource's pixel size, so any part of the drawn bitmap
        // that falls beyond those bounds is clipped.
        Bitmap bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.invite_friend_share_bg);
        //创建空的bitmap
        int bgWidth = bgBitmap.getWidth();
        int bgHeight = bgBitmap.getHeight();
        int qrCodeWidth = qrCodeBtimap.getWidth();
        Bitmap outBitmap = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outBitmap);

        //在canvas 上绘制背景图
        canvas.drawBitmap(bgBitmap, 0, 0, null);
        //在canvas 上绘制二维码
        canvas.drawBitmap(qrCodeBtimap, 50, 10, null);
        return outBitmap;
    }

    /**
     * 关闭
     */
    private void onCloseClick(View view){
        dismiss();
    }

    /**
     * 分享 - 微信朋友圈
     */
    private void onShareCircleClick(View view){
        //生成图片
        Bitmap shareBgBitmap = composeShareImage(captureView(posterLayout));
        // SCALE compression shrinks the composed bitmap's dimensions before it is handed to the
        // share SDK.
        UMImage image = new UMImage(getContext(), shareBgBitmap);
        image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
        // The callback is whatever setShareListener stored, which is null if it was never called.
        new ShareAction(getActivity())
                //这里是设置分享的平台
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                //这里是分享的内容，可以是文字
                .withText(shareText)
                //也可以是图片，可以是UMImage
                //这里就显示到微信朋友圈
                .withMedia(image)
                .setCallback(shareListener)
                .share();

        // Dismisses as soon as the share is started, without waiting for the result.
        dismiss();
    }

    /**
     * 分享 - 微信好友
     */
    private void onShareWechatClick(String shareUrl, View view){

        // The WeChat share sends a link card, not the poster: it has a title, the square logo as
        // thumbnail, and shareText as description.
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle("示例盘");//标题
        web.setThumb(new UMImage(getContext(), R.drawable.square_logo));  //缩略图
        web.setDescription(shareText);//描述
        new ShareAction(getActivity())
            .setPlatform(SHARE_MEDIA.WEIXIN)
            //设置要分享的内容
            .withText(shareText + "\n" + shareUrl)
            .withMedia(web)
            .setCallback(shareListener)
            .share();
        dismiss();
    }

    /**
     * 保存到图片中心
     */
    private void onSaveClick(View view){
        //先申请读写权限
        requestStoragePermission();
    }

    /**
     * 复制链接
     */
    private void onCopyLinkClick(String shareUrl, View view){
        // Replaces the clipboard's primary clip with the plain-text link and confirms with a
        // toast.
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Creates a new text clip to put on the clipboard
        ClipData clip = ClipData.newPlainText("Label", shareUrl);
        // Set the clipboard's primary clip.
        clipboard.setPrimaryClip(clip);
        ToastUtils2.show(getContext(),"分享链接已复制");
    }

    public void saveImageToGallery(Bitmap bmp) {
        // When external storage is not mounted, nothing is written and no message is shown.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String filepath = "";
            String brand = Build.BRAND;
            // Two specific device brand strings save into DCIM/Camera, and every other brand saves
            // into DCIM. The brand comparison is exact and case-sensitive.
            if ("xiaomi".equals(brand)) {
                //小米的保存路径
                filepath = Environment.getExternalStorageDirectory()
                        .getPath() + "/DCIM/Camera/";
            } else if ("Huawei".equals(brand)) {
                //华为的保存路径
                filepath = Environment.getExternalStorageDirectory()
                        .getPath() + "/DCIM/Camera/";
            } else {
                filepath = Environment.getExternalStorageDirectory()
                        .getPath() + "/DCIM/";
            }


            // The file is named after the current epoch milliseconds, giving a path such as
            // .../DCIM/<millis>.jpg.
            filepath = filepath + System.currentTimeMillis() + ".jpg";
            Logger.errorTagged("tagdizhi", filepath);
            File file = new File(filepath);
            // Any file already at that path is removed before the stream opens it.
            if (file.exists()) {
                file.delete();
            }
            try (FileOutputStream fos = new FileOutputStream(file)) {

                // JPEG at quality 90. The flush and gallery update run only when compress
                // reports success.
                boolean flag = bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                // A failed compress deletes the partial file and shows no message.
                if (flag) {
                    fos.flush();
                    fos.close();
                    // 更新图库:
                    Activity activity = activityRef.get();
                    // The media scanner broadcast makes the new file appear in the gallery. It and
                    // the success toast are both skipped if the activity has already been
                    // collected.
                    if (activity != null) {
                        activity.sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.parse("file://" + filepath)));
                        ToastUtils2.show(getContext(),"图片已保存到手机相册");
                    }
                } else {
                    file.delete();
                }

            } catch (IOException e) {
                // On a write error the partial file is deleted and a failure toast is shown.
                e.printStackTrace();
                file.delete();
                ToastUtils2.show(getContext(),"图片保存失败");
            }
        }
    }

    /**
     * 导出view为bitmap
     */
    public Bitmap captureView(View view) {
        // Uses the measured size, so a view that has not been laid out yet measures 0 and yields
        // null instead of a bitmap.
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            return null;
        }
        // Draws the view's current content into a new ARGB_8888 bitmap of the same size, which the
        // caller owns.
        Canvas c = new Canvas(bitmap);
        view.draw(c);
        return bitmap;
    }

    /**
     * 设置分享回调
     */
    public void setShareListener(UMShareListener shareListener) {
        // Must be set before a share button is tapped, because each share action reads this field
        // when it starts.
        this.shareListener = shareListener;
    }
}
