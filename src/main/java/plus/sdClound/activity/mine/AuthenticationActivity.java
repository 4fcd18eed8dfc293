/*
 * Runs identity verification on one screen. The user uploads photos of both ID card sides, enters
 * a name and ID number, and then passes a face liveness check before the result is submitted.
 * Tapping a card side records which side in isFrontSide, asks for camera and storage permissions,
 * and opens a picker; the camera, gallery or file result returns in onActivityResult and is
 * uploaded through the presenter. Server replies come back through the IdCardCallback methods,
 * which store the uploaded URLs and fill the form from the front card. Confirming validates the
 * form, and onBaiduTokenLoaded then starts the face check, whose passing score is sent to the
 * server.
 */
package plus.sdClound.activity.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.documentfile.provider.DocumentFile;

import butterknife.BindView;

import com.baidu.idl.face.api.exception.FaceException;
import com.baidu.idl.face.api.manager.LogicInitCallback;
import com.baidu.idl.face.api.manager.LogicServiceCallbck;
import com.baidu.idl.face.api.manager.LogicServiceManager;
import com.baidu.idl.facelive.api.FaceLiveManager;
import com.baidu.idl.facelive.api.entity.FaceLiveConfig;
import com.baidu.idl.facelive.api.entity.FaceLivenessType;
import com.baidu.idl.facelive.api.entity.LivenessValueModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tbruyelle.rxpermissions2.Permission;
import com.umeng.analytics.MobclickAgent;
import com.wang.avi.AVLoadingIndicatorView;
import com.wang.avi.indicators.BallSpinFadeLoaderIndicator;

import plus.sdClound.net.http.ApiResponse;
import plus.sdClound.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import plus.sdClound.R;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.activity.view.IdCardCallback;
import plus.sdClound.callback.IntCallback;
import plus.sdClound.data.BaiDuTokenData;
import plus.sdClound.data.IdCardData;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.face.FaceLicenseConfig;
import plus.sdClound.face.FaceLiveSettings;
import plus.sdClound.face.FaceLiveSettingsLoader;
import plus.sdClound.face.FaceResult;
import plus.sdClound.face.FaceResultParser;
import plus.sdClound.net.http.download.FileDownloader;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.presenter.FileRequestContract;
import plus.sdClound.presenter2.IdCardPresenterImpl;
import plus.sdClound.utils.NoOpLogger;
import plus.sdClound.utils.OnViewClickListener;
import plus.sdClound.utils.FileUtils;
import plus.sdClound.utils.SharedPrefs;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.utils.ToastUtils;
import plus.sdClound.utils.ToastUtils2;
import plus.sdClound.widget.CommonTitleBar;
import plus.sdClound.widget.dialog.ChooseFileDialog;

