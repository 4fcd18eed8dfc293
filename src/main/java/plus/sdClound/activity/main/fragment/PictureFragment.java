/*
 * Shows how much of the device's photo and video album has been backed up, and lists the backup
 * categories held on the server. At start-up it asks the presenter for the keys of files already
 * backed up and for the category list. When the keys arrive, it requests storage permission and
 * then loads the local media; onImagesLoaded counts the images and videos and marks each item
 * whose key is in uploadedMd5s. EventBus events from the upload side update the progress strip,
 * the upload speed, the current thumbnail and the paused or running state. The state is shared
 * through selectedImages, uploadedMd5s, the counters, isBackups and the SharedPrefs keys
 * keyAlbumIsBackups and keyAlbumChooseManually.
 */
package plus.sdClound.activity.main.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.lanmevia.imagepicker.bean.ImageItem;
import com.lanmevia.imagepicker.data.MediaItemsDataSource;
import com.lanmevia.imagepicker.utils.DateUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import plus.sdClound.utils.WindowUtils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import plus.sdClound.R;
import plus.sdClound.activity.view.ClassifyCallback;
import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.activity.base.RootFragment;
import plus.sdClound.activity.main.MainActivity;
import plus.sdClound.activity.main.PictureSearchActivity;
import plus.sdClound.activity.picture.RemotePhotoActivity;
import plus.sdClound.adapter.SmartClassifyAdapter;
import plus.sdClound.app.AppConstants;
import plus.sdClound.bean.RemoteClassifyBean;
import plus.sdClound.data.AlbumBackupsFile;
import plus.sdClound.data.NativeAlbumInfo;
import plus.sdClound.data.UploadAlbumInfo;
import plus.sdClound.data.event.AlbumBackupChangeEvent;
import plus.sdClound.data.event.AlbumRefreshEvent;
import plus.sdClound.data.event.AlbumStartUpLoadEvent;
import plus.sdClound.data.event.AutoBackupsEvent;
import plus.sdClound.data.event.BackupsStopEvent;
import plus.sdClound.data.event.BigDataImageEvent;
import plus.sdClound.data.event.LastRefreshEvent;
import plus.sdClound.data.event.MainSearchFinishEvent;
import plus.sdClound.data.event.OpenBackupsDialogEvent;
import plus.sdClound.data.event.RemotePhotoDeleteEvent;
import plus.sdClound.data.event.UploadAlbumProgressEvent;
import plus.sdClound.data.event.UploadFileAlbumCurrentEvent;
import plus.sdClound.data.event.UploadFileAlbumFirstEvent;
import plus.sdClound.fragment.PictureBackupsDialogGrid;
import plus.sdClound.imageloader.ImageLoadHelper;
import plus.sdClound.presenter.BackupListPresenter;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.utils.FileSizeUtils;
import plus.sdClound.utils.HighlightTextHelper;
import plus.sdClound.utils.Logger;
import plus.sdClound.utils.NoOpLogger;
import plus.sdClound.utils.OnViewClickListener;
import plus.sdClound.utils.SharedPrefs;
import plus.sdClound.utils.StatusBarUtils;

public class PictureFragment extends RootFragment implements ClassifyCallback, MediaItemsDataSource.OnImagesLoadedListener {

