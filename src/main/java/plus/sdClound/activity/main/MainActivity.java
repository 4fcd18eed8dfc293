/*
 * Hosts the main screen, which swaps four tab fragments keyed "0" to "3" in onTabChanged. The
 * title bar and bottom menu act on the files a fragment reports through showBottomMenu. The
 * upload, download and album-backup queues live in the UploadFilesInfo, DownloadFilesInfo and
 * UploadAlbumInfo singletons, and each queue is driven by integer state codes on its entries and a
 * slot count capped by maxUploadTasks or maxDownloadTasks, so finishing, failing, pausing or
 * deleting one entry starts the next waiting one. User actions become OKHttpParam requests handed
 * to the FileOperationPresenter, results arrive through the FileManageCallback methods implemented
 * here, and transfer control and progress flow through EventBus events. The queues are restored
 * from SharedPrefs in initView and written back in onTrimMemory and onDestroy, and album backup
 * runs one file at a time under the albumUploading lock.
 */
package plus.sdClound.activity.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmevia.imagepicker.ImagePicker;
import com.lanmevia.imagepicker.bean.ImageSet;
import com.lanmevia.imagepicker.bean.ImageItem;
import com.lanmevia.imagepicker.bean.MimeType;
import com.lanmevia.imagepicker.data.MediaItemsDataSource;
import com.lanmevia.imagepicker.utils.DateUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.umeng.analytics.MobclickAgent;

import plus.sdClound.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import plus.sdClound.R;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.activity.base.RootFragment;
import plus.sdClound.activity.main.fragment.FileFragment;
import plus.sdClound.activity.main.fragment.HomeFragment;
import plus.sdClound.activity.main.fragment.PictureFragment;
import plus.sdClound.activity.main.fragment.SafeFragment;
import plus.sdClound.activity.mine.AuthenticationActivity;
import plus.sdClound.activity.mine.MineOldActivity;
import plus.sdClound.activity.view.FileManageCallback;
import plus.sdClound.app.AppConstants;
import plus.sdClound.bean.FileDetailsBean;
import plus.sdClound.bean.SliceNeedCidBean;
import plus.sdClound.callback.CancelableCallback;
import plus.sdClound.callback.IntCallback;
import plus.sdClound.callback.StringCallback;
import plus.sdClound.data.AlbumBackupsFile;
import plus.sdClound.data.BottomMenuData;
import plus.sdClound.data.DownloadFilesInfo;
import plus.sdClound.data.FileData;
import plus.sdClound.data.FolderListInfo;
import plus.sdClound.data.MemberRightsDataInfo;
import plus.sdClound.data.NativeAlbumInfo;
import plus.sdClound.data.ShareData;
import plus.sdClound.data.UploadAlbumInfo;
import plus.sdClound.data.UploadFile;
import plus.sdClound.data.UploadFilesInfo;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.data.VersionData;
import plus.sdClound.data.event.AlbumBackupChangeEvent;
import plus.sdClound.data.event.AlbumStartUpLoadEvent;
import plus.sdClound.data.event.AnnouncementRefreshEvent;
import plus.sdClound.data.event.AutoBackupsEvent;
import plus.sdClound.data.event.BackupsStopEvent;
import plus.sdClound.data.event.CleaFileEvent;
import plus.sdClound.data.event.CreateFolderEvent;
import plus.sdClound.data.event.DownloadAPKEvent;
import plus.sdClound.data.event.DownloadCtrlEvent;
import plus.sdClound.data.event.DownloadCtrlReturnEvent;
import plus.sdClound.data.event.DownloadDeleteEvent;
import plus.sdClound.data.event.DownloadFileEvent;
import plus.sdClound.data.event.DownloadFileRetryEvent;
import plus.sdClound.data.event.DownloadSateEvent;
import plus.sdClound.data.event.DownloadSuccessEvent;
import plus.sdClound.data.event.FileDownloadingEvent;
import plus.sdClound.data.event.FileMergeEvent;
import plus.sdClound.data.event.FileRefreshCollectEvent;
import plus.sdClound.data.event.FileRefreshEvent;
import plus.sdClound.data.event.LastRefreshEvent;
import plus.sdClound.data.event.MainSearchFinishEvent;
import plus.sdClound.data.event.NetInfoEvent;
import plus.sdClound.data.event.OpenAutoBackupDialogEvent;
import plus.sdClound.data.event.OpenBackupsDialogEvent;
import plus.sdClound.data.event.SaveShareFileEvent;
import plus.sdClound.data.event.SwitchFragmentEvent;
import plus.sdClound.data.event.TranslateAllCtrlEvent;
import plus.sdClound.data.event.TranslateAllCtrlReturnEvent;
import plus.sdClound.data.event.UploadCtrlEvent;
import plus.sdClound.data.event.UploadCtrlReturnEvent;
import plus.sdClound.data.event.UploadDeleteEvent;
import plus.sdClound.data.event.UploadFileAlbumCurrentEvent;
import plus.sdClound.data.event.UploadFileAlbumEvent;
import plus.sdClound.data.event.UploadFileAlbumFirstEvent;
import plus.sdClound.data.event.UploadFileRetryEvent;
import plus.sdClound.data.event.UploadStateEvent;
import plus.sdClound.data.event.UploadSuccessEvent;
import plus.sdClound.data.net.DownData;
import plus.sdClound.data.net.DownListInfo;
import plus.sdClound.data.net.RequestAlbumListInfo;
import plus.sdClound.data.net.RequestData;
import plus.sdClound.data.net.RequestListInfo;
import plus.sdClound.fragment.AutoBackupDialog;
import plus.sdClound.fragment.DoubleButtonDialog;
import plus.sdClound.fragment.FileDetailsDialog;
import plus.sdClound.fragment.SingleButtonDialog;
import plus.sdClound.net.http.download.FileDownloader;
import plus.sdClound.net.http.network.NetworkListener;
import plus.sdClound.net.http.network.core.NetType;
import plus.sdClound.net.http.network.core.Network;
import plus.sdClound.net.http.network.utils.NetworkUtils;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.presenter.UploadContract;
import plus.sdClound.presenter2.FileOperationPresenter;
import plus.sdClound.response.DownloadFileAllResponse;
import plus.sdClound.response.IntResponse;
import plus.sdClound.response.MemberRightsResponse;
import plus.sdClound.response.TransferResponse;
import plus.sdClound.utils.DownloadUtils;
import plus.sdClound.utils.ExecutorHolder;
import plus.sdClound.utils.FileSizeUtils;
import plus.sdClound.utils.FileUtils;
import plus.sdClound.utils.Logger;
import plus.sdClound.utils.NoOpLogger;
import plus.sdClound.utils.OnViewClickListener;
import plus.sdClound.utils.RequestCanceller;
import plus.sdClound.utils.RsaCrypto;
import plus.sdClound.utils.SharedPrefs;
import plus.sdClound.utils.SliceCheckUtils;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.utils.ThreadUtils;
import plus.sdClound.utils.ToastUtils;
import plus.sdClound.utils.ToastUtils2;
import plus.sdClound.utils.DesEncryptor;
import plus.sdClound.widget.AddTabView;
import plus.sdClound.widget.BottomMenuView;
import plus.sdClound.widget.DragFloatActionLayout;
import plus.sdClound.widget.LottieTabView;
import plus.sdClound.widget.MainTitleBar;
import plus.sdClound.widget.TabView;
import plus.sdClound.widget.dialog.ChooseMediaDialog;
import plus.sdClound.widget.dialog.ConfirmDialog;
import plus.sdClound.widget.dialog.DeleteDialog;
import plus.sdClound.widget.dialog.NewFileDialog;
import plus.sdClound.widget.dialog.NewFileDialog2;
import plus.sdClound.widget.dialog.ShareFileDialog;
import plus.sdClound.widget.dialog.TermsConfirmDialog;
import plus.sdClound.widget.dialog.UpdateDialog;

@Route(path = "/main/main_act")
public class MainActivity extends RootActivity implements TabView.OnTabChangeListener, FileManageCallback, MediaItemsDataSource.OnImagesLoadedListener {
    /**
     * Request code whose OK result only triggers presenter.requestUploadHistory in
     * onActivityResult.
     */
    private final int requestCodeRefresh = 115;
    /**
     * An OK result for this code is matched in onActivityResult but nothing is done with it.
     */
    public static final int REQUEST_CODE_FILE = 110;
    /**
     * Result of ScanActivity; its "code" extra carries a payload prefixed with login_ or url_,
     * parsed in onActivityResult.
     */
    protected static final int REQUEST_CODE_SCAN = 600;
    /**
     * An OK result with data reopens the folder named by its pathFatherId extra; an OK result
     * without data refreshes the current tab instead.
     */
    protected static final int REQUEST_CODE_FOLDER_SELECT = 105;
    /**
     * QR payload with its login_ or url_ prefix already stripped; sent as "key" whichever button
     * of the login dialog is pressed.
     */
    private String loginKey = "";
    /**
     * 1 after the scanned login was confirmed, 0 after it was declined; onCancelled reads it to
     * pick which toast to show.
     */
    private int authorizeState = 0;
    /**
     * Concurrency cap for uploads, starting at 3; overwritten by any non-zero transferNum from the
     * server or any positive transfer size of the user.
     */
    private int maxUploadTasks = 3;
    /**
     * Concurrency cap for downloads, kept equal to the upload cap by every place that changes
     * either one.
     */
    private int maxDownloadTasks = 3;
    /**
     * Cleared when the activity is opened with tag "move", so the next switch to tab "1" skips
     * applyViewMode once; onFolderListResult, onNameResult and that switch itself set it back to
     * true.
     */
    private boolean shouldRefreshFile = true;
    /**
     * Full download URL of the offered update, kept from onVersionResult and fetched again when
     * the update dialog's confirm button is pressed before the download reached 100.
     */
    private String updateUrl = "";
    /**
     * Time of the last network callback that passed the one-second throttle in onNetworkChanged;
     * seeded in initView so an early callback is dropped.
     */
    private long lastNetCheckTime;
    @BindView(R.id.titleView)
    MainTitleBar titleBar;
    @BindView(R.id.tab_view)
    LottieTabView tabView;
    @BindView(R.id.fl_bottom_menu)
    BottomMenuView flBottomMenu;
    @BindView(R.id.add_tabview)
    AddTabView addTabView;
    @BindView(R.id.circle_layout)
    DragFloatActionLayout circleLayout;
    @BindView(R.id.lottie_view)
    LottieAnimationView lottieView;
    @BindView(R.id.lottie_close_iv)
    ImageView lottieCloseIv;
    protected static final String TAG = "MainActivity";
    /**
     * Single-flight lock for album backup: claimed when an album upload starts and released on
     * success, failure, pause, network change and memory trimming.
     */
    private boolean albumUploading = false;
    /**
     * Request code shared by both system file pickers of the add menu; an OK result hands the
     * Intent to presenter.requestFromIntent.
     */
    protected static final int REQUEST_CODE_PICK_FILE = 101;
    /**
     * The personal screen opened from the title bar's left button; an OK result refreshes the
     * current tab.
     */
    protected static final int REQUEST_CODE_MINE = 121;

    /**
     * Tab key "0" to "3"; many branches compare it with "1" (file fragment) and "2" (safe
     * fragment), and "2" also decides isPrivate 1 for new requests.
     */
    private String currentTab = "0";
    /**
     * Each fragment field stays null until its tab is first visited, then the same instance is
     * only shown and hidden.
     */
    private RootFragment homeFragment;
    private RootFragment fileFragment;
    private RootFragment safeFragment;
    private RootFragment pictureFragment;
    /**
     * List layout mode, toggled between 1 and 2 from the title bar and saved under
     * keyHomeListType.
     */
    private int listType = 1;
    private UploadContract presenter;
    /**
     * Files picked in the current fragment, copied in by showBottomMenu; many menu actions read
     * index 0, so they rely on it being non-empty while the menu is visible.
     */
    private List<FileData> selectedFiles = new ArrayList<>();
    /**
     * In select-all mode, recognised by the label reading 取消, these are the files the user
     * deselected and are sent as excludeId.
     */
    private List<FileData> excludedFiles = new ArrayList<>();
    /**
     * Cleared whenever a non-empty selection is shown.
     */
    private List<Integer> selectedIds = new ArrayList<>();
    /**
     * True while a folder is open; the title bar's back button and the back key use it to leave
     * the folder instead of the screen.
     */
    private boolean inFolder = false;
    /**
     * Parent of the open folder, requested when the user goes back; 0 at the root.
     */
    private int folderPathId = 0;
    /**
     * Id of the open folder; new folders and new uploads are placed under it, and 0 means the
     * root.
     */
    private int currentFolderId = 0;
    /**
     * Holds the app token as the "token" header for the version request, filled once in initView.
     */
    ArrayMap<String, String> headers = new ArrayMap<>();
    private NewFileDialog newFolderDialog;
    private NewFileDialog2 renameDialog;
    private DeleteDialog deleteDialog;
    private ConfirmDialog confirmDialog;
    private ChooseMediaDialog chooseMediaDialog;
    private String tempText = "";
    /**
     * Path last picked in the media chooser dialog; uploadChosenFile builds its single upload from
     * it.
     */
    private String chosenPath = "";
    private TermsConfirmDialog termsDialog;
    private ShareFileDialog shareDialog;
    private UpdateDialog updateDialog;
    /**
     * Assigned in initView; any use before that, such as an early onResume call, would see null.
     */
    private SharedPrefs prefs;
    /**
     * Request code of the per-app unknown sources settings screen, answered in both branches of
     * onActivityResult.
     */
    private static final int REQUEST_CODE_UNKNOWN_APP_SOURCES = 500;
    /**
     * Request code of the app details settings screen; a non-OK return re-runs the version check.
     */
    private static final int REQUEST_CODE_APP_SETTINGS = 501;
    private long lastBackPressTime = 0; // 上次按返回键的时间

