/*
 * Shows the signed-in user's profile screen: name, registration date, used storage with a progress
 * bar, a round head image, and rows that open other screens. Cached values from the UserDataInfo
 * singleton are shown first; a user-info request through SettingsPresenter then refreshes them in
 * onUserLoaded, which writes them back to the singleton. Message 110 repeats that request. Tapping
 * the head asks for both storage permissions and then offers gallery, document or camera, and
 * onActivityResult sends the chosen file path to the presenter's /api/v0/add call. A JSON value
 * with a hash arriving in onSettingValue is posted as headPic, and onSettingsRefreshed then loads
 * the image for that hash.
 */
package plus.sdClound.activity.mine;

import plus.sdClound.utils.Logger;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.provider.MediaStore;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.documentfile.provider.DocumentFile;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.Permission;

import plus.sdClound.utils.StringUtils;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import plus.sdClound.R;
import plus.sdClound.activity.view.FunctionSettingCallback;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.app.AppConstants;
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
import plus.sdClound.utils.ToastUtils;
import plus.sdClound.utils.ToastUtils2;
import plus.sdClound.widget.CommonTitleBar;
import plus.sdClound.widget.dialog.ChooseFileDialog;
import plus.sdClound.widget.dialog.ShareCodeDialog;

/**
 * Implements FunctionSettingCallback so the presenter made in initViews can report back here.
 * onFunctionSettingLoaded and onLoadDone do nothing.
 */
public class MineOldActivity extends RootActivity implements FunctionSettingCallback {
  /**
   * These fields are filled from the layout ids named here by MineOldActivity_ViewBinding and set
   * to null by its unbind. They are usable only between those two calls.
   */
  @BindView(R.id.titleView)
  CommonTitleBar titleBar;
  @BindView(R.id.tv_name)
  TextView tvName;
  @BindView(R.id.tv_time)
  TextView tvTime;
  @BindView(R.id.tv_used)
  TextView tvUsed;
  @BindView(R.id.iv_head)
  ImageView ivHead;
  @BindView(R.id.progress_bar)
  ProgressBar progressBar;
  @BindView(R.id.cl_recycle)
  ConstraintLayout clRecycle;
  @BindView(R.id.cl_collection)
  ConstraintLayout clCollection;
  @BindView(R.id.cl_help)
  ConstraintLayout clHelp;
  @BindView(R.id.cl_about)
  ConstraintLayout clAbout;
  @BindView(R.id.cl_share)
  ConstraintLayout clShare;
  @BindView(R.id.cl_invitation)
  ConstraintLayout clInvitation;
  @BindView(R.id.cl_permission)
  ConstraintLayout clPermission;
  @BindView(R.id.cl_device)
  ConstraintLayout clDevice;
  /**
   * Both dialogs are created on first use and then reused, keeping the width set when they were
   * created.
   */
  private ChooseFileDialog imageSourceDialog;
  private ShareCodeDialog shareDialog;
  /**
   * Assigned in initViews and replaced on message 110. The click handlers and result callbacks
   * call it, so they rely on initViews having run first.
   */
  private BackupContract presenter;
  /**
   * Hash of the last uploaded head image. onSettingValue keeps it so onSettingsRefreshed can build
   * the image URL; it stays empty until an upload returns a hash.
   */
  private String uploadedHash = "";
  /**
   * One listener is shared by all eight row layouts and picks the target screen by view id. Ids
   * with no case are ignored.
   */
  private OnViewClickListener clickListener = new OnViewClickListener() {
    @Override
    public void onViewClick(View v) {
      switch (v.getId()) {
        case R.id.cl_recycle:
          startActivity(new Intent(MineOldActivity.this, RecycleActivity.class));
          break;
        case R.id.cl_collection:
          startActivity(new Intent(MineOldActivity.this, CollectActivity.class));
          break;
        case R.id.cl_help:
          startActivity(new Intent(MineOldActivity.this, HelpAndFeedbackActivity.class));
          break;
        case R.id.cl_about:
          startActivity(new Intent(MineOldActivity.this, AboutUsActivity.class));
          break;
        case R.id.cl_share:
          startActivity(new Intent(MineOldActivity.this, MineShareActivity.class));
          break;
        case R.id.cl_invitation:
          // Only a status of 2 opens the share dialog. Any other value shows a toast and opens
          // AuthenticationActivity instead.
          if (UserDataInfo.getInstance().getStatus() == 2) {
            showShareDialog();
          } else {
            ToastUtils.show("还未实名认证，暂无法分享");
            Intent intent = new Intent(MineOldActivity.this, AuthenticationActivity.class);
            startActivity(intent);
          }
          break;
        case R.id.cl_permission:
          // Navigates by ARouter path rather than by class, so the target screen has to be
          // registered under exactly this path.
          ARouter.getInstance()
              .build("/main/backups_permission_act")
              .navigation();
          break;
        case R.id.cl_device:
          ARouter.getInstance()
            .build("/main/device_manage_act")
            .navigation();
          break;
      }
    }

  };