    protected static final String TAG = "PictureFragment";
    @BindView(R.id.top_layout)
    LinearLayout topLayout;
    @BindView(R.id.tv_top_message)
    TextView tvTopMessage;
    @BindView(R.id.tv_backups)
    TextView tvBackups;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.backups_brief_speed_tv)
    TextView backupsBriefSpeedTv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.classify_rv)
    RecyclerView classifyRv;
    @BindView(R.id.pic_layout_nul)
    LinearLayout picLayoutNul;
    @BindView(R.id.pic_layout_ing)
    RelativeLayout picLayoutIng;
    @BindView(R.id.pic_null_gif)
    ImageView picNullGif;
    @BindView(R.id.backups_brief_btn)
    ImageView backupsBriefBtn;
    @BindView(R.id.backups_brief_title)
    TextView backupsBriefTitle;
    @BindView(R.id.progress_bar_rl)
    RelativeLayout progressBarRl;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.backups_brief_layout)
    RelativeLayout backupsBriefLayout;
    @BindView(R.id.current_photo_iv)
    ImageView currentPhotoIv;
    @BindView(R.id.tv_go_backups)
    TextView goBackups;

    /**
     * Time of the last album refresh that was not skipped. refreshAlbum uses it to drop refreshes
     * that come within one second of each other. It is set in initEventAndData, so events in the
     * first second after start-up also skip the reload.
     */
    private long lastAlbumRefreshTime;

    protected RxPermissions rxPermissions;

    /**
     * Keys of files known to be backed up. onClassifyPaths clears and refills it from the server,
     * and refreshAlbum appends one key per event. Lookups use contains, so each check walks the
     * whole list.
     */
    private ArrayList<String> uploadedMd5s = new ArrayList<>();

    /**
     * The full local media list from the last onImagesLoaded. It is null until the first load, and
     * showBackupsDialog, formatImages and updateLocalStats all allow for that.
     */
    private ArrayList<ImageItem> selectedImages;

    private SharedPrefs prefs;
    /**
     * These four counters are always rebuilt from zero by onImagesLoaded or updateLocalStats,
     * never adjusted in place. The two backed-up counters are passed to RemotePhotoActivity.
     */
    private int imageCount = 0;
    private int videoCount = 0;
    private int backedUpImageCount = 0;
    private int backedUpVideoCount = 0;
    /**
     * True until readLocalAlbum first runs, and never set back in this class. After that,
     * mainSearchFinish, refreshAlbum and showBackupsDialog stop requesting permission, but
     * onClassifyPaths still requests it on every server reply.
     */
    private boolean canLoadedAlbums = true;
    /**
     * Whether backup is running. It is read from keyAlbumIsBackups at start-up, flipped by the
     * brief button and set by events, and it chooses between the running and paused title texts.
     */
    private boolean isBackups = true;

    private SmartClassifyAdapter classifyAdapter;

    /**
     * The same list object is held by classifyAdapter, so it must be changed in place and followed
     * by notifyDataSetChanged.
     */
    private List<RemoteClassifyBean.DetailsEntity> classifyDetails;

    private BackupListPresenter backupPresenter;

    /**
     * The last category response. It is null until onClassifyResult runs, which is why the tile
     * click checks it before adding extras.
     */
    private RemoteClassifyBean classifyBean;

    private HighlightTextHelper textStyler;


    /**
     * Result of ImagePicker.loadMediaItems started in readLocalAlbum. It stores the list, hands it
     * to NativeAlbumInfo, ends the loading shown by initEventAndData or readLocalAlbum, and
     * recounts from zero. It then fills the top message and, if anything is still not backed up,
     * possibly the progress strip.
     */
    @Override
    public void onImagesLoaded(ArrayList<ImageItem> itemArrayList, com.lanmevia.imagepicker.bean.ImageSet folder) {
        selectedImages = itemArrayList;
        NativeAlbumInfo.getInstance().addFiles(itemArrayList);
        activity.dismissLoading();
        NoOpLogger.errorNoOp("sam","providerMediaItems=="+System.currentTimeMillis());
        topLayout.setVisibility(View.VISIBLE);
        imageCount = 0;
        videoCount = 0;
        backedUpImageCount = 0;
        backedUpVideoCount =0;
        if (itemArrayList.size() > 0) {
            for (int i = 0; i < itemArrayList.size(); i++) {
                // Anything whose getMimeType() does not start with "image" counts as a video in the
                // total. Only "video" items can count as backed up, so an item with any other
                // prefix always shows as not backed up.
                if (itemArrayList.get(i).getMimeType().startsWith("image")) {
                    imageCount++;
                } else {
                    videoCount++;
                }
                // The key is name, formatted time, width and height joined by '#'. For example, a
                // 1080x1920 item named a.jpg gives a.jpg#<formatted time>#1080#1920. It only
                // matches if the server keys were built the same way.
                String uid = itemArrayList.get(i).name + "#" + DateUtils.formatDate(itemArrayList.get(i).time) + "#" + itemArrayList.get(i).width + "#" + itemArrayList.get(i).height;
                if (uploadedMd5s.contains(uid)) {
                    //如果已经上传了
                    itemArrayList.get(i).setBackedUp(true);
                    if (itemArrayList.get(i).getMimeType().startsWith("image")) {
                        backedUpImageCount++;
                    } else if (itemArrayList.get(i).getMimeType().startsWith("video")) {
                        backedUpVideoCount++;
                    }
                }
            }
        }

        tvTopMessage.setText("本地共有" + (imageCount - backedUpImageCount) + "张照片，" + (videoCount - backedUpVideoCount) + "个视频未备份。");
        // When nothing is left to back up, the whole top bar is hidden, along with its message.
        if ((imageCount - backedUpImageCount) != 0 || (videoCount - backedUpVideoCount) != 0) {
            boolean isAutoBackup = prefs.getBoolean(AppConstants.keyAutoBackup, false);
            // A missing key reads as true (running), so with no stored state neither branch below
            // shows the strip.
            boolean isIng =prefs.getBoolean(AppConstants.keyAlbumIsBackups, true);
            if (isAutoBackup&& !isIng){
                backupsBriefLayout.setVisibility(View.VISIBLE);
                //未备份
                int x = (imageCount - backedUpImageCount) + (videoCount - backedUpVideoCount);
                //已备份
                int y = itemArrayList.size() - x;
                BigDecimal xBigDecimal = new BigDecimal(y);
                // DECIMAL32 keeps 7 significant digits and the int cast truncates, so 2/3 becomes
                // 0.6666667 and then 66, not 67.
                BigDecimal divide = xBigDecimal.divide(new BigDecimal(itemArrayList.size()), MathContext.DECIMAL32);
                int percentage = (int) (divide.doubleValue() * 100d);
                progressBar.setProgress(percentage);
                if (isIng) {
                    textStyler.setHighlightText(backupsBriefTitle, "加密备份中，备份进度", percentage + "%", "", "#465BBF");
                } else {
                    textStyler.setHighlightText(backupsBriefTitle, "加密备份暂停，备份进度", percentage + "%", "", "#465BBF");
                }
            }else if (!isIng&& UploadAlbumInfo.getInstance().getFiles().size() > 0){
                backupsBriefLayout.setVisibility(View.VISIBLE);
                // With a total of 40 and 10 files still queued, the result is 30/40, which shows
                // 75%; a stored total of 0 (nothing to back up) shows 100%.
                int autoDownTotal = prefs.getInt(AppConstants.keyAlbumChooseManually, 0);
                int yue = UploadAlbumInfo.getInstance().getFiles().size();
                int translate = autoDownTotal - yue;
                BigDecimal x = new BigDecimal(translate);
                BigDecimal divide = autoDownTotal == 0 ? BigDecimal.ONE : x.divide(new BigDecimal(autoDownTotal), MathContext.DECIMAL32);
                int percentage = (int) (divide.doubleValue() * 100d);
                progressBar.setProgress(percentage);
                textStyler.setHighlightText(backupsBriefTitle, "加密备份暂停，备份进度", percentage + "%", "", "#465BBF");
            }
        } else {
            topLayout.setVisibility(View.GONE);
        }
    }


    public static RootFragment newInstance(int commentType) {
        PictureFragment pictureFragment = new PictureFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("PictureFragment", commentType);
        return pictureFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_picture;
    }

    private void onBackupsClicked() {
        showBackupsDialog();
    }

    /**
     * Recounts the given list, switches to the list layout, and sets the progress strip from the
     * number of queued files that are in state 0, 1 or 7. It then starts the upload service and
     * adds a placeholder category when the list is empty. It accepts a null list; in that case
     * only the progress text is skipped.
     */
    private void formatImages(ArrayList<ImageItem> itemArrayList) {
        updateLocalStats(itemArrayList);

        picLayoutIng.setVisibility(View.VISIBLE);
        picLayoutNul.setVisibility(View.GONE);
        List<AlbumBackupsFile> files = UploadAlbumInfo.getInstance().getFiles();

        // 统计仍在等待或上传中的文件数
        int y = 0;
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).getUpState() == 0
                    || files.get(i).getUpState() == 1
                    || files.get(i).getUpState() == 7) {
                y++;
            }
        }

        // With 50 local items and 5 counted files, yWeiBei = 45, and 45 / 50 gives 90%. An empty
        // list with queued files takes BigDecimal.ONE and shows 100%.
        if (y == 0) {
            backupsBriefLayout.setVisibility(View.GONE);
        } else if (itemArrayList != null) {
            backupsBriefLayout.setVisibility(View.VISIBLE);
            int yWeiBei = itemArrayList.size() - y;

            BigDecimal xBigDecimal = new BigDecimal(yWeiBei);
            BigDecimal divide = itemArrayList.size() == 0 ? BigDecimal.ONE : xBigDecimal.divide(new BigDecimal(itemArrayList.size()), MathContext.DECIMAL32);
            int percentage = (int) (divide.doubleValue() * 100d);
            progressBar.setProgress(percentage);
            if (isBackups) {
                textStyler.setHighlightText(backupsBriefTitle, "加密备份中，备份进度", percentage + "%", "", "#465BBF");
            } else {
                textStyler.setHighlightText(backupsBriefTitle, "加密备份暂停，备份进度", percentage + "%", "", "#465BBF");
            }
        }

        //发送信号启动上传服务
        EventBus.getDefault().post(new AlbumStartUpLoadEvent());

        try{
            // Only when the server gave no usable category. It adds one "全部照片" tile with an empty
            // path so the grid still offers a way into RemotePhotoActivity; onClassifyResult
            // builds the same tile.
            if(classifyDetails != null
                    && classifyDetails.size() == 0){
                RemoteClassifyBean.DetailsEntity entity = new RemoteClassifyBean.DetailsEntity();
                ArrayList<RemoteClassifyBean.DetailsEntity.BackupVosEntity> backupVosEntities = new ArrayList<>();
                RemoteClassifyBean.DetailsEntity.BackupVosEntity backupVosEntity = new RemoteClassifyBean.DetailsEntity.BackupVosEntity();
                backupVosEntity.setPath("");
                backupVosEntities.add(backupVosEntity);
                entity.setBackupVos(backupVosEntities);
                entity.setType("全部照片");
                classifyDetails.add(entity);
                classifyAdapter.notifyDataSetChanged();
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        NoOpLogger.errorNoOp("sam", "formatImages==" + System.currentTimeMillis());
    }

    /**
     * Sets up the views, helpers, EventBus registration, adapter and click handlers. It then
     * starts the two server requests and applies the stored running or paused state. textStyler
     * and prefs are created before EventBus registration, because the handlers use both.
     */
    @Override
    protected void initEventAndData() {
        NoOpLogger.errorNoOp("sam=当前线程 initEventAndData=", String.valueOf(android.os.Process.myTid()));
        //输入框设置状态栏margin
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) llSearch.getLayoutParams();
        // Pushes the search bar down by the status bar height plus 50 dp, so it sits below the
        // status bar.
        layoutParams1.topMargin = StatusBarUtils.getStatusBarHeight() + WindowUtils.dipToPx(50 );
        llSearch.setLayoutParams(layoutParams1);
        textStyler = new HighlightTextHelper();
        // prefs must exist before updateBackupState, onImagesLoaded and the event handlers read
        // from it. Creating it later would throw on the first read.
        prefs = new SharedPrefs(getActivity());
        EventBus.getDefault().register(this);
        rxPermissions = new RxPermissions(this);
        lastAlbumRefreshTime = System.currentTimeMillis();


        classifyDetails = new ArrayList<>();
        classifyAdapter = new SmartClassifyAdapter(R.layout.item_smart_classify, classifyDetails);
        classifyRv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        classifyRv.setAdapter(classifyAdapter);

        // Every tile opens the same RemotePhotoActivity, whatever its position. The size comes
        // from the server bean, while the image and video counts are local backed-up counts sent
        // as strings.
        classifyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Intent intent = new Intent(getActivity(), RemotePhotoActivity.class);
                if( classifyBean != null){
                    //总量
                    intent.putExtra("volume",classifyBean.getFileSize());
                    intent.putExtra("imgNum",String.valueOf(backedUpImageCount));
                    intent.putExtra("videoNum",String.valueOf(backedUpVideoCount));
                }
                startActivity(intent);
            }
        });

        llSearch.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                Intent intent = new Intent(getActivity(), PictureSearchActivity.class);
                startActivity(intent);
                // Passing 0, 0 turns off the activity transition animation.
                getActivity().overridePendingTransition(0, 0);
            }
        });
        topLayout.setOnClickListener(view -> onTopLayoutClick(view));
        tvBackups.setOnClickListener(view -> onBackupsTextClick(view));

        backupPresenter = new BackupListPresenter(this);

        OKHttpParam okHttpParam = OKHttpParam.builder();
        // This loading indicator is dismissed by onImagesLoaded, onError or the denied-permission
        // path.
        activity.showLoading();
        // The presenter gets this fragment as its callback. Its results come back through
        // onClassifyPaths, onClassifyResult or onError, each of which ends the pull-to-refresh.
        backupPresenter.loadBackupList((BaseActivity) getActivity(), "/api/v1/backup/backupMd5", okHttpParam);
        backupPresenter.loadClassify((BaseActivity) getActivity(), "/api/v1/backup/details", okHttpParam);
        // Pull-to-refresh repeats both start-up requests. The key list reply then asks for
        // permission again and can reload the album.
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (backupPresenter != null) {
                    OKHttpParam okHttpParam = OKHttpParam.builder();
                    backupPresenter.loadBackupList((BaseActivity) getActivity(), "/api/v1/backup/backupMd5", okHttpParam);
                    backupPresenter.loadClassify((BaseActivity) getActivity(), "/api/v1/backup/details", okHttpParam);
                }
            }
        });

        //获取备份前的状态
        isBackups = prefs.getBoolean(AppConstants.keyAlbumIsBackups, true);
        // At start-up the title is still empty, so only the button icon changes, plus, when
        // paused, the speed text.
        updateBackupState(isBackups);

        //绑定按钮
        backupsBriefBtn.setOnClickListener(view -> onBriefButtonClick(view));
    }

    /**
     * Builds "(" followed by the formatted speed and "/s". The "(" character is covered by an 11
     * dp speed icon, and only the speed part is coloured.
     */
    private void showUploadSpeed(long speedShow) {
        SpannableStringBuilder style = new SpannableStringBuilder("");
        style.append("(");
        Drawable drawableset = getContext().getResources().getDrawable(R.drawable.icon_speed);
        drawableset.setBounds(0, 0, WindowUtils.dipToPx(11f), WindowUtils.dipToPx(11f));//设置图片的大小。
        style.setSpan(new ImageSpan(drawableset, ImageSpan.ALIGN_CENTER), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        String speed = FileSizeUtils.formatSize(speedShow, true) + "/s";
        style.append(speed);
        // The colour span starts at length minus speed.length(), so it covers just the speed
        // string and not the leading icon.
        style.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_465BBF)), style.length() - speed.length(), style.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        backupsBriefSpeedTv.setText(style);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void firstRefreshEvent(UploadFileAlbumFirstEvent event){
        NoOpLogger.errorNoOp("sam","firstRefreshEvent");
        List<AlbumBackupsFile> files = UploadAlbumInfo.getInstance().getFiles();
        if( files.size() > 0){
            ImageLoadHelper.loadRoundedImage(currentPhotoIv.getContext(), files.get(0).getPath(),currentPhotoIv, 10);
        }
        formatImages(selectedImages);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainSearchFinish(MainSearchFinishEvent event) {
        if (canLoadedAlbums) {
            requestStoragePermission();
        }
    }

    /**
     * Each event's key is added before the throttle check, so skipped refreshes still count later.
     * With events at 0 ms and 400 ms, only the first reloads. A load that was never made goes
     * through permission; auto backup recounts; manual backup only updates progress.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAlbum(AlbumRefreshEvent event) {
        uploadedMd5s.add(event.getUid());
        if (lastAlbumRefreshTime > System.currentTimeMillis() - (1000)) {
            return;
        }

        lastAlbumRefreshTime = System.currentTimeMillis();
        NoOpLogger.errorNoOp("sam=当前线程 refreshAlbum=", String.valueOf(android.os.Process.myTid()));
        NoOpLogger.errorNoOp("sam-time", "refreshAlbum 开始" + System.currentTimeMillis());
        if (canLoadedAlbums) {
            requestStoragePermission();
        } else {
            if (prefs.getBoolean(AppConstants.keyAutoBackup)) {
                formatImages(this.selectedImages);
            } else {
                //显示进度，仅仅显示进度。
                List<AlbumBackupsFile> files = UploadAlbumInfo.getInstance().getFiles();
                // Manual progress: with a stored total of 20 and 5 files still queued, 15 / 20
                // gives 75%. A total of 0 shows 100%.
                int i = prefs.getInt(AppConstants.keyAlbumChooseManually, 0);
                int y = i - files.size();
                BigDecimal xBigDecimal = new BigDecimal(y);
                BigDecimal divide = i == 0 ? BigDecimal.ONE : xBigDecimal.divide(new BigDecimal(i), MathContext.DECIMAL32);
                int percentage = (int) (divide.doubleValue() * 100d);
                progressBar.setProgress(percentage);
                if (isBackups) {
                    textStyler.setHighlightText(backupsBriefTitle, "加密备份中，备份进度", percentage + "%", "", "#465BBF");
                } else {
                    textStyler.setHighlightText(backupsBriefTitle, "加密备份暂停，备份进度", percentage + "%", "", "#465BBF");
                }

                //发送信号启动上传服务
                EventBus.getDefault().post(new AlbumStartUpLoadEvent());
            }
        }
        NoOpLogger.errorNoOp("sam-time", "refreshAlbum 结束" + System.currentTimeMillis());
    }

    /**
     * requestEachCombined sends a single combined result for both storage permissions to
     * onPermissionResult. The returned subscription is not kept, hence the lint suppression.
     */
    @SuppressLint("CheckResult")
    private void requestStoragePermission() {
        //申请权限回调
        rxPermissions.requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(permission -> onPermissionResult(permission));
    }

    private void onPermissionResult(Permission permission) throws Exception {
        // Reading the album also requires MainActivity.backupPending. Without it a granted
        // permission does nothing.
        if (permission.granted) {
            NoOpLogger.debugNoOp("sam", permission.name + "All permissions are granted !");
            if (((MainActivity) getActivity()).backupPending) {
                //权限已通过
                readLocalAlbum();
            }
        } else if (permission.shouldShowRequestPermissionRationale) {
            // Denied permission without ask never again
            NoOpLogger.debugNoOp("sam", permission.name + " At least one denied permission without ask never again");
        } else {
            // Denied permission with ask never again
            // Need to go to the settings
            NoOpLogger.errorNoOp("sam", permission.name + " At least one denied permission with ask never again" + "Need to go to the settings");
            // Permanently denied: the loading is ended and a dialog offers to open this app's
            // details page in system settings, built from a package: URI of its own package name.
            activity.dismissLoading();
            activity.showConfirmOrCancel("提示", "请到应用信息-权限中手动开启权限", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            },true);
        }
    }

    /**
     * Clears canLoadedAlbums before loading, so later triggers that check the flag skip the
     * permission request while the read runs. It asks ImagePicker for the media types from
     * MainActivity.getImageTypes() using an ImageSet whose id is set to "-1". The result arrives
     * in onImagesLoaded.
     */
    private void readLocalAlbum() {
        activity.showLoading();
        canLoadedAlbums = false;
        NoOpLogger.errorNoOp("sam", "readLocalAlbum==" + System.currentTimeMillis());

        com.lanmevia.imagepicker.bean.ImageSet album = new com.lanmevia.imagepicker.bean.ImageSet();
        album.id = "-1";
        com.lanmevia.imagepicker.ImagePicker.loadMediaItems(this.getActivity(),album, MainActivity.getImageTypes(), this);
    }

    /**
     * Drops categories with no backup entries from the bean's own list, copies the rest into the
     * shared list, and falls back to the placeholder tile when none remain. The adapter total is
     * imgNum plus videoNum; a non-numeric value throws NumberFormatException outside the try.
     */
    @Override
    public void onClassifyResult(RemoteClassifyBean bean) {
        Logger.error("inflateClassify remote==" + new Gson().toJson(bean));
        refreshLayout.finishRefresh();
        //匹配远端分类的数据
        this.classifyBean = bean;
        classifyDetails.clear();
        List<RemoteClassifyBean.DetailsEntity> details = bean.getDetails();
        // Removing through the iterator is needed here; calling details.remove inside a for-each
        // loop would throw ConcurrentModificationException.
        Iterator<RemoteClassifyBean.DetailsEntity> iterator = details.iterator();
        while (iterator.hasNext()) {
            RemoteClassifyBean.DetailsEntity next = iterator.next();
            if (next.getBackupVos() == null || next.getBackupVos().size() == 0) {
                iterator.remove();
            }
        }
        classifyDetails.addAll(details);
        if(classifyDetails.size() == 0){
            try{
                RemoteClassifyBean.DetailsEntity entity = new RemoteClassifyBean.DetailsEntity();
                ArrayList<RemoteClassifyBean.DetailsEntity.BackupVosEntity> backupVosEntities = new ArrayList<>();
                RemoteClassifyBean.DetailsEntity.BackupVosEntity backupVosEntity = new RemoteClassifyBean.DetailsEntity.BackupVosEntity();
                backupVosEntity.setPath("");
                backupVosEntities.add(backupVosEntity);
                entity.setBackupVos(backupVosEntities);
                entity.setType("全部照片");
                classifyDetails.add(entity);
                classifyAdapter.notifyDataSetChanged();
            }catch(Exception e){
                e.printStackTrace();
            }

        }

        classifyAdapter.setAllNum(Integer.parseInt(this.classifyBean.getImgNum()) + Integer.parseInt(this.classifyBean.getVideoNum()));
        classifyAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClassifyPaths(ArrayList<String> paths) {
        refreshLayout.finishRefresh();
        Logger.error("md5s inflateView size==" + paths.size());
        Logger.error("md5s ==" + paths.toString());
        uploadedMd5s.clear();
        if (paths.size() == 0) {
            //还未有照片上传至云备份
            picLayoutIng.setVisibility(View.GONE);
            picLayoutNul.setVisibility(View.VISIBLE);

            // Glide shows the grey shape while loading and also if pic_null_bg fails to load.
            Glide.with(picNullGif.getContext()).load(R.drawable.pic_null_bg).error(R.drawable.shape_eeeeee_bg).placeholder(R.drawable.shape_eeeeee_bg).into(picNullGif);

            if (selectedImages != null) {
                for (int i = 0; i < selectedImages.size(); i++) {
                    selectedImages.get(i).setBackedUp(false);
                }
            }

            requestStoragePermission();
        } else {
            picLayoutIng.setVisibility(View.VISIBLE);
            picLayoutNul.setVisibility(View.GONE);

            uploadedMd5s.addAll(paths);

            requestStoragePermission();
        }
    }

    @Override
    public void onError(String msg) {
        activity.dismissLoading();
        refreshLayout.finishRefresh();
    }

    private void onTopLayoutClick(View v) {
        onBackupsClicked();
    }

    private void onBackupsTextClick(View view) {
        onBackupsClicked();
    }

    /**
     * Resets the four counters before the null check, so a null list leaves them all at zero and
     * returns without touching any view. It marks matches in place on the list it is given.
     */
    private void updateLocalStats(ArrayList<ImageItem> selectedImages) {
        imageCount = 0;
        videoCount = 0;
        backedUpImageCount = 0;
        backedUpVideoCount =0;
        if (selectedImages == null) {
            return;
        }
        if (selectedImages.size() > 0) {
            for (int i = 0; i < selectedImages.size(); i++) {
                if (selectedImages.get(i).getMimeType().startsWith("image")) {
                    imageCount++;
                } else {
                    videoCount++;
                }
                // Same key format as in onImagesLoaded. Both places must stay identical or the two
                // counts will disagree.
                String uid = selectedImages.get(i).name + "#" +
                        DateUtils.formatDate(selectedImages.get(i).time) + "#" +
                        selectedImages.get(i).width + "#" +
                        selectedImages.get(i).height;
                if (uploadedMd5s.contains(uid)) {
                    //如果已经上传了
                    selectedImages.get(i).setBackedUp(true);
                    if (selectedImages.get(i).getMimeType().startsWith("image")) {
                        backedUpImageCount++;
                    } else if (selectedImages.get(i).getMimeType().startsWith("video")) {
                        backedUpVideoCount++;
                    }
                }
            }
        }

        // This only hides the top bar. Showing it again happens only in onImagesLoaded.
        if (videoCount - backedUpVideoCount == 0 && imageCount - backedUpImageCount == 0) {
            topLayout.setVisibility(View.GONE);
        }

        tvTopMessage.setText("本地共有" + (imageCount - backedUpImageCount) + "张照片，" + (videoCount - backedUpVideoCount) + "个视频未备份。");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void lastRefreshEvent(LastRefreshEvent event) {
        formatImages(selectedImages);
        backupsBriefLayout.setVisibility(View.GONE);
        // Resetting the manual total to 0: a later manual-progress update without a new total shows
        // 100%.
        prefs.put(AppConstants.keyAlbumChooseManually, 0);
    }

    /**
     * In auto mode it sets the strip up only while the title is still empty and a list is loaded.
     * In manual mode it recomputes the percentage from the stored total, for example 8 of a total
     * 10 done shows 80%, and always uses the running text. Both modes then refresh the speed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadAlbumProgress(UploadAlbumProgressEvent event) {
        List<AlbumBackupsFile> files = UploadAlbumInfo.getInstance().getFiles();
        //计算进度
        boolean isAutoDownAlbum = prefs.getBoolean(AppConstants.keyAutoBackup);
        if (isAutoDownAlbum) {
            String s = backupsBriefTitle.getText().toString().trim();
            if (TextUtils.isEmpty(s)) {
                if (selectedImages != null) {
                    formatImages(selectedImages);
                }
            }
        } else {
            backupsBriefLayout.setVisibility(View.VISIBLE);
            int autoDownTotal = prefs.getInt(AppConstants.keyAlbumChooseManually, 0);

            int yue = files.size();
            int translate = autoDownTotal - yue;
            BigDecimal x = new BigDecimal(translate);
            BigDecimal divide = autoDownTotal == 0 ? BigDecimal.ONE : x.divide(new BigDecimal(autoDownTotal), MathContext.DECIMAL32);
            int percentage = (int) (divide.doubleValue() * 100d);
            progressBar.setProgress(percentage);
            textStyler.setHighlightText(backupsBriefTitle, "加密备份中，备份进度", percentage + "%", "", "#465BBF");
        }

        // Takes only the first file whose MD5 matches the event id and whose state is 0, then
        // stops. With no match the speed shown is 0.
        long currenetSpeed = 0;
        for (int i = 0; i < files.size(); i++) {
            if (event.getId().equals(files.get(i).getAlBumFileMD5()) &&
                    files.get(i).getUpState() == 0) {
                currenetSpeed += files.get(i).getSpeed();
                break;
            }
        }
        showUploadSpeed(currenetSpeed);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void albumBackupChange(AlbumBackupChangeEvent event) {
        isBackups = event.isState();
        updateBackupState(event.isState());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void autoBackups(AutoBackupsEvent event) {
        isBackups =true;
        updateBackupState(true);
    }

    /**
     * Swaps the button icon and rewrites the title by removing the old prefix and highlighting
     * what remains. For example, "加密备份暂停，备份进度75%" becomes the running prefix plus "75%". Only
     * pausing sets the grey "已暂停上传" text; the running case leaves it for the next showUploadSpeed.
     */
    public void updateBackupState(boolean isBackupIngFlag) {
        if (isBackupIngFlag) {
            backupsBriefBtn.setImageResource(R.drawable.icon_stop);
            String state = backupsBriefTitle.getText().toString().trim();
            if (!TextUtils.isEmpty(state) && state.contains("加密备份暂停，备份进度")) {
                String speedKB = state.replace("加密备份暂停，备份进度", "");
                textStyler.setHighlightText(backupsBriefTitle, "加密备份中，备份进度", speedKB, "", "#465BBF");
            }
        } else {
            backupsBriefBtn.setImageResource(R.drawable.icon_upload);
            String state = backupsBriefTitle.getText().toString().trim();
            if (state.contains("加密备份中，备份进度")) {
                String speedKB = state.replace("加密备份中，备份进度", "");
                textStyler.setHighlightText(backupsBriefTitle, "加密备份暂停，备份进度", speedKB, "", "#465BBF");
            }
            backupsBriefSpeedTv.setText("已暂停上传");
            backupsBriefSpeedTv.setTextColor(Color.parseColor("#9A9CA1"));
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openBackupsDialog(OpenBackupsDialogEvent event) {
        showBackupsDialog();
    }


    /**
     * Without a loaded list, it only asks for permission, and only before the first read.
     * Otherwise the list is posted as a sticky event so the dialog can still receive it after it
     * registers, and only then is the dialog shown.
     */
    private void showBackupsDialog() {
        if (selectedImages == null) {
            if (canLoadedAlbums) {
                requestStoragePermission();
            }
        } else {
            DialogFragment dialog = new PictureBackupsDialogGrid();
            if (selectedImages != null && selectedImages.size() >0){
                EventBus.getDefault().postSticky(new BigDataImageEvent(selectedImages));
            }else {
                EventBus.getDefault().postSticky(new BigDataImageEvent(new ArrayList<>()));
            }
            dialog.show(getChildFragmentManager(), "sam");
        }

    }


    /**
     * Time of the last accepted toggle. Starting at 0 lets the first click through.
     */
    private long timeISO = 0;

    private void onBriefButtonClick(View view) {
        //控制频率，防止频繁操作
        int x_time = 5000;
        // Clicks within 5000 ms of the last accepted one are ignored. With clicks at 0 s, 3 s and
        // 6 s, the toggles happen at 0 s and 6 s. The new state is saved before the event is
        // posted.
        if (System.currentTimeMillis() - timeISO > x_time) {
            timeISO = System.currentTimeMillis();
            isBackups = !isBackups;
            prefs.put(AppConstants.keyAlbumIsBackups, isBackups);
            updateBackupState(isBackups);
            EventBus.getDefault().post(new AlbumBackupChangeEvent(isBackups));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void remoteDeleteEvent(RemotePhotoDeleteEvent event) {
        if (backupPresenter != null) {
            OKHttpParam okHttpParam = OKHttpParam.builder();
            backupPresenter.loadClassify((BaseActivity) getActivity(), "/api/v1/backup/details", okHttpParam);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopBackups(BackupsStopEvent event) {
        // 1 shows the strip and 3 hides it. 2 recounts, then saves and applies the paused state.
        // Other values do nothing.
        switch (event.getState()) {
            case 1://显示状态栏
                backupsBriefLayout.setVisibility(View.VISIBLE);
                break;
            case 2://暂停备份
                backupsBriefBtn.setImageResource(R.drawable.icon_upload);
                updateLocalStats(selectedImages);
                isBackups = false;
                prefs.put(AppConstants.keyAlbumIsBackups, isBackups);
                updateBackupState(isBackups);
                break;
            case 3://隐藏状态栏
                backupsBriefLayout.setVisibility(View.GONE);
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadFileAlbumCurrentEvent(UploadFileAlbumCurrentEvent event){
        NoOpLogger.errorNoOp("sam","UploadFileAlbumCurrentEvent");
        // Shows the file currently being uploaded, using the same rounded style as
        // firstRefreshEvent.
        ImageLoadHelper.loadRoundedImage(currentPhotoIv.getContext(), event.getPath(), currentPhotoIv, 10);
    }


    @Override
    public void onDestroy() {
        // Unregisters from EventBus, so events no longer reach this fragment's handlers or its
        // views after it is destroyed.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