    /**
     * Relaunches the main screen as the root of a new task: CLEAR_TASK together with NEW_TASK
     * drops every activity already in the task, and overridePendingTransition(0, 0) suppresses the
     * transition animation.
     */
    public static void start(Activity mActivity) {
        Intent intent = new Intent(mActivity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(0, 0);
    }

    /**
     * Decides whether album auto-backup may start now. Only when the auto-backup switch and the
     * album-backup switch are both on does it look at the network and ask the presenter for the
     * backupMd5 list; otherwise it just sets backupPending. onPathsResult is the callback that
     * stores such a list and moves on to requestUploadQueue.
     */
    private void checkAutoBackup() {
        SharedPrefs mPrefs = new SharedPrefs(this);
        boolean backupFlag = mPrefs.getBoolean(AppConstants.keyAutoBackupFlow, false);
        mPrefs.getBoolean(AppConstants.keyAutoBackupBackground, false);
        boolean isAutoBackups = mPrefs.getBoolean(AppConstants.keyAutoBackup, false);//是否设置为了自动备份
        // keyAlbumIsBackups defaults to true while keyAutoBackup defaults to false, so nothing is
        // requested until auto-backup has been switched on.
        boolean isAlbumBackups = mPrefs.getBoolean(AppConstants.keyAlbumIsBackups, true);
        if (isAutoBackups && isAlbumBackups) {
            // Network type 1 requests at once; type 0 requests only when keyAutoBackupFlow was
            // granted, otherwise the user gets a toast; any other value requests nothing.
            int netType = NetworkUtils.getNetworkType();

            if (netType == 1) {
                NoOpLogger.errorNoOp("sam-time", "获取md5集合" + System.currentTimeMillis());
                presenter.requestFileStatus(this, "/api/v1/backup/backupMd5");
            } else if (netType == 0) {
                if (backupFlag) {
                    presenter.requestFileStatus(this, "/api/v1/backup/backupMd5");
                } else {
                    ToastUtils2.show(this, "当前非WIFi网络,请允许流量环境下备份");
                }
            }
        } else {
            backupPending = true;
        }
    }

    /**
     * Wires the floating daily-task ball: the close icon hides it and pauses its animation, and
     * tapping the ball opens the daily task screen through the router. Whether the ball is shown
     * at all is decided in onIntResult.
     */
    private void setupCircleActions() {
        lottieCloseIv.setOnClickListener(v -> onDailyTaskCloseClick(v));
        circleLayout.setOnClickListener(v -> ARouter.getInstance()
                .build("/main/daily_task_act")
                .navigation());
    }

    /**
     * Queues every file in selectedFiles for download and starts as many as the free download
     * slots allow. Each file becomes an UploadFile with a fresh dash-less UUID as uid, downState 1
     * (waiting) and type 1, private only on tab "2". Afterwards the selection, the select-all
     * label and the bottom menu are reset and the current file fragment is told.
     */
    private void startDownload() {
        List<UploadFile> newFiles = new ArrayList<>();
        List<UploadFile> localFiles = DownloadFilesInfo.getInstance().getFiles();

        for (int i = 0; i < selectedFiles.size(); i++) {
            UploadFile uploadFile = new UploadFile();
            uploadFile.setFileName(selectedFiles.get(i).getName());
            uploadFile.setCid(selectedFiles.get(i).getCid());
            // The uid is the key every later event, cancel and retry uses to find this entry, so
            // two downloads of the same cid still stay apart.
            uploadFile.setUid(UUID.randomUUID().toString().trim().replaceAll("-", ""));
            uploadFile.setTotal(selectedFiles.get(i).getSize());
            uploadFile.setIsPrivate("2".equals(currentTab) ? 1 : 0);
            uploadFile.setDownState(1);
            uploadFile.setFileType(selectedFiles.get(i).getFileType());
            uploadFile.setPath(selectedFiles.get(i).getPath());
            uploadFile.setRsaEncrypt(selectedFiles.get(i).getRsaEncrypt());
            uploadFile.setRemoteImage(selectedFiles.get(i).isRemoteImage());
            uploadFile.setType(1);
            uploadFile.setThumb(selectedFiles.get(i).getThumb());
            uploadFile.setId(selectedFiles.get(i).getId());
            newFiles.add(uploadFile);
        }

        // A non-empty queue may already hold running (0) or waiting (1) entries, so slots are
        // measured against both; an empty queue can simply start the first new entries.
        if (localFiles.size() > 0) {
            // Counted before the new files are appended. Waiting entries count here too, so with a
            // cap of 3, one running and one waiting entry, the loop below starts just one more
            // download, whichever state-1 entry comes first after sorting.
            int activeTransfer = 0;
            for (int i = 0; i < localFiles.size(); i++) {
                if (localFiles.get(i).getDownState() == 1 || localFiles.get(i).getDownState() == 0) {
                    activeTransfer++;
                }
            }

            localFiles.addAll(newFiles);
            // Ascending downState puts running (0) entries before waiting (1) ones and paused (8)
            // ones last; the sort is stable, so waiting entries keep their queue order for the
            // scan below.
            sortUploadList(localFiles, 1);

            if (activeTransfer < maxDownloadTasks) {
                // Each pass of the outer loop starts exactly one entry: the inner scan stops at
                // the first state-1 entry, flips it to 0 so the next pass skips it, and breaks.
                // With 3 free slots and 5 waiting entries three start and two stay waiting.
                for (int i = 0; i < maxDownloadTasks - activeTransfer; i++) {
                    for (int j = 0; j < localFiles.size(); j++) {
                        if (localFiles.get(j).getDownState() != 1) {
                            continue;
                        }
                        // The stored cid is decrypted before the request; getCidKey picks the key
                        // from the privacy and encryption flags.
                        String decryptedCid = getCidKey(localFiles.get(j).getCid(), localFiles.get(j).getIsPrivate(), localFiles.get(j).getRsaEncrypt());
                        localFiles.get(j).setDownState(0);
                        // Downloads started here land in a per-type folder under
                        // DOWNLOAD_APK_PATH, whereas downLoadFileEvent asks getLocalPath.
                        String path = FileDownloader.DOWNLOAD_APK_PATH + File.separator + localFiles.get(j).getFileType();
                        presenter.requestFileUpload(this, localFiles.get(j), decryptedCid, path);
                        EventBus.getDefault().post(new DownloadSateEvent(localFiles.get(j).getUid()));
                        break;
                    }
                }
            }
        } else {
            // The queue was empty, so indexes 0 to downloadCount-1 are exactly the first new
            // files. Example: 5 selected with a cap of 3 starts indexes 0, 1 and 2, and the other
            // two wait in state 1 until a slot frees.
            localFiles.addAll(newFiles);
            int downloadCount = Math.min(selectedFiles.size(), maxDownloadTasks);

            for (int i = 0; i < downloadCount; i++) {
                if (localFiles.get(i).getDownState() == 1) {
                    String decryptedCid = getCidKey(localFiles.get(i).getCid(), localFiles.get(i).getIsPrivate(), localFiles.get(i).getRsaEncrypt());
                    localFiles.get(i).setDownState(0);
                    String path = FileDownloader.DOWNLOAD_APK_PATH + File.separator + localFiles.get(i).getFileType();
                    presenter.requestFileUpload(this, localFiles.get(i), decryptedCid, path);
                    EventBus.getDefault().post(new DownloadSateEvent(localFiles.get(i).getUid()));
                }
            }
        }

        // The selection is cleared only after the loops because they read selectedFiles.
        selectedFiles.clear();
        excludedFiles.clear();
        titleBar.setCloseAllText("全选");
        // Passing the just-emptied list takes showBottomMenu's empty branch and hides the menu.
        showBottomMenu(selectedFiles, new ArrayList<>());

        if ("1".equals(currentTab)) {
            ((FileFragment) fileFragment).resetSelection();
        } else if ("2".equals(currentTab)) {
            ((SafeFragment) safeFragment).clearSelection();
        }
    }

    /**
     * Only resets the select-all label; the selection lists are left as they are.
     */
    public void clearChosenFiles() {
        titleBar.setCloseAllText("全选");
    }

    /**
     * Hiding alone would leave the animation running unseen, so it is paused too.
     */
    private void onDailyTaskCloseClick(View view) {
        circleLayout.setVisibility(View.GONE);
        lottieView.pauseAnimation();
    }

    /**
     * Tab "0" has no add button: it becomes INVISIBLE, which keeps its layout space, and is
     * collapsed if open. Every other tab shows it with its menu closed, so a menu opened on one
     * tab does not carry over to the next.
     */
    private void updateAddTabVisibility(String tabTag) {
        if ("0".equals(tabTag)) {
            // 首页：隐藏 AddTabView
            addTabView.setVisibility(View.INVISIBLE);
            addTabView.resetIfExpanded();
        } else {
            // 其它页面显示 AddTabView
            if (addTabView.getVisibility() != View.VISIBLE) {
                addTabView.setVisibility(View.VISIBLE);
            }
            addTabView.closeMenu();
        }
    }

    /**
     * Returns true when the upload must not go ahead, after showing the dialog that explains why;
     * false means both limits pass. The batch check adds new and already queued files: a limit of
     * 100 with 60 new and 50 ongoing gives 110 and stops. The space check compares selected bytes
     * with storeSize minus usedSize: 2 GB selected with 10 GB store and 9 GB used leaves 1 GB and
     * stops.
     */
    private boolean checkUploadLimits(List<UploadFile> newFiles, List<UploadFile> ongoingFiles, long selectedTotal, TransferResponse.DataBean data) {
        int totalFiles = newFiles.size() + ongoingFiles.size();
        if (totalFiles > data.getLimitBatchUploadFiles()) {
            showBatchLimitDialog(data.getVipLevelName(), data.getLimitBatchUploadFiles());
            return true;
        }

        if (selectedTotal > data.getStoreSize() - data.getUsedSize()) {
            showStorageFullDialog(data.getVipLevelName());
            return true;
        }

        return false;
    }

    /**
     * Dispatches a bottom menu tap by the item's numeric name. Taps within 1000 ms of the menu's
     * last recorded click are dropped, to absorb double taps. Several branches read
     * selectedFiles.get(0), so they rely on the menu being visible only while something is
     * selected; most of them end by clearing the selection and hiding the menu.
     */
    private void handleBottomMenu(BottomMenuData item) {
        if ((System.currentTimeMillis() - flBottomMenu.getLastClickTime()) < 1000) {
            return;
        }
        switch (item.getName()) {
            case 1:
                // Case 1 works on the first selected file only and opens the slice check screen.
                // Files under 256 KiB plus 14 bytes, that is 262158 bytes, are refused with a
                // toast; the slice bean's cid is passed when present, otherwise the file's own
                // cid.
                FileData file = selectedFiles.get(0);
                SliceNeedCidBean sliceBean = SliceCheckUtils.getSliceBean(file);
                if (file.getSize() < 256 * 1024 + 14) {
                    ToastUtils.show("文件过小,无法使用切片检查");
                    return;
                }
                ARouter.getInstance()
                        .build("/main/slice_up_act")
                        .withString("cid", TextUtils.isEmpty(sliceBean.getCid()) ? file.getCid() : sliceBean.getCid())
                        .withString("copyCid", file.getCid())
                        .withString("fileName", file.getName())
                        .withString("fileType", file.getFileType())
                        .withString("uploadTime", file.getCreateTime())
                        .withLong("fileSize", file.getSize())
                        .withInt("isPrivate", sliceBean.getIsPrivate())
                        .navigation();
                break;
            // Case 2 copies the first selected file's cid to the clipboard as plain text, then
            // ends the selection whether or not anything was copied.
            case 2:
                if (selectedFiles.size() == 0) {
                    ToastUtils.show("复制出错，请稍候重试");
                } else {
                    String cid = selectedFiles.get(0).getCid();
                    ClipboardManager cmb = (ClipboardManager) MainActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("Label", cid);
                    cmb.setPrimaryClip(clipData);
                    ToastUtils.show("复制成功");
                }
                showBottomMenu(new ArrayList<>(), new ArrayList<>());
                if ("1".equals(currentTab)) {
                    ((FileFragment) fileFragment).r0(false);
                } else if ("2".equals(currentTab)) {
                    ((SafeFragment) safeFragment).l0(false);
                }
                break;
            // Case 3 shares, but only for a user whose status is 2. The terms dialog comes first
            // unless keyShowShareDialog is already true, in which case shareSelected runs straight
            // away. Any other status ends the selection and opens AuthenticationActivity.
            case 3:
                if (UserDataInfo.getInstance().getStatus() == 2) {
                    Map<String, Object> umeng = new HashMap<>();
                    umeng.put("time", System.currentTimeMillis());
                    MobclickAgent.onEventObject(this, "share_btn", umeng);
                    boolean isShow = prefs.getBoolean(AppConstants.keyShowShareDialog, false);
                    if (isShow) {
                        shareSelected();
                    } else {
                        showTermsDialog();
                    }
                } else {
                    ToastUtils.show("还未实名认证，暂无法分享");
                    selectedFiles.clear();
                    excludedFiles.clear();
                    titleBar.setCloseAllText("全选");
                    showBottomMenu(new ArrayList<>(), new ArrayList<>());
                    if ("1".equals(currentTab)) {
                        ((FileFragment) fileFragment).r0(false);
                    } else if ("2".equals(currentTab)) {
                        ((SafeFragment) safeFragment).l0(false);
                    }
                    startActivity(new Intent(this, AuthenticationActivity.class));
                }
                break;
            // Case 4 renames the first selected file; with nothing selected it toasts instead of
            // opening the dialog.
            case 4:
                if (selectedFiles.size() == 0) {
                    ToastUtils2.show(this, "文件信息出错，请重试");
                    return;
                }
                showRenameDialog();
                break;
            // Case 5 opens MoveFileActivity with the ids as JSON strings. In select-all mode isAll
            // is 1 and the deselected ids go in excludeId; fatherId is the parent of the first
            // selected file and fileType is passed only at the file fragment's root level. The
            // selection is cleared as soon as the screen starts, without waiting for its result.
            case 5:
                List<Integer> pathIdList = new ArrayList<>();
                for (int i = 0; i < selectedFiles.size(); i++) {
                    pathIdList.add(selectedFiles.get(i).getId());
                }
                int isAll = 0;
                List<Integer> excludeIdList = new ArrayList<>();
                if ("取消".equals(titleBar.getCloseAllText())) {
                    for (int i = 0; i < excludedFiles.size(); i++) {
                        excludeIdList.add(excludedFiles.get(i).getId());
                    }
                    isAll = 1;
                }

                String moveFileType = "";
                if ("1".equals(currentTab)) {
                    moveFileType = ((FileFragment) fileFragment).isRootLevel ? ((FileFragment) fileFragment).fileType : "";
                }

                Intent choose = new Intent(this, MoveFileActivity.class);
                choose.putExtra("fileType", moveFileType);
                choose.putExtra("isPrivate", "2".equals(currentTab) ? 1 : 0);
                choose.putExtra("isAll", isAll);
                choose.putExtra("optForPathId", new Gson().toJson(pathIdList));
                choose.putExtra("excludeId", new Gson().toJson(excludeIdList));
                choose.putExtra("fatherId", selectedFiles.get(0).getPathId());
                choose.putExtra("pathId", 0);

                startActivity(choose);
                selectedFiles.clear();
                excludedFiles.clear();
                titleBar.setCloseAllText("全选");
                showBottomMenu(new ArrayList<>(), new ArrayList<>());

                if ("1".equals(currentTab)) {
                    ((FileFragment) fileFragment).r0(false);
                } else if ("2".equals(currentTab)) {
                    ((SafeFragment) safeFragment).l0(false);
                }
                break;
            case 6:
                showDeleteDialog();
                break;
            case 7:
                Map<String, Object> umeng = new HashMap<>();
                umeng.put("time", System.currentTimeMillis());
                MobclickAgent.onEventObject(this, "download_btn", umeng);
                requestDownloadPermission();
                break;
            // Case 8 toggles collect on the selection behind the loading indicator. In select-all
            // mode pathId stays an empty list and only excludeId is filled; otherwise pathId holds
            // the selected ids. A menu tag of 1 routes to requestUploadPause, any other tag to
            // requestUploadResume.
            case 8:
                showLoading();
                boolean isAllChosen = "取消".equals(titleBar.getCloseAllText());
                String filterType = "";
                if ("1".equals(currentTab)) {
                    filterType = ((FileFragment) fileFragment).isRootLevel ? ((FileFragment) fileFragment).fileType : "";
                }

                OKHttpParam param = OKHttpParam.builder();
                List<Integer> targetIds = new ArrayList<>();

                if (isAllChosen) {
                    List<Integer> excludeIds = new ArrayList<>();
                    for (int i = 0; i < excludedFiles.size(); i++) {
                        excludeIds.add(excludedFiles.get(i).getId());
                    }
                    param.put("excludeId", excludeIds);
                } else {
                    for (int i = 0; i < selectedFiles.size(); i++) {
                        targetIds.add(selectedFiles.get(i).getId());
                    }
                }

                param.put("fileType", filterType);
                param.put("isAll", isAllChosen ? 1 : 0);
                param.put("pathId", targetIds);

                if (item.getTag() == 1) {
                    // parentPathId is the first selected file's parent only when no type filter
                    // applies, and an empty string otherwise; the Object cast lets the conditional
                    // mix an int and a String.
                    param.put("parentPathId", StringUtils.isEmpty(filterType) ? (Object) selectedFiles.get(0).getPathId() : "");
                    NoOpLogger.infoNoOp("collect==", param.jsonParam());
                    presenter.requestUploadPause(this, param, currentTab);
                } else {
                    param.put("parentPathId", StringUtils.isEmpty(filterType) ? (Object) selectedFiles.get(0).getPathId() : "");
                    NoOpLogger.infoNoOp("collect==", param.jsonParam());
                    presenter.requestUploadResume(this, param, currentTab);
                }
                break;
            // Case 11 shows the details dialog only for exactly one selected file, passing a
            // FileDetailsBean as a Parcelable argument, then ends the selection.
            case 11:
                if (selectedFiles.size() == 1) {
                    FileData fileData = selectedFiles.get(0);
                    FileDetailsDialog detailsDialog = new FileDetailsDialog();
                    Bundle bundle = new Bundle();
                    FileDetailsBean bean = new FileDetailsBean(fileData.getName(), fileData.getId(), fileData.getCid(), fileData.getThumb(), fileData.getFileType(), fileData.getCreateTime(), fileData.getSize(), fileData.getIsPrivate(), fileData.getRsaEncrypt());
                    bundle.putParcelable("entity", bean);
                    detailsDialog.setArguments(bundle);
                    detailsDialog.show(getSupportFragmentManager(), "details");
                    showBottomMenu(new ArrayList<>(), new ArrayList<>());
                    if ("1".equals(currentTab)) {
                        ((FileFragment) fileFragment).r0(false);
                    } else if ("2".equals(currentTab)) {
                        ((SafeFragment) safeFragment).l0(false);
                    }
                }
                break;
        }
    }

    /**
     * Runs the add menu action chosen after permissions were granted. Types 1 and 3 open the media
     * chooser for pictures or videos, 2 and 4 open a system picker allowing several files under
     * REQUEST_CODE_PICK_FILE, and 5 opens the new-folder dialog; other values do nothing.
     */
    private void handleAddMenuType(int type) {
        switch (type) {
            case 1:
                showChooseMediaDialog("picture");
                addTabView.closeMenu();
                break;
            case 2:
                Intent intent1 = new Intent();
                // ACTION_OPEN_DOCUMENT exists from KitKat on; older systems fall back to
                // ACTION_GET_CONTENT, and both deliver the picked files to onActivityResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    intent1.setAction(Intent.ACTION_OPEN_DOCUMENT);
                } else {
                    intent1.setAction(Intent.ACTION_GET_CONTENT);
                }
                intent1.setType("*/*");
                intent1.addCategory(Intent.CATEGORY_OPENABLE);
                intent1.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                startActivityForResult(intent1, REQUEST_CODE_PICK_FILE);
                break;
            case 3:
                showChooseMediaDialog("video");
                addTabView.closeMenu();
                break;
            case 4:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");//无类型限制
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                startActivityForResult(intent, REQUEST_CODE_PICK_FILE);
                break;
            case 5:
                addTabView.closeMenu();
                showNewFileDialog();
                break;
        }
    }

    /**
     * Loads the device's images and videos through ImagePicker with this activity as listener, so
     * the list arrives in onImagesLoaded.
     */
    private void startMediaPicker() {
        ImageSet folder = new ImageSet();
        folder.id = "-1";
        ImagePicker.loadMediaItems(this, folder, getImageTypes(), this);
    }

    /**
     * Five still image types plus MPEG and MP4 video, used as the media filter when loading items
     * for album backup.
     */
    public static Set<MimeType> getImageTypes() {
        Set<MimeType> types = new HashSet<>();
        types.add(MimeType.JPEG);
        types.add(MimeType.PNG);
        types.add(MimeType.GIF);
        types.add(MimeType.BMP);
        types.add(MimeType.WEBP);
        types.add(MimeType.MPEG);
        types.add(MimeType.MP4);
        return types;
    }