public class AuthenticationActivity extends RootActivity implements IdCardCallback {
    @BindView(R.id.titleView)
    CommonTitleBar titleBar;
    @BindView(R.id.cl_front)
    ConstraintLayout clFront;
    @BindView(R.id.cl_front_default)
    ConstraintLayout clFrontDefault;
    @BindView(R.id.iv_up_pic_front)
    ImageView ivFront;
    @BindView(R.id.cl_back)
    ConstraintLayout clBack;
    @BindView(R.id.cl_back_default)
    ConstraintLayout clBackDefault;
    @BindView(R.id.iv_up_pic_back)
    ImageView ivBack;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_id)
    EditText etId;
    @BindView(R.id.bt_confirm)
    Button btConfirm;
    //正面
    private String frontUrl;
    //反面
    private String backUrl;
    //正反面，true：正面，false：反面
    private boolean isFrontSide = true;
    @BindView(R.id.tv_front)
    TextView tvFront;
    @BindView(R.id.tv_back)
    TextView tvBack;
    /**
     * Built once on the first showImagePicker call and reused afterwards, so its listener and
     * full-screen width are set only once.
     */
    private ChooseFileDialog pickerDialog;
    private final String faceRecognizeTag = "FaceRecognize";
    protected static final int REQUEST_CODE_GALLERY = 101;
    public static final int REQUEST_CODE_BASE = 100;
    /**
     * Loaded in initViews. The liveness config, the face request and the pass-score check all
     * dereference it, so it must be set before any face step runs.
     */
    private FaceLiveSettings faceLiveSettings;
    /**
     * Both tokens are filled by onBaiduTokenLoaded. They are sent twice: once into the face SDK
     * request and again with the final PUT in handleFaceResult.
     */
    private String accessToken;
    private String verifyToken;


    /**
     * requestEachCombined emits a single Permission that merges all three results, so
     * onPermissionResult runs once per tap and not once per permission.
     */
    @SuppressLint("CheckResult")
    private void requestMediaPermissions() {
        rxPermissions
                .requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(this::onPermissionResult);
    }

    /**
     * resultCode 0 means the SDK finished; any other code is shown to the user as
     * "code:resultMsg". A null parse result or a risk level of 1 or 2 ends the method silently,
     * with no toast and no request. Otherwise the score is compared with the configured pass
     * score: with a pass score of 80, a score of 85 sends the PUT, while 79 shows the retry toast.
     * The PUT carries both card URLs, the trimmed form fields and both tokens, and shows loading
     * until onVerifyStarted or onTokenMessage dismisses it.
     */
    private void handleFaceResult(int resultCode, Map<String, Object> resultMap) {
        if (resultCode == 0) {
            FaceResult faceResult;
            String resultJson = (String) resultMap.get("resultJson");
            FaceResultParser parser = new FaceResultParser();
            try {
                faceResult = parser.parse(resultJson);
                if (faceResult == null) {
                    return;
                }
                if (faceResult.getRiskLevel() == 1 || faceResult.getRiskLevel() == 2) {

                    return;
                }

                boolean isPassScore = faceResult.getScore() >= faceLiveSettings.getPassScore();
                if (isPassScore) {
                    OKHttpParam param = OKHttpParam.builder();
                    param.put("accessToken", accessToken);
                    param.put("backUrl", backUrl);
                    param.put("cardId", etId.getText().toString().trim());
                    param.put("cardName", etName.getText().toString().trim());
                    param.put("frontUrl", frontUrl);
                    param.put("verifyToken", verifyToken);
                    param.put("isAndroid", 1);
                    showLoading();
                    presenter.requestPut(this, "/api/v1/user/baidubce", param);
                } else {
                    ToastUtils2.show(this, "人脸检测未通过，请重试");
                }
            } catch (FaceException e) {
                ToastUtils.show("认证失败，请重试");
                e.printStackTrace();
            }

        } else {
            ToastUtils.show(resultCode + ":" + resultMap.get("resultMsg"));
        }
    }

    /**
     * Accepts two forms. The 18-character form has a 6-digit prefix that does not start with 0, a
     * 4-digit year beginning 18, 19, 2 or 3, a month from 01 to 12, a day, 3 digits and a final
     * digit or X/x (6+4+2+2+3+1). The 15-character form has the same prefix, a 2-digit year,
     * month, day and 3 digits (6+2+2+2+3). The day part rejects 00 but does not check it against
     * the month. The pattern is compiled again on every call, and the whole string must match.
     */
    public static boolean isValidIdCard(String idCard) {
        String regex = "(^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|" +
                "(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(idCard);
        return matcher.matches();
    }

    /**
     * A grant opens the picker. A denial that can still be asked again is only logged, so the user
     * sees nothing and can tap again. A permanent denial shows a dialog that opens this app's
     * system settings page.
     */
    private void onPermissionResult(Permission permission) throws Exception {
        if (permission.granted) {
            NoOpLogger.debugNoOp("joe", permission.name + "All permissions are granted !");
            showImagePicker();
        } else if (permission.shouldShowRequestPermissionRationale) {
            NoOpLogger.debugNoOp("joe", permission.name + " At least one denied permission without ask never again");
        } else {
            NoOpLogger.errorNoOp("joe", permission.name + " At least one denied permission with ask never againNeed to go to the settings");
            activity.showConfirmOrCancel("提示", "请到应用信息-权限中手动开启权限", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }, true);
        }
    }

    /**
     * Both paths start empty. photoPath is what a camera result uploads; tempFilePath is the local
     * copy of a gallery pick, deleted by onIdCardCheckResult.
     */
    private String photoPath = "";
    private String tempFilePath = "";

    /**
     * photoPath is kept in a field because onActivityResult uploads it after the camera returns.
     * The name is IMG<millis>.png in a photo folder under FileDownloader.DOWNLOAD_APK_PATH (from N on,
     * captureImageToMediaStore replaces it with the MediaStore row's file). The folder is created on first use.
     */
    private void launchCamera() {
        photoPath = FileDownloader.DOWNLOAD_APK_PATH + File.separator + "photo";
        File fPath = new File(photoPath);
        if (!fPath.exists()) {
            fPath.mkdirs();
        }
        photoPath += File.separator + "IMG" + System.currentTimeMillis() + ".png";
        // Before N, the camera is given a plain file Uri for photoPath directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            captureImageToMediaStore(new File(photoPath).getAbsolutePath());
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));// 指定图片输出地址
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        }
    }

    /**
     * Must differ from REQUEST_CODE_GALLERY, because onActivityResult tells the camera and gallery
     * flows apart only by request code.
     */
    private final int REQUEST_CODE_CAMERA = 0x73;

    /**
     * Liveness type 0 selects color liveness, 1 selects action liveness with a random action
     * count, and 2 selects silent liveness. The first two append the configured actions to the
     * model's action list. Any other value passes a null type and a null model. The config is
     * installed on the FaceLiveManager singleton, and any exception is only printed, which leaves
     * the previous config in place.
     */
    private void applyLivenessConfig(FaceLiveConfig config) {
        try {
            LivenessValueModel model = null;
            FaceLivenessType livenessType;
            if (faceLiveSettings.getLivenessType() == 0) {
                livenessType = FaceLivenessType.COLORLIVENESS;
                model = config.getLivenessValueModel(livenessType);
                model.actionList.addAll(faceLiveSettings.getActionList());
                model.livenessScore = faceLiveSettings.getLivenessScore();
            } else if (faceLiveSettings.getLivenessType() == 1) {
                livenessType = FaceLivenessType.ACTIONLIVENESS;
                model = config.getLivenessValueModel(livenessType);
                model.actionList.addAll(faceLiveSettings.getActionList());
                model.actionRandomNumber = faceLiveSettings.getActionRandomNumber();
                model.livenessScore = faceLiveSettings.getLivenessScore();
            } else if (faceLiveSettings.getLivenessType() == 2) {
                livenessType = FaceLivenessType.SILENTLIVENESS;
                model = config.getLivenessValueModel(livenessType);
                model.livenessScore = faceLiveSettings.getLivenessScore();
            } else {
                livenessType = null;
            }
            config.setFaceLivenessType(livenessType, model);
            FaceLiveManager.getInstance().setFaceConfig(config);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new config on every call, copying the blur, lighting, occlusion and head-angle
     * thresholds from faceLiveSettings. The SDK's own result page and video recording are turned
     * off, so handleFaceResult alone decides what the user sees.
     */
    private void buildLivenessConfig() {
        try {
            FaceLiveConfig config = new FaceLiveConfig();
            config.setShowResultView(false); // 是否⽀持SDK⾃⾝的成功失败页⾯
            config.setBlurnessValue(faceLiveSettings.getBlurnessValue());// 模糊
            config.setBrightnessValue(faceLiveSettings.getBrightnessValue());// 光照
            config.setBrightnessMaxValue(faceLiveSettings.getBrightnessMaxValue());// 光照
            config.setOcclusionLeftEyeValue(faceLiveSettings.getOcclusionLeftEyeValue());// 左眼遮挡
            config.setOcclusionRightEyeValue(faceLiveSettings.getOcclusionRightEyeValue());// 右眼遮挡
            config.setOcclusionNoseValue(faceLiveSettings.getOcclusionNoseValue());// 鼻子遮挡
            config.setOcclusionMouthValue(faceLiveSettings.getOcclusionMouthValue());// 嘴遮挡
            config.setOcclusionLeftContourValue(faceLiveSettings.getOcclusionLeftContourValue());// 左脸颊遮挡
            config.setOcclusionRightContourValue(faceLiveSettings.getOcclusionRightContourValue());// 右脸颊遮挡
            config.setOcclusionChinValue(faceLiveSettings.getOcclusionChinValue());// 下颚遮挡
            config.setHeadPitchValue(faceLiveSettings.getHeadPitchValue());// 上下俯仰角度
            config.setHeadYawValue(faceLiveSettings.getHeadYawValue());// 左右旋转角度
            config.setHeadRollValue(faceLiveSettings.getHeadRollValue()); // 左右偏头角度
            config.setOpenRecord(false);// 采集过程中是否录制参与流程的视频缓存
            config.setIsShowTimeoutDialog(true);
            config.setOutputImageType(0);// 截图类型

            applyLivenessConfig(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Memory and disk caches are both skipped, so a re-uploaded side always shows the newly
     * fetched image and never a cached one.
     */
    private void loadImage(String url, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(imageView).load(url).apply(options).into(imageView);
    }

    /**
     * Created in initViews. Every server call on this screen goes through it.
     */
    private FileRequestContract presenter;

    /**
     * Returns at once if the activity is finishing, so no dialog is shown on a closing window. A
     * dialog that is already showing is dismissed first and then shown again. Picks 1 and 2 both
     * use REQUEST_CODE_GALLERY, so onActivityResult treats gallery and file picks the same way;
     * any other position does nothing.
     */
    private void showImagePicker() {
        if (isFinishing()) {
            return;
        }
        if (pickerDialog == null) {
            pickerDialog = new ChooseFileDialog(this);
            int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
            pickerDialog.getWindow().getAttributes().width = screenWidth;

            pickerDialog.setCheckListener(new IntCallback() {
                @Override
                public void onIntResult(int pos) {
                    switch (pos) {
                        case 0://打开相机
                            launchCamera();
                            break;
                        case 1:
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, REQUEST_CODE_GALLERY);
                            break;
                        case 2://选择文件
                            Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
                            intent2.setType("image/*");
                            intent2.addCategory(Intent.CATEGORY_OPENABLE);
                            startActivityForResult(intent2, REQUEST_CODE_GALLERY);
                            break;
                    }
                }
            });
        } else {
            if (pickerDialog.isShowing()) {
                pickerDialog.dismiss();
            }
        }
        pickerDialog.show();
    }

    /**
     * Rebuilds and installs the liveness config before each start. The request map sends the
     * tokens, the typed name and ID, and the control levels from faceLiveSettings.
     * handleFaceResult updates views and shows toasts, so the SDK callback posts it to the UI
     * thread.
     */
    private void startFaceVerification(String userName, String idNumber) {
        buildLivenessConfig();
        Map<String, Object> config = new HashMap<>();
        config.put("access_token", accessToken);
        config.put("plan_id", faceLiveSettings.getPlanId());
        config.put("verify_type", 0);
        config.put("verify_token", verifyToken);
        config.put("name", userName);
        config.put("id_card_number", idNumber);
        config.put("quality_control", faceLiveSettings.getQualityControl());
        config.put("liveness_control", faceLiveSettings.getLivenessControl());
        config.put("spoofing_control", "NORMAL");
        config.put("risk_identify", true); // 开启云风控
        LogicServiceManager.getInstance().startFaceRecognize(this, config, new LogicServiceCallbck() {
            @Override
            public void onCallback(final int resultCode, final Map<String, Object> resultMap) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleFaceResult(resultCode, resultMap);
                    }
                });
            }
        });
    }

    /**
     * The MediaStore chooses the row's file (it takes no DATA from the app); photoPath is set to it,
     * and that is what onActivityResult uploads. If insert returns null, the camera still starts but without
     * EXTRA_OUTPUT. Any exception, such as no camera app, is only printed, and no result arrives.
     */
    private void captureImageToMediaStore(String path) {
        try {

            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri uri = this.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera app gets read and write access to the MediaStore Uri it writes into.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            if (uri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                photoPath = FileUtils.getMediaDataPath(this, uri);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            }
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authentication;
    }

    @BindView(R.id.avi_back)
    AVLoadingIndicatorView aviBack;
    @BindView(R.id.avi_front)
    AVLoadingIndicatorView aviFront;

    /**
     * isFrontSide is set before the permission request because onActivityResult reads it later to
     * choose the indicator and the upload side. A tap on a side whose indicator is visible is
     * refused, so only one upload per side runs at a time.
     */
    private OnViewClickListener clickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
            switch (v.getId()) {
                case R.id.cl_front://上传正面照片
                    if (aviFront.getVisibility() == View.VISIBLE) {
                        ToastUtils.show("图片上传中，请稍候");
                        return;
                    }
                    isFrontSide = true;
                    requestMediaPermissions();
                    break;
                case R.id.cl_back://上传反面照片
                    if (aviBack.getVisibility() == View.VISIBLE) {
                        ToastUtils.show("图片上传中，请稍候");
                        return;
                    }
                    isFrontSide = false;
                    requestMediaPermissions();
                    break;
                case R.id.bt_confirm:
                    validateAndSubmit();
                    break;
            }
        }
    };

    @Override
    protected void initViews() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) this.titleBar.getLayoutParams();
        params.topMargin = StatusBarUtils.getStatusBarHeight();
        this.titleBar.setLayoutParams(params);
        new SharedPrefs(this);
        clFront.setOnClickListener(clickListener);
        clBack.setOnClickListener(clickListener);
        btConfirm.setOnClickListener(clickListener);
        presenter = new IdCardPresenterImpl(this);
        initAvi();
        // 初始化 FaceSDK
        LogicServiceManager.getInstance().init(this,
                FaceLicenseConfig.licenseId, FaceLicenseConfig.licenseFileName, new LogicInitCallback() {
                    @Override
                    public void onCallback(int resultCode, String message) {
                        Log.d("init callback", "resultCode:" + resultCode
                                + ",resultMsg:" + message);
                    }
                });
        faceLiveSettings = FaceLiveSettingsLoader.load(this).get();
    }

    public void onSkip() {

    }

    private void initAvi() {
        aviBack.setIndicator(new BallSpinFadeLoaderIndicator());
        aviFront.setIndicator(new BallSpinFadeLoaderIndicator());
    }

    /**
     * The checks run in a fixed order (front URL, back URL, name, ID) and stop at the first
     * failure with its own toast. The regex is applied to the untrimmed ID text, so a leading or
     * trailing space fails validation, while the GET sends trimmed values.
     */
    private void validateAndSubmit() {
        if (StringUtils.isEmpty(frontUrl)) {
            ToastUtils.show("请上传人像页");
            return;
        }
        if (StringUtils.isEmpty(backUrl)) {
            ToastUtils.show("请上传国徽页");
            return;
        }
        if (StringUtils.isEmpty(etName.getText().toString())) {
            ToastUtils.show("请输入姓名");
            return;
        }
        if (StringUtils.isEmpty(etId.getText().toString())) {
            ToastUtils.show("请输入身份证号码");
            return;
        }
        if (!isValidIdCard(etId.getText().toString())) {
            ToastUtils.show("身份证号码输入错误");
            return;
        }
        OKHttpParam param = OKHttpParam.builder();
        param.put("idName", etName.getText().toString().trim());
        param.put("idNo", etId.getText().toString().trim());
        NoOpLogger.infoNoOp("param==", param.jsonParam());
        presenter.requestGet(this, "/api/v1/user/facePrint", param);
    }

    @Override
    public void onTokenMessage(String msg) {
        dismissLoading();
        ToastUtils.show(msg);
    }

    /**
     * Deletes the temporary gallery copy and clears the URL and indicator of the side that failed.
     * This forces that side to be uploaded again before validateAndSubmit will pass.
     */
    @Override
    public void onIdCardCheckResult(String message, boolean isFront) {
        if (!StringUtils.isEmpty(tempFilePath)) {
            File file = new File(tempFilePath);
            if (file.exists()) {
                file.delete();
            }
            tempFilePath = "";
        }
        if (isFront) {
            frontUrl = "";
            aviFront.hide();
        } else {
            backUrl = "";
            aviBack.hide();
        }
        ToastUtils2.show(this, message);
    }

    @Override
    public void onIdCardLoaded(IdCardData idCardData) {
        aviFront.hide();
        if (!StringUtils.isEmpty(idCardData.getName())) {
            etName.setText(idCardData.getName());
        }
        if (!StringUtils.isEmpty(idCardData.getIdnumber())) {
            etId.setText(idCardData.getIdnumber());
        }
    }


    @Override
    public void onVerifyStarted() {
        dismissLoading();
        ToastUtils.show("实名认证成功");
        UserDataInfo.getInstance().setStatus(2);
        Map<String, Object> value = new HashMap<>();
        value.put("time", System.currentTimeMillis());
        MobclickAgent.onEventObject(this, "certification", value);
        finish();
    }

    @Override
    public void onVerifyMessage(String msg) {
        ToastUtils2.show(this, msg);
    }

    /**
     * Returns null when either argument is null or no DocumentFile can be made. Otherwise it
     * returns the Uri's display name, which onActivityResult uses to check the file type.
     */
    public String getFileName(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        DocumentFile documentFile = DocumentFile.fromSingleUri(context, uri);
        if (documentFile == null) {
            return null;
        }
        return documentFile.getName();
    }

    @Override
    public void onVerifyFailed(String message) {
        aviFront.hide();
        ToastUtils2.show(this, message);
        frontUrl = "";
    }

    @Override
    public void onBaiduTokenLoaded(BaiDuTokenData data) {
        accessToken = data.getAccessToken();
        verifyToken = data.getVerifyToken();
        startFaceVerification(etName.getText().toString().trim(), etId.getText().toString().trim());
    }

    @Override
    public void onFaceResult(ApiResponse resultModel, boolean onSup) {
        if (StringUtils.isEmpty(tempFilePath)) {
            File file = new File(tempFilePath);
            if (file.exists()) {
                file.delete();
            }
            tempFilePath = "";
        }
        String url = (String) resultModel.data;
        if (StringUtils.isEmpty(url)) {
            onIdCardCheckResult("连接异常，请稍候重试", onSup);
            return;
        }
        if (onSup) {
            frontUrl = url;
            loadImage(url, ivFront);
            tvFront.setVisibility(View.INVISIBLE);
            // 起始进行OCR识别
            OKHttpParam okHttpParam = OKHttpParam.builder();
            okHttpParam.put("idCardSide", "front");
            okHttpParam.put("pictureUrl", url);
            presenter.requestPost(this, "/api/v1/user/verifyIdCard", okHttpParam);
        } else {
            backUrl = url;
            aviBack.hide();
            loadImage(url, ivBack);
            tvBack.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_GALLERY) {
                try {
                    Uri uri = data.getData();
                    String fileType = FileUtils.getFileType(getFileName(this, uri));
                    if ("picture".equals(fileType)) {
                        tempFilePath = FileUtils.getPath(this, uri);
                        List<String> list = new ArrayList<>();
                        list.add(tempFilePath);
                        if (isFrontSide) {
                            aviFront.show();
                        } else {
                            aviBack.show();
                        }
                        presenter.requestList(this, "/api/v1/cdn/uploadImg", list, isFrontSide);
                    } else {
                        ToastUtils2.show(this, "不支持的文件格式");
                    }
                } catch (Exception ignored) {
                }
            } else if (requestCode == REQUEST_CODE_CAMERA) {
                try {
                    List<String> list = new ArrayList<>();
                    list.add(photoPath);
                    if (isFrontSide) {
                        aviFront.show();
                    } else {
                        aviBack.show();
                    }
                    presenter.requestList(this, "/api/v1/cdn/uploadImg", list, isFrontSide);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 销毁 FaceSDK
        LogicServiceManager.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
