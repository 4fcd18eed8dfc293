/*
 * Shows the signed-in user's profile screen: nickname, membership state, a storage usage bar and
 * the avatar, plus a vertical list of feature entries that open other screens by route or by
 * explicit Intent. initViews asks the presenter for the user profile. onUserLoaded copies the
 * reply into the shared UserDataInfo singleton, and updateUserView draws the screen from that
 * singleton, also on every onResume. An avatar change runs permission request, then chooser
 * dialog, then camera, gallery or file picker, then onActivityResult, which hands the chosen path
 * to the presenter. onSettingValue parses a reply carrying a hash and posts it as the new headPic.
 */
package plus.sdClound.activity.mine;

import plus.sdClound.utils.Logger;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.Permission;

import plus.sdClound.utils.StringUtils;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import plus.sdClound.R;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.activity.view.FunctionSettingCallback;
import plus.sdClound.adapter.MineListAdapter;
import plus.sdClound.app.AppConstants;
import plus.sdClound.bean.MineListBean;
import plus.sdClound.callback.IntCallback;
import plus.sdClound.data.UpLoadData;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.data.UserInfo;
import plus.sdClound.imageloader.ImageLoadHelper;
import plus.sdClound.net.http.download.FileDownloader;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.presenter.BackupContract;
import plus.sdClound.presenter2.SettingsPresenter;
import plus.sdClound.response.FunctionSettingResponse;
import plus.sdClound.utils.FileSizeUtils;
import plus.sdClound.utils.FileUtils;
import plus.sdClound.utils.OnViewClickListener;
import plus.sdClound.utils.SharedPrefs;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.utils.TimeFormatter;
import plus.sdClound.utils.ToastUtils;
import plus.sdClound.utils.ToastUtils2;
import plus.sdClound.widget.CommonTitleBar;
import plus.sdClound.widget.dialog.ChooseFileDialog;
import plus.sdClound.widget.dialog.MemberBuyGuidanceDialog;
import plus.sdClound.widget.dialog.ShareCodeDialog;

/**
 * Implements FunctionSettingCallback so the SettingsPresenter built here can report user info,
 * upload replies and function-setting flags back to this screen. The callbacks touch bound views
 * and funList, so they rely on initViews having run.
 */
public class MineActivity extends RootActivity implements FunctionSettingCallback {

    @BindView(R.id.titleView)
    CommonTitleBar titleBar;