    /**
     * Asks the system media scanner to index a finished download so it shows in galleries; the
     * completion callback does nothing with its result.
     */
    private void scanMediaFile(String filePath) {
        MediaScannerConnection.scanFile(this, new String[]{filePath}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
    }

    /**
     * Maps a membership level name to the next level up; the top level maps to a label of its own
     * and an unknown name to an empty string.
     */
    private String getUpgradeVipName(String currentVip) {
        switch (currentVip) {
            case "SVIP会员":
                return "钻石会员";
            case "VIP会员":
                return "SVIP会员";
            case "钻石会员":
                return "最高等级会员";
            default:
                return "";
        }
    }

    /**
     * Starts the next album upload if none is running. When albumUploading is false the entry at
     * index 0 is claimed, set to state 0, announced and sent to the /api/v0/add backup request,
     * and the method returns. When the list is empty a LastRefreshEvent is posted, and every run
     * that reaches the end posts AlbumStartUpLoadEvent.
     */
    private void uploadNextAlbum() {
        NoOpLogger.errorNoOp("sam=当前线程 uploadNextAlbum=", String.valueOf(Process.myTid()));
        NoOpLogger.errorNoOp("sam-time", "uploadNextAlbum 开始" + System.currentTimeMillis());
        List<AlbumBackupsFile> albumFiles = UploadAlbumInfo.getInstance().getFiles();
        NoOpLogger.errorNoOp("sam", "files.size " + albumFiles.size());
        for (int j = 0; j < albumFiles.size(); j++) {
            AlbumBackupsFile entry = albumFiles.get(j);
            OKHttpParam params = OKHttpParam.builder();
            params.put("isPrivate", entry.getIsPrivate());
            params.put("isStar", 0);
            params.put("pathId", entry.getPathId());
            params.put("storeType", 2);

            // The lock is claimed here and released by onPairResult or onCopyPairResult right
            // before they call back into this method.
            if (!albumUploading) {
                albumUploading = true;
                entry.setUpState(0);
                EventBus.getDefault().post(new UploadFileAlbumCurrentEvent(entry.getPath()));
                presenter.requestAlbumBackup(this, params, "/api/v0/add", entry);
                NoOpLogger.errorNoOp("sam-time", "uploadNextAlbum 结束((1))" + System.currentTimeMillis());
                return;
            }
        }
        if (albumFiles.size() == 0) {
            EventBus.getDefault().post(new LastRefreshEvent());
        }
        NoOpLogger.errorNoOp("sam-time", "uploadNextAlbum 结束" + System.currentTimeMillis());
        EventBus.getDefault().post(new AlbumStartUpLoadEvent());
    }

    /**
     * Looks up a level's storage size by name in the cached member rights list and formats it; the
     * last matching entry wins and no match formats 0.
     */
    private String getVipStoreSize(String targetVip) {
        List<MemberRightsResponse.DataBean> rights = MemberRightsDataInfo.getInstance().getList();
        long maxStore = 0;
        for (int i = 0; i < rights.size(); i++) {
            if (rights.get(i).getName().equals(targetVip)) {
                maxStore = rights.get(i).getStoreSize();
            }
        }
        return FileSizeUtils.formatSize(maxStore, true);
    }

    /**
     * Reads the installed versionCode, which onVersionResult compares with the server's version; a
     * failed lookup surfaces as the thrown exception.
     */
    private int getVersionCode() throws Exception {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        String version = packageInfo.versionName;
        return packageInfo.versionCode;
    }

    /**
     * Storage permission for downloads; requestEachCombined folds both answers into one Permission
     * passed to handleStoragePermission.
     */
    @SuppressLint("CheckResult")
    private void requestDownloadPermission() {
        rxPermissions.requestEachCombined(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).subscribe(permission -> handleStoragePermission(permission));
    }

    /**
     * The same two permissions, asked before the update dialog opens so the APK can be written.
     */
    @SuppressLint("CheckResult")
    private void requestUpdatePermission(VersionData response) {
        rxPermissions.requestEachCombined(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).subscribe(permission -> handleUpdatePermission(response, permission));
    }

    /**
     * Camera plus storage, asked before the QR scanner opens.
     */
    @SuppressLint("CheckResult")
    private void requestScanPermission() {
        rxPermissions.requestEachCombined(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).subscribe(permission -> handleCameraPermission(permission));
    }

    /**
     * Installs the downloaded update from a fixed path under DOWNLOAD_APK_PATH. A file whose
     * package or signature differs from this app is deleted with a toast. From Android O, without
     * install permission the user is sent to the unknown sources screen and the install is retried
     * from onActivityResult; from Android N the file is passed as a FileProvider content URI with
     * read permission. A missing file does nothing.
     */
    private void installApk() {
        String filePath = FileDownloader.DOWNLOAD_APK_PATH + File.separator + "version" + File.separator + "sdcloud.apk";
        File file = new File(filePath);
        if (file.exists()) {
            if (!isSignedAsThisApp(file)) {
                file.delete();
                ToastUtils2.show(this, "安装包校验失败，请重新下载");
                return;
            }
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls()) {
                // 需要引导用户去设置中授权
                openUnknownSourceSettings();
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (sdkInt >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            startActivity(intent);
        }
    }

    /**
     * Accepts the archive only when its package name equals this app's and its signature array
     * matches the installed one in count and order through Arrays.equals. An unparsable archive,
     * an empty signature list or a failed lookup all return false.
     */
    private boolean isSignedAsThisApp(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the per-app unknown sources setting; its answer is handled under
     * REQUEST_CODE_UNKNOWN_APP_SOURCES.
     */
    private void openUnknownSourceSettings() {
        Uri packageUri = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
        startActivityForResult(intent, REQUEST_CODE_UNKNOWN_APP_SOURCES);
    }

    /**
     * Granted: shows loading and calls presenter.requestUploadReset. Denied while a rationale is
     * still allowed: only logged, so the next tap asks again. Denied for good: a dialog offers the
     * app's details settings, started for REQUEST_CODE_APP_SETTINGS.
     */
    private void handleStoragePermission(Permission permission) throws Exception {
        if (permission.granted) {
            NoOpLogger.debugNoOp("sam", permission.name + "All permissions are granted !");
            showLoading();
            presenter.requestUploadReset(this);
        } else {
            if (permission.shouldShowRequestPermissionRationale) {
                NoOpLogger.debugNoOp("sam", permission.name + " At least one denied permission without ask never again");
            } else {
                NoOpLogger.errorNoOp("sam", permission.name + " At least one denied permission with ask never again" + "Need to go to the settings");
                activity.showConfirmOrCancel("提示", "请到应用信息-权限中手动开启权限", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        startActivityForResult(intent, REQUEST_CODE_APP_SETTINGS);
                    }
                }, true);
            }
        }
    }

    /**
     * Granted shows the update dialog; the denial branches work as in handleStoragePermission.
     */
    private void handleUpdatePermission(VersionData response, Permission permission) throws Exception {
        if (permission.granted) {
            NoOpLogger.debugNoOp("sam", permission.name + "All permissions are granted !");
            showUpdateDialog(response);
        } else {
            if (permission.shouldShowRequestPermissionRationale) {
                NoOpLogger.debugNoOp("sam", permission.name + " At least one denied permission without ask never again");
            } else {
                NoOpLogger.errorNoOp("sam", permission.name + " At least one denied permission with ask never again" + "Need to go to the settings");
                activity.showConfirmOrCancel("提示", "请到应用信息-权限中手动开启权限", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        startActivityForResult(intent, REQUEST_CODE_APP_SETTINGS);
                    }
                }, true);
            }
        }
    }

    /**
     * Granted opens ScanActivity for REQUEST_CODE_SCAN. Here the settings screen is started
     * without a request code, so coming back from it triggers nothing in onActivityResult.
     */
    private void handleCameraPermission(Permission permission) throws Exception {
        if (permission.granted) {
            NoOpLogger.debugNoOp("sam", permission.name + "All permissions are granted !");
            Intent intent = new Intent(MainActivity.this, ScanActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SCAN);
        } else {
            if (permission.shouldShowRequestPermissionRationale) {
                NoOpLogger.debugNoOp("sam", permission.name + " At least one denied permission without ask never again");
            } else {
                NoOpLogger.errorNoOp("sam", permission.name + " At least one denied permission with ask never again" + "Need to go to the settings");
                activity.showConfirmOrCancel("提示", "请到应用信息-权限中手动开启权限", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        startActivity(intent);
                    }
                }, true);
            }
        }
    }

    /**
     * Granted runs the add menu action of the given type; the denial branches work as in
     * handleStoragePermission.
     */
    private void handleMediaPermission(int type, Permission permission) throws Exception {
        if (permission.granted) {
            NoOpLogger.debugNoOp("sam", permission.name + "All permissions are granted !");
            handleAddMenuType(type);
        } else {
            if (permission.shouldShowRequestPermissionRationale) {
                NoOpLogger.debugNoOp("sam", permission.name + " At least one denied permission without ask never again");
            } else {
                NoOpLogger.errorNoOp("sam", permission.name + " At least one denied permission with ask never again" + "Need to go to the settings");
                activity.showConfirmOrCancel("提示", "请到应用信息-权限中手动开启权限", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        startActivityForResult(intent, REQUEST_CODE_APP_SETTINGS);
                    }
                }, true);

            }
        }
    }

    /**
     * Every add menu type asks for camera and storage first; handleMediaPermission then dispatches
     * it.
     */
    @SuppressLint("CheckResult")
    private void requestAddPermission(int type) {
        rxPermissions.requestEachCombined(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).subscribe(permission -> handleMediaPermission(type, permission));
    }

    /**
     * Set by pause-all and cleared when uploads are started, added or resumed; while true
     * uploadNext returns without starting anything.
     */
    private boolean uploadPaused = false;

    /**
     * Closes whichever reusable dialog is open so a new intent does not land on stale UI; the
     * terms, share and update dialogs are not among them.
     */
    private void dismissDialogs() {
        if (newFolderDialog != null && newFolderDialog.isShowing()) {
            newFolderDialog.dismiss();
        }
        if (renameDialog != null && renameDialog.isShowing()) {
            renameDialog.dismiss();
        }
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        if (chooseMediaDialog != null && chooseMediaDialog.isShowing()) {
            chooseMediaDialog.dismiss();
        }
    }

    /**
     * Asks the user to confirm a login scanned from a QR code. Both buttons send
     * requestUploadRetry with the stripped key and the saved phrase; only type differs, 1 to
     * confirm and 0 to decline, and authorizeState keeps it for onCancelled. The dialog is built
     * once and reused on later scans.
     */
    private void showLoginDialog() {
        if (isFinishing()) return;
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this);
            // Sets the dialog window's width to the screen width; every lazily built dialog here
            // does the same.
            WindowManager.LayoutParams lp = confirmDialog.getWindow().getAttributes();
            lp.width = getResources().getDisplayMetrics().widthPixels;
            confirmDialog.setClickListener(new CancelableCallback() {
                @Override
                public void onSuccess() {
                    authorizeState = 1;
                    String phrase = new SharedPrefs(MainActivity.this).getString(AppConstants.keyPhrase);
                    OKHttpParam param = OKHttpParam.builder();
                    param.put("key", loginKey);
                    param.put("phrase", phrase);
                    param.put("type", authorizeState);
                    NoOpLogger.infoNoOp("param=0=", param.jsonParam());
                    presenter.requestUploadRetry(MainActivity.this, param);
                }

                @Override
                public void onCancel() {
                    authorizeState = 0;
                    String phrase = new SharedPrefs(MainActivity.this).getString(AppConstants.keyPhrase);
                    OKHttpParam param = OKHttpParam.builder();
                    param.put("key", loginKey);
                    param.put("phrase", phrase);
                    param.put("type", authorizeState);
                    NoOpLogger.infoNoOp("param=1=", param.jsonParam());
                    presenter.requestUploadRetry(MainActivity.this, param);
                }
            });
            confirmDialog.setTitleText("是否确认授权登录");
            confirmDialog.setDescriptionText("");
        } else if (confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog.show();
    }

    /**
     * The chooser reports the picked file through onPathChosen, which only stores it in chosenPath
     * for uploadChosenFile; the tag sets picture or video mode on every opening.
     */
    private void showChooseMediaDialog(String tag) {
        if (isFinishing()) return;
        if (chooseMediaDialog == null) {
            chooseMediaDialog = new ChooseMediaDialog(this);
            WindowManager.LayoutParams lp = chooseMediaDialog.getWindow().getAttributes();
            lp.width = getResources().getDisplayMetrics().widthPixels;
            chooseMediaDialog.setChoiceListener(new ChooseMediaDialog.PathChooseListener() {
                @Override
                public void onPathChosen(String filePath) {
                    chosenPath = filePath;
                }
            });
        } else if (chooseMediaDialog.isShowing()) {
            chooseMediaDialog.dismiss();
        }
        chooseMediaDialog.setMediaType(tag);
        chooseMediaDialog.show();
    }

    /**
     * Terms confirmation before sharing; its countdown restarts on every show and confirming calls
     * shareSelected.
     */
    private void showTermsDialog() {
        if (isFinishing()) return;
        if (termsDialog == null) {
            termsDialog = new TermsConfirmDialog(this);
            WindowManager.LayoutParams lp = termsDialog.getWindow().getAttributes();
            lp.width = getResources().getDisplayMetrics().widthPixels;
            termsDialog.setClickListener(new CancelableCallback() {
                @Override
                public void onSuccess() {
                    shareSelected();
                }

                @Override
                public void onCancel() {

                }
            });
        } else if (termsDialog.isShowing()) {
            termsDialog.dismiss();
        }
        termsDialog.startCountdown();
        termsDialog.show();
    }

    /**
     * Builds the share request from the selection. In select-all mode isAll is 1, deselected ids
     * go to excludeId and pathIdList holds just the parent of the first selected file; otherwise
     * pathIdList lists the selected ids. The type filter is set only on tab "1" at root level.
     * onShareResult is the callback that opens the share dialog.
     */
    private void shareSelected() {
        String fileType = "";
        if ("1".equals(currentTab)) {
            fileType = ((FileFragment) fileFragment).isRootLevel ? ((FileFragment) fileFragment).fileType : "";
        }
        List<Integer> targetIds = new ArrayList<>();
        List<Integer> excludeIds = new ArrayList<>();

        int isAll = 0;
        if ("取消".equals(titleBar.getCloseAllText())) {
            for (int i = 0; i < excludedFiles.size(); i++) {
                excludeIds.add(excludedFiles.get(i).getId());
            }
            isAll = 1;
        }

        if (isAll != 0) {
            targetIds.add(selectedFiles.get(0).getPathId());
        } else {
            for (int i = 0; i < selectedFiles.size(); i++) {
                targetIds.add(selectedFiles.get(i).getId());
            }
        }

        OKHttpParam param = OKHttpParam.builder();
        param.put("fileType", fileType);
        param.put("isAll", isAll);
        param.put("excludeId", excludeIds);
        param.put("pathIdList", targetIds);

        NoOpLogger.errorNoOp("sam param==", param.jsonParam());
        presenter.requestUploadInfo(this, param);
    }

    /**
     * Confirms deletion, then sends one request for the whole selection. A new DoubleButtonDialog
     * is built on every call; the local variable hides the field of the same name.
     */
    private void showDeleteDialog() {
        if (isFinishing()) {
            return;
        }

        DoubleButtonDialog deleteDialog = new DoubleButtonDialog();
        Bundle args = new Bundle();
        args.putString("title", "提示");
        args.putString("content", "你确定删除此文件？删除后可以再恢复，清空后会释放存储空间。");
        args.putString("rightTv", "确定");
        args.putString("leftTv", "取消");
        deleteDialog.setArguments(args);

        deleteDialog.setConfirmListener(new DoubleButtonDialog.ConfirmClickListener() {
            @Override
            public void onConfirm() {
                showLoading();
                Logger.error("mExcludeData==" + excludedFiles.size());

                List<Integer> targetIds = new ArrayList<>();
                for (int i = 0; i < selectedFiles.size(); i++) {
                    targetIds.add(selectedFiles.get(i).getId());
                }

                // Tab "1" filters by type only at the file fragment's root level; every other tab
                // takes SafeFragment's fileType, so this expects deletion to come only from tabs
                // "1" and "2".
                String fileType = "";
                if ("1".equals(currentTab)) {
                    fileType = ((FileFragment) fileFragment).isRootLevel ? ((FileFragment) fileFragment).fileType : "";
                } else {
                    fileType = ((SafeFragment) safeFragment).fileType;
                }

                OKHttpParam param = new OKHttpParam();
                int isAll = 0;
                if ("取消".equals(titleBar.getCloseAllText())) {
                    List<Integer> excludeIds = new ArrayList<>();
                    for (int i = 0; i < excludedFiles.size(); i++) {
                        excludeIds.add(excludedFiles.get(i).getId());
                    }
                    param.put("excludeId", excludeIds);
                    isAll = 1;
                }

                param.put("fileType", fileType);
                param.put("isAll", isAll);
                param.put("isPrivate", "2".equals(currentTab) ? 1 : 0);
                // parentPathId is added only when no type filter applies, taken from the first
                // selected file.
                if (TextUtils.isEmpty(fileType)) {
                    param.put("parentPathId", selectedFiles.get(0).getPathId());
                }
                param.put("pathId", targetIds);
                param.put("search", "");

                presenter.requestUploadCancel(MainActivity.this, param, currentTab);
            }
        });

        deleteDialog.show(getSupportFragmentManager(), "sam");
    }

    /**
     * Explains that a batch exceeded the limit. A top-level member gets a plain acknowledgement;
     * anyone else is told the top level's batch limit from the member rights list and offered the
     * member center. When the list has no top-level entry, or it reports 0, the message says 500.
     */
    private void showBatchLimitDialog(String limit, long batchLimit) {
        List<MemberRightsResponse.DataBean> rightsList = MemberRightsDataInfo.getInstance().getList();

        if ("钻石会员".equals(limit)) {
            final SingleButtonDialog maxLevelDialog = new SingleButtonDialog();
            maxLevelDialog.setOnButtonClickListener(() -> {
                // 已经是最高级别，不需要再做其他操作
            });

            Bundle maxArgs = new Bundle();
            maxArgs.putString("title", "批量传输出超限制");
            maxArgs.putString("btn", "确认");
            maxArgs.putString("content", "你批量上传的文件已超最大" + batchLimit + "个，请从新上传。");
            maxLevelDialog.setArguments(maxArgs);

            maxLevelDialog.show(getSupportFragmentManager(), "sam");
        } else {
            int limitFiles = 0;
            for (int i = 0; i < rightsList.size(); i++) {
                if ("钻石会员".equals(rightsList.get(i).getName())) {
                    limitFiles = rightsList.get(i).getLimitBatchUploadFiles();
                }
            }

            if (limitFiles == 0) {
                limitFiles = 500;
            }

            final SingleButtonDialog memberDialog = new SingleButtonDialog();
            memberDialog.setOnButtonClickListener(() -> {
                ARouter.getInstance()
                        .build("/main/member_center_act")
                        .navigation();
            });

            Bundle memberArgs = new Bundle();
            memberArgs.putString("title", "批量传输出超限制");
            memberArgs.putString("btn", "升级会员");
            memberArgs.putString("content", "你批量上传的文件已超过" + batchLimit + "个请升级钻石会员可享受文件最大" + limitFiles + "批量上传。");
            memberDialog.setArguments(memberArgs);

            memberDialog.show(getSupportFragmentManager(), "sam");
        }
    }

    /**
     * Same pattern for a single file that is too large; the top level's maximum file size is
     * formatted, and 500G is shown when it is unknown.
     */
    private void showFileSizeLimitDialog(String limit, long fileSizeLimit) {
        List<MemberRightsResponse.DataBean> rightsList = MemberRightsDataInfo.getInstance().getList();

        if ("钻石会员".equals(limit)) {
            final SingleButtonDialog maxLevelDialog = new SingleButtonDialog();
            maxLevelDialog.setOnButtonClickListener(() -> {
                // 已经是最高级别，不需要再做其他操作
            });

            Bundle maxArgs = new Bundle();
            maxArgs.putString("title", "文件上传超出限制");
            maxArgs.putString("btn", "确认");
            maxArgs.putString("content", "你上传的单个文件已超最大" + FileSizeUtils.formatSize(fileSizeLimit, true) + "，请重新上传。");
            maxLevelDialog.setArguments(maxArgs);

            maxLevelDialog.show(getSupportFragmentManager(), "sam");
        } else {
            long maxFileStore = 0;
            for (int i = 0; i < rightsList.size(); i++) {
                if ("钻石会员".equals(rightsList.get(i).getName())) {
                    maxFileStore = rightsList.get(i).getMaxFileStoreSize();
                }
            }

            String storeSizeStr = maxFileStore == 0 ? "500G" : FileSizeUtils.formatSize(maxFileStore, true);

            final SingleButtonDialog memberDialog = new SingleButtonDialog();
            memberDialog.setOnButtonClickListener(() -> {
                ARouter.getInstance()
                        .build("/main/member_center_act")
                        .navigation();
            });

            Bundle memberArgs = new Bundle();
            memberArgs.putString("title", "文件上传超出限制");
            memberArgs.putString("btn", "升级会员");
            memberArgs.putString("content", "你上传的单个文件已超过" + FileSizeUtils.formatSize(fileSizeLimit, true) + "请升级钻石会员可享受单文件最大" + storeSizeStr + "上传。");
            memberDialog.setArguments(memberArgs);

            memberDialog.show(getSupportFragmentManager(), "sam");
        }
    }

    /**
     * Picks the text by level: VIP and SVIP are pointed at the next level's size from
     * getVipStoreSize, the top level at buying extra space. An unknown level still opens the
     * dialog with empty text and button, and every button leads to the member center.
     */
    private void showStorageFullDialog(String limit) {
        String message = "";
        String buttonText = "";

        switch (limit) {
            case "VIP会员":
                message = "尊敬的VIP会员你使用的容量空间已超出可用范围，升级SVIP会员享" + getVipStoreSize("SVIP会员") + "大容量。";
                buttonText = "升级会员";
                break;
            case "SVIP会员":
                message = "尊敬的SVIP会员你使用的容量空间已超出可用范围，升级钻石会员享" + getVipStoreSize("钻石会员") + "大容量。";
                buttonText = "升级会员";
                break;
            case "钻石会员":
                message = "尊敬的钻石会员你使用的容量空间已超出可用范围，请购买空间容量包。";
                buttonText = "购买套餐容量";
                break;
            default:
                break;
        }

        final SingleButtonDialog storageDialog = new SingleButtonDialog();
        storageDialog.setOnButtonClickListener(() -> {
            ARouter.getInstance()
                    .build("/main/member_center_act")
                    .navigation();
        });

        Bundle args = new Bundle();
        args.putString("title", "存储空间不足");
        args.putString("btn", buttonText);
        args.putString("content", message);
        storageDialog.setArguments(args);

        storageDialog.show(getSupportFragmentManager(), "sam");
    }

    /**
     * Collects a folder name and sends a create request with an empty cid, size 0, storeType 1 and
     * the open folder as pathId; isPrivate is 1 only on tab "2". The input is cleared on every
     * show.
     */
    private void showNewFileDialog() {
        if (isFinishing()) {
            return;
        }

        if (newFolderDialog == null) {
            newFolderDialog = new NewFileDialog(this);
            WindowManager.LayoutParams params = newFolderDialog.getWindow().getAttributes();
            params.width = getResources().getDisplayMetrics().widthPixels;

            newFolderDialog.setListener(new StringCallback() {
                @Override
                public void onStringResult(String folderName) {
                    showLoading();

                    OKHttpParam param = OKHttpParam.builder();
                    param.put("cid", "");
                    param.put("isFilm", 0);
                    param.put("isPrivate", "2".equals(currentTab) ? 1 : 0);
                    param.put("isStar", 0);
                    param.put("name", folderName);
                    param.put("pathId", currentFolderId);
                    param.put("size", 0);
                    param.put("storeType", 1);
                    param.put("type", "");

                    presenter.requestUploadToken(MainActivity.this, param, currentTab);
                }

                @Override
                public void onCancel() {
                }
            });
        } else if (newFolderDialog.isShowing()) {
            newFolderDialog.dismiss();
        }

        newFolderDialog.clearInput();
        newFolderDialog.show();
    }

    /**
     * Renames the first selected file while keeping its extension: report.pdf is prefilled as
     * report, and entering final sends final.pdf. A name whose only dot is at index 0, such as
     * .env, counts as having no extension because lastIndexOf must be greater than 0.
     */
    private void showRenameDialog() {
        if (isFinishing()) {
            return;
        }

        if (renameDialog == null) {
            renameDialog = new NewFileDialog2(this);
            WindowManager.LayoutParams params = renameDialog.getWindow().getAttributes();
            params.width = getResources().getDisplayMetrics().widthPixels;

            renameDialog.setClickListener(new StringCallback() {
                @Override
                public void onStringResult(String newName) {
                    showLoading();
                    addTabView.resetIfExpanded();

                    FileData file = selectedFiles.get(0);
                    String suffix = "";

                    if (file.getName().lastIndexOf(".") > 0) {
                        suffix = file.getName().substring(file.getName().lastIndexOf("."));
                    }

                    OKHttpParam param = OKHttpParam.builder();
                    param.put("name", newName + suffix);
                    // pathId is the file's own id and pathFatherId the folder holding it.
                    param.put("pathId", file.getId());
                    param.put("pathFatherId", file.getPathId());

                    presenter.requestUploadStart(MainActivity.this, param, currentTab);
                }

                @Override
                public void onCancel() {
                }
            });

            renameDialog.setDialogTitle("重命名");
        } else if (renameDialog.isShowing()) {
            renameDialog.dismiss();
        }

        FileData selectedFile = selectedFiles.get(0);
        renameDialog.clearInput();

        if (selectedFile.getName().lastIndexOf(".") > 0) {
            renameDialog.setFileName(selectedFile.getName().substring(0, selectedFile.getName().lastIndexOf(".")));
        } else {
            renameDialog.setFileName(selectedFile.getName());
        }

        renameDialog.show();
    }

    /**
     * Shows the share result for the current selection; the dialog's share type callback is left
     * empty.
     */
    private void showShareDialog(ShareData data) {
        if (isFinishing()) {
            return;
        }

        if (shareDialog == null) {
            shareDialog = new ShareFileDialog(this);
            WindowManager.LayoutParams params = shareDialog.getWindow().getAttributes();
            params.width = getResources().getDisplayMetrics().widthPixels;

            shareDialog.setShareListener(new IntCallback() {
                @Override
                public void onIntResult(int type) {
                }
            });
        } else if (shareDialog.isShowing()) {
            shareDialog.dismiss();
        }

        shareDialog.bindShareData(data, selectedFiles);
        shareDialog.show();
    }

    /**
     * Reconciles the bottom menu with a selection reported by a fragment. A non-empty list slides
     * the menu in, counts folders against files and whether every item is collected, lets the menu
     * choose its items from those counts and the tab, then copies both lists into the fields. An
     * empty list slides the menu out and clears selectedFiles only; excludedFiles is kept.
     */
    public void showBottomMenu(List<FileData> selectedData, List<FileData> excludedData) {
        Logger.error("showBottomMenu==" + selectedData.size());

        if (selectedData.size() > 0) {
            addTabView.closeMenu();
            if (flBottomMenu.getVisibility() != View.VISIBLE) {
                flBottomMenu.setVisibility(View.VISIBLE);
                flBottomMenu.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom));
                titleBar.setChooseAllVisible(true);
            }
            selectedIds.clear();

            int folderCount = 0;
            int fileCount = 0;
            int collectCount = 0;

            for (int i = 0; i < selectedData.size(); i++) {
                // An empty fileType marks a folder in this count; anything else is a file.
                if (StringUtils.isEmpty(selectedData.get(i).getFileType())) {
                    folderCount++;
                } else {
                    fileCount++;
                }
                if (selectedData.get(i).getIsCollect() == 1) {
                    collectCount++;
                }
            }

            boolean allCollected = (collectCount == selectedData.size());
            flBottomMenu.setMenuForFragment(folderCount, fileCount, allCollected, currentTab);
            // selectedData is copied after selectedFiles is cleared, so passing selectedFiles
            // itself with items would empty it first; callers that pass selectedFiles clear it
            // beforehand and land in the empty branch.
            selectedFiles.clear();
            selectedFiles.addAll(selectedData);
            excludedFiles.clear();
            excludedFiles.addAll(excludedData);
        } else {
            if (flBottomMenu.getVisibility() == View.VISIBLE) {
                flBottomMenu.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_from_bottom));
                flBottomMenu.setVisibility(View.GONE);
                titleBar.setChooseAllVisible(false);
            }
            selectedFiles.clear();
        }
    }

    /**
     * Fills the reused update dialog with the server's title and text. Confirm installs once
     * progress reads 100, otherwise it starts fetching updateUrl via requestFileName and resets
     * progress, which downAPKEvent then feeds. A stop button is added only when forcedUpdate is 0.
     */
    private void showUpdateDialog(VersionData versionData) {
        if (isFinishing()) {
            return;
        }

        if (updateDialog == null) {
            updateDialog = new UpdateDialog(this);
            WindowManager.LayoutParams params = updateDialog.getWindow().getAttributes();
            params.width = getResources().getDisplayMetrics().widthPixels;

            updateDialog.setListener(new CancelableCallback() {
                @Override
                public void onSuccess() {
                    if (updateDialog.getProgress() == 100) {
                        installApk();
                    } else {
                        presenter.requestFileName(MainActivity.this, updateUrl);
                        updateDialog.setProgress(0);
                    }
                }

                @Override
                public void onCancel() {
                }
            });
        } else if (updateDialog.isShowing()) {
            updateDialog.dismiss();
        }

        updateDialog.setTitleText(versionData.getUpdateTitleApp());
        updateDialog.setDescriptionText(versionData.getUpdateContentApp());

        if (versionData.getForcedUpdate() == 0) {
            updateDialog.showStopButton();
        }

        updateDialog.show();
    }

    /**
     * Queues the one file picked in the media chooser as a state 1, type 0 upload under the open
     * folder. A path that does not exist, or fails to open, leaves the uid empty and returns
     * before anything is queued. Hashing then runs in the background through computeFileMd5, and
     * an analytics event counts one upload on tabs "1" and "2".
     */
    private void uploadChosenFile(TransferResponse.DataBean data) {
        int pathId = currentFolderId;
        List<UploadFile> chosenFiles = new ArrayList<>();
        List<UploadFile> currentUploadFiles = UploadFilesInfo.getInstance().getFiles();
        File file = new File(chosenPath);
        UploadFile uploadFile = new UploadFile();

        if (file.exists()) {
            try {
                // Opening and closing a stream first sends an unreadable file into the catch
                // before any entry is added.
                FileInputStream fis = new FileInputStream(file);
                long total = file.length();
                uploadFile.setFileName(file.getName());
                uploadFile.setUid(UUID.randomUUID().toString().trim().replaceAll("-", ""));
                uploadFile.setPathId(pathId);
                uploadFile.setTotal(total);
                uploadFile.setPath(chosenPath);
                uploadFile.setIsPrivate("2".equals(currentTab) ? 1 : 0);
                uploadFile.setUpState(1);
                uploadFile.setType(0);
                uploadFile.setTempstore("minio");
                fis.close();
                chosenFiles.add(uploadFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (StringUtils.isEmpty(uploadFile.getUid())) {
            return;
        }

        currentUploadFiles.add(uploadFile);
        uploadPaused = false;
        computeFileMd5(new ArrayList<>(chosenFiles));

        if ("2".equals(currentTab)) {
            Map<String, Object> umeng = new HashMap<>();
            umeng.put("time", System.currentTimeMillis());
            umeng.put("num", 1);
            MobclickAgent.onEventObject(this, "safe_house_upload_num", umeng);
        } else if ("1".equals(currentTab)) {
            Map<String, Object> umeng = new HashMap<>();
            umeng.put("time", System.currentTimeMillis());
            umeng.put("num", 1);
            MobclickAgent.onEventObject(this, "file_upload_num", umeng);
        }
    }

    /**
     * Sorts in place by ascending key and returns the same list: sortType 0 uses
     * getUpLoadFileSort, 1 uses downState, any other value keeps the order. Collections.sort is
     * stable, so equal keys keep their order; downStates 8, 0, 1, 0 become 0, 0, 1, 8.
     */
    public static List<UploadFile> sortUploadList(List<UploadFile> list, int sortType) {
        Collections.sort(list, new Comparator<UploadFile>() {
            @Override
            public int compare(UploadFile first, UploadFile second) {
                int firstOrder;
                int secondOrder;
                if (sortType == 0) {
                    firstOrder = first.getUpLoadFileSort();
                    secondOrder = second.getUpLoadFileSort();
                } else {
                    if (sortType != 1) {
                        return 0;
                    }
                    firstOrder = first.getDownState();
                    secondOrder = second.getDownState();
                }
                return firstOrder - secondOrder;
            }
        });
        return list;
    }

    /**
     * Turns a picker result into upload entries on the shared executor, off the main thread. A
     * single pick arrives as getData, several as ClipData. Each existing path becomes a state 1
     * entry under the open folder; the entries are appended, the list re-sorted, and hashing
     * handed to computeFileMd5.
     */
    private void startUploadFromIntent(Intent data, TransferResponse.DataBean transferData) {
        Logger.error("startNewThreadUpload1657");
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Logger.error("startNewThreadUpload开始执行任务了");
                String currentThreadName = Thread.currentThread().getName();
                // The worker thread carries a descriptive name for the job and gets its old name
                // back at the end.
                Thread.currentThread().setName("上传文件前处理文件");

                // Privacy follows the tab: "1" gives isPrivate 0, and any other tab, not only "2",
                // gives isPrivate 1.
                String fileType = "1".equals(currentTab) ? "1" : "2";
                int pathId = currentFolderId;
                List<String> selectedPaths = new ArrayList<>();
                List<UploadFile> newUploadFiles = new ArrayList<>();
                List<UploadFile> existingFiles = UploadFilesInfo.getInstance().getFiles();

                if (data.getData() != null) {
                    Logger.error("startNewThreadUpload 单次点击未使用多选的情况 开始");
                    try {
                        Uri uri = data.getData();
                        Logger.error("startNewThreadUpload uri==" + uri);
                        String path = FileUtils.getFilePath(MainActivity.this, uri);
                        selectedPaths.add(path);
                        Logger.error("startNewThreadUpload path==" + path);
                        Logger.error("startNewThreadUpload 单次点击未使用多选的情况 结束");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            Uri uri = clipData.getItemAt(i).getUri();
                            String path = FileUtils.getFilePath(MainActivity.this, uri);
                            selectedPaths.add(path);
                        }
                    }
                }

                if ("2".equals(currentTab)) {
                    Map<String, Object> umeng = new HashMap<>();
                    umeng.put("time", System.currentTimeMillis());
                    umeng.put("num", selectedPaths.size());
                    MobclickAgent.onEventObject(MainActivity.this, "safe_house_upload_num", umeng);
                } else if ("1".equals(currentTab)) {
                    Map<String, Object> umeng = new HashMap<>();
                    umeng.put("time", System.currentTimeMillis());
                    umeng.put("num", selectedPaths.size());
                    MobclickAgent.onEventObject(MainActivity.this, "file_upload_num", umeng);
                }

                Logger.error("startNewThreadUpload for循环文件开始");
                for (int i = 0; i < selectedPaths.size(); i++) {
                    File file = new File(selectedPaths.get(i));
                    if (file.exists()) {
                        try {
                            long total = file.length();
                            UploadFile uploadFile = new UploadFile();
                            Logger.error("上传文件大小length==" + total);

                            uploadFile.setUid(UUID.randomUUID().toString().trim().replaceAll("-", ""));

                            // Strips a marker from the last _zc up to the extension:
                            // photo_zc123.jpg gives start 5 and end 11, removes _zc123 and leaves
                            // photo.jpg. It applies only when _zc sits after index 0 and before
                            // the last dot; replace then removes every occurrence of that
                            // substring.
                            String fileName = file.getName();
                            int startIndex = fileName.lastIndexOf("_zc");
                            int endIndex = fileName.lastIndexOf(".");

                            if (startIndex > 0 && endIndex > startIndex) {
                                String markedString = fileName.substring(startIndex, endIndex);
                                fileName = fileName.replace(markedString, "");
                            }

                            uploadFile.setFileName(fileName);
                            uploadFile.setPathId(pathId);
                            uploadFile.setTotal(total);
                            uploadFile.setPath(selectedPaths.get(i));
                            uploadFile.setIsPrivate("2".equals(fileType) ? 1 : 0);
                            uploadFile.setUpState(1);
                            uploadFile.setType(0);
                            uploadFile.setTempstore("minio");
                            newUploadFiles.add(uploadFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                Logger.error("startNewThreadUpload for循环文件结束");
                // Appended before hashing so markDuplicateFiles, which scans the whole upload
                // list, can compare the new entries with each other as well.
                existingFiles.addAll(newUploadFiles);
                sortUploadList(existingFiles, 0);
                // Adding files lifts a global pause, so uploadNext starts them once hashed.
                uploadPaused = false;
                computeFileMd5(new ArrayList<>(newUploadFiles));
                Thread.currentThread().setName(currentThreadName);
            }
        });
    }

    /**
     * Keeps the title bar and the back target in step with the folder a caller reports.
     */
    public void updateTitle(String title, boolean isInFolder, int folderId) {
        titleBar.setBackAndTitle(isInFolder, title);
        inFolder = isInFolder;
        folderPathId = folderId;
    }

    /**
     * On tab "1" the file list is refreshed in place; from any other tab the tab view switches to
     * tab 1.
     */
    @Override
    public void onOperationStarted() {
        if ("1".equals(currentTab)) {
            EventBus.getDefault().post(new FileRefreshEvent(currentTab));
        } else {
            tabView.setCurrentTab(1);
        }
    }

    /**
     * Two filters guard network callbacks: one within 1000 ms of the last accepted one is dropped,
     * and so is a type equal to lastNetType. A real change releases the album lock and reruns
     * checkAutoBackup, which decides afresh whether backup may run on the new network.
     */
    @Network(netType = NetType.AUTO)
    public void onNetworkChanged(NetType networkType) {
        if (lastNetCheckTime > System.currentTimeMillis() - 1000) {
            return;
        }
        lastNetCheckTime = System.currentTimeMillis();

        if (networkType.name().equals(lastNetType)) {
            return;
        }
        lastNetType = networkType.name();
        Log.e("sam", "onNetChanged: 网络发生改变" + networkType.name());

        albumUploading = false;
        checkAutoBackup();
    }

    /**
     * Sets up the screen in a fixed order: listeners, the first tab, the presenter, preferences,
     * then the saved queues, because resumeUpload and startDownloadTask need the presenter.
     * EventBus registration follows the restore, then a move intent is handled, and the backup
     * check, version request and daily task request are sent.
     */
    @Override
    protected void initView() {
        NetworkListener.getInstance().registerObserver(this);
        lastNetCheckTime = System.currentTimeMillis();
        // Pushes the title bar down by the status bar height.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) titleBar.getLayoutParams();
        lp.topMargin = StatusBarUtils.getStatusBarHeight();
        titleBar.setLayoutParams(lp);

        titleBar.setLeftClickListener(new OnViewClickListener() {
            @Override
            public void onClick(View v) {
                Intent home = new Intent(MainActivity.this, MineOldActivity.class);
                startActivityForResult(home, REQUEST_CODE_MINE);
            }
        });

        titleBar.setBackClickListener(new OnViewClickListener() {
            @Override
            public void onClick(View v) {
                // Back in the title bar acts only inside a folder, requesting the parent's status
                // just as the hardware back key does.
                if (inFolder) {
                    addTabView.closeMenu();
                    presenter.requestUploadStatus(MainActivity.this, folderPathId);
                }
            }
        });

        // Close ends selection mode: lists cleared, menu hidden, label back to 全选, and the current
        // tab's fragment told.
        titleBar.setCloseClickListener(new OnViewClickListener() {
            @Override
            public void onClick(View v) {
                List<FileData> emptyList = new ArrayList<>();
                selectedFiles.clear();
                excludedFiles.clear();
                showBottomMenu(emptyList, new ArrayList<>());
                titleBar.setCloseAllText("全选");

                if ("1".equals(currentTab)) {
                    ((FileFragment) fileFragment).r0(false);
                } else if ("2".equals(currentTab)) {
                    ((SafeFragment) safeFragment).l0(false);
                }
            }
        });

        // Toggles select-all on the current fragment. The label doubles as the state: 全选 flips to
        // 取消 after selecting all, and other code tests for 取消 to know select-all is on. Leaving
        // select-all also hides the bottom menu; tabs other than "1" and "2" do nothing.
        titleBar.setChooseAllClickListener(new OnViewClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(currentTab)) {
                    if ("全选".equals(titleBar.getCloseAllText())) {
                        ((FileFragment) fileFragment).r0(true);
                        titleBar.setCloseAllText("取消");
                    } else {
                        ((FileFragment) fileFragment).r0(false);
                        titleBar.setCloseAllText("全选");
                        showBottomMenu(new ArrayList<>(), new ArrayList<>());
                    }
                } else if ("2".equals(currentTab)) {
                    if ("全选".equals(titleBar.getCloseAllText())) {
                        ((SafeFragment) safeFragment).l0(true);
                        titleBar.setCloseAllText("取消");
                    } else {
                        ((SafeFragment) safeFragment).l0(false);
                        titleBar.setCloseAllText("全选");
                        showBottomMenu(new ArrayList<>(), new ArrayList<>());
                    }
                }
            }
        });

        titleBar.setTranslateClickListener(new OnViewClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(MainActivity.this, TranslateActivity.class);
                // From the album tab the transfer screen is told it was opened from the picture
                // side.
                if ("3".equals(currentTab)) {
                    intent2.putExtra("from", "picture");
                }
                startActivity(intent2);
            }
        });

        titleBar.setListClickListener(new OnViewClickListener() {
            @Override
            public void onClick(View v) {
                // The list mode toggles between 1 and 2, is applied to the visible file fragment
                // and saved so the next launch starts with it.
                if (listType == 1) {
                    listType = 2;
                } else {
                    listType = 1;
                }
                titleBar.setImageListType(listType);

                if ("1".equals(currentTab)) {
                    ((FileFragment) fileFragment).switchViewMode(listType);
                } else if ("2".equals(currentTab)) {
                    ((SafeFragment) safeFragment).switchViewType(listType);
                }

                prefs.putInt(AppConstants.keyHomeListType, listType);
            }
        });

        titleBar.setScanClickListener(new OnViewClickListener() {
            @Override
            public void onClick(View v) {
                requestScanPermission();
            }
        });

        titleBar.setMoreClickListener(new OnViewClickListener() {
            @Override
            public void onClick(View v) {
                AutoBackupDialog autoBackDialog = new AutoBackupDialog();
                autoBackDialog.show(getSupportFragmentManager(), "sam");
            }
        });

        // The tab listener is attached before the first tab is selected.
        tabView.setOnTabChangeListener(this::onTabChanged);
        tabView.setCurrentTab(0);

        // Choosing an add type asks for permissions first. Expanding is refused while the bottom
        // menu shows; on the album tab it posts OpenBackupsDialogEvent instead of expanding, and
        // collapsing there only shows a toast.
        addTabView.setListeners(
                new AddTabView.OnAddTypeListener() {
                    @Override
                    public void onTypeSelected(int type) {
                        NoOpLogger.errorNoOp("sam", "onTabSelect==" + type);
                        requestAddPermission(type);
                    }
                },
                new AddTabView.OnAddClickListener() {
                    @Override
                    public void onAddExpand() {
                        if (flBottomMenu.getVisibility() == View.VISIBLE) {
                            return;
                        }
                        if ("3".equals(currentTab)) {
                            EventBus.getDefault().post(new OpenBackupsDialogEvent());
                        } else {
                            addTabView.expand();
                        }
                        if ("2".equals(currentTab)) {
                            Map<String, Object> umeng = new HashMap<>();
                            umeng.put("time", System.currentTimeMillis());
                            MobclickAgent.onEventObject(MainActivity.this, "safe_house_upload_btn", umeng);
                        } else if ("1".equals(currentTab)) {
                            Map<String, Object> umeng = new HashMap<>();
                            umeng.put("time", System.currentTimeMillis());
                            MobclickAgent.onEventObject(MainActivity.this, "file_upload_btn", umeng);
                        }
                    }

                    @Override
                    public void onAddCollapse() {
                        if ("3".equals(currentTab)) {
                            ToastUtils2.show(MainActivity.this, "相册备份关闭");
                        } else {
                            addTabView.collapse();
                        }
                    }
                }
        );

        flBottomMenu.setListener(new BottomMenuView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(BottomMenuData item) {
                handleBottomMenu(item);
            }
        });

        // Has to exist before the restore below, because resumeUpload and startDownloadTask call
        // into it.
        presenter = new FileOperationPresenter(this);
        UserDataInfo user = UserDataInfo.getInstance();

        prefs = new SharedPrefs(this);
        listType = prefs.getInt(AppConstants.keyHomeListType, 1);
        titleBar.setImageListType(listType);

        // If the in-memory user has no token, account id, token, words and user key are reloaded
        // from preferences.
        if (StringUtils.isEmpty(user.getAppToken())) {
            try {
                user.setAccountId(prefs.getString(AppConstants.keyAccountId));
                user.setAppToken(prefs.getString(AppConstants.keyAppToken));
                user.setWords(prefs.getString(AppConstants.keyWords));
                user.setUserKey(prefs.getString(AppConstants.keyUserKey));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Restores the queues saved by onTrimMemory or onDestroy. Uploads and downloads still in
        // state 0 were running when saved and are restarted at once; onDestroy rewrites those
        // states to 8 first, so only a save from onTrimMemory leaves any to restart. In this block
        // the local Type named listType hides the int field.
        try {
            String uploadList = prefs.getString(AppConstants.keyUpload);
            String downloadList = prefs.getString(AppConstants.keyDownload);
            String albumList = prefs.getString(AppConstants.keyAlbum);

            if (!StringUtils.isEmpty(uploadList)) {
                Type listType = new TypeToken<List<UploadFile>>() {
                }.getType();
                List<UploadFile> uploadFiles = new Gson().fromJson(uploadList, listType);
                UploadFilesInfo.getInstance().addFiles(uploadFiles);
                if (uploadFiles.size() > 0) {
                    for (int j = 0; j < uploadFiles.size(); j++) {
                        if (uploadFiles.get(j).getUpState() == 0) {
                            resumeUpload(uploadFiles.get(j));
                        }
                    }
                }
            }

            if (!StringUtils.isEmpty(downloadList)) {
                Type listType = new TypeToken<List<UploadFile>>() {
                }.getType();
                List<UploadFile> downloadFiles = new Gson().fromJson(downloadList, listType);
                DownloadFilesInfo.getInstance().addFiles(downloadFiles);
                if (downloadFiles.size() > 0) {
                    for (int j = 0; j < downloadFiles.size(); j++) {
                        if (downloadFiles.get(j).getDownState() == 0) {
                            startDownloadTask(downloadFiles.get(j));
                        }
                    }
                }
            }

            if (!StringUtils.isEmpty(albumList)) {
                Type listType = new TypeToken<List<AlbumBackupsFile>>() {
                }.getType();
                List<AlbumBackupsFile> albumFiles = new Gson().fromJson(albumList, listType);
                UploadAlbumInfo.getInstance().addFiles(albumFiles);
            }

            titleBar.refreshTaskCount();
        } catch (Exception e) {
            e.printStackTrace();
        }

        EventBus.getDefault().register(this);
        // Opened after a move: the tab is chosen by isPrivate and the destination's parent folder
        // is requested, while shouldRefreshFile false makes the next switch to tab "1" skip
        // applyViewMode once.
        if (!StringUtils.isEmpty(getIntent().getStringExtra("tag")) && "move".equals(getIntent().getStringExtra("tag"))) {
            shouldRefreshFile = false;
            int pathId = getIntent().getIntExtra("parentPathId", 0);
            int fatherId = getIntent().getIntExtra("pathFatherId", 0);
            int isPrivate = getIntent().getIntExtra("isPrivate", 0);

            if (isPrivate == 1) {
                tabView.setCurrentTab(2);
            } else {
                tabView.setCurrentTab(1);
            }

            presenter.requestUploadStatus(this, fatherId);
        }

        // The token header is filled before the version request reads it; setupCircleActions wires
        // the ball that the daily task answer may show.
        checkAutoBackup();
        headers.put("token", UserDataInfo.getInstance().getAppToken());
        presenter.requestUploadParams(this, "/api/v1/version/app", headers);
        presenter.requestUploadClose(this); // vip/getDailyTaskState for the task ball
        setupCircleActions();
    }

    /**
     * Fills free upload slots from a snapshot copy of the list, so entries added meanwhile wait
     * for the next call. Running entries are state 0, and each state 1 entry reached uses one
     * slot: a hashed entry starts the md5 upload, a private entry without a hash goes to the write
     * request on the executor, and a public entry without a hash starts nothing yet still uses its
     * slot. Example: cap 3 with one running gives 2 slots.
     */
    public void uploadNext() {
        if (uploadPaused) {
            return;
        }
        List<UploadFile> tempList = new ArrayList<>(UploadFilesInfo.getInstance().getFiles());

        int activeUploadCount = 0;
        for (int i = 0; i < tempList.size(); i++) {
            if (tempList.get(i).getUpState() == 0) {
                activeUploadCount++;
            }
        }

        int availableSlots = (activeUploadCount < maxUploadTasks) ? maxUploadTasks - activeUploadCount : 0;

        for (int i = 0; i < tempList.size(); i++) {
            if (availableSlots == 0) {
                return;
            }
            if (tempList.get(i).getUpState() == 1) {
                UploadFile uploadFile = tempList.get(i);
                OKHttpParam param = OKHttpParam.builder();
                param.put("isPrivate", uploadFile.getIsPrivate());
                param.put("isStar", 0);
                param.put("pathId", uploadFile.getPathId());
                param.put("storeType", 2);
                if (!TextUtils.isEmpty(uploadFile.getFileMd5())) {
                    // State 0 is set before the event so listeners already see the entry as
                    // running.
                    uploadFile.setUpState(0);
                    EventBus.getDefault().post(new UploadStateEvent(uploadFile.getUid()));
                    presenter.requestMd5Upload(this, param, uploadFile, uploadFile.getFileMd5(), uploadFile.getIsPrivate());
                } else if (uploadFile.getIsPrivate() == 1) {
                    // Marked running on this thread before the executor picks the job up, so a
                    // second call in between does not pick it again.
                    uploadFile.setUpState(0);
                    ExecutorHolder.getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            Logger.debugTagged("sam=当前线程 new Thread=", String.valueOf(Process.myTid()));
                            Logger.error("sam=当前线程 new Thread=" + ThreadUtils.getThreadInfo());
                            presenter.requestFileMerge(MainActivity.this, param, "/api/v0/files/write", uploadFile);
                            EventBus.getDefault().post(new UploadStateEvent(uploadFile.getUid()));
                        }
                    });
                }
                availableSlots--;
            }
        }
    }

    /**
     * Starts up to loopNum waiting entries from the given list, hashing any without an md5 on the
     * calling thread and showing state 5 meanwhile. Each entry goes to requestMd5Upload; when
     * reading the file throws, the entry is not sent but loopNum still counts it.
     */
    public void uploadFilesWithMd5(int loopNum, List<UploadFile> uploadFileData) {
        for (int i = 0; i < uploadFileData.size(); i++) {
            if (loopNum == 0) {
                return;
            }
            if (uploadFileData.get(i).getUpState() == 1) {
                OKHttpParam param = OKHttpParam.builder();
                param.put("isPrivate", uploadFileData.get(i).getIsPrivate());
                param.put("isStar", 0);
                param.put("pathId", uploadFileData.get(i).getPathId());
                param.put("storeType", 2);
                try {
                    if (TextUtils.isEmpty(uploadFileData.get(i).getFileMd5())) {
                        Logger.error(uploadFileData.get(i).getFileName() + "-99999upLoadFileFilter-MD5开始==" + System.currentTimeMillis());
                        uploadFileData.get(i).setUpState(5);
                        EventBus.getDefault().post(new UploadStateEvent(uploadFileData.get(i).getUid()));
                        String fileMd5 = FileUtils.getMd5(new FileInputStream(uploadFileData.get(i).getPath()));
                        uploadFileData.get(i).setFileMd5(fileMd5);
                        Logger.error(uploadFileData.get(i).getFileName() + "-99999upLoadFileFilter-MD5结束==" + System.currentTimeMillis());
                    } else {
                        uploadFileData.get(i).setUpState(0);
                        EventBus.getDefault().post(new UploadStateEvent(uploadFileData.get(i).getUid()));
                    }
                    presenter.requestMd5Upload(this, param, uploadFileData.get(i), uploadFileData.get(i).getFileMd5(), uploadFileData.get(i).getIsPrivate());
                } catch (IOException e) {
                    e.printStackTrace();
                    Logger.error("99999--MD5异常==" + System.currentTimeMillis());
                }
                loopNum--;
            }
        }
    }

    /**
     * Routes results by request code. OK results: picked files go to the presenter, the personal
     * screen refreshes the tab, a scan is parsed, a folder selection reopens the folder, and the
     * install permission screen retries the install. Non-OK results matter only for the install
     * permission screen and the app settings screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        NoOpLogger.errorNoOp("sam", "onActivityResult requestCode==" + requestCode);
        NoOpLogger.errorNoOp("sam", "onActivityResult resultCode==" + resultCode);

        if (resultCode == RESULT_OK) {
            NoOpLogger.errorNoOp("sam", "onActivityResult==" + requestCode);
            if (requestCode == REQUEST_CODE_PICK_FILE) {
                NoOpLogger.errorNoOp("sam", "onActivityResult==打开系统文件打开系统文件");
                presenter.requestFromIntent(this, data);
            } else if (requestCode == requestCodeRefresh) {
                presenter.requestUploadHistory(this);

            } else if (requestCode == REQUEST_CODE_MINE) {
                EventBus.getDefault().post(new FileRefreshEvent(currentTab));

            } else if (requestCode == REQUEST_CODE_FILE) {
            } else if (requestCode == REQUEST_CODE_SCAN) {
                if (data != null) {
                    String login_key = data.getStringExtra("code");
                    if (login_key == null) {
                        ToastUtils2.show(this, "未扫描到二维码信息");
                    } else {
                        loginKey = login_key;
                        // login_abc becomes abc: indexOf returns 0 for a leading prefix, plus the
                        // prefix length 6.
                        if (loginKey.startsWith("login_")) {
                            int i = loginKey.indexOf("login_") + 6;
                            loginKey = loginKey.substring(i);
                            showLoginDialog();
                        } else if (loginKey.startsWith("url_")) {
                            int j = loginKey.indexOf("url_") + 4;
                            loginKey = loginKey.substring(j);
                            if (!StringUtils.isEmpty(loginKey)) {
                                String phrase = new SharedPrefs(this).getString(AppConstants.keyPhrase);
                                if (phrase.equals(loginKey)) {
                                    startActivity(new Intent(this, AuthenticationActivity.class));
                                } else {
                                    ToastUtils2.show(this, "账号信息不一致");
                                }
                            } else {
                                ToastUtils2.show(this, "未识别二维码，请重试");
                            }
                        } else {
                            ToastUtils2.show(this, "未识别二维码，请重试");
                        }
                    }
                }
            } else if (requestCode == REQUEST_CODE_FOLDER_SELECT) {
                if (data != null) {
                    int pathId = data.getIntExtra("parentPathId", 0);
                    int fatherId = data.getIntExtra("pathFatherId", 0);
                    presenter.requestUploadStatus(this, fatherId);
                } else {
                    EventBus.getDefault().post(new FileRefreshEvent(currentTab));
                }
            } else if (requestCode == REQUEST_CODE_UNKNOWN_APP_SOURCES) {
                // 用户可能已授权，再尝试安装
                installApk();
            }
        } else {
            // Without the permission, the toast is followed by finish(), closing the main screen.
            if (requestCode == REQUEST_CODE_UNKNOWN_APP_SOURCES) {
                // The settings screen answers back with a cancelled result even after a grant.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getPackageManager().canRequestPackageInstalls()) {
                    installApk();
                } else {
                    Toast.makeText(this, "授权失败，无法安装应用", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else if (requestCode == REQUEST_CODE_APP_SETTINGS) {
                presenter.requestUploadParams(this, "/api/v1/version/app", headers);
            }
        }
    }

    private String lastNetType = "";

    @Override
    public void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Tears down and saves the queues. Running uploads are cancelled through their request
     * subscriptions and running downloads through their disposables, matched by uid, and both
     * registries are cleared. Uploads and downloads in states 3, 4, 0, 1 and 8 are saved with 0
     * and 1 rewritten to 8, so they come back paused instead of restarting; album entries in
     * states 0, 1, 7 and 8 are saved unchanged.
     */
    @Override
    protected void onDestroy() {
        NoOpLogger.errorNoOp("断点 mainact ", "onDestroy");
        NetworkListener.getInstance().unRegisterObserver(this);
        fragmentManagerHelper.removeAllFragments();
        EventBus.getDefault().unregister(this);
        List<UploadFile> files_u = UploadFilesInfo.getInstance().getFiles();
        List<RequestData> list_u = RequestListInfo.getInstance().getList();
        for (int j = 0; j < files_u.size(); j++) {
            if (files_u.get(j).getUpState() == 0) {
                for (int i = 0; i < list_u.size(); i++) {
                    // Only the first registry entry with the same uid is cancelled.
                    if (files_u.get(j).getUid().equals(list_u.get(i).getUid())) {
                        list_u.get(i).getSubscription().cancel();
                        break;
                    }
                }
            }
        }
        list_u.clear();
        List<UploadFile> upLoad = new ArrayList<>();
        List<UploadFile> files = UploadFilesInfo.getInstance().getFiles();
        SharedPrefs prefs = new SharedPrefs(this);
        if (files.size() > 0) {
            for (int i = 0; i < files.size(); i++) {
                if (files.get(i).getUpState() == 3 || files.get(i).getUpState() == 4 || files.get(i).getUpState() == 0 || files.get(i).getUpState() == 1 || files.get(i).getUpState() == 8) {
                    if (files.get(i).getUpState() == 0 || files.get(i).getUpState() == 1) {
                        files.get(i).setUpState(8);
                    }
                    upLoad.add(files.get(i));
                }
            }
        }
        prefs.putString(AppConstants.keyUpload, new Gson().toJson(upLoad));

        List<DownData> list_d = DownListInfo.getInstance().getList();
        List<UploadFile> files_d = DownloadFilesInfo.getInstance().getFiles();
        for (int j = 0; j < files_d.size(); j++) {
            if (files_d.get(j).getDownState() == 0) {
                for (int i = 0; i < list_d.size(); i++) {
                    if (files_d.get(j).getUid().equals(list_d.get(i).getUid())) {
                        if (!list_d.get(i).getDisposable().isDisposed()) {
                            list_d.get(i).getDisposable().dispose();
                        }
                        break;
                    }
                }
            }
        }
        list_d.clear();

        List<UploadFile> downLoad = new ArrayList<>();
        files = DownloadFilesInfo.getInstance().getFiles();
        if (files.size() > 0) {
            for (int i = 0; i < files.size(); i++) {
                if (files.get(i).getDownState() == 3
                        || files.get(i).getDownState() == 4
                        || files.get(i).getDownState() == 0
                        || files.get(i).getDownState() == 8
                        || files.get(i).getDownState() == 1) {
                    if (files.get(i).getDownState() == 0 || files.get(i).getDownState() == 1) {
                        files.get(i).setDownState(8);
                    }
                    downLoad.add(files.get(i));
                }
            }
        }
        prefs.putString(AppConstants.keyDownload, new Gson().toJson(downLoad));
        List<AlbumBackupsFile> album = new ArrayList<>();
        List<AlbumBackupsFile> list_a = UploadAlbumInfo.getInstance().getFiles();
        for (int i = 0; i < list_a.size(); i++) {
            if (list_a.get(i).getUpState() == 0 || list_a.get(i).getUpState() == 1 || list_a.get(i).getUpState() == 7 || list_a.get(i).getUpState() == 8) {
                album.add(list_a.get(i));
            }
        }
        prefs.putString(AppConstants.keyAlbum, new Gson().toJson(album));

        super.onDestroy();
    }

    /**
     * Back key, in order of priority: end the selection, leave the open folder, or exit on a
     * second press within 2000 ms. A press at 0 shows the toast, one at 1500 finishes, one at 2500
     * shows the toast again and restarts the window. All three cases consume the event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (selectedFiles.size() > 0) {
                List<FileData> emptyList = new ArrayList<>();
                selectedFiles.clear();
                excludedFiles.clear();
                showBottomMenu(emptyList, new ArrayList<>());
                titleBar.setCloseAllText("全选");
                if ("1".equals(currentTab)) {
                    ((FileFragment) fileFragment).r0(false);
                } else if ("2".equals(currentTab)) {
                    ((SafeFragment) safeFragment).l0(false);
                }
            } else if (inFolder) {
                addTabView.closeMenu();
                presenter.requestUploadStatus(this, folderPathId);
            } else {
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    ToastUtils2.show(this, "再按一次退出程序");
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPathChanged(String message) {

    }

    /**
     * An empty result only hides the loading indicator.
     */
    @Override
    public void onEmpty() {
        dismissLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetClose(NetInfoEvent event) {
        ToastUtils2.show(this, "网络未打开");
    }

    /**
     * A move delivered to the running activity: the target fragment's selection is cleared, its
     * tab selected, and the destination's parent requested. Open dialogs are closed in every case;
     * shouldRefreshFile is left as it is.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!StringUtils.isEmpty(intent.getStringExtra("tag")) && "move".equals(intent.getStringExtra("tag"))) {
            int pathId = intent.getIntExtra("parentPathId", 0);
            int fatherId = intent.getIntExtra("pathFatherId", 0);
            int isPrivate = intent.getIntExtra("isPrivate", 0);
            if (isPrivate == 1) {
                if (safeFragment != null) {
                    ((SafeFragment) safeFragment).cancelSelection();
                }
                tabView.setCurrentTab(2);
            } else {
                if (fileFragment != null) {
                    ((FileFragment) fileFragment).clearSelection();
                }
                tabView.setCurrentTab(1);
            }
            presenter.requestUploadStatus(this, fatherId);
        }
        dismissDialogs();
    }

    /**
     * The add menu collapses whenever the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        addTabView.resetIfExpanded();
    }

    /**
     * Refreshes task counts and vibration, then records the current network type as lastNetType so
     * a callback repeating it is ignored. With album backup on and nothing uploading, an event
     * asks albumBackups to start.
     */
    @Override
    protected void onResume() {
        super.onResume();
        NoOpLogger.errorNoOp("sam--main", "onResume");
        titleBar.refreshTaskCount();
        tabView.setVibrationState(prefs.getBoolean(AppConstants.keyVibrationIsOpen, true));
        NetType netType = NetworkUtils.getNetType();
        lastNetType = netType.name();

        boolean isAutoBackups = prefs.getBoolean(AppConstants.keyAlbumIsBackups, true);
        if (!albumUploading && isAutoBackups) {
            EventBus.getDefault().post(new UploadFileAlbumEvent("main-onResume"));
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

    }

    @Override
    protected void onStop() {
        super.onStop();
        NoOpLogger.errorNoOp("sam", "main--onStop--==" + isFinishing());
    }

    /**
     * Saves the queues when the system trims memory. Unless background backup is allowed, running
     * album uploads are cancelled and set back to waiting (1). Upload and download states are
     * saved unchanged, so running entries come back as 0 and initView restarts them; uploads in
     * states 5, 6 and 7 are kept here as well.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        NoOpLogger.errorNoOp("sam", "main--onTrimMemory--==" + isFinishing());

        final SharedPrefs prefs = new SharedPrefs(this);
        albumUploading = false;
        boolean backgroundB = prefs.getBoolean(AppConstants.keyAutoBackupBackground, false);
        Logger.error("backgroundB==" + backgroundB);
        if (!backgroundB) {
            NoOpLogger.errorNoOp("sam", "main--onStop???--");
            List<AlbumBackupsFile> files = UploadAlbumInfo.getInstance().getFiles();
            List<RequestData> list = RequestAlbumListInfo.getInstance().getList();
            Iterator<AlbumBackupsFile> iterator = files.iterator();
            while (iterator.hasNext()) {
                AlbumBackupsFile resultFile = iterator.next();
                // Every registry entry with the same uid is cancelled, not only the first.
                if (resultFile.getUpState() == 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (resultFile.getUid().equals(list.get(i).getUid())) {
                            resultFile.setUpState(1);
                            list.get(i).getSubscription().cancel();
                        }
                    }
                }
            }
            list.clear();
        }

        List<AlbumBackupsFile> album = new ArrayList<>();
        List<AlbumBackupsFile> list_a = UploadAlbumInfo.getInstance().getFiles();
        for (int i = 0; i < list_a.size(); i++) {
            if (list_a.get(i).getUpState() == 0 || list_a.get(i).getUpState() == 1 || list_a.get(i).getUpState() == 7 || list_a.get(i).getUpState() == 8) {
                album.add(list_a.get(i));
            }
        }
        prefs.putString(AppConstants.keyAlbum, new Gson().toJson(album));
        List<UploadFile> upLoad = new ArrayList<>();
        List<UploadFile> files = UploadFilesInfo.getInstance().getFiles();
        if (files.size() > 0) {
            for (int i = 0; i < files.size(); i++) {
                if (files.get(i).getUpState() == 3 || files.get(i).getUpState() == 4 || files.get(i).getUpState() == 0 || files.get(i).getUpState() == 1 || files.get(i).getUpState() == 5
                        || files.get(i).getUpState() == 7 || files.get(i).getUpState() == 8 || files.get(i).getUpState() == 6) {
                    upLoad.add(files.get(i));
                }
            }
        }
        prefs.putString(AppConstants.keyUpload, new Gson().toJson(upLoad));

        List<UploadFile> downLoad = new ArrayList<>();
        files = DownloadFilesInfo.getInstance().getFiles();
        if (files.size() > 0) {
            for (int i = 0; i < files.size(); i++) {
                if (files.get(i).getDownState() == 3
                        || files.get(i).getDownState() == 4
                        || files.get(i).getDownState() == 0
                        || files.get(i).getDownState() == 8
                        || files.get(i).getDownState() == 1) {
                    downLoad.add(files.get(i));
                }
            }
        }
        prefs.putString(AppConstants.keyDownload, new Gson().toJson(downLoad));
    }

    /**
     * Lets other screens open the auto backup dialog through an event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openAutoBackups(OpenAutoBackupDialogEvent event) {
        NoOpLogger.errorNoOp("sam", "openAutoBackups");
        AutoBackupDialog autoBackDialog = new AutoBackupDialog();
        autoBackDialog.show(getSupportFragmentManager(), "sam");
    }

    /**
     * Replaces the selection with the files in the response so startDownload, which reads
     * selectedFiles, queues them all; null data does nothing.
     */
    @Override
    public void onDownloadResult(DownloadFileAllResponse response) {
        if (response.getData() != null) {
            selectedFiles.clear();
            selectedFiles.addAll(response.getData());
            startDownload();
            selectedFiles.clear();
            excludedFiles.clear();
            titleBar.setCloseAllText("全选");
            showBottomMenu(selectedFiles, new ArrayList<>());
        }
    }

    /**
     * Applies an opened folder: with data, its id and parent become currentFolderId and
     * folderPathId and its name is shown; null means the root, titled by tab. The current fragment
     * then loads the folder and a visible bottom menu is hidden.
     */
    @Override
    public void onFolderListResult(FolderListInfo folderListInfo) {
        shouldRefreshFile = true;
        if (folderListInfo != null) {
            folderPathId = folderListInfo.getPathId();
            currentFolderId = folderListInfo.getId();
            inFolder = true;
            titleBar.setBackAndTitle(true, folderListInfo.getName());
        } else {
            inFolder = false;
            folderPathId = 0;
            currentFolderId = 0;
            String title = "1".equals(currentTab) ? "云存储" : "安全屋";
            titleBar.setBackAndTitle(false, title);
        }
        if ("1".equals(currentTab)) {
            ((FileFragment) fileFragment).loadFolder(currentFolderId, inFolder);
        } else if ("2".equals(currentTab)) {
            ((SafeFragment) safeFragment).openFolder(currentFolderId, inFolder);
        }
        if (flBottomMenu.getVisibility() == View.VISIBLE) {
            flBottomMenu.setVisibility(View.GONE);
            titleBar.setChooseAllVisible(false);
        }
    }

    @Override
    public void onRemoveResult(String message) {
        ToastUtils.show(message);
    }

    /**
     * Sticky, so a save request posted before this activity registered is still delivered when it
     * registers. The file goes to folder 0, the root used elsewhere here.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void saveShareFile(SaveShareFileEvent event) {
        OKHttpParam param = OKHttpParam.builder();
        param.put("parentPathId", 0);
        param.put("pathId", event.getId());
        param.put("shareKey", event.getShareKey());
        NoOpLogger.infoNoOp("saveFile", param.jsonParam());
        presenter.requestUploadCheck(this, param);
    }

    /**
     * Restarts a saved upload that was running, with the same parameters as uploadNext, straight
     * through onUploadStarted.
     */
    private void resumeUpload(UploadFile uploadFile) {
        OKHttpParam param = OKHttpParam.builder();
        param.put("isPrivate", uploadFile.getIsPrivate());
        param.put("isStar", 0);
        param.put("pathId", uploadFile.getPathId());
        param.put("storeType", 2);
        uploadFile.setUpState(0);
        onUploadStarted(param, uploadFile);
    }

    /**
     * Pause-all or start-all for one direction: translateType 0 is uploads, 1 downloads; ctrlType
     * 1 starts, 2 pauses. For uploads, entries in state 6 are left alone; starting sets the others
     * to 1 and fills slots, pausing sets uploadPaused, cancels all requests and marks them 8, so
     * the following uploadNext returns at once. Downloads change every entry. A positive transfer
     * size raises both caps first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void translateAllCtrl(TranslateAllCtrlEvent event) {
        if (UserDataInfo.getInstance().getTransferSize() > 0)
            maxDownloadTasks = maxUploadTasks = UserDataInfo.getInstance().getTransferSize();
        Logger.error("全部暂停 全部开始 start");
        if (event.getTranslateType() == 0) {
            if (event.getCtrlType() == 1) {
                uploadPaused = false;
                List<UploadFile> files = UploadFilesInfo.getInstance().getFiles();
                for (int i = 0; i < files.size(); i++) {
                    if (files.get(i).getUpState() != 6) {
                        files.get(i).setUpState(1);
                    }

                }

            } else if (event.getCtrlType() == 2) {
                uploadPaused = true;
                RequestCanceller.cancelAll();
                List<UploadFile> files = UploadFilesInfo.getInstance().getFiles();
                for (int i = 0; i < files.size(); i++) {
                    if (files.get(i).getUpState() != 6) {
                        files.get(i).setUpState(8);
                    }

                }
            }
            uploadNext();
            sortUploadList(UploadFilesInfo.getInstance().getFiles(), 0);
            EventBus.getDefault().post(new TranslateAllCtrlReturnEvent(event.getTranslateType(), event.getCtrlType(), true));

        } else if (event.getTranslateType() == 1) {
            if (event.getCtrlType() == 1) {
                List<UploadFile> uploadFiles = DownloadFilesInfo.getInstance().getFiles();
                for (int i = 0; i < uploadFiles.size(); i++) {
                    uploadFiles.get(i).setDownState(1);
                }
                startPendingDownloads();
            } else if (event.getCtrlType() == 2) {
                DownloadUtils.cancelAllDownloads();

                List<UploadFile> files = DownloadFilesInfo.getInstance().getFiles();
                for (int i = 0; i < files.size(); i++) {
                    files.get(i).setDownState(8);
                }
            }
            sortUploadList(DownloadFilesInfo.getInstance().getFiles(), 1);
            EventBus.getDefault().post(new TranslateAllCtrlReturnEvent(event.getTranslateType(), event.getCtrlType(), true));

        }
        Logger.error("全部暂停 全部开始 end");
    }

    /**
     * Upload finished for uid: the entry is set to 2 and removed. The finally block always posts
     * the success event with its tab ("1" public, "2" private), deletes a same-named file in the
     * external cache directory, and fills the freed slot.
     */
    @Override
    public void onUpdateResult(String uid) {
        List<UploadFile> files = UploadFilesInfo.getInstance().getFiles();
        String homeTab = "";
        UploadFile resultFile = null;
        String fileName = "";
        try {
            for (int i = 0; i < files.size(); i++) {
                if (files.get(i).getUid().equals(uid)) {
                    files.get(i).setUpState(2);
                    homeTab = files.get(i).getIsPrivate() == 0 ? "1" : "2";
                    fileName = new String(files.get(i).getFileName());
                    resultFile = files.get(i);
                    break;
                }

            }
            files.remove(resultFile);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            EventBus.getDefault().post(new UploadSuccessEvent(uid, homeTab));
            File file = new File(getExternalCacheDir().getAbsolutePath(), fileName);
            if (file.exists()) {
                file.delete();
            }
            uploadNext();
        }
    }

    /**
     * Shows the QR login's result toast according to the button last pressed.
     */
    @Override
    public void onCancelled() {
        if (authorizeState == 1) {
            ToastUtils.show("授权成功");
        } else {
            ToastUtils.show("已取消授权");
        }
    }

    /**
     * A merge event refills upload slots and re-sorts the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upLoadMerge(FileMergeEvent event) {
        uploadNext();
        sortUploadList(UploadFilesInfo.getInstance().getFiles(), 0);
    }

    /**
     * Per-file control from the transfer list: type 1 cancels and pauses (8 unless 6), type 2
     * resumes (1 unless 6), type 3 cancels and deletes the entry. The queue is then refilled and
     * re-sorted, and two events report the change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadCtrl(UploadCtrlEvent event) {
        Logger.error("暂停开始执行前");
        if (event.getType() == 1) {

            RequestCanceller.cancelByUid(event.getUid());
            List<UploadFile> uploadFiles = UploadFilesInfo.getInstance().getFiles();
            for (int i = 0; i < uploadFiles.size(); i++) {
                if (uploadFiles.get(i).getUid().equals(event.getUid())) {
                    if (uploadFiles.get(i).getUpState() != 6) {
                        uploadFiles.get(i).setUpState(8);
                    }
                }
            }
        } else if (event.getType() == 2) {
            List<UploadFile> uploadFiles = UploadFilesInfo.getInstance().getFiles();
            for (int i = 0; i < uploadFiles.size(); i++) {
                if (uploadFiles.get(i).getUid().equals(event.getUid())) {
                    if (uploadFiles.get(i).getUpState() != 6) {
                        uploadFiles.get(i).setUpState(1);
                    }
                }
            }
        } else if (event.getType() == 3) {
            RequestCanceller.cancelByUid(event.getUid());
            UploadFilesInfo.getInstance().deleteForUid(event.getUid());
        }
        uploadNext();
        sortUploadList(UploadFilesInfo.getInstance().getFiles(), 0);
        EventBus.getDefault().post(new UploadStateEvent(event.getUid()));
        EventBus.getDefault().post(new UploadCtrlReturnEvent(event.getUid(), event.getType(), true));
        Logger.error("暂停开始执行后");
    }

    /**
     * After a deletion, running uploads are counted and slots refilled only when fewer than the
     * cap are running.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadDelete(UploadDeleteEvent event) {
        int transfer = UserDataInfo.getInstance().getTransferSize();
        if (transfer > 0) {
            maxDownloadTasks = maxUploadTasks = transfer;
        }
        List<UploadFile> uploadFiles = UploadFilesInfo.getInstance().getFiles();
        int currentSize = 0;
        for (int i = 0; i < uploadFiles.size(); i++) {
            if (uploadFiles.get(i).getUpState() == 0) {
                Logger.error("uploadDelete--one-" + i);
                currentSize++;

            }

        }
        if (currentSize < maxUploadTasks) {
            uploadNext();
        }
    }

    /**
     * Retries a failed upload from scratch: state 1, progress, chunk index and start index back to
     * 0, and the remaining length equal to the total. An empty list does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadRetry(UploadFileRetryEvent event) {
        Logger.error("uploadRetry==" + event.getUid());
        int transfer = UserDataInfo.getInstance().getTransferSize();
        if (transfer > 0) {
            maxDownloadTasks = maxUploadTasks = transfer;
        }
        List<UploadFile> uploadFiles = UploadFilesInfo.getInstance().getFiles();
        if (uploadFiles.size() > 0) {
            for (int i = 0; i < uploadFiles.size(); i++) {
                if (uploadFiles.get(i).getUid().equals(event.getUid())) {
                    uploadFiles.get(i).setUpState(1);
                    uploadFiles.get(i).setProgress(0);
                    uploadFiles.get(i).setChunkIndex(0);
                    uploadFiles.get(i).setStarIndex(0);
                    uploadFiles.get(i).setResidueLen(uploadFiles.get(i).getTotal());
                    break;
                }
            }
            uploadNext();
            sortUploadList(uploadFiles, 0);
            EventBus.getDefault().post(new UploadStateEvent(event.getUid()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadStateChange(UploadStateEvent event) {
        titleBar.refreshTaskCount();
    }

    /**
     * Drops the finished entry. An unknown id leaves resultFile null so remove changes nothing;
     * the task count refreshes in every case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadSuccess(UploadSuccessEvent event) {
        try {
            List<UploadFile> files = UploadFilesInfo.getInstance().getFiles();
            UploadFile resultFile = null;
            for (int i = 0; i < files.size(); i++) {
                if (files.get(i).getUid().equals(event.getId())) {
                    resultFile = files.get(i);
                    break;
                }

            }
            files.remove(resultFile);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            titleBar.refreshTaskCount();
        }
    }

    /**
     * Takes the URL's directory as AppConstants.baseUrlExtra: a/b/app.apk gives a/b, and a URL
     * without a slash after index 0 is kept whole. The full URL stays in updateUrl for the
     * download, and an update is offered only when the server version is greater than the
     * installed versionCode.
     */
    @Override
    public void onVersionResult(VersionData responseBean) {
        if (!StringUtils.isEmpty(responseBean.getUrl())) {
            String newUrl = responseBean.getUrl();
            updateUrl = responseBean.getUrl();
            newUrl = newUrl.lastIndexOf("/") > 0 ? newUrl.substring(0, newUrl.lastIndexOf("/")) : newUrl;

            AppConstants.baseUrlExtra = newUrl;
            try {
                int currentVersion = getVersionCode();
                if (responseBean.getVersion() > currentVersion) {
                    requestUpdatePermission(responseBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks the download with uid id as failed (3) with progress and speed zeroed. After
     * re-sorting, the first waiting entry is started so the slot it held is reused.
     */
    @Override
    public void onRenameResult(String message, String id) {
        Map<String, Object> umeng = new HashMap<>();
        umeng.put("time", System.currentTimeMillis());
        MobclickAgent.onEventObject(this, "download_error", umeng);
        List<UploadFile> checkedFiles = DownloadFilesInfo.getInstance().getFiles();

        for (int i = 0; i < checkedFiles.size(); i++) {
            if (id.equals(checkedFiles.get(i).getUid())) {
                checkedFiles.get(i).setDownState(3);
                checkedFiles.get(i).setProgress(0);
                checkedFiles.get(i).setSpeed(0);
                break;
            }
        }

        sortUploadList(checkedFiles, 1);
        EventBus.getDefault().post(new DownloadSateEvent(id));

        for (int i = 0; i < checkedFiles.size(); i++) {
            if (checkedFiles.get(i).getDownState() == 1) {
                startDownloadTask(checkedFiles.get(i));
                break;
            }
        }
    }

    /**
     * Album upload failure. With network, three specific server messages drop the entry and delete
     * its path.1 side file; either way the lock is released and the next album upload is tried.
     * Without network, lastNetType is emptied so the next network callback is not dropped as a
     * repeat, and a stop with code 2 is posted.
     */
    @Override
    public void onCopyPairResult(String message, String uid) {
        NoOpLogger.errorNoOp("sam=当前线程 upLoadFileForAlbumErr=", String.valueOf(Process.myTid()));
        NoOpLogger.errorNoOp("sam", "upLoadFileForAlbumErr 备份失败--" + message);
        boolean netB = NetworkUtils.isNetworkAvailable();
        if (netB) {
            if ("合并文件失败".equals(message) || "块大小是0".equals(message) || "文件上传失败1785".equals(message)) {
                Iterator<AlbumBackupsFile> iterator = UploadAlbumInfo.getInstance().getFiles().iterator();
                String path = "";
                while (iterator.hasNext()) {
                    UploadFile resultFile = iterator.next();
                    if (resultFile.getUid().equals(uid)) {
                        path = resultFile.getPath();
                        iterator.remove();
                    }
                }
                try {
                    if (!TextUtils.isEmpty(path)) {
                        File albumFile = new File(path + ".1");
                        if (albumFile.isFile() && albumFile.exists()) {
                            albumFile.delete();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            albumUploading = false;
            uploadNextAlbum();
        } else {
            lastNetType = "";
            EventBus.getDefault().post(new BackupsStopEvent(2));
        }
    }

    /**
     * Applies the server's transfer cap, then downloads. In select-all mode the presenter is asked
     * for the full file list using the first selected file's parent, the deselected ids, the type
     * filter and privacy; otherwise the current selection is downloaded at once.
     */
    @Override
    public void onTransferResponse(TransferResponse data) {
        int i = data.getData().getTransferNum();
        if (i != 0) {
            maxDownloadTasks = maxUploadTasks = i;
        }
        if ("取消".equals(titleBar.getCloseAllText())) {
            ArrayList<Integer> list = new ArrayList<>();
            for (int j = 0; j < excludedFiles.size(); j++) {
                list.add(excludedFiles.get(j).getId());
            }
            String tab = "";
            if ("1".equals(currentTab)) {
                tab = ((FileFragment) fileFragment).isRootLevel ? ((FileFragment) fileFragment).fileType : "";
            }
            showLoading();
            presenter.requestUploadBatch(this, list, selectedFiles.get(0).getPathId(), tab, 0, "2".equals(currentTab) ? 1 : 0);
        } else {
            startDownload();
            selectedFiles.clear();
            excludedFiles.clear();
            titleBar.setCloseAllText("全选");
            showBottomMenu(selectedFiles, new ArrayList<>());
        }
    }

    /**
     * Applies the cap and queues the file picked in the media chooser.
     */
    @Override
    public void onTransferStatus(TransferResponse response) {
        int transferNum = response.getData().getTransferNum();
        if (transferNum != 0) {
            maxUploadTasks = transferNum;
            maxDownloadTasks = transferNum;
        }
        uploadChosenFile(response.getData());
    }

    @Override
    public void onZoneResult(String message) {
        dismissLoading();
        ToastUtils2.show(this, "文件创建失败");
    }

    @Override
    public void onObjectResult(Object data) {

    }

    /**
     * Without a selection the share data has nothing to bind to, so it only toasts.
     */
    @Override
    public void onShareResult(ShareData response) {
        if (selectedFiles.size() == 0) {
            ToastUtils.show("文件信息出错，请重试");
            return;
        }
        showShareDialog(response);
    }

    /**
     * Marks file as a duplicate (state 6) when another entry with a different uid has the same
     * non-empty md5; an event is posted for each match. Entries without an md5 yet never match.
     */
    private void markDuplicateFiles(ArrayList<UploadFile> files, UploadFile file) {
        for (int i = 0; i < files.size(); i++) {
            if (TextUtils.isEmpty(files.get(i).getFileMd5())
                    || !files.get(i).getFileMd5().equals(file.getFileMd5())
                    || files.get(i).getUid().equals(file.getUid())) {
                continue;
            }

            file.setUpState(6);
            Logger.error("checkFileSame 有相同的文件" + file.getFileName());
            EventBus.getDefault().post(new UploadStateEvent(file.getUid()));
        }
    }

    /**
     * Hashes entries on the shared executor. Entries that already have an md5, are private, or are
     * in state 5 are skipped, and a private one triggers uploadNext so it can go out without a
     * hash. Others show state 5 while hashing, return to 1 with the md5 set, are checked against
     * the whole list for duplicates, and then uploadNext fills slots; a read failure leaves the
     * entry in state 5.
     */
    public void computeFileMd5(List<UploadFile> uploadFiles) {
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String currentThreadName = Thread.currentThread().getName();
                Thread.currentThread().setName("newName");
                int size = uploadFiles.size();
                for (int i = 0; i < size; i++) {
                    Logger.error("99999==" + uploadFiles.get(i).toString());
                    if (!TextUtils.isEmpty(uploadFiles.get(i).getFileMd5())
                            || uploadFiles.get(i).getIsPrivate() == 1
                            || uploadFiles.get(i).getUpState() == 5) {
                        if (uploadFiles.get(i).getIsPrivate() == 1) {
                            uploadNext();
                        }
                        continue;
                    }
                    try {
                        uploadFiles.get(i).setUpState(5);//md5中
                        EventBus.getDefault().post(new UploadStateEvent(uploadFiles.get(i).getUid()));//md5中
                        Logger.error(uploadFiles.get(i).getFileName() + "-99999loopUploadFileMd5-MD5开始==" + System.currentTimeMillis());
                        String fileMd5 = FileUtils.getMd5(new FileInputStream(uploadFiles.get(i).getPath()));
                        uploadFiles.get(i).setFileMd5(fileMd5);
                        Logger.error(uploadFiles.get(i).getFileName() + "-99999loopUploadFileMd5-MD5结束==" + System.currentTimeMillis());
                        uploadFiles.get(i).setUpState(1);
                        EventBus.getDefault().post(new UploadStateEvent(uploadFiles.get(i).getUid()));

                        markDuplicateFiles(new ArrayList<>(UploadFilesInfo.getInstance().getFiles()), uploadFiles.get(i));
                        uploadNext();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Logger.error("999992--MD5异常==" + System.currentTimeMillis());
                    }
                }
                Thread.currentThread().setName(currentThreadName);
            }
        });
    }

    /**
     * Upload error for uid: a message containing 文件重复 sets state 4, any other sets 3; speed and
     * progress reset, the list is re-sorted and the slot refilled.
     */
    @Override
    public void onSecondPairResult(String errorMsg, String uid) {
        List<UploadFile> files = UploadFilesInfo.getInstance().getFiles();
        for (int i = 0; i < files.size(); i++) {
            if (uid.equals(files.get(i).getUid())) {
                if (errorMsg.contains("文件重复")) {
                    files.get(i).setUpState(4);
                } else {
                    files.get(i).setUpState(3);
                }
                files.get(i).setSpeed(0);
                files.get(i).setProgress(0);
                break;
            }
        }
        sortUploadList(files, 0);
        EventBus.getDefault().post(new UploadStateEvent(uid));
        uploadNext();
    }

    /**
     * Toasts any message; the real-name message also ends the selection and opens
     * AuthenticationActivity.
     */
    @Override
    public void onCopyResult(String message) {
        ToastUtils.show(message);
        if (message.contains("还未实名认证，暂无法分享")) {
            selectedFiles.clear();
            showBottomMenu(new ArrayList<>(), new ArrayList<>());
            if ("1".equals(currentTab)) {
                ((FileFragment) fileFragment).r0(false);
            } else if ("2".equals(currentTab)) {
                ((SafeFragment) safeFragment).l0(false);
            }
            startActivity(new Intent(this, AuthenticationActivity.class));
        }
    }

    /**
     * Enters a folder straight from a fragment item: its id and parent become the current folder
     * and back target without asking the presenter, and the bottom menu is hidden.
     */
    public void enterFolder(FileData data) {
        addTabView.closeMenu();
        inFolder = true;
        folderPathId = data.getPathId();
        currentFolderId = data.getId();
        titleBar.setBackAndTitle(true, data.getName());
        if (flBottomMenu.getVisibility() == View.VISIBLE) {
            flBottomMenu.setVisibility(View.GONE);
            titleBar.setChooseAllVisible(false);
        }
    }

    @Override
    public void onFileMessage(String message, String uid) {
        ToastUtils2.show(this, "下载失败");
    }

    /**
     * Handles a finished download of uid id. The loop walks a copy, so the match can be set to 2
     * and removed from the live list through an iterator, scanned into the media store and
     * announced by a sticky success event. The first waiting entry in the copy is then started and
     * the loop stops.
     */
    @Override
    public void onSelectionMessage(String id) {
        Map<String, Object> umeng = new HashMap<>();
        umeng.put("time", System.currentTimeMillis());
        MobclickAgent.onEventObject(this, "download_succeed", umeng);
        List<UploadFile> downloadFiles = new ArrayList<>();
        downloadFiles.addAll(DownloadFilesInfo.getInstance().getFiles());
        for (int i = 0; i < downloadFiles.size(); i++) {
            if (id.equals(downloadFiles.get(i).getUid())) {
                downloadFiles.get(i).setDownState(2);
                Iterator<UploadFile> iterator = DownloadFilesInfo.getInstance().getFiles().iterator();
                boolean removed = false;
                while (!removed) {
                    UploadFile file = iterator.next();
                    if (file.getUid().equals(id)) {
                        scanMediaFile(getLocalPath(file));
                        iterator.remove();
                        removed = true;
                    }
                }
                EventBus.getDefault().postSticky(new DownloadSuccessEvent(id, downloadFiles.get(i).getIsPrivate() == 0 ? "1" : "2"));
            }
            if (downloadFiles.get(i).getDownState() == 1) {
                startDownloadTask(downloadFiles.get(i));
                break;
            }
        }
    }

    /**
     * The server's day string 1, 2 or 3 shows the ball with its matching animation; any other
     * value hides it and pauses the animation.
     */
    @Override
    public void onIntResult(IntResponse response) {
        String day = response.getData();
        switch (day) {
            case "1":
                circleLayout.setVisibility(View.VISIBLE);
                lottieView.setAnimation(R.raw.taskday1);
                lottieView.playAnimation();
                break;
            case "2":
                circleLayout.setVisibility(View.VISIBLE);
                lottieView.setAnimation(R.raw.taskday2);
                lottieView.playAnimation();
                break;
            case "3":
                circleLayout.setVisibility(View.VISIBLE);
                lottieView.setAnimation(R.raw.taskday3);
                lottieView.playAnimation();
                break;
            default:
                circleLayout.setVisibility(View.GONE);
                lottieView.pauseAnimation();
                break;
        }
    }

    @Override
    public void onUrlResult(String url) {
        ToastUtils.show(url);
    }

    /**
     * Feeds APK download progress into the update dialog if it was built; once it reads 100,
     * confirm installs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downAPKEvent(DownloadAPKEvent event) {
        if (updateDialog != null) {
            updateDialog.setProgress(event.progress);
        }
    }

    /**
     * Queues downloads asked for by another screen. Unlike startDownload, privacy comes from the
     * event, each entry keeps its local time, the folder comes from getLocalPath, and the list is
     * not sorted before the scan.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downLoadFileEvent(DownloadFileEvent event) {
        List<FileData> newFileData = event.getFileData();
        List<UploadFile> pendingFiles = new ArrayList<>();
        List<UploadFile> downloadFiles = DownloadFilesInfo.getInstance().getFiles();

        for (int i = 0; i < newFileData.size(); i++) {
            UploadFile uploadFile = new UploadFile();
            uploadFile.setFileName(newFileData.get(i).getName());
            uploadFile.setCid(newFileData.get(i).getCid());
            uploadFile.setUid(UUID.randomUUID().toString().trim().replaceAll("-", ""));
            uploadFile.setTotal(newFileData.get(i).getSize());
            uploadFile.setIsPrivate(event.getIsPrivate());
            uploadFile.setDownState(1);
            uploadFile.setFileType(newFileData.get(i).getFileType());
            uploadFile.setPath(newFileData.get(i).getPath());
            uploadFile.setType(1);
            uploadFile.setRsaEncrypt(newFileData.get(i).getRsaEncrypt());
            uploadFile.setRemoteImage(newFileData.get(i).isRemoteImage());
            uploadFile.setFileTime(newFileData.get(i).getLocalTime());
            uploadFile.setId(newFileData.get(i).getId());
            pendingFiles.add(uploadFile);
        }

        // Slots are measured against running and waiting entries counted before the new ones are
        // added; each pass starts the first waiting entry in list order.
        if (downloadFiles.size() > 0) {
            int activeTransfer = 0;
            for (int i = 0; i < downloadFiles.size(); i++) {
                if (downloadFiles.get(i).getDownState() == 1 || downloadFiles.get(i).getDownState() == 0) {
                    activeTransfer++;
                }
            }

            downloadFiles.addAll(pendingFiles);

            if (activeTransfer < maxDownloadTasks) {
                for (int i = 0; i < maxDownloadTasks - activeTransfer; i++) {
                    for (int j = 0; j < downloadFiles.size(); j++) {
                        if (downloadFiles.get(j).getDownState() != 1) {
                            continue;
                        }
                        String decryptedCid = getCidKey(downloadFiles.get(j).getCid(), downloadFiles.get(j).getIsPrivate(), downloadFiles.get(j).getRsaEncrypt());
                        downloadFiles.get(j).setDownState(0);
                        String path = getLocalPath(downloadFiles.get(j));
                        presenter.requestFileUpload(this, downloadFiles.get(j), decryptedCid, path);
                        EventBus.getDefault().post(new DownloadSateEvent(downloadFiles.get(j).getUid()));
                        break;
                    }
                }
            }
        } else {
            downloadFiles.addAll(pendingFiles);
            int downloadCount = Math.min(newFileData.size(), maxDownloadTasks);

            for (int i = 0; i < downloadCount; i++) {
                if (downloadFiles.get(i).getDownState() == 1) {
                    String decryptedCid = getCidKey(downloadFiles.get(i).getCid(), downloadFiles.get(i).getIsPrivate(), downloadFiles.get(i).getRsaEncrypt());
                    downloadFiles.get(i).setDownState(0);
                    String path = getLocalPath(downloadFiles.get(i));
                    presenter.requestFileUpload(this, downloadFiles.get(i), decryptedCid, path);
                    EventBus.getDefault().post(new DownloadSateEvent(downloadFiles.get(i).getUid()));
                }
            }
        }
    }

    /**
     * Fills free download slots from a snapshot: running entries are state 0, and waiting ones (1)
     * start in list order until no slot is left. Example: cap 3 with two running starts one.
     */
    private void startPendingDownloads() {
        List<UploadFile> downloadFiles = DownloadFilesInfo.getInstance().getFiles();
        List<UploadFile> tempList = new ArrayList<>(downloadFiles);

        int activeDownloadCount = 0;
        for (int i = 0; i < tempList.size(); i++) {
            if (tempList.get(i).getDownState() == 0) {
                activeDownloadCount++;
            }
        }

        int availableSlots = (activeDownloadCount < maxDownloadTasks) ? maxDownloadTasks - activeDownloadCount : 0;

        for (int i = 0; i < tempList.size(); i++) {
            if (availableSlots == 0) {
                break;
            }

            if (tempList.get(i).getDownState() == 1) {
                startDownloadTask(tempList.get(i));
                availableSlots--;
            }
        }
    }

    /**
     * Starts one download with the decrypted cid, state 0 and the folder from getLocalPath; the
     * event posted is UploadStateEvent, which also refreshes the task count.
     */
    private void startDownloadTask(UploadFile uploadFile) {
        String decryptedCid = getCidKey(uploadFile.getCid(), uploadFile.getIsPrivate(), uploadFile.getRsaEncrypt());
        uploadFile.setDownState(0);
        String path = getLocalPath(uploadFile);
        presenter.requestFileUpload(this, uploadFile, decryptedCid, path);
        EventBus.getDefault().post(new UploadStateEvent(uploadFile.getUid()));
    }

    /**
     * Per-download control like uploadCtrl: 1 cancels and pauses (8), 2 sets waiting (1), 3
     * cancels and deletes; slots are then refilled and the list re-sorted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadCtrl(DownloadCtrlEvent event) {
        if (event.getType() == 1) {
            DownloadUtils.cancelDownloadByUid(event.getUid());
            List<UploadFile> downloadFiles = DownloadFilesInfo.getInstance().getFiles();
            for (int i = 0; i < downloadFiles.size(); i++) {
                if (downloadFiles.get(i).getUid().equals(event.getUid())) {
                    downloadFiles.get(i).setDownState(8);
                }
            }
        } else if (event.getType() == 2) {
            List<UploadFile> downloadFiles = DownloadFilesInfo.getInstance().getFiles();
            for (int i = 0; i < downloadFiles.size(); i++) {
                if (downloadFiles.get(i).getUid().equals(event.getUid())) {
                    downloadFiles.get(i).setDownState(1);
                }
            }
        } else if (event.getType() == 3) {
            DownloadUtils.cancelDownloadByUid(event.getUid());
            DownloadFilesInfo.getInstance().deleteForUid(event.getUid());
        }

        startPendingDownloads();
        sortUploadList(DownloadFilesInfo.getInstance().getFiles(), 1);
        EventBus.getDefault().post(new DownloadSateEvent(event.getUid()));
        EventBus.getDefault().post(new DownloadCtrlReturnEvent(event.getUid(), event.getType(), true));
    }

    /**
     * After a deletion, starts at most one waiting download if fewer than the cap are running.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadDelete(DownloadDeleteEvent event) {
        List<UploadFile> downloadFiles = DownloadFilesInfo.getInstance().getFiles();
        int pendingCount = 0;

        for (int i = 0; i < downloadFiles.size(); i++) {
            if (downloadFiles.get(i).getDownState() == 0) {
                Logger.error("downloadDelete--one-" + i);
                pendingCount++;
            }
        }

        Logger.error("downloadDelete--size-" + pendingCount);

        if (pendingCount < maxDownloadTasks) {
            for (int i = 0; i < downloadFiles.size(); i++) {
                if (downloadFiles.get(i).getDownState() == 1) {
                    Logger.error("downloadDelete--two-" + i);
                    startDownloadTask(downloadFiles.get(i));
                    break;
                }
            }
        }
    }

    /**
     * Decrypts a stored cid. Private files with rsaEncrypt 1 use the user's RSA private key, and a
     * decryption error falls through to the empty string. Everything else, public or private, goes
     * through DesEncryptor with the first 24 and the first 8 characters of the user key, so that
     * key needs at least 24 characters.
     */
    public String getCidKey(String cid, int isPrivate, int rsaEncrypt) {
        if (isPrivate == 1) {
            if (rsaEncrypt == 1) {
                try {
                    return RsaCrypto.decryptBase64Private(cid, UserDataInfo.getInstance().getRsaPrivate());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                return DesEncryptor.decrypt(UserDataInfo.getInstance().getUserKey().substring(0, 24), UserDataInfo.getInstance().getUserKey().substring(0, 8), cid);
            }
        } else {
            return DesEncryptor.decrypt(UserDataInfo.getInstance().getUserKey().substring(0, 24), UserDataInfo.getInstance().getUserKey().substring(0, 8), cid);
        }
        return "";
    }

    /**
     * Picks the download folder. A path under /storage is reused minus the file name:
     * /storage/emulated/0/Download/a.jpg with name a.jpg gives /storage/emulated/0/Download/. Any
     * other path falls back to the per-type folder under DOWNLOAD_APK_PATH.
     */
    private String getLocalPath(UploadFile file) {
        String path;
        if (!TextUtils.isEmpty(file.getPath()) && file.getPath().startsWith("/storage")) {
            path = file.getPath().replace(file.getFileName(), "");
        } else {
            path = FileDownloader.DOWNLOAD_APK_PATH + File.separator + file.getFileType();
        }
        NoOpLogger.errorNoOp("sam", "main getPathString==" + path);
        return path;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadSuccess(DownloadSuccessEvent event) {
        titleBar.refreshTaskCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadingEvent(FileDownloadingEvent event) {
        titleBar.refreshTaskCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadEvent(DownloadSateEvent event) {
        titleBar.refreshTaskCount();
    }

    /**
     * Retries a download: it goes back to waiting with progress 0 and starts at once when fewer
     * than the cap are running, into the per-type folder rather than getLocalPath. An unknown uid
     * starts nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadRetry(DownloadFileRetryEvent event) {
        Logger.error("DownloadFileRetryEvent 下载失败重试");
        UploadFile targetFile = null;
        List<UploadFile> downloadFiles = DownloadFilesInfo.getInstance().getFiles();

        for (int i = 0; i < downloadFiles.size(); i++) {
            if (downloadFiles.get(i).getUid().equals(event.getUid())) {
                downloadFiles.get(i).setDownState(1);
                downloadFiles.get(i).setProgress(0);
                targetFile = downloadFiles.get(i);
                break;
            }
        }

        int activeDownloadCount = 0;
        for (int i = 0; i < downloadFiles.size(); i++) {
            if (downloadFiles.get(i).getDownState() == 0) {
                activeDownloadCount++;
            }
        }

        if (activeDownloadCount < maxDownloadTasks && targetFile != null) {
            String decryptedCid = getCidKey(targetFile.getCid(), targetFile.getIsPrivate(), targetFile.getRsaEncrypt());
            targetFile.setDownState(0);
            String path = FileDownloader.DOWNLOAD_APK_PATH + File.separator + targetFile.getFileType();
            presenter.requestFileUpload(this, targetFile, decryptedCid, path);
        }

        sortUploadList(downloadFiles, 1);
        EventBus.getDefault().post(new DownloadSateEvent(event.getUid()));
    }

    /**
     * Applies the cap and turns the picker result into upload entries.
     */
    @Override
    public void onTransferIntent(TransferResponse data, Intent pass) {
        int i = data.getData().getTransferNum();
        if (i != 0) {
            maxDownloadTasks = maxUploadTasks = i;
        }
        startUploadFromIntent(pass, data.getData());
    }

    /**
     * Backup keys the server already holds, filled by onPathsResult and checked in onImagesLoaded.
     */
    private ArrayList<String> uploadedMd5s = new ArrayList<>();
    public boolean backupPending = false;

    /**
     * Replaces the stored keys with the new list, then asks requestUploadQueue to continue.
     */
    @Override
    public void onPathsResult(ArrayList<String> md5s) {
        uploadedMd5s.clear();
        uploadedMd5s.addAll(md5s);
        presenter.requestUploadQueue(this);
        NoOpLogger.errorNoOp("sam-time", "拿到md5集合-开始读取照片" + System.currentTimeMillis());
    }

    /**
     * Builds the backup queue from device media on a new thread. Each item's key is
     * name#date#width#height, for example IMG_1.jpg#date#4000#3000, and an item whose key is in
     * uploadedMd5s is skipped. The rest become public state 1 entries; after adding them, events
     * start the backup, mark the first run, report the first path when there is one and end the
     * search.
     */
    @Override
    public void onImagesLoaded(ArrayList<ImageItem> imagList, ImageSet items) {
        NoOpLogger.errorNoOp("sam-time", "获得照片 providerMediaItems" + System.currentTimeMillis());
        NativeAlbumInfo.getInstance().addFiles(imagList);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                NoOpLogger.errorNoOp("sam-time", "获得照片 开始组装数据" + System.currentTimeMillis());
                ArrayList<AlbumBackupsFile> result = new ArrayList<>();
                int len = imagList.size();
                for (int i = 0; i < len; i++) {
                    String name = imagList.get(i).name
                            + "#" + DateUtils.formatDate(imagList.get(i).time)
                            + "#" + imagList.get(i).width + "#"
                            + imagList.get(i).height;
                    if (uploadedMd5s.contains(name)) {
                        continue;
                    }
                    long size = imagList.get(i).size;
                    AlbumBackupsFile uploadFile = new AlbumBackupsFile();
                    uploadFile.setAlBumFileMD5(name);
                    uploadFile.setFileName(imagList.get(i).name);
                    uploadFile.setCid("cid_sam");
                    uploadFile.setUid(UUID.randomUUID().toString().trim().replaceAll("-", ""));
                    uploadFile.setTotal(imagList.get(i).size);
                    uploadFile.setIsPrivate(0);//相册备份为非隐私文件
                    uploadFile.setPath(imagList.get(i).path);
                    uploadFile.setUpState(1);
                    uploadFile.setFileType(imagList.get(i).getMimeType());
                    uploadFile.setType(1);
                    uploadFile.setFileTime(DateUtils.formatDate(imagList.get(i).time));
                    uploadFile.setHeight(imagList.get(i).height);
                    uploadFile.setWidth(imagList.get(i).width);
                    uploadFile.setDuration(imagList.get(i).duration);

                    result.add(uploadFile);
                }
                NoOpLogger.errorNoOp("sam-time", "组装数据 完成,开始添加到集合中" + System.currentTimeMillis());
                UploadAlbumInfo.getInstance().addFiles(result);
                EventBus.getDefault().post(new UploadFileAlbumEvent("main-providerMediaItems"));
                EventBus.getDefault().post(new UploadFileAlbumFirstEvent("main-providerMediaItems"));
                if (result.size() > 0) {
                    EventBus.getDefault().post(new UploadFileAlbumCurrentEvent(result.get(0).getPath()));
                }
                EventBus.getDefault().post(new MainSearchFinishEvent());
                backupPending = true;
                NoOpLogger.errorNoOp("sam-time", "通知上传" + System.currentTimeMillis());
            }
        });
        thread.start();
    }

    /**
     * Resume releases the lock and asks albumBackups to start; pause releases it, cancels running
     * album requests and sets them back to waiting (1). Entries are kept either way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void albumBackupChange(AlbumBackupChangeEvent event) {
        if (event.isState()) {
            Logger.error("albumBackupChange 继续备份");
            albumUploading = false;
            EventBus.getDefault().post(new UploadFileAlbumEvent("main-albumBackupChange"));
        } else {
            Logger.error("albumBackupChange 暂停备份");
            albumUploading = false;
            List<AlbumBackupsFile> files = UploadAlbumInfo.getInstance().getFiles();
            List<RequestData> list = RequestAlbumListInfo.getInstance().getList();
            Iterator<AlbumBackupsFile> iterator = files.iterator();
            while (iterator.hasNext()) {
                AlbumBackupsFile resultFile = iterator.next();
                if (resultFile.getUpState() == 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (resultFile.getUid().equals(list.get(i).getUid())) {
                            resultFile.setUpState(1);
                            list.get(i).getSubscription().cancel();
                        }
                    }
                }

            }
        }

    }

    /**
     * Runs on EventBus's background thread. When no album upload is running the entry at index 0
     * is claimed and sent, whatever its state; otherwise nothing starts.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void albumBackups(UploadFileAlbumEvent event) {
        List<AlbumBackupsFile> files = UploadAlbumInfo.getInstance().getFiles();
        for (int j = 0; j < files.size(); j++) {
            AlbumBackupsFile entry = files.get(j);
            OKHttpParam param = OKHttpParam.builder();
            param.put("isPrivate", entry.getIsPrivate());
            param.put("isStar", 0);
            param.put("pathId", entry.getPathId());
            param.put("storeType", 2);

            if (!albumUploading) {
                albumUploading = true;
                entry.setUpState(0);
                presenter.requestAlbumBackup(this, param, "/api/v0/add", entry);
                return;
            }
        }
        NoOpLogger.errorNoOp("sam", "files===" + files.toString());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void albumStartUpLoad(AlbumStartUpLoadEvent event) {
        titleBar.refreshTaskCount();

    }

    /**
     * Starts loading device media and keeps the transfer limits from the response.
     */
    @Override
    public void onTransferDetail(TransferResponse data) {

        startMediaPicker();
        this.transferData = data.getData();
    }

    private TransferResponse.DataBean transferData;

    /**
     * true re-runs the backup check. false stops backup entirely: running requests are cancelled,
     * the list and registry emptied, the saved album list removed, and stop code 3 plus a count
     * refresh posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void autoBackups(AutoBackupsEvent event) {
        if (event.isaBoolean()) {
            NoOpLogger.errorNoOp("sam-time", "收到通知" + System.currentTimeMillis());
            checkAutoBackup();
        } else {

            albumUploading = false;
            NoOpLogger.errorNoOp("sam", "autoBackups--" + event.isaBoolean());
            List<AlbumBackupsFile> files = UploadAlbumInfo.getInstance().getFiles();
            List<RequestData> list = RequestAlbumListInfo.getInstance().getList();
            Iterator<AlbumBackupsFile> iterator = files.iterator();
            while (iterator.hasNext()) {
                AlbumBackupsFile resultFile = iterator.next();
                if (resultFile.getUpState() == 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (resultFile.getUid().equals(list.get(i).getUid())) {
                            resultFile.setUpState(1);
                            list.get(i).getSubscription().cancel();
                        }
                    }
                }

            }
            files.clear();
            list.clear();

            new SharedPrefs(MainActivity.this).remove(AppConstants.keyAlbum);
            EventBus.getDefault().post(new BackupsStopEvent(3));

            EventBus.getDefault().post(new AlbumStartUpLoadEvent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cleaFileEvent(CleaFileEvent event) {
        titleBar.refreshTaskCount();
    }

    @Override
    public void onDeleteResult(String message) {
        dismissLoading();
        ToastUtils.show(message);
    }

    @Override
    public void onGroupResult(String message) {
        dismissLoading();
        ToastUtils2.show(this, "文件重命名失败");
    }

    /**
     * Success: the selection ends and a refresh event carrying message is posted.
     */
    @Override
    public void onItemResult(String message) {
        dismissLoading();
        selectedFiles.clear();
        excludedFiles.clear();
        titleBar.setCloseAllText("全选");
        showBottomMenu(selectedFiles, new ArrayList<>());
        EventBus.getDefault().post(new FileRefreshEvent(message));
    }

    /**
     * Like onItemResult, but the select-all label is left as it is.
     */
    @Override
    public void onJobResult(String message) {
        dismissLoading();
        selectedFiles.clear();
        excludedFiles.clear();
        showBottomMenu(selectedFiles, new ArrayList<>());
        EventBus.getDefault().post(new FileRefreshEvent(message));
    }

    @Override
    public void onKeyResult(String message) {
        dismissLoading();
        ToastUtils2.show(this, "文件删除失败");
    }

    /**
     * Clears the selection and posts FileRefreshCollectEvent with true; onLabelResult does the
     * same with false.
     */
    @Override
    public void onFolderResult(String message) {
        dismissLoading();
        selectedFiles.clear();
        excludedFiles.clear();
        titleBar.setCloseAllText("全选");
        showBottomMenu(selectedFiles, new ArrayList<>());
        ToastUtils.show("收藏成功");
        EventBus.getDefault().post(new FileRefreshCollectEvent(message, true));
    }

    @Override
    public void onLabelResult(String message) {
        dismissLoading();
        selectedFiles.clear();
        excludedFiles.clear();
        titleBar.setCloseAllText("全选");
        showBottomMenu(selectedFiles, new ArrayList<>());
        ToastUtils.show("已取消收藏");
        EventBus.getDefault().post(new FileRefreshCollectEvent(message, false));
    }

    /**
     * Folder created: an analytics event by tab, loading hidden, and CreateFolderEvent carries
     * tag.
     */
    @Override
    public void onNewNameResult(String tag) {
        if ("2".equals(currentTab)) {
            Map<String, Object> umeng = new HashMap<>();
            umeng.put("time", System.currentTimeMillis());
            MobclickAgent.onEventObject(this, "safe_house_new_folder", umeng);
        } else if ("1".equals(currentTab)) {
            Map<String, Object> umeng = new HashMap<>();
            umeng.put("time", System.currentTimeMillis());
            MobclickAgent.onEventObject(this, "file_upload_new_folder", umeng);
        }
        dismissLoading();
        EventBus.getDefault().post(new CreateFolderEvent(tag));
        ToastUtils2.show(this, "创建成功");
    }

    @Override
    public void onNameResult(String message) {
        shouldRefreshFile = true;
    }

    /**
     * The APK download finished, so the install follows at once.
     */
    @Override
    public void onRefreshRequested() {
        ToastUtils2.show(this, "下载成功");
        installApk();
    }

    /**
     * Marks the upload running and hands it to the /api/v0/files/write request.
     */
    @Override
    public void onUploadStarted(OKHttpParam param, UploadFile uploadFile) {
        uploadFile.setUpState(0);
        presenter.requestFileMerge(this, param, "/api/v0/files/write", uploadFile);
        EventBus.getDefault().post(new UploadStateEvent(uploadFile.getUid()));//上传中
    }

    public void refreshFolder(int id) {//进入文件夹
        presenter.requestUploadStatus(this, id);
    }

    /**
     * Jumps to the file tab, running onTabChanged directly before the tab view is updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SwitchFragment(SwitchFragmentEvent event) {
        NoOpLogger.errorNoOp("sam", "SwitchFragment");

        onTabChanged("1");
        tabView.setCurrentTab(1);

    }

    /**
     * Album upload succeeded: the path.1 side file is deleted and, while album backup stays on,
     * the lock is released and the next file starts. With backup off albumUploading stays true
     * until another path releases it.
     */
    @Override
    public void onPairResult(String uid, String path) {
        NoOpLogger.errorNoOp("sam=当前线程 upLoadFileForAlbum成功=", String.valueOf(Process.myTid()));
        NoOpLogger.errorNoOp("sam upLoadFileForAlbum成功=", path);
        try {
            File albumFile = new File(path + ".1");
            if (albumFile.isFile() && albumFile.exists()) {
                albumFile.delete();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (prefs.getBoolean(AppConstants.keyAlbumIsBackups, true)) {
            albumUploading = false;
            uploadNextAlbum();
        }
    }

    /**
     * Switches tabs. Visible fragments are hidden, the add button and title menu follow the tab,
     * and folder state resets to the root. Each fragment is created on first visit and tagged with
     * its tab string, then only shown again; tab "1" reapplies the list mode unless a move cleared
     * shouldRefreshFile, which is reset instead, and tab "2" always reapplies and reloads. A null
     * tab is ignored.
     */
    @Override
    public void onTabChanged(String tabString) {
        if (tabString == null) return;

        fragmentManagerHelper.hideVisibleFragments();
        updateAddTabVisibility(tabString);
        titleBar.applyMenuTag(tabString);

        folderPathId = 0;
        currentFolderId = 0;
        currentTab = tabString;
        inFolder = false;

        switch (tabString) {
            case "0":
                if (homeFragment == null) {
                    homeFragment = HomeFragment.newInstance(null);
                    fragmentManagerHelper.addFragment(homeFragment, R.id.frg_box, "0");
                } else {
                    fragmentManagerHelper.showFragment(homeFragment);
                }
                EventBus.getDefault().post(new AnnouncementRefreshEvent(tabString));
                titleBar.setBackAndTitle(false, "首页");
                break;

            case "1":
                if (fileFragment == null) {
                    fileFragment = FileFragment.newInstance(listType);
                    fragmentManagerHelper.addFragment(fileFragment, R.id.frg_box, "1");
                    titleBar.setBackAndTitle(false, "云存储");
                } else {
                    if (shouldRefreshFile) {
                        ((FileFragment) fileFragment).applyViewMode(listType);
                    } else {
                        shouldRefreshFile = true;

                    }
                    fragmentManagerHelper.showFragment(fileFragment);
                }
                break;

            case "2":
                if (safeFragment == null) {
                    safeFragment = SafeFragment.newInstance(listType);
                    fragmentManagerHelper.addFragment(safeFragment, R.id.frg_box, "2");
                    titleBar.setBackAndTitle(false, "安全屋");
                } else {
                    ((SafeFragment) safeFragment).switchLayoutAndReload(listType);
                    fragmentManagerHelper.showFragment(safeFragment);
                }
                break;

            case "3":
                if (pictureFragment == null) {
                    pictureFragment = PictureFragment.newInstance(listType);
                    fragmentManagerHelper.addFragment(pictureFragment, R.id.frg_box, "3");
                } else {
                    fragmentManagerHelper.showFragment(pictureFragment);
                }
                titleBar.setBackAndTitle(false, "相册备份");
                break;
        }
    }

}