  /**
   * Used by both the ACTION_PICK and the ACTION_GET_CONTENT choices, so onActivityResult handles
   * their results the same way.
   */
  protected static final int REQUEST_GET_CONTENT = 101;
  /**
   * Returns the display name that DocumentFile reports for a single content Uri. It returns null
   * when the context or Uri is null, or when no DocumentFile can be made. onActivityResult uses
   * the name only to judge the file type.
   */
  public String getFileName(final Context context, final Uri uri) {
    if ((context == null) || (uri == null))
      return null;
    final DocumentFile document = DocumentFile.fromSingleUri(context, uri);
    return (document != null) ? document.getName() : null;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_mine_old;
  }

  @Override
  protected void initViews() {
    // Pushes the title bar down by the status bar height so it sits below the status bar. The cast
    // requires the title bar's parent to be a ConstraintLayout.
    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) titleBar.getLayoutParams();
    layoutParams.topMargin = StatusBarUtils.getStatusBarHeight();
    titleBar.setLayoutParams(layoutParams);
    // Headers for the user-info request: a JSON content type and the token stored in SharedPrefs.
    ArrayMap<String, String> mapHeader = new ArrayMap<>();
    mapHeader.put("Content-Type", "application/json;charset=UTF-8");
    mapHeader.put("token", new SharedPrefs(this).getString(AppConstants.keyAppToken));
    // Cached values are shown before the request starts, so the screen is filled while the request
    // runs.
    showUserInfo();
    presenter = new SettingsPresenter(this);
    presenter.requestBackupParams(MineOldActivity.this, "/api/v1/user/userInfo", mapHeader);
    ivHead.setOnClickListener(new OnViewClickListener() {
      @Override
      public void onViewClick(View v) {
       requestStoragePermissions();
      }
    });
    titleBar.setBackClickListener(new CommonTitleBar.OnTitleBarBackListener() {
      @Override
      public void onBackClick(int viewId) {
        // Only a back event with id 1 closes the screen. It reports RESULT_OK, as onBackPressed
        // does.
        if (viewId == 1) {
          setResult(RESULT_OK);
          finish();
        }
      }
    });
    titleBar.setRightClickListener(new OnViewClickListener() {
      @Override
      public void onViewClick(View v) {
        startActivity(new Intent(MineOldActivity.this, SettingActivity.class));
      }
    });
    clRecycle.setOnClickListener(clickListener);
    clCollection.setOnClickListener(clickListener);
    clHelp.setOnClickListener(clickListener);
    clShare.setOnClickListener(clickListener);
    clAbout.setOnClickListener(clickListener);
    clInvitation.setOnClickListener(clickListener);
    clPermission.setOnClickListener(clickListener);
    clDevice.setOnClickListener(clickListener);
  }

  /**
   * Request code for the pick intent that openGallery sends.
   */
  public static final int REQUEST_PICK_IMAGE = 100;
  /**
   * Request code shared by both camera branches, in takePhoto and in launchCamera.
   */
  private final int captureRequestCode = 115;
  /**
   * Path of the photo the camera is expected to write. When the capture returns, onActivityResult
   * uploads whatever path this holds.
   */
  private String photoPath = "";
  private String pickedFilePath = "";

  /**
   * Builds a file name such as IMG followed by the current milliseconds and .png. It sits in a
   * photo folder under FileDownloader.DOWNLOAD_APK_PATH, and the folder is created when missing.
   */
  private void takePhoto() {
    String path = FileDownloader.DOWNLOAD_APK_PATH + File.separator + "photo";
    photoPath = path;
    File dir = new File(path);
    if (!dir.exists()) {
      dir.mkdirs();
    }
    String filePath = path + File.separator + "IMG" + System.currentTimeMillis() + ".png";
    photoPath = filePath;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      launchCamera(new File(photoPath).getAbsolutePath());
    } else {
      Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
      startActivityForResult(intent, captureRequestCode);
    }
  }

  public static Intent createPickImageIntent() {
    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    return intent;
  }

  @SuppressLint("CheckResult")
  private void requestStoragePermissions() {
    // requestEach emits one Permission for each requested name, and this counts the grants.
    // Resetting it here keeps grants from an earlier tap from counting.
    grantedCount = 0;
    rxPermissions
        .requestEach(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        .subscribe(new Consumer<Permission>() {
          @Override
          public void accept(Permission permission) throws Exception {
            if (permission.granted) {
              grantedCount++;
              Logger.debug(permission.name + " is granted !");
              // The dialog opens only once both are granted. Example: READ granted (1), then WRITE
              // granted (2), opens it. READ granted with WRITE denied stays at 1, and no dialog
              // opens.
              if (grantedCount == 2) {
                showImageSourceDialog();
                grantedCount = 0;
              }
            } else if (permission.shouldShowRequestPermissionRationale) {
              Logger.debug(permission.name + " is denied without ask never again !");
            } else {
              Logger.debug(permission.name + " is denied with ask never again !");
              showConfirmOrCancel("提示", "请到应用信息-权限中手动开启权限",
                  new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      Intent localIntent = new Intent();
                      localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                      localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                      startActivity(localIntent);
                    }
                  }, true);
            }
          }
        });
  }

  /**
   * Only the permission subscriber above reads and writes this counter.
   */
  int grantedCount = 0;

  /**
   * Shows a toast instead of crashing when no app can handle the pick intent.
   */
  protected void openGallery() {
    try {
      startActivityForResult(createPickImageIntent(), REQUEST_PICK_IMAGE);
    } catch (ActivityNotFoundException ex) {
      Toast.makeText(this, "暂无图片", Toast.LENGTH_LONG).show();
    }
  }

  @Override
  public void dispatchMessage(Message message) {
    // Message 110 builds the headers with the token from UserDataInfo rather than SharedPrefs. It
    // then makes a new presenter and repeats the user-info request; other message codes are
    // ignored.
    switch (message.what) {
      case 110:
        ArrayMap<String, String> mapHeader = new ArrayMap<>();
        mapHeader.put("Content-Type", "application/json;charset=UTF-8");
        mapHeader.put("token", UserDataInfo.getInstance().getAppToken());
        presenter = new SettingsPresenter(this);
        presenter.requestBackupParams(MineOldActivity.this, "/api/v1/user/userInfo", mapHeader);
        break;
    }
  }

  /**
   * Fills the screen from the UserDataInfo singleton. Name, time and head image are skipped when
   * empty, so the views keep what they already show.
   */
  private void showUserInfo() {
    UserDataInfo info = UserDataInfo.getInstance();
    if (!StringUtils.isEmpty(info.getUsername())) {
      // Keeps only the text before the first dot: "abc.xyz" shows as "abc", and a name without a
      // dot is shown whole.
      int nameLastIndex = info.getUsername().indexOf(".");
      if (nameLastIndex >= 0) {
        tvName.setText(info.getUsername().substring(0, nameLastIndex));
      } else {
        tvName.setText(info.getUsername());
      }
    }
    if (!StringUtils.isEmpty(info.getCreateTime())) {
      // show only the date part of the registration time
      int timeLastIndex = info.getCreateTime().indexOf(" ");
      tvTime.setText("注册时间：" + (timeLastIndex >= 0
          ? info.getCreateTime().substring(0, timeLastIndex) : info.getCreateTime()));
    }
    tvUsed.setText("已使用：" + FileSizeUtils.formatSize(info.getFileSize(), true));
    // Converts bytes to GiB and takes the percentage of 10240 GiB, truncated by the int cast; 512
    // GiB gives 512 / 10240 * 100 = 5. A non-zero size below 102.4 GiB truncates to 0 and is shown
    // as 1. A size of 0 leaves the bar untouched.
    int progress = (int) ((info.getFileSize() / 1024.0 / 1024.0 / 1024.0 / 10240.0) * 100);
    if (info.getFileSize() != 0) {
      progressBar.setProgress(progress == 0 ? 1 : progress);
    }
    if (StringUtils.isEmpty(info.getHeadPic()))
      return;
    loadHeadImage(AppConstants.baseUrlIpfs + info.getHeadPic());
  }


  /**
   * Only hides the loading indicator; the message text is not shown.
   */
  @Override
  public void onSettingMessage(String message) {
    dismissLoading();
  }

  /**
   * Any error the presenter reports is shown as an image upload failure.
   */
  @Override
  public void onSettingError(String error) {
    ToastUtils.show("图片上传失败");
  }

  @Override
  public void onSettingSaved(String value) {
    ToastUtils.show("图片上传失败");
  }

  /**
   * Expects JSON that Gson maps to UpLoadData. A parse error leaves uploadData null, so the check
   * below also stops there. A non-empty hash is kept in uploadedHash and posted as headPic to the
   * nickname and head-pic endpoint.
   */
  @Override
  public void onSettingValue(String value) {
    UpLoadData uploadData = null;
    try {
      uploadData = (new Gson()).fromJson(value, UpLoadData.class);
    } catch (Exception ex) {
      ex.printStackTrace();
      ToastUtils.show("图片上传失败");
    }
    if (uploadData == null || StringUtils.isEmpty(uploadData.getHash())) {
      ToastUtils.show("图片上传失败");
      return;
    }
    uploadedHash = uploadData.getHash();
    OKHttpParam param = OKHttpParam.builder();
    param.put("headPic", uploadedHash);
    presenter.requestBackupPost(MineOldActivity.this, "/api/v1/ModifyUser/nicknameAndHeadPic", param);
  }

  /**
   * Loads the head image from the hash kept by onSettingValue, appended to
   * AppConstants.baseUrlIpfs.
   */
  @Override
  public void onSettingsRefreshed() {
    loadHeadImage(AppConstants.baseUrlIpfs + uploadedHash);
  }

  @Override
  public void onFunctionSettingLoaded(FunctionSettingResponse response) {
  }

  public void onLoadDone() {
  }

  /**
   * Updates the screen from the loaded user and writes name, time, size and head image back to
   * UserDataInfo, so showUserInfo shows them next time. Unlike showUserInfo, it calls indexOf on
   * the name and time directly, so both must be non-null.
   */
  @Override
  public void onUserLoaded(UserInfo user) {
    dismissLoading();
    int nameLastIndex = user.getName().indexOf(".");
    int timeLastIndex = user.getCreateTime().indexOf(" ");
    if (nameLastIndex >= 0) {
      tvName.setText(user.getName().substring(0, nameLastIndex));
    } else {
      tvName.setText(user.getName());
    }
    tvTime.setText("注册时间：" + (timeLastIndex >= 0
        ? user.getCreateTime().substring(0, timeLastIndex) : user.getCreateTime()));
    tvUsed.setText("已使用：" + FileSizeUtils.formatSize(user.getFileSize(), true));
    // Same percentage as in showUserInfo, computed from the loaded size.
    int progress = (int) ((user.getFileSize() / 1024.0 / 1024.0 / 1024.0 / 10240.0) * 100);
    if (user.getFileSize() != 0) {
      progressBar.setProgress(progress == 0 ? 1 : progress);
    }
    if (!StringUtils.isEmpty(user.getHeadPic())) {
      loadHeadImage(AppConstants.baseUrlIpfs + user.getHeadPic());
    }
    UserDataInfo.getInstance().setUsername(user.getName());
    UserDataInfo.getInstance().setCreateTime(user.getCreateTime());
    UserDataInfo.getInstance().setFileSize(user.getFileSize());
    UserDataInfo.getInstance().setHeadPic(user.getHeadPic());
  }

  /**
   * Only RESULT_OK results are handled; a cancelled picker or camera does nothing.
   */
  @Override
  protected void onActivityResult(int requestCode,
                                  int resultCode,
                                  @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      if (requestCode == REQUEST_GET_CONTENT) {
        // A null data Intent, a Uri that cannot be resolved, or a failing upload call all land in
        // the catch and show the upload-failure toast.
        try {
          Uri uri = data.getData();
          String fileName = getFileName(this, uri);
          String type = FileUtils.getFileType(fileName);
          // Only files that FileUtils classes as "picture" are uploaded; any other type gets a
          // toast.
          if ("picture".equals(type)) {
            pickedFilePath = FileUtils.getPath(MineOldActivity.this, uri);
            List<String> paths = new ArrayList<>();
            paths.add(pickedFilePath);
            presenter.requestBatchList(MineOldActivity.this, "/api/v0/add", paths);
          } else {
            ToastUtils2.showToast(MineOldActivity.this, "不支持的文件格式");
          }
        } catch (Exception e) {
          e.printStackTrace();
          ToastUtils.show("图片上传失败");
        }
      } else if (requestCode == captureRequestCode) {
        // Uploads photoPath as takePhoto left it, or as launchCamera replaced it. Failures are
        // only printed.
        try {
          List<String> paths = new ArrayList<>();
          paths.add(photoPath);
          presenter.requestBatchList(MineOldActivity.this, "/api/v0/add", paths);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Shows the default head image while loading and on error, and crops the result to a circle.
   */
  private void loadHeadImage(String url) {
    GlideUrl glideUrl = ImageLoadHelper.buildGlideUrl(url);
    Glide.with(ivHead)
        .load(glideUrl)
        .error(R.mipmap.icon_user_default_head)
        .placeholder(R.mipmap.icon_user_default_head)
        .transform(new CircleCrop())
        .into(ivHead);
  }

  /**
   * Returns early when the activity is finishing, since a dialog shown then would fail. The dialog
   * is created once at full screen width and shown on each tap; if it is already showing, it is
   * dismissed first.
   */
  private void showImageSourceDialog() {
    if (isFinishing()) {
      return;
    }
    if (imageSourceDialog == null) {
      imageSourceDialog = new ChooseFileDialog(this);
      DisplayMetrics metrics = getResources().getDisplayMetrics();
      WindowManager.LayoutParams params = imageSourceDialog.getWindow().getAttributes();
      params.width = metrics.widthPixels;
      imageSourceDialog.setCheckListener(new IntCallback() {
        @Override
        public void onIntResult(int type) {
          switch (type) {
            case 1:
              Intent choosePicture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
              startActivityForResult(choosePicture, REQUEST_GET_CONTENT);
              break;
            case 0:
              takePhoto();
              break;
            case 2:
              Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
              getContentIntent.setType("image/*");
              getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
              startActivityForResult(getContentIntent, REQUEST_GET_CONTENT);
              break;
          }
        }
      });
    } else if (imageSourceDialog.isShowing()) {
      imageSourceDialog.dismiss();
    }
    imageSourceDialog.show();
  }

  /**
   * Creates and shows the dialog lazily, as showImageSourceDialog does. The share listener ignores
   * its result.
   */
  private void showShareDialog() {
    if (isFinishing()) {
      return;
    }
    if (shareDialog == null) {
      shareDialog = new ShareCodeDialog(this);
      DisplayMetrics metrics = getResources().getDisplayMetrics();
      WindowManager.LayoutParams params = shareDialog.getWindow().getAttributes();
      params.width = metrics.widthPixels;
      shareDialog.setShareListener(new IntCallback() {
        @Override
        public void onIntResult(int which) {
        }
      });
    } else if (shareDialog.isShowing()) {
      shareDialog.dismiss();
    }
    shareDialog.show();
  }

  /**
   * Reports RESULT_OK to the caller on system back, matching the title bar's back button.
   */
  @Override
  public void onBackPressed() {
    setResult(RESULT_OK);
    super.onBackPressed();
  }

  /**
   * Inserts an image row into MediaStore and asks the camera to write into its Uri, granting read
   * and write access through the intent flags. If insert returns null, the camera starts with no
   * output Uri and photoPath keeps the path from takePhoto. Any exception is printed, and the
   * camera is not started.
   */
  private void launchCamera(String path) {
    try {
      ContentValues values = new ContentValues(1);
      values.put("mime_type", "image/jpeg");
      Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
      Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
          | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
      if (uri != null) {
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // the MediaStore chooses the row's file (it takes no "_data" from the app): the camera writes the photo there
        photoPath = FileUtils.getMediaDataPath(this, uri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
      }
      startActivityForResult(intent, captureRequestCode);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