    @BindView(R.id.iv_head)
    ImageView ivHead;

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.icon_member)
    ImageView iconMember;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.tv_used)
    TextView tvUsed;
    @BindView(R.id.btn_upgrade)
    TextView btnUpgrade;
    @BindView(R.id.btn_space_manage)
    TextView btnSpaceManage;
    @BindView(R.id.layout_upgrade)
    RelativeLayout layoutUpgrade;
    @BindView(R.id.image_upgrade)
    ImageView imageUpgrade;

    @BindView(R.id.mine_rv)
    RecyclerView mineRv;
    /**
     * Backs the feature list. Each item's name is also the key used by the click switch and by
     * onFunctionSettingLoaded, so a label changed here must be changed in both places as well.
     */
    private List<MineListBean> funList;
    private MineListAdapter funAdapter;
    /**
     * Built lazily on the first avatar tap and reused afterwards, so its listener is attached only
     * once.
     */
    private ChooseFileDialog avatarDialog;
    private ShareCodeDialog uploadDialog;
    /**
     * Request code used by openPickImage.
     */
    public static final int REQUEST_PICK_IMAGE = 100;
    /**
     * Shared by the gallery pick and the file-manager pick, so onActivityResult handles both
     * results in the same branch.
     */
    protected static final int REQUEST_GET_CONTENT = 101;

    /**
     * Declared by its contract type but always assigned a SettingsPresenter. It is assigned in
     * initViews and replaced with a new instance when dispatchMessage gets message 110.
     */
    private BackupContract presenter;

    /**
     * Hash from the most recent upload reply that had one. onSettingValue sets it before posting
     * the profile change, and onSettingsRefreshed reads it to build the avatar URL.
     */
    private String uploadedHash = "";

    /**
     * 点击会员升级、空间管理
     */
    private OnViewClickListener clickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
            switch (v.getId()) {
                //会员中心
                case R.id.btn_upgrade:
                    ARouter.getInstance().build("/main/member_center_act").navigation();
                    break;

                //空间管理
                case R.id.btn_space_manage:
                    ARouter.getInstance().build("/main/space_manage_act").navigation();
                    break;
            }
        }
    };


    /**
     * The action string is the value of Intent.ACTION_PICK, aimed at the shared external images
     * collection.
     */
    public static Intent createPickImageIntent() {
        return new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine;
    }

    /**
     * 加载另外的功能列表栏目
     */
    private void initFunList() {
        funList = new ArrayList<>();
        funList.add(new MineListBean(R.drawable.icon_diamond, "会员中心", "", false, false, false));//会员中心
        funList.add(new MineListBean(R.drawable.icon_newbie_task, "任务中心", "", false, false, false));//任务中心
        funList.add(new MineListBean(R.drawable.icon_receipt, "优惠券", "", false, false, false));//优惠券
        funList.add(new MineListBean(R.drawable.icon_trash, "回收站", "", false, false, false));//回收站
        funList.add(new MineListBean(R.drawable.icon_collecton, "收藏夹", "", false, false, false));//收藏夹
        funList.add(new MineListBean(R.drawable.icon_share, "我的分享", "", false, false, false));//分享的文件列表
        //跳转到邀请好友页面
        funList.add(new MineListBean(R.drawable.icon_invitation, "邀请好友", "", false, false, false));


        funList.add(new MineListBean(R.drawable.icon_mine_device, "登录设备", "", false, false, false));//登录设备管理界面
        funList.add(new MineListBean(R.drawable.icon_mail, "帮助反馈", "", false, false, false));//帮助反馈
        funList.add(new MineListBean(R.drawable.icon_about, "关于我们", "", false, false, false));//关于我们
        funList.add(new MineListBean(R.drawable.icon_mine_unlock, "运行权限", "", false, false, false));

        funAdapter = new MineListAdapter(R.layout.item_mine_fun, funList);
        mineRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mineRv.setAdapter(funAdapter);
        funAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Clicks are resolved by the item's name rather than its position, so reordering
                // the list needs no change here. A name with no matching case does nothing.
                switch (funList.get(position).getName()) {

                    //会员中心
                    case "会员中心":
                        ARouter.getInstance().build("/main/member_center_act").navigation();
                        break;
                    //每日任务
                    case "任务中心":
                        ARouter.getInstance().build("/main/daily_task_act").navigation();
                        break;
                    //优惠券
                    case "优惠券":
                        ARouter.getInstance().build("/main/discount_coupon_act").navigation();
                        break;
                    //回收站
                    case "回收站":
                        // A VIP level id of -1 is the same value updateUserView shows as "not a
                        // member". Such users get the purchase guidance dialog instead of the
                        // recycle bin screen.
                        if (UserDataInfo.getInstance().getVipLevelId() == -1) {
                            MemberBuyGuidanceDialog dialog = new MemberBuyGuidanceDialog();
                            dialog.show(getSupportFragmentManager(), "joe");
                        } else {
                            startActivity(new Intent(MineActivity.this, RecycleActivity.class));
                        }
                        break;
                    //收藏夹
                    case "收藏夹":
                        startActivity(new Intent(MineActivity.this, CollectActivity.class));
                        break;
                    case "我的分享":
                        startActivity(new Intent(MineActivity.this, MineShareActivity.class));
                        break;
                    case "帮助反馈":
                        startActivity(new Intent(MineActivity.this, HelpAndFeedbackActivity.class));
                        break;
                    case "关于我们":
                        startActivity(new Intent(MineActivity.this, AboutUsActivity.class));
                        break;
                    case "登录设备":
                        ARouter.getInstance().build("/main/device_manage_act").navigation();
                        break;
                    case "运行权限":
                        ARouter.getInstance().build("/main/backups_permission_act").navigation();
                        break;
                    case "邀请好友":
                        // Only status 2 opens the invite screen. Any other status shows the toast
                        // and opens AuthenticationActivity.
                        if (UserDataInfo.getInstance().getStatus() == 2) {
                            ARouter.getInstance().build("/main/invite_friend_act").navigation();
                        } else {
                            ToastUtils.showMessage("还未实名认证，暂无法分享");
                            Intent intent = new Intent(MineActivity.this, AuthenticationActivity.class);
                            startActivity(intent);
                        }
                        break;
                }
            }
        });
    }


    @Override
    protected void initViews() {
        // Pushes the title bar below the status bar by giving it a top margin of the status bar
        // height. The cast requires the bar's parent to be a ConstraintLayout.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) titleBar.getLayoutParams();
        params.topMargin = StatusBarUtils.getStatusBarHeight();
        titleBar.setLayoutParams(params);

        ArrayMap<String, String> params2 = new ArrayMap<>();
        params2.put("Content-Type", "application/json;charset=UTF-8");
        // The token comes from SharedPrefs here, while dispatchMessage takes it from UserDataInfo.
        params2.put("token", new SharedPrefs(this).getString(AppConstants.keyAppToken));

        // Starts the profile request, whose answer arrives in onUserLoaded. onResume checks
        // presenter for null, so refreshes begin only once this assignment has run.
        presenter = new SettingsPresenter(this);
        presenter.requestBackupParams(this, "/api/v1/user/userInfo", params2);

        ivHead.setOnClickListener(new OnViewClickListener() {

            @Override
            public void onViewClick(View view) {
                // A head tap goes through the permission request first. The chooser dialog appears
                // only after both storage permissions come back granted.
                requestStoragePermission();
            }
        });

        titleBar.setBackClickListener(new CommonTitleBar.OnTitleBarBackListener() {
            @Override
            public void onBackClick(int switchTabType) {
                // Only switchTabType 1 closes the screen. It returns RESULT_OK, the same result
                // onBackPressed sets, and other values are ignored.
                switch (switchTabType) {
                    case 1:
                        setResult(RESULT_OK);
                        finish();
                        break;
                }
            }
        });

        titleBar.setRightClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                startActivity(new Intent(MineActivity.this, SettingActivity.class));
            }
        });

        initFunList();


        btnUpgrade.setOnClickListener(clickListener);
        btnSpaceManage.setOnClickListener(clickListener);
    }

    /**
     * Counts granted results coming from requestEach. It goes back to 0 once it reaches 2, so the
     * next avatar tap starts counting afresh.
     */
    int permissionGrantCount = 0;
    @SuppressLint("CheckResult")
    private void requestStoragePermission() {
        // requestEach emits one Permission per requested name, so accept runs twice per request.
        // Example: both granted gives count 1 on the first call and 2 on the second, then the
        // dialog opens and the count resets to 0. A plain denial only logs.
        rxPermissions.requestEach(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // 两个权限都授予后才弹出选择框
                            permissionGrantCount++;
                            Logger.debug(permission.name + " is granted !");
                            if (permissionGrantCount == 2) {
                                showAvatarDialog();
                                permissionGrantCount = 0;
                            }

                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，但没有选中『不再询问』
                            Logger.debug(permission.name + " is denied without ask never again !");
                        } else {
                            // 用户拒绝了该权限，并选中『不再询问』
                            Logger.debug(permission.name + " is denied with ask never again !");
                            // Only the "denied, don't ask again" case offers a dialog. It opens
                            // this package's app details settings page, since the system will no
                            // longer show the permission prompt itself.
                            MineActivity.this.showConfirmOrCancel("提示", "请到应用信息-权限中手动开启权限", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivity(intent);
                                }
                            }, true);
                        }
                    }
                });
    }

    private void loadHeadPic(String pic) {
        // Loads a rounded image from the given URL, with the default head drawable passed as the
        // fallback resource.
        ImageLoadHelper.loadRefererRoundedImage(ivHead.getContext(), pic, ivHead, 0, R.mipmap.icon_user_default_head);
    }

    /**
     * 刷新用户信息显示
     */
    private void updateUserView() {
        UserDataInfo data = UserDataInfo.getInstance();
        if (TextUtils.isEmpty(data.getUsername())) return;

        //设置用户昵称
        int index = data.getUsername().indexOf(".");
        int index2 = data.getCreateTime().indexOf(" ");
        if (index >= 0) {
            tvName.setText(data.getUsername().substring(0, index));
        } else {
            tvName.setText(data.getUsername());
        }

        //设置用户已用空间和总空间
        if (data.getFileSize() != 0 && data.getStoreSize() != 0) {
            double processValue = (double) data.getFileSize() / data.getStoreSize() * 100;
            // Rounding to whole percent with HALF_UP means 98.5 becomes 99. That crosses the
            // threshold below and switches the bar to the red drawable.
            BigDecimal bigDecimal = new BigDecimal(processValue).setScale(0, BigDecimal.ROUND_HALF_UP);
            if (bigDecimal.intValue() == 0) {
                progressBar.setProgress(1);
            } else {
                progressBar.setProgress(bigDecimal.intValue());
            }

            if (bigDecimal.intValue() >= 99) {
                progressBar.setProgressDrawable(getDrawable(R.drawable.new_progress_bg_red));
            } else {
                progressBar.setProgressDrawable(getDrawable(R.drawable.new_progress_bg));
            }
        }

        // The expired check comes first, so a user with vipLevelIdOld above 0 is shown as expired
        // whatever vipLevelId holds. Both this branch and the non-member branch force the bar to
        // 100 and red, overriding the percentage computed above.
        if (data.getVipLevelIdOld() > 0) {
            //会员已到期
            tvTime.setText("会员已到期，续费会员>");
            tvTime.setTextColor(Color.parseColor("#F75355"));
            tvTime.setBackgroundResource(R.drawable.shape_ffd9d9_5);
            //会员等级
            iconMember.setVisibility(View.GONE);
            //进度条
            progressBar.setProgress(100);
            progressBar.setProgressDrawable(getDrawable(R.drawable.new_progress_bg_red));
            //已用空间/总空间
            tvUsed.setText(FileSizeUtils.formatSize(data.getFileSize(), true)
                    + "/"+ FileSizeUtils.formatSize(data.getStoreSize(),true));
            tvUsed.setTextColor(Color.parseColor("#FF3939"));
            //升级按钮
            btnUpgrade.setText("立即升级");
            btnUpgrade.setBackgroundResource(R.drawable.shape_ffeac5_5);
        } else if(data.getVipLevelId() == -1){
            //会员时间
            tvTime.setText("你还不是会员,无法享受会员权益。");
            tvTime.setTextColor(Color.parseColor("#979EAC"));
            //会员等级
            iconMember.setVisibility(View.GONE);
            //进度条
            progressBar.setProgress(100);
            progressBar.setProgressDrawable(getDrawable(R.drawable.new_progress_bg_red));
            //已用空间/总空间
            tvUsed.setText(FileSizeUtils.formatSize(data.getFileSize(), true)
                    + "/"+ FileSizeUtils.formatSize(data.getStoreSize(),true));
            tvUsed.setTextColor(Color.parseColor("#FF3939"));
            //升级按钮
            btnUpgrade.setText("立即升级");
            btnUpgrade.setBackgroundResource(R.drawable.shape_ffeac5_5);
        }else{
            //已用空间/总空间
            tvUsed.setText(FileSizeUtils.formatSize(data.getFileSize(), true)
                    + "/"+ FileSizeUtils.formatSize(data.getStoreSize(),true));
            // Active-member branch: sizes are shown in blue and the end date is shown without the
            // background the expired branch may have set.
            tvUsed.setTextColor(Color.parseColor("#465BBF"));
            //会员到期时间
            tvTime.setText("会员到期：" + TimeFormatter.formatTime(data.getEndTime()));
            // The same views are reused on every onResume. Clearing the background drops a tint
            // left from an earlier expired-state render.
            tvTime.setBackground(null);
            tvTime.setTextColor(Color.parseColor("#979EAC"));
            //会员等级
            iconMember.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(data.getIcon())) {
                iconMember.setVisibility(View.GONE);
            } else {
                Glide.with(iconMember).load(data.getIcon()).into(iconMember);
            }
            //判断会员等级，进行升级或不显示升级
            int vipLevelId = data.getVipLevelId();
            // Levels 1 and 2 get the upgrade button and the VIP upgrade banner. Level 3 hides the
            // whole upgrade layout. Any other id hides the member icon and leaves the upgrade
            // views as they were.
            switch (vipLevelId) {
                case 1:
                case 2:
                    btnUpgrade.setText("立即升级");
                    btnUpgrade.setBackgroundResource(R.drawable.shape_ffeac5_5);
                    layoutUpgrade.setBackgroundResource(R.drawable.mine_upgrade_bg_vip);
                    imageUpgrade.setImageResource(R.drawable.mine_upgrade_text_vip);
                    break;
                case 3:
                    layoutUpgrade.setVisibility(View.GONE);
                    break;
                default:
                    iconMember.setVisibility(View.GONE);
                    break;
            }
        }
        //头像
        if (!StringUtils.isEmpty(data.getHeadPic())) {
            loadHeadPic(AppConstants.baseUrlIpfs + data.getHeadPic());
        }
    }

    /**
     * 提示选择拍照还是上传头像
     */
    private void showAvatarDialog() {
        // Skips showing a dialog on an activity that is already finishing.
        if (isFinishing()) return;

        if (null == avatarDialog) {
            avatarDialog = new ChooseFileDialog(this);
            // Makes the dialog span the full screen width. It is set once, when the dialog is
            // created.
            avatarDialog.getWindow().getAttributes().width = getResources().getDisplayMetrics().widthPixels;
            avatarDialog.setCheckListener(new IntCallback() {
                @Override
                public void onIntResult(int result) {
                    // 0 opens the camera, 1 the gallery and 2 a document picker limited to
                    // openable images. Any other value does nothing. Cases 1 and 2 share
                    // REQUEST_GET_CONTENT, so their results are handled identically.
                    switch (result) {
                        case 0:
                            // 打开摄像头
                            openCamera();
                            break;
                        case 1:
                            // 打开相册
                            Intent intentPickPicture = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intentPickPicture, REQUEST_GET_CONTENT);
                            break;
                        case 2:
                            // 打开文件管理器
                            Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
                            getAlbum.setType("image/*");
                            getAlbum.addCategory(Intent.CATEGORY_OPENABLE);
                            startActivityForResult(getAlbum, REQUEST_GET_CONTENT);
                            break;
                    }
                }
            });
        } else if (avatarDialog.isShowing()) {
            avatarDialog.dismiss();
        }

        avatarDialog.show();
    }

    private void showUploadDialog() {
        // Follows the same create-once, full-width, dismiss-then-show pattern as showAvatarDialog.
        // Its share listener ignores the result it receives.
        if (isFinishing()) return;

        if (null == uploadDialog) {
            uploadDialog = new ShareCodeDialog(this);
            uploadDialog.getWindow().getAttributes().width = getResources().getDisplayMetrics().widthPixels;
            uploadDialog.setShareListener(new IntCallback() {
                @Override
                public void onIntResult(int result) {
                }
            });
        } else if (uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }

        uploadDialog.show();
    }

    /**
     * Evaluates to 115, which differs from 100 and 101, so onActivityResult can tell camera
     * results apart.
     */
    private final int REQUEST_CAPTURE = 114 + 1;
    /**
     * Written by openCamera and possibly replaced by startCameraWithUri. onActivityResult uploads
     * whatever it holds when the capture returns.
     */
    private String capturePath = "";

    private void openCamera() {
        // The photo directory is created on demand. The final path has the form
        // photo/IMG<millis>.png (from N on, startCameraWithUri takes the MediaStore row's file). It
        // is kept in a field because onActivityResult reads it when REQUEST_CAPTURE returns.
        capturePath = FileDownloader.DOWNLOAD_APK_PATH + File.separator + "photo";
        File captureDirFile = new File(capturePath);
        if (!captureDirFile.exists()) {
            captureDirFile.mkdirs();
        }
        capturePath = capturePath + File.separator + "IMG" + System.currentTimeMillis() + ".png";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            startCameraWithUri(new File(capturePath).getAbsolutePath());
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
            startActivityForResult(intent, REQUEST_CAPTURE);
        }
    }

    private void startCameraWithUri(String path) {
        try {
            // Inserts an empty image row whose MIME type column ("mime_type", the value of
            // MediaColumns.MIME_TYPE) is JPEG. The returned content URI is where the camera app
            // writes.
            ContentValues values = new ContentValues(1);
            values.put("mime_type", "image/jpeg");
            Uri imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Ensure that granting permissions is enabled
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // If the insert returns null, the camera starts without EXTRA_OUTPUT and capturePath
            // keeps the file path set in openCamera.
            if (imageUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // the MediaStore chooses the row's file (it takes no DATA from the app): that is where the capture lands
                capturePath = FileUtils.getMediaDataPath(this, imageUri);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            }
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Local path of the most recent picked image, resolved from its content URI.
     */
    private String pickedPath = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_GET_CONTENT) {
                try {
                    Uri uri = data.getData();
                    // The type is judged from the display name, not the URI. Any exception in this
                    // branch, including null data or a null name, is swallowed without a message.
                    if ("picture".equals(FileUtils.getFileType(getFileName(this, uri)))) {
                        pickedPath = FileUtils.getFilePath(this, uri);
                        List<String> pathList = new ArrayList<>();
                        pathList.add(pickedPath);
                        presenter.requestBatchList(this, "/api/v0/add", pathList);
                    } else {
                        ToastUtils2.showToast(this, "不支持的文件格式");
                    }
                } catch (Exception ignored) {
                }
            } else if (requestCode == REQUEST_CAPTURE) {
                try {
                    List<String> pathList = new ArrayList<>();
                    // Sends whichever path capturePath holds now: the MediaStore row's file from N
                    // on, or the path built in openCamera.
                    pathList.add(capturePath);
                    presenter.requestBatchList(this, "/api/v0/add", pathList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 返回时设置结果
     */
    @Override
    public void onBackPressed() {
        // Returns RESULT_OK to the caller, matching the title bar's back action.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // Renders cached singleton data each time the screen becomes visible, then asks for a
        // refresh. The null check covers presenter not yet being assigned.
        super.onResume();

        //跟新用户数据
        updateUserView();

        if (null != presenter) presenter.requestBackupRefresh(this);
    }

    @Override
    public void dispatchMessage(Message msg) {
        // Message 110 rebuilds the headers with the token held by UserDataInfo and replaces the
        // presenter before asking for user info again. Any other message is ignored.
        if (msg.what == 110) {//刷新数据
            ArrayMap<String, String> params2 = new ArrayMap<>();
            params2.put("Content-Type", "application/json;charset=UTF-8");
            params2.put("token", UserDataInfo.getInstance().getAppToken());

            presenter = new SettingsPresenter(this);
            presenter.requestBackupParams(this, "/api/v1/user/userInfo", params2);
        }
    }

    @Override
    public void onUserLoaded(UserInfo data) {
        // Copies each field into the singleton, so later onResume calls and code reading
        // UserDataInfo see the new values. Then it redraws the screen from the singleton.
        dismissLoading();
        UserDataInfo.getInstance().setUsername(data.getName());
        UserDataInfo.getInstance().setCreateTime(data.getCreateTime());
        UserDataInfo.getInstance().setFileSize(data.getFileSize());
        UserDataInfo.getInstance().setHeadPic(data.getHeadPic());
        UserDataInfo.getInstance().setVipLevelId(data.getVipLevelId());
        UserDataInfo.getInstance().setVipLevelName(data.getVipLevelName());
        UserDataInfo.getInstance().setEndTime(data.getEndTime());
        UserDataInfo.getInstance().setStoreSize(data.getStoreSize());
        UserDataInfo.getInstance().setVipLevelIdOld(data.getVipLevelIdOld());
        UserDataInfo.getInstance().setMaxDevices(data.getMaxDevices());
        UserDataInfo.getInstance().setDate(data.getDate());
        UserDataInfo.getInstance().setIcon(data.getIcon());
        UserDataInfo.getInstance().setInviteCode(data.getInviteCode());

        updateUserView();
    }

    protected void openPickImage() {
        // If no installed app handles the pick intent, a toast is shown instead of crashing.
        try {
            startActivityForResult(createPickImageIntent(), REQUEST_PICK_IMAGE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "暂无图片", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 获取文件的真实名称
     */
    public String getFileName(Context context, Uri uri) {
        if (context == null || uri == null)
            return null;

        DocumentFile document = DocumentFile.fromSingleUri(context, uri);
        if (document == null) {
            return null;
        }
        return document.getName();
    }

    public void onClickNothing() {

    }

    @Override
    public void onSettingMessage(String result) {
        dismissLoading();
    }

    @Override
    public void onSettingError(String result) {
        ToastUtils.showMessage("图片上传失败");
    }

    @Override
    public void onSettingValue(String result) {
        UpLoadData responseData = null;
        try {
            Gson gson = new Gson();
            responseData = gson.fromJson(result, UpLoadData.class);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showMessage("图片上传失败");
        }

        if (null != responseData && !StringUtils.isEmpty(responseData.getHash())) {
            // Stored before the post so onSettingsRefreshed can build the avatar URL from it.
            uploadedHash = responseData.getHash();

            //要向服务端提交一次hash，修改用户的头像地址
            OKHttpParam params3 = OKHttpParam.builder();
            params3.put("headPic", uploadedHash);
            // Sends the hash as headPic to the profile-change endpoint through the same presenter.
            presenter.requestBackupPost(this, "/api/v1/ModifyUser/nicknameAndHeadPic", params3);
        } else {
            ToastUtils.showMessage("图片上传失败");
        }
    }

    @Override
    public void onSettingSaved(String result) {
        ToastUtils.showMessage("图片上传失败");
    }

    @Override
    public void onSettingsRefreshed() {
        loadHeadPic(AppConstants.baseUrlIpfs + uploadedHash);
    }


    /**
     * 加载完成功能小红点相关功能
     */
    @Override
    public void onFunctionSettingLoaded(FunctionSettingResponse data) {

        for (int i = 0; i < funList.size(); i++) {


            if ("会员中心".equals(funList.get(i).getName())) {
                funList.get(i).setNew(data.getData().isMemberIsNew());
            } else if ("任务中心".equals(funList.get(i).getName())) {
                funList.get(i).setNew(data.getData().isTaskIsNew());

                funList.get(i).setFinish(data.getData().isTaskFinish());
            } else if ("优惠券".equals(funList.get(i).getName())) {
                if (data.getData().isUseCoupon()) {
                    funList.get(i).setShowMsg(true);
                    funList.get(i).setMsg("暂无可使用优惠券");

                } else {
                    funList.get(i).setShowMsg(false);

                }
            }
        }

        // The flags are changed in place on funList's objects, so the whole list is rebound to
        // draw them.
        funAdapter.notifyDataSetChanged();
    }
}
