/*
 * Runs the transfer screen, which has four tabs: uploads, downloads, completed records and album
 * backup. The first three tabs share one list, transFiles, and the album tab uses its own grid
 * list, backupFiles. The upload and download tabs copy entries from the UploadFilesInfo and
 * DownloadFilesInfo singletons and redraw as EventBus progress, state, success and control-return
 * events arrive on the main thread. The completed tab pages through a server list through the
 * presenter, and the replies come back through the TransferListCallback methods. Cancel-all,
 * single-item cancel and record clearing share one confirmation dialog that acts on currentTab,
 * deleteAll and selectedFiles.
 */
package plus.sdClound.activity.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.google.gson.Gson;
import com.lanmevia.imagepicker.bean.ImageItem;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import plus.sdClound.utils.WindowUtils;
import plus.sdClound.utils.StringUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import plus.sdClound.R;
import plus.sdClound.activity.view.TransferListCallback;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.activity.picture.RemotePhotoActivity;
import plus.sdClound.adapter.TransListAdapter;
import plus.sdClound.adapter.TranslateAlbumAdapter;
import plus.sdClound.app.AppConstants;
import plus.sdClound.bean.RemoteClassifyBean;
import plus.sdClound.data.AlbumBackupsFile;
import plus.sdClound.data.BottomMenuData;
import plus.sdClound.data.DownloadFilesInfo;
import plus.sdClound.data.NativeAlbumInfo;
import plus.sdClound.data.TransListInfo;
import plus.sdClound.data.UploadAlbumInfo;
import plus.sdClound.data.UploadFile;
import plus.sdClound.data.UploadFilesInfo;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.data.event.AlbumBackupChangeEvent;
import plus.sdClound.data.event.AlbumRefreshEvent;
import plus.sdClound.data.event.AlbumStartUpLoadEvent;
import plus.sdClound.data.event.AutoBackupsEvent;
import plus.sdClound.data.event.BackupsStopEvent;
import plus.sdClound.data.event.CleaFileEvent;
import plus.sdClound.data.event.DownloadCtrlEvent;
import plus.sdClound.data.event.DownloadCtrlReturnEvent;
import plus.sdClound.data.event.DownloadDeleteEvent;
import plus.sdClound.data.event.DownloadProgressEvent;
import plus.sdClound.data.event.DownloadSateEvent;
import plus.sdClound.data.event.DownloadSuccessEvent;
import plus.sdClound.data.event.LastRefreshEvent;
import plus.sdClound.data.event.OpenAutoBackupDialogEvent;
import plus.sdClound.data.event.TranslateAllCtrlEvent;
import plus.sdClound.data.event.TranslateAllCtrlReturnEvent;
import plus.sdClound.data.event.UploadAlbumProgressEvent;
import plus.sdClound.data.event.UploadCtrlEvent;
import plus.sdClound.data.event.UploadCtrlReturnEvent;
import plus.sdClound.data.event.UploadDeleteEvent;
import plus.sdClound.data.event.UploadFileAlbumCurrentEvent;
import plus.sdClound.data.event.UploadFileAlbumEvent;
import plus.sdClound.data.event.UploadProgressEvent;
import plus.sdClound.data.event.UploadStateEvent;
import plus.sdClound.data.event.UploadSuccessEvent;
import plus.sdClound.data.net.DownData;
import plus.sdClound.data.net.DownListInfo;
import plus.sdClound.data.net.RequestData;
import plus.sdClound.data.net.RequestListInfo;
import plus.sdClound.fragment.DoubleButtonDialog;
import plus.sdClound.imageloader.ImageLoadHelper;
import plus.sdClound.listener.OnDialogClickListener;
import plus.sdClound.presenter.FileOpPresenter;
import plus.sdClound.presenter2.ClassifyPresenter;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.utils.FileUtils;
import plus.sdClound.utils.XLinearLayoutManager;
import plus.sdClound.utils.Logger;
import plus.sdClound.utils.NoOpLogger;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.utils.OnViewClickListener;
import plus.sdClound.utils.SharedPrefs;
import plus.sdClound.utils.FileSizeUtils;
import plus.sdClound.utils.HighlightTextHelper;
import plus.sdClound.widget.BottomMenuView;
import plus.sdClound.widget.CommonTitleBar;
import plus.sdClound.widget.dialog.CheckDownFileDialog;
import plus.sdClound.widget.dialog.DeleteDialog;

/**
 * The activity is both the EventBus subscriber and the presenter callback, so every handler below
 * runs against the same fields and checks currentTab before it touches transFiles.
 */
public class TranslateActivity extends RootActivity implements TransferListCallback {
    @BindView(R.id.titleView)
    CommonTitleBar titleBar;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_pause)
    TextView tvPause;
    @BindView(R.id.view_main)
    RecyclerView rvFileList;
    @BindView(R.id.tv_upload_list)
    TextView tvUpload;
    @BindView(R.id.tv_download_list)
    TextView tvDownload;
    @BindView(R.id.tv_done_list)
    TextView tvDone;
    @BindView(R.id.tv_picture_list)
    TextView tvPictureList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.fl_bottom_menu)
    BottomMenuView flBottomMenu;
    @BindView(R.id.rl_photo)
    RelativeLayout rlPhoto;
    @BindView(R.id.rl_file)
    RelativeLayout rlFile;
    @BindView(R.id.current_photo_iv)
    ImageView currentPhotoIv;
    @BindView(R.id.backups_brief_title)
    TextView backupsBriefTitle;
    @BindView(R.id.backups_brief_btn)
    ImageView backupsBriefBtn;
    @BindView(R.id.backups_brief_layout)
    RelativeLayout backupsBriefLayout;
    @BindView(R.id.tv_state_name)
    TextView tvStateName;
    @BindView(R.id.tv_speed_item)
    TextView tvSpeed;
    @BindView(R.id.picture_rv)
    RecyclerView pictureRv;
    @BindView(R.id.cl_state)
    RelativeLayout clState;
    ImageView emptyImage;
    TextView emptyMsg;
    TextView goAlbumBtn;
    private FileOpPresenter transferPresenter;
    /**
     * Backing list for transListAdapter on tabs 0 to 2. addAll copies references only, so setting
     * an item type or open flag on an entry changes the same UploadFile object held by the
     * singleton lists.
     */
    private List<UploadFile> transFiles = new ArrayList<>();
    private HighlightTextHelper spanHelper;
    private RemoteClassifyBean remoteClassify;
    /**
     * Grid data for albumAdapter. It is null until initPictureList creates it, and after that it
     * is only cleared and refilled, never reassigned, so the list given to the adapter constructor
     * stays the one being edited.
     */
    private List<AlbumBackupsFile> backupFiles;
    private CheckDownFileDialog tipDialog;
    private DeleteDialog loadingDialog;
    /**
     * Download entries chosen for local deletion by the cancel-all path. The background delete
     * thread keeps its own reference to the list, so reassigning this field later does not change
     * a running deletion.
     */
    private ArrayList<UploadFile> deleteFiles;
    private TransListAdapter transListAdapter;
    private TranslateAlbumAdapter albumAdapter;
    private int currentTab = 0;//0上传 1下载 2传输完成 3相册备份
    protected RxPermissions rxPermissions;
    private int loadMode = 0; // 列表加载方式：0 首次加载 1 下拉刷新 2 加载更多
    /**
     * Page number for the completed-records request. It is reset to 1 on first load and on
     * pull-to-refresh and increased by one on load-more.
     */
    private int page = 1;
    /**
     * Sent as the request size and also used as the threshold in onTransList for deciding whether
     * more pages remain.
     */
    private int pageSize = 10;
    private SharedPrefs sharedPrefs;
    /**
     * Set to true when the cancel dialog is opened from the top delete button, so it acts on every
     * entry. Set to false when it is opened from the bottom menu, so it acts only on
     * selectedFiles.
     */
    boolean deleteAll = false;
    /**
     * The pair that hasAllPermissions checks before the album grid is filled at start-up.
     */
    private String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private TranslateHandler handler;
    /**
     * Mirrors the keyAlbumIsBackups preference. It chooses between the running and paused wording
     * of the backup brief and the stop or upload icon.
     */
    private boolean backupEnabled = true;
    /**
     * Time of the last accepted backup toggle, used for the five-second guard in
     * onBackupToggleClick.
     */
    private long lastToggleTime = 0;
    private int ctrlState = 1;//1开始 2暂停
    /**
     * Holds at most one entry, because action 0 clears it before adding the tapped row. The
     * per-item cancel paths always read index 0.
     */
    private List<UploadFile> selectedFiles = new ArrayList<>();

    /**
     * One listener serves the four tab labels and the two header buttons. Each tab case resets
     * list contents, header visibility and load-more state for that tab.
     */
    private OnViewClickListener clickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View view) {
            // Every click turns load-more back on and hides the speed line. The tabs that cannot
            // page turn load-more off again below.
            refreshLayout.setEnableLoadMore(true);
            if (tvSpeed.getVisibility() == View.VISIBLE)
                tvSpeed.setVisibility(View.GONE);
            switch (view.getId()) {
                // Opens the dialog in all-entries mode.
                case R.id.tv_delete:
                    deleteAll = true;
                    showCancelAllDialog();
                    break;
                case R.id.tv_pause:
                    // Both header buttons stay disabled until translateAllCtrlReturn reports back,
                    // which stops repeated all-pause or all-resume requests while one is in
                    // flight.
                    tvDelete.setClickable(false);
                    tvPause.setClickable(false);
                    // Following the field's 1/2 convention, the event carries the opposite of the
                    // current state. Starting from 1, it posts 2 and relabels the button to resume
                    // all; the next tap posts 1 and relabels it to pause all.
                    if (ctrlState == 1) {
                        EventBus.getDefault().post(new TranslateAllCtrlEvent(currentTab, 2));
                        ctrlState = 2;
                        tvPause.setText("全部继续");
                    } else {
                        EventBus.getDefault().post(new TranslateAllCtrlEvent(currentTab, 1));
                        ctrlState = 1;
                        tvPause.setText("全部暂停");
                    }
                    break;
                // Upload tab: copies the current upload entries, forces item type 1 and collapses
                // any expanded row before redrawing.
                case R.id.tv_upload_list:
                    backupsBriefLayout.setVisibility(View.GONE);
                    tvDelete.setText("全部取消");
                    showContent();
                    // switchTab only deselects the previous tab label, so the new label is
                    // selected separately right after it. This also covers the first click, when
                    // currentTab is already 0 and switchTab returns early.
                    switchTab(0);
                    tvUpload.setSelected(true);
                    transFiles.clear();
                    transFiles.addAll(UploadFilesInfo.getInstance().getFiles());
                    for (int i = 0; i < transFiles.size(); i++) {
                        transFiles.get(i).setItemType(1);
                        if (transFiles.get(i).isOpen()) {
                            transFiles.get(i).setOpen(false);
                        }
                    }
                    setBottomMenuVisible(false);
                    transListAdapter.notifyDataSetChanged();
                    // An empty list shows the empty state and hides the header. Otherwise the list
                    // is complete in memory, so no more data is marked instead of paging.
                    if (transFiles.size() == 0) {
                        showError(1, "暂无记录");
                        refreshLayout.setEnableLoadMore(false);
                        clState.setVisibility(View.GONE);
                    } else {
                        refreshLayout.setNoMoreData(true);
                        clState.setVisibility(View.VISIBLE);
                        tvDelete.setVisibility(View.VISIBLE);
                        tvPause.setVisibility(View.VISIBLE);
                        tvStateName.setText("上传列表（" + transFiles.size() + "）");
                    }
                    rlPhoto.setVisibility(View.GONE);
                    rlFile.setVisibility(View.VISIBLE);
                    break;
                // Download tab: the same steps as the upload tab, but it reads DownloadFilesInfo
                // and titles the header as the download list.
                case R.id.tv_download_list:
                    backupsBriefLayout.setVisibility(View.GONE);
                    tvDelete.setText("全部取消");
                    showContent();
                    switchTab(1);
                    tvDownload.setSelected(true);
                    transFiles.clear();
                    transListAdapter.notifyDataSetChanged();
                    transFiles.addAll(DownloadFilesInfo.getInstance().getFiles());
                    for (int i = 0; i < transFiles.size(); i++) {
                        transFiles.get(i).setItemType(1);
                        if (transFiles.get(i).isOpen()) {
                            transFiles.get(i).setOpen(false);
                        }
                    }
                    if (transFiles.size() == 0) {
                        showError(1, "暂无记录");
                        refreshLayout.setEnableLoadMore(false);
                        clState.setVisibility(View.GONE);
                    } else {
                        refreshLayout.setNoMoreData(true);
                        clState.setVisibility(View.VISIBLE);
                        tvDelete.setVisibility(View.VISIBLE);
                        tvPause.setVisibility(View.VISIBLE);
                        tvStateName.setText("下载列表（" + transFiles.size() + "）");
                    }
                    setBottomMenuVisible(false);
                    rlPhoto.setVisibility(View.GONE);
                    rlFile.setVisibility(View.VISIBLE);
                    break;
                // Completed tab: clears the list and asks the server for page 1 with loadMode 0,
                // so onTransList replaces the list and resets paging.
                case R.id.tv_done_list:
                    tvDelete.setText("清空");
                    backupsBriefLayout.setVisibility(View.GONE);
                    tvPause.setVisibility(View.GONE);
                    setBottomMenuVisible(false);
                    switchTab(2);
                    tvDone.setSelected(true);
                    transFiles.clear();
                    page = 1;
                    loadMode = 0;
                    showLoading();
                    loadTransferList();
                    rlPhoto.setVisibility(View.GONE);
                    rlFile.setVisibility(View.VISIBLE);
                    break;
                // Album tab: hides the file list and header buttons. It then either rebuilds the
                // pending grid or shows the prompt to enable backup, depending on the auto-backup
                // preference.
                case R.id.tv_picture_list:
                    showContent();
                    setBottomMenuVisible(false);
                    switchTab(3);
                    tvPictureList.setSelected(true);
                    refreshLayout.setEnableLoadMore(false);
                    rlPhoto.setVisibility(View.VISIBLE);
                    rlFile.setVisibility(View.GONE);
                    clState.setVisibility(View.VISIBLE);
                    tvDelete.setVisibility(View.GONE);
                    tvPause.setVisibility(View.GONE);
                    // Reads through a fresh SharedPrefs because the sharedPrefs field is assigned
                    // only after initViews has already simulated the first tab click.
                    if (new SharedPrefs(TranslateActivity.this).getBoolean(AppConstants.keyAutoBackup, false)) {
                        backupFiles.clear();
                        List<AlbumBackupsFile> list = UploadAlbumInfo.getInstance().getFiles();
                        for (int i = 0; i < list.size(); i++) {
                            // States 0, 1 and 7 form the pending filter that is also used by
                            // updateBackupBrief, onResume, initPictureList and the Lottie end
                            // listener.
                            if (list.get(i).getUpState() == 0 ||
                                    list.get(i).getUpState() == 1 ||
                                    list.get(i).getUpState() == 7) {
                                backupFiles.add(list.get(i));
                            }
                        }
                        albumAdapter.notifyDataSetChanged();
                        // With nothing pending, it requests the backup details from the server and
                        // clears the header state text. Otherwise the header reads as backing up.
                        if (backupFiles.size() == 0) {
                            Logger.error("getRemoteClassify----682");
                            OKHttpParam param = OKHttpParam.builder();
                            transferPresenter.uploadBackup(TranslateActivity.this, "/api/v1/backup/details", param);
                            tvStateName.setText("");
                        } else {
                            tvStateName.setText("备份中");
                        }
                        updateBackupBrief();
                    } else {
                        // Auto-backup is off, so the empty view becomes the enable prompt, and the
                        // brief counts every album entry, not only pending ones.
                        showEnablePhotoBackup();
                        showBackupBrief();
                    }
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_translate;
    }

    /**
     * The setup order matters: both adapters and the picture grid must exist before the simulated
     * tab click, because each tab case uses them.
     */
    @Override
    protected void initViews() {
        super.initViews();
        EventBus.getDefault().register(this);
        // Pushes the title bar down by the status bar height so that it is not drawn under the
        // status bar.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) titleBar.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight();
        titleBar.setLayoutParams(layoutParams);
        rxPermissions = new RxPermissions(this);
        tvUpload.setOnClickListener(clickListener);
        tvDownload.setOnClickListener(clickListener);
        tvDone.setOnClickListener(clickListener);
        tvPictureList.setOnClickListener(clickListener);
        tvDelete.setOnClickListener(clickListener);
        tvPause.setOnClickListener(clickListener);
        transferPresenter = new ClassifyPresenter(TranslateActivity.this);
        initRefreshLayout();

        spanHelper = new HighlightTextHelper();
        String fromWhere = getIntent().getStringExtra("from");
        transListAdapter = new TransListAdapter(this, transFiles);
        // Stable ids together with disabled change animations let the frequent notifyItemChanged
        // calls on progress ticks redraw rows in place, without the default cross-fade.
        transListAdapter.setHasStableIds(true);
        transListAdapter.setOnItemActionListener(new TransListAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(int action, int pos, String taskUid) {
                TranslateActivity.this.onItemAction(action, pos, taskUid);
            }
        });
        rvFileList.setLayoutManager(new XLinearLayoutManager(this));
        rvFileList.setHasFixedSize(true);
        rvFileList.setAdapter(transListAdapter);
        ((SimpleItemAnimator) rvFileList.getItemAnimator()).setSupportsChangeAnimations(false);
        flBottomMenu.setListener(new BottomMenuView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(BottomMenuData data) {
                handleBottomMenu(data);
            }
        });
        // transFiles is still empty at this point, so the empty state is shown first; the
        // simulated click below then replaces it with the chosen tab's content.
        if (transFiles.size() == 0) {
            clState.setVisibility(View.GONE);
            showError(1, "暂无记录");
            refreshLayout.setEnableLoadMore(false);
        } else {
            tvStateName.setText("上传列表（" + transFiles.size() + "）");
            refreshLayout.setNoMoreData(true);
        }
        // Must run before performClick, because the album-tab case clears backupFiles and notifies
        // albumAdapter, and both are created here.
        initPictureList();
        // The "from" extra chooses the starting tab: "search" opens downloads, "picture" opens the
        // album, and anything else, including a missing extra, opens uploads.
        if (!StringUtils.isEmpty(fromWhere) && "search".equals(fromWhere)) {
            tvDownload.performClick();
        } else if (!StringUtils.isEmpty(fromWhere) && "picture".equals(fromWhere)) {
            tvPictureList.performClick();
        } else {
            tvUpload.performClick();
        }

        sharedPrefs = new SharedPrefs(TranslateActivity.this);
        // Defaults to true when the preference has never been written.
        backupEnabled = sharedPrefs.getBoolean(AppConstants.keyAlbumIsBackups, true);
        updateBackupIcon(backupEnabled);

        backupsBriefBtn.setOnClickListener(v -> onBackupToggleClick(v));
    }

    /**
     * Converts one page of server records into UploadFile rows. A null input or an empty list
     * gives an empty list, which is not null.
     */
    private List<UploadFile> toUploadFiles(TransListInfo data) {
        List<UploadFile> uploadFiles = new ArrayList<>();
        if (null != data && data.getList().size() > 0) {
            for (int i = 0; i < data.getList().size(); i++) {
                UploadFile file = new UploadFile();
                file.setThumb(data.getList().get(i).getThumb());
                file.setCid(data.getList().get(i).getCid());
                file.setFileName(data.getList().get(i).getName());
                file.setIsPrivate(data.getList().get(i).getIsPrivate());
                file.setType(data.getList().get(i).getType());
                file.setTotal(data.getList().get(i).getSize());
                // Item type 2 marks completed-record rows, as opposed to type 1 on the upload and
                // download tabs. The numeric id is stored both as id and, as text, as uid, and the
                // download link is stored as the path that action 2 shows.
                file.setItemType(2);
                file.setId(data.getList().get(i).getId());
                file.setPathId(data.getList().get(i).getPathId());
                file.setUid(data.getList().get(i).getId() + "");
                file.setPath(data.getList().get(i).getDownloadLink());
                uploadFiles.add(file);
            }
        }
        return uploadFiles;
    }

    /**
     * Rebuilds the album brief from the pending count (states 0, 1 and 7) and shows the first
     * backup entry as the thumbnail, whatever its state.
     */
    private void updateBackupBrief() {
        List<ImageItem> list = NativeAlbumInfo.getInstance().getFiles();
        List<AlbumBackupsFile> backUpsList = UploadAlbumInfo.getInstance().getFiles();
        if (backUpsList.size() > 0) {
            ImageLoadHelper.loadRoundedImage(currentPhotoIv.getContext(), backUpsList.get(0).getPath(),
                    currentPhotoIv, 10);
        }
        int backUpsCount = 0;
        for (int i = 0; i < backUpsList.size(); i++) {
            if (backUpsList.get(i).getUpState() == 0 ||
                    backUpsList.get(i).getUpState() == 1 ||
                    backUpsList.get(i).getUpState() == 7) {
                backUpsCount++;
            }
        }
        // No pending items hides the brief and clears the header state text.
        if (backUpsCount == 0) {
            backupsBriefLayout.setVisibility(View.GONE);
            tvStateName.setText("");
        } else {
            // With pending items but an empty or null native album list, the method returns
            // without touching the brief, so its earlier visibility and text stay.
            if (null == list || list.size() == 0) {
                return;
            } else {
                backupsBriefLayout.setVisibility(View.VISIBLE);
                tvStateName.setText("备份中");
                // For example, 3 pending items with backup enabled passes the running prefix, "3"
                // and the suffix to spanHelper in the given colour. With backup paused, it passes
                // the paused prefix instead.
                if (backupEnabled)
                    spanHelper.setHighlightText(backupsBriefTitle,
                            "加密备份中,剩余", String.valueOf(backUpsCount), "项", "#465BBF");
                else
                    spanHelper.setHighlightText(backupsBriefTitle,
                            "加密备份暂停,剩余", String.valueOf(backUpsCount), "项", "#465BBF");
            }
        }
    }

    /**
     * Only the completed tab pages from the server. On the other tabs, pull and load-more just
     * close their indicators after 500 ms, because those lists are complete in memory.
     */
    private void initRefreshLayout() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh on the completed tab reloads page 1 with loadMode 1, so
                // onTransList replaces the list instead of appending to it.
                if (currentTab == 2) {
                    loadMode = 1;
                    page = 1;
                    loadTransferList();
                } else {
                    // On the local tabs, a pull ends after 500 ms and load-more is disabled. With
                    // entries present, load-more is also marked as having no more data.
                    refreshLayout.finishRefresh(500);
                    if (transFiles.size() > 0) {
                        refreshLayout.setEnableLoadMore(false);
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else
                        refreshLayout.setEnableLoadMore(false);
                }
            }

        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more on the completed tab asks for the next page with loadMode 2, so
                // onTransList appends the reply.
                if (currentTab == 2) {
                    loadMode = 2;
                    page += 1;
                    loadTransferList();
                } else {
                    refreshLayout.finishLoadMore(500);
                }
            }
        });
    }

    @Override
    public void onAfterInit() {

    }

    /**
     * If the in-memory session has no app token, it is rebuilt from the saved account id, token,
     * words and user key. Any exception is printed and the screen carries on.
     */
    @Override
    protected void onResume() {
        super.onResume();
        final UserDataInfo userDataInfo = UserDataInfo.getInstance();
        final SharedPrefs sharedPrefs = new SharedPrefs(this);
        if (StringUtils.isEmpty(userDataInfo.getAppToken())) {
            try {
                userDataInfo.setAccountId(sharedPrefs.getString(AppConstants.keyAccountId));
                userDataInfo.setAppToken(sharedPrefs.getString(AppConstants.keyAppToken));
                userDataInfo.setWords(sharedPrefs.getString(AppConstants.keyWords));
                userDataInfo.setUserKey(sharedPrefs.getString(AppConstants.keyUserKey));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // On return to the album tab, the pending grid is rebuilt, because items may have changed
        // state while the screen was not in front.
        if (currentTab == 3) {
            backupFiles.clear();
            List<AlbumBackupsFile> list = UploadAlbumInfo.getInstance().getFiles();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getUpState() == 0 ||
                        list.get(i).getUpState() == 1 ||
                        list.get(i).getUpState() == 7) {
                    backupFiles.add(list.get(i));

                }
            }
            albumAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns true when the permission is denied, so callers treat true as missing.
     */
    private boolean hasPermission(String permission) {
        int permissionState = ContextCompat.checkSelfPermission(this, permission);
        return permissionState == PackageManager.PERMISSION_DENIED;
    }

    /**
     * Returns false at the first denied permission in the array, and true only when every listed
     * permission is granted.
     */
    private boolean hasAllPermissions() {
        for (String permission : permissions) {
            if (hasPermission(permission))
                return false;
        }
        return true;
    }

    /**
     * Ignores taps within five seconds of the last accepted one. Because lastToggleTime starts at
     * 0, the first tap always passes: a tap at T toggles, a tap at T+3000 is dropped, and a tap at
     * T+6000 toggles again.
     */
    private void onBackupToggleClick(View view) {
        long time = System.currentTimeMillis();
        if (time - lastToggleTime > 5000) {
            lastToggleTime = System.currentTimeMillis();
            if (backupEnabled) {
                backupEnabled = false;
                sharedPrefs.putBoolean(AppConstants.keyAlbumIsBackups, false);
            } else {
                backupEnabled = true;
                sharedPrefs.putBoolean(AppConstants.keyAlbumIsBackups, true);
            }
            updateBackupIcon(backupEnabled);
            // The new state is saved before other subscribers are told about it.
            EventBus.getDefault().post(new AlbumBackupChangeEvent(backupEnabled));
        }
    }

    /**
     * requestEachCombined emits one combined result for both storage permissions, so
     * handlePermissionResult runs once per request.
     */
    @SuppressLint("CheckResult")
    private void requestStoragePermission() {
        rxPermissions.requestEachCombined(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(this::handlePermissionResult);
    }

    /**
     * If both are granted, the screen finishes and then posts the event that opens the auto-backup
     * dialog. If a denial can still be asked again, it only logs. If a denial was marked never ask
     * again, it offers to open this app's system settings page.
     */
    private void handlePermissionResult(Permission permission) throws Exception {
        if (permission.granted) {
            NoOpLogger.debugNoOp("sam", permission.name + "All permissions are granted !");
            finish();
            EventBus.getDefault().post(new OpenAutoBackupDialogEvent());
        } else if (permission.shouldShowRequestPermissionRationale) {
            NoOpLogger.debugNoOp("sam", permission.name + " At least one denied permission without ask never again");
        } else {
            NoOpLogger.errorNoOp("sam", permission.name + " At least one denied permission with ask never again"
                    + "Need to go to the settings");
            activity.showConfirmOrCancel("提示", "请到应用信息-权限中手动开启权限", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent();
                    i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The package: URI makes the settings screen open on this app's details page.
                    i.setData(Uri.fromParts("package", TranslateActivity.this.activity.getPackageName(), null));
                    startActivity(i);
                }
            }, true);
        }
    }

    /**
     * Only the menu item whose name value is 6 is handled; it opens the cancel dialog in
     * single-item mode, using selectedFiles.
     */
    private void handleBottomMenu(BottomMenuData menuItem) {
        if (menuItem.getName() == 6) {
            deleteAll = false;
            showCancelAllDialog();
        }

    }

    /**
     * Header and empty-state refresh for the completed tab, titled with the completed count.
     */
    private void updateCompletedState() {
        if (transFiles.size() == 0) {
            showError(1, "暂无记录");
            refreshLayout.setEnableLoadMore(false);
            clState.setVisibility(View.GONE);
        } else {
            tvStateName.setText("已完成（" + transFiles.size() + "）");
            tvDelete.setVisibility(View.VISIBLE);
            clState.setVisibility(View.VISIBLE);
            showContent();
        }
    }

    /**
     * onTransList reads loadMode and page to decide whether to replace or append, so both must be
     * set before this call.
     */
    private void loadTransferList() {
        OKHttpParam param = OKHttpParam.builder();
        param.put("page", page);
        param.put("size", pageSize);
        transferPresenter.retryBackup(this, "/api/v1/transfer/listInfo", param);
    }


    /**
     * 切换tab
     *
     * @param newTab 页面标识
     */
    private void switchTab(int newTab) {
        // Selecting the current tab again changes nothing. Otherwise the old tab's label is
        // deselected and currentTab moves on.
        if (newTab == currentTab) {
            return;
        }
        switch (currentTab) {
            case 0:
                tvUpload.setSelected(false);
                break;
            case 1:
                tvDownload.setSelected(false);
                break;
            case 2:
                tvDone.setSelected(false);
                break;
            case 3:
                tvPictureList.setSelected(false);
                break;
            default:
                break;
        }
        currentTab = newTab;
    }

    /**
     * Reloads the completed records from page 1 in first-load mode and shows the loading indicator
     * meanwhile.
     */
    @Override
    public void onTransStarted() {
        showContent();
        setBottomMenuVisible(false);
        transFiles.clear();
        page = 1;
        loadMode = 0;
        showLoading();
        loadTransferList();
    }

    /**
     * The counts arrive as strings. Empty values count as 0, and non-numeric text would throw
     * NumberFormatException from parseInt. The bean is kept so the go-to-album button can pass its
     * totals on.
     */
    @Override
    public void onTransClassify(RemoteClassifyBean data) {
        remoteClassify = data;
        int imgNums = StringUtils.isEmpty(data.getImgNum()) ? 0 : Integer.parseInt(data.getImgNum());
        int videoNums = StringUtils.isEmpty(data.getVideoNum()) ? 0 : Integer.parseInt(data.getVideoNum());
        showBackupFinished(imgNums, videoNums);
    }

    /**
     * The empty-view widgets are null until initPictureList looks them up, hence the checks.
     * Setting the button label to the go-to-album text also switches its click branch to opening
     * the cloud album.
     */
    private void showBackupFinished(int imgNum, int videoNum) {
        Logger.error("setBackUpsFinish");
        if (null != emptyImage) {
            emptyImage.setBackgroundResource(R.drawable.empty_backup_finish);
        }
        if (null != emptyMsg) {
            emptyMsg.setText("备份已完成，云端共" + imgNum + "张照片，" + videoNum + "个视频");
            emptyMsg.setTextColor(Color.parseColor("#8E8E97"));
        }
        if (null != goAlbumBtn) {
            goAlbumBtn.setText("去相册");
            goAlbumBtn.setTextColor(Color.parseColor("#4458C6"));
            goAlbumBtn.setBackgroundResource(R.drawable.shape_blue_line_5);
        }
    }

    /**
     * Same layout as the finished state, but it shows the given message instead of the cloud
     * totals.
     */
    private void showBackupError(String msg) {
        if (null != emptyImage) {
            emptyImage.setBackgroundResource(R.drawable.empty_backup_finish);
        }
        if (null != emptyMsg) {
            emptyMsg.setText(msg);
            emptyMsg.setTextColor(Color.parseColor("#8E8E97"));
        }
        if (null != goAlbumBtn) {
            goAlbumBtn.setText("去相册");
            goAlbumBtn.setTextColor(Color.parseColor("#4458C6"));
            goAlbumBtn.setBackgroundResource(R.drawable.shape_blue_line_5);
        }
    }

    /**
     * Dispatches row actions by tab. On uploads and downloads, action 3 pauses or starts and
     * action 4 asks before cancelling. On the other tabs, action 0 selects a row, 1 clears the
     * selection and 2 shows the row's path.
     */
    private void onItemAction(int action, int pos, String taskUid) {
        if (currentTab == 0) {
            //上传
            int upState = transFiles.get(pos).getUpState();
            // Upload entries in states 5 or 7 ignore every action.
            if (upState == 5 || upState == 7) {
                return;
            }
            // Action 3 follows the control-event codes in the comments: states 0 or 1 send pause
            // (1), state 8 sends start (2), and any other state sends nothing.
            if (action == 3) {
                UploadFile file = transFiles.get(pos);
                if (file.getUpState() == 0 || file.getUpState() == 1) {
                    Logger.error("当前载上传列表中点击 控制按钮,暂停--position==" + pos);
                    EventBus.getDefault().post(new UploadCtrlEvent(taskUid, 1));//暂停
                } else if (file.getUpState() == 8) {
                    Logger.error("当前载上传列表中点击 控制按钮,开始--position==" + pos);
                    EventBus.getDefault().post(new UploadCtrlEvent(taskUid, 2));//开始
                }
            } else if (action == 4) {
                Logger.error("当前载上传列表中点击 删除按钮--position==" + pos);
                DoubleButtonDialog dialog = new DoubleButtonDialog();
                Bundle bundle = new Bundle();
                bundle.putString("title", "取消上传");
                bundle.putString("content", "是否取消上传该文件");
                bundle.putString("rightTv", "继续上传");
                bundle.putString("leftTv", "取消上传");
                dialog.setArguments(bundle);
                dialog.setCancelListener(new DoubleButtonDialog.CancelClickListener() {
                    @Override
                    public void onCancel() {
                        EventBus.getDefault().post(new UploadCtrlEvent(taskUid, 3));//删除
                    }
                });
                dialog.show(getSupportFragmentManager(), "translate");
            }

            // The header and empty state are re-evaluated right away from the current list size.
            if (transFiles.size() > 0) {
                showContent();
                if (clState.getVisibility() != View.VISIBLE)
                    clState.setVisibility(View.VISIBLE);
            } else {
                showError(1, "暂无记录");
                if (clState.getVisibility() == View.VISIBLE)
                    clState.setVisibility(View.GONE);
            }

        } else if (currentTab == 1) {
            //下载
            if (action == 3) {
                // 下载的暂停/开始
                UploadFile file = transFiles.get(pos);
                // Mirrors the upload logic, using download states and DownloadCtrlEvent.
                if (file.getDownState() == 0
                        || file.getDownState() == 1) {
                    Logger.error("当前下载列表中点击 控制按钮,暂停--position==" + pos);
                    EventBus.getDefault().post(new DownloadCtrlEvent(taskUid, 1));//暂停
                } else if (file.getDownState() == 8) {
                    Logger.error("当前下载列表中点击 控制按钮,开始--position==" + pos);
                    EventBus.getDefault().post(new DownloadCtrlEvent(taskUid, 2));//开始
                }
            } else if (action == 4) {
                Logger.error("当前下载列表中点击 删除按钮--position==" + pos);
                DoubleButtonDialog dialog = new DoubleButtonDialog();
                Bundle bundle = new Bundle();
                bundle.putString("title", "取消下载");
                bundle.putString("content", "是否取消下载该文件");
                bundle.putString("rightTv", "继续下载");
                bundle.putString("leftTv", "取消下载");
                dialog.setArguments(bundle);
                dialog.setCancelListener(new DoubleButtonDialog.CancelClickListener() {
                    @Override
                    public void onCancel() {
                        EventBus.getDefault().post(new DownloadCtrlEvent(taskUid, 3));
                    }
                });
                dialog.show(getSupportFragmentManager(), "translate");
            }

            if (transFiles.size() > 0) {
                if (clState.getVisibility() != View.VISIBLE)
                    clState.setVisibility(View.VISIBLE);
            } else {
                if (clState.getVisibility() == View.VISIBLE)
                    clState.setVisibility(View.GONE);
            }
        } else if (action == 0) {
            selectedFiles.clear();
            selectedFiles.add(transFiles.get(pos));
            //增加删除菜单
            setBottomMenuVisible(true);
        } else if (action == 1) {
            selectedFiles.clear();
            setBottomMenuVisible(false);
        } else if (action == 2) {
            // Shows the row's stored path, which for completed records is the download link set in
            // toUploadFiles.
            showFileTipDialog(transFiles.get(pos).getPath());
        }
    }

    /**
     * Changes the button label away from the go-to-album text, so the empty-view click branch
     * requests storage permission instead.
     */
    private void showEnablePhotoBackup() {
        if (null != emptyImage) {
            emptyImage.setBackgroundResource(R.drawable.empty_photo_permission);
        }
        if (null != emptyMsg) {
            emptyMsg.setText("开启相册自动备份授权，快速备份\n手机相册内容，释放手机空间");
            emptyMsg.setTextColor(Color.parseColor("#ff333333"));
        }
        if (null != goAlbumBtn) {
            goAlbumBtn.setText("开启自动备份");
            goAlbumBtn.setTextColor(Color.parseColor("#FFFFFF"));
            goAlbumBtn.setBackgroundResource(R.drawable.shap_confirm);
        }
    }

    /**
     * Builds the four-column album grid. Pending items are loaded only if both storage permissions
     * are already granted; otherwise the grid starts empty.
     */
    private void initPictureList() {
        pictureRv.setLayoutManager(new GridLayoutManager(pictureRv.getContext(), 4, RecyclerView.VERTICAL, false));
        List<AlbumBackupsFile> list = UploadAlbumInfo.getInstance().getFiles();
        backupFiles = new ArrayList<>();
        if (hasAllPermissions()) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getUpState() == 0 ||
                        list.get(i).getUpState() == 1 ||
                        list.get(i).getUpState() == 7) {
                    backupFiles.add(list.get(i));
                }
            }
        }
        albumAdapter = new TranslateAlbumAdapter(R.layout.item_translte_album_image, backupFiles);
        pictureRv.setAdapter(albumAdapter);
        // When an item's Lottie animation ends, the pending list is rebuilt. Once nothing is
        // pending, it requests backup details from the server.
        albumAdapter.setLottieEndListener(new TranslateAlbumAdapter.LottieEndListener() {
            @Override
            public void onLottieEnd(int position) {

                backupFiles.clear();
                List<AlbumBackupsFile> list = UploadAlbumInfo.getInstance().getFiles();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getUpState() == 0 ||
                            list.get(i).getUpState() == 1 ||
                            list.get(i).getUpState() == 7) {
                        backupFiles.add(list.get(i));
                    }
                }
                albumAdapter.notifyDataSetChanged();
                if (backupFiles.size() == 0) {
                    Logger.error("getRemoteClassify----330");
                    OKHttpParam param = OKHttpParam.builder();
                    transferPresenter.uploadBackup(TranslateActivity.this, "/api/v1/backup/details", param);
                }
            }
        });
        // The empty widgets come from the adapter's empty layout, so they exist only after this
        // call. Before that, the show methods skip them.
        albumAdapter.setEmptyView(R.layout.empty_backups_finish);
        View view = albumAdapter.getEmptyLayout();
        if (null != view) {
            emptyImage = view.findViewById(R.id.content_iv);
            emptyMsg = view.findViewById(R.id.content_msg);
            goAlbumBtn = view.findViewById(R.id.tv_go_album);
            goAlbumBtn.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    // The button's current label doubles as its mode: the go-to-album text opens
                    // the cloud album with the last classify totals when known, and any other
                    // label requests storage permission.
                    if ("去相册".equals(goAlbumBtn.getText())) {
                        // 云端相册
                        Intent intent = new Intent(TranslateActivity.this, RemotePhotoActivity.class);
                        if (remoteClassify != null) {
                            intent.putExtra("volume", remoteClassify.getFileSize());
                            intent.putExtra("imgNum", remoteClassify.getImgNum());
                            intent.putExtra("videoNum", remoteClassify.getVideoNum());
                        }
                        startActivity(intent);
                    } else {
                        requestStoragePermission();
                    }
                }
            });
        }
    }


    /**
     * 相册备份处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void albumBackups(UploadFileAlbumEvent event) {
        // Pending here means states 0 and 1 only. The title changes only when at least one item
        // is pending.
        Logger.error("传输列表 UploadFileAlbumEvent");
        // Runs whatever tab is shown, so the grid and header text stay current for when the album
        // tab is opened.
        backupFiles.clear();
        List<AlbumBackupsFile> list = UploadAlbumInfo.getInstance().getFiles();
        Logger.error("传输列表 UploadFileAlbumEvent==" + list.size());
        for (int i = 0; i < list.size(); i++) {
            if ((list.get(i).getUpState() == 0) ||
                    (list.get(i).getUpState() == 1)) {
                backupFiles.add(list.get(i));
            }
        }
        if (backupFiles.size() != 0) {
            tvStateName.setText("备份中");
        }
        albumAdapter.notifyDataSetChanged();
    }

    /**
     * 开始相册备份
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void albumStartUpLoad(AlbumStartUpLoadEvent event) {
        // Matches the event uid against each item's album MD5 and redraws only the first match. An
        // empty or null uid does nothing.
        if (!TextUtils.isEmpty(event.getUid())) {
            for (int i = 0; i < backupFiles.size(); i++) {
                if (event.getUid().equals(backupFiles.get(i).getAlBumFileMD5())) {
                    albumAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * 全部暂停/继续的返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void translateAllCtrlReturn(TranslateAllCtrlReturnEvent event) {
        // For an upload-tab reply while uploads are shown, the list is refilled from the
        // singleton; in every case the list is redrawn.
        if (event.getTranslateType() == 0 && currentTab == 0) {
            //上传
            List<UploadFile> list = UploadFilesInfo.getInstance().getFiles();
            transFiles.clear();
            transFiles.addAll(list);
        } else {
            event.getTranslateType();
        }
        transListAdapter.notifyDataSetChanged();
        // Delete becomes usable at once, and pause only after 1.2 s, to slow down repeated
        // all-pause or all-resume taps.
        tvDelete.setClickable(true);
        tvPause.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvPause.setClickable(true);
            }
        }, 1200);
    }

    /**
     * 控制按钮返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadCtrlReturn(UploadCtrlReturnEvent event) {
        // Only type 3 (delete) changes the list, by removing the first entry with the same uid.
        // Pause and start replies just redraw below.
        if (event.getType() == 1) {
            //暂停
        } else if (event.getType() == 2) {
            //开始
        } else if (event.getType() == 3) {
            //删除
            for (Iterator<UploadFile> iterator = transFiles.iterator(); iterator.hasNext(); ) {
                UploadFile file = iterator.next();
                if (file.getUid().equals(event.getUid())) {
                    iterator.remove();
                    break;
                }
            }
            tvStateName.setText("上传列表（" + transFiles.size() + "）");
            if (transFiles.size() > 0) {
                showContent();
                if (clState.getVisibility() != View.VISIBLE)
                    clState.setVisibility(View.VISIBLE);
            } else {
                showError(1, "暂无记录");
                if (clState.getVisibility() == View.VISIBLE)
                    clState.setVisibility(View.GONE);
            }
        }
        // The speed line is hidden once no entry is in state 0, the state that the speed sums
        // treat as active.
        int count1 = 0;
        for (int i = 0; i < transFiles.size(); i++) {
            if (transFiles.get(i).getUpState() == 0)
                count1++;
        }
        if (count1 == 0) {
            if (tvSpeed.getVisibility() == View.VISIBLE)
                tvSpeed.setVisibility(View.GONE);
        }
        transListAdapter.notifyDataSetChanged();
    }

    /**
     * 下载控制按钮返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void DownloadCtrlReturn(DownloadCtrlReturnEvent event) {
        // Download counterpart of uploadCtrlReturn: type 3 removes the first uid match, and the
        // speed line is hidden when no entry is in download state 0.
        if (event.getType() == 3) {
            //删除
            for (Iterator<UploadFile> iterator = transFiles.iterator(); iterator.hasNext(); ) {
                UploadFile file = iterator.next();
                if (file.getUid().equals(event.getUid())) {
                    iterator.remove();
                    break;
                }
            }
            tvStateName.setText("下载列表（" + transFiles.size() + "）");
            if (transFiles.size() > 0) {
                showContent();
                if (clState.getVisibility() != View.VISIBLE)
                    clState.setVisibility(View.VISIBLE);
            } else {
                showError(1, "暂无记录");
                if (clState.getVisibility() == View.VISIBLE)
                    clState.setVisibility(View.GONE);
            }
        }
        int count = 0;
        for (int i = 0; i < transFiles.size(); i++) {
            if (transFiles.get(i).getDownState() == 0)
                count++;
        }
        if (count == 0) {
            if (tvSpeed.getVisibility() == View.VISIBLE)
                tvSpeed.setVisibility(View.GONE);
        }
        transListAdapter.notifyDataSetChanged();
    }

    /**
     * Reuses one dialog. It is created full width on first use, or dismissed if still showing,
     * before it gets the new text. Nothing happens once the activity is finishing.
     */
    private void showFileTipDialog(String name) {
        if (isFinishing()) {
            return;
        }
        Dialog dialog = loadingDialog;
        if (dialog == null) {
            loadingDialog = new DeleteDialog(this);
            loadingDialog.getWindow().getAttributes().width = getResources().getDisplayMetrics().widthPixels;
            loadingDialog.setClickListener(new OnDialogClickListener() {
                @Override
                public void onConfirm() {
                }

                @Override
                public void onCancel() {
                }
            });
            loadingDialog.setTitleText("提示");
        } else if (dialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog.setDescriptionText(name);
        loadingDialog.show();
    }

    /**
     * Builds the shared confirmation dialog. Its cancel listener carries out the upload or
     * download cancellation, and its confirm listener clears completed records on the server. Tab
     * 3 gets no texts, but its delete button is hidden.
     */
    private void showCancelAllDialog() {
        if (isFinishing()) {
            return;
        }
        DoubleButtonDialog dialog = new DoubleButtonDialog();
        Bundle bundle = new Bundle();
        if (currentTab == 0) {
            bundle.putString("title", "取消全部上传");
            bundle.putString("content", "是否取消全部未上传完成的文件？");
            bundle.putString("rightTv", "继续上传");
            bundle.putString("leftTv", "取消上传");
        } else if (currentTab == 1) {
            bundle.putString("title", "取消全部下载");
            bundle.putString("content", "是否取消全部未下载完成的文件？");
            bundle.putString("rightTv", "继续下载");
            bundle.putString("leftTv", "取消下载");
        } else if (currentTab == 2) {
            bundle.putString("title", "清除记录");
            bundle.putString("content", "确定要清除所有传输记录吗？");
            bundle.putString("rightTv", "确定");
            bundle.putString("leftTv", "取消");
        }
        dialog.setArguments(bundle);
        dialog.setCancelListener(new DoubleButtonDialog.CancelClickListener() {
            @Override
            public void onCancel() {
                // The download branch either cancels the single entry in selectedFiles or, with
                // deleteAll set, cancels and removes every entry.
                if (currentTab == 1) {//下载
                    try {
                        List<UploadFile> uploadFiles = DownloadFilesInfo.getInstance().getFiles();
                        List<DownData> taskList = DownListInfo.getInstance().getList();
                        DownData data = null;
                        // Single mode: disposes the first task whose uid matches, but only if it
                        // is still active, and takes it out of the task list.
                        if (!deleteAll) {
                            for (int i = 0, length = taskList.size(); i < length; i++) {
                                if (selectedFiles.get(0).getUid().equals(taskList.get(i).getUid())) {
                                    if (!taskList.get(i).getDisposable().isDisposed()) {
                                        data = taskList.get(i);
                                        taskList.get(i).getDisposable().dispose();
                                        break;
                                    }
                                }
                            }
                            if (data != null)
                                taskList.remove(data);
                            UploadFile uploadFile = null;
                            for (int j = 0; j < uploadFiles.size(); j++) {
                                if (uploadFiles.get(j).getUid().equals(selectedFiles.get(0).getUid())) {
                                    uploadFile = uploadFiles.get(j);
                                    break;
                                }
                            }
                            // If no entry matched, uploadFile stays null and
                            // ArrayList.remove(null) just returns false, leaving the list
                            // unchanged.
                            uploadFiles.remove(uploadFile);
                            transFiles.clear();
                            transFiles.addAll(uploadFiles);
                            if (transFiles.size() == 0) {
                                if (tvSpeed.getVisibility() == View.VISIBLE)
                                    tvSpeed.setVisibility(View.GONE);
                            }
                            EventBus.getDefault().post(new DownloadDeleteEvent(1));
                        } else {
                            // Files in download state 2 are left out of the local deletion list,
                            // so only the other entries have their local files removed.
                            deleteFiles = new ArrayList<>();
                            for (int i = 0; i < uploadFiles.size(); i++) {
                                if (uploadFiles.get(i).getDownState() != 2) {
                                    deleteFiles.add(uploadFiles.get(i));
                                }
                            }
                            // Every task still active is disposed before the lists are cleared, so
                            // no download keeps running for an entry that is no longer listed.
                            for (int i = 0, length = taskList.size(); i < length; i++) {
                                if (!taskList.get(i).getDisposable().isDisposed()) {
                                    taskList.get(i).getDisposable().dispose();
                                }
                            }
                            uploadFiles.clear();
                            transFiles.clear();
                            taskList.clear();
                            SharedPrefs sharedPrefs = new SharedPrefs(TranslateActivity.this);
                            // Removing the saved download key keeps the cleared list from being
                            // restored later from preferences.
                            sharedPrefs.remove(AppConstants.keyDownload);
                            deleteLocalFiles(deleteFiles);//从手机中删除文件
                            if (tvSpeed.getVisibility() == View.VISIBLE)
                                tvSpeed.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        setBottomMenuVisible(false);
                        EventBus.getDefault().post(new CleaFileEvent(""));//清除文件浏览
                        transListAdapter.notifyDataSetChanged();
                        if (transFiles.size() == 0) {
                            showError(1, "暂无记录");
                            refreshLayout.setEnableLoadMore(false);
                            clState.setVisibility(View.GONE);
                        } else {
                            clState.setVisibility(View.VISIBLE);
                            refreshLayout.setNoMoreData(true);
                            tvStateName.setText("下载列表（" + transFiles.size() + "）");
                        }
                    }
                } else if (currentTab == 0) {
                    // The upload branch mirrors the download one, cancelling request subscriptions
                    // instead of disposing download tasks.
                    try {
                        List<UploadFile> files = UploadFilesInfo.getInstance().getFiles();
                        List<RequestData> list = RequestListInfo.getInstance().getList();
                        // Each entry in state 0 has the subscription with its uid in the request
                        // list cancelled; then the lists are cleared just below.
                        if (deleteAll) {
                            // 取消所有正在上传的文件后清空列表
                            for (int i = 0; i < files.size(); i++) {
                                if (files.get(i).getUpState() == 0) {
                                    for (int j = 0; j < list.size(); j++) {
                                        if (files.get(i).getUid().equals(list.get(j).getUid())) {
                                            list.get(j).getSubscription().cancel();//手机点击取消按钮取消文件上传
                                            break;
                                        }
                                    }
                                }
                            }
                            files.clear();
                            list.clear();
                            transFiles.clear();
                            SharedPrefs sharedPrefs = new SharedPrefs(TranslateActivity.this);
                            sharedPrefs.remove(AppConstants.keyUpload);
                            // Cancel-all also deletes the whole external cache directory, not only
                            // this list's files.
                            FileUtils.deleteDirectory(new File(getExternalCacheDir().getAbsolutePath()));
                            if (tvSpeed.getVisibility() == View.VISIBLE)
                                tvSpeed.setVisibility(View.GONE);
                        } else {
                            // Single mode: cancels and removes the first request whose uid matches
                            // the selected entry.
                            RequestData data = null;
                            for (int i = 0, length = list.size(); i < length; i++) {
                                if (selectedFiles.get(0).getUid().equals(list.get(i).getUid())) {
                                    list.get(i).getSubscription().cancel();//手机点击取消按钮取消文件上传
                                    data = list.get(i);
                                    break;
                                }
                            }
                            if (data != null)
                                list.remove(data);
                            UploadFile file = null;
                            // The selected entry's file MD5 gates the promotion below: only a
                            // selection that was in state 0 and has a non-empty MD5 can move a
                            // waiting entry forward.
                            String uid = selectedFiles.get(0).getFileMd5();
                            for (int i = 0; i < files.size(); i++) {
                                if (files.get(i).getUid().equals(selectedFiles.get(0).getUid())) {
                                    file = files.get(i);
                                    // The cached copy, named after the selected file, is deleted
                                    // when the matching entry is found.
                                    File file1 = new File(getExternalCacheDir().getAbsolutePath(),
                                            selectedFiles.get(0).getFileName());
                                    if (file1.exists()) {
                                        file1.delete();
                                    }
                                }
                                // If the cancelled entry was in state 0, the first entry met in
                                // state 6 moves to state 1, and the scan stops there.
                                if (selectedFiles.get(0).getUpState() == 0) {
                                    if (!TextUtils.isEmpty(uid)) {
                                        if (files.get(i).getUpState() == 6) {
                                            files.get(i).setUpState(1);
                                            break;
                                        }
                                    }
                                }
                            }
                            files.remove(file);
                            transFiles.clear();
                            transFiles.addAll(files);
                            if (transFiles.size() == 0) {
                                if (tvSpeed.getVisibility() == View.VISIBLE)
                                    tvSpeed.setVisibility(View.GONE);
                            }
                            // Other subscribers are notified after the in-memory lists have been
                            // updated.
                            EventBus.getDefault().post(new UploadDeleteEvent(1));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        setBottomMenuVisible(false);
                        EventBus.getDefault().post(new CleaFileEvent(""));//清除文件浏览
                        transListAdapter.notifyDataSetChanged();
                        if (transFiles.size() == 0) {
                            showError(1, "暂无记录");
                            refreshLayout.setEnableLoadMore(false);
                            clState.setVisibility(View.GONE);
                        } else {
                            clState.setVisibility(View.VISIBLE);
                            refreshLayout.setNoMoreData(true);
                            tvStateName.setText("上传列表（" + transFiles.size() + "）");
                        }
                    }
                }
            }
        });

        dialog.setConfirmListener(new DoubleButtonDialog.ConfirmClickListener() {

            @Override
            public void onConfirm() {
                // Only the completed tab acts on confirm. The local list shadows the field and
                // collects the selected record ids for the request.
                if (currentTab == 2) {
                    List<Integer> selectedFiles = new ArrayList<>();
                    for (int i = 0; i < TranslateActivity.this.selectedFiles.size(); i++) {
                        selectedFiles.add(TranslateActivity.this.selectedFiles.get(i).getId());
                    }
                    showLoading();
                    OKHttpParam param = new OKHttpParam();
                    // isAll is 1 in all-entries mode. The ids list is still sent from the current
                    // selection in both modes.
                    param.put("isAll", deleteAll == true ? 1 : 0);
                    param.put("ids", selectedFiles);
                    param.put("type", "");
                    NoOpLogger.infoNoOp("trans", param.jsonParam());
                    transferPresenter.queryBackup(TranslateActivity.this, param);
                }

            }
        });
        dialog.show(getSupportFragmentManager(), "translateAll");
    }


    /**
     * Asks the media scanner to rescan one path. In the callback, the file still existing is
     * logged as a failed deletion and its absence as a success.
     */
    private void notifyMediaScan(String file) {
        MediaScannerConnection.scanFile(this, new String[]{file},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        if (!TextUtils.isEmpty(path)) {
                            File file = new File(path);
                            if (file.exists()) {
                                NoOpLogger.errorNoOp("sam", "删除失败");
                            } else {
                                NoOpLogger.errorNoOp("sam", "删除成功");
                            }
                        }
                    }
                });
    }

    /**
     * Deletes the listed local files on a new background thread. Each file path is rebuilt from
     * localPath and fileName, and missing or non-regular files are only logged.
     */
    private void deleteLocalFiles(ArrayList<UploadFile> deleteFiles) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < deleteFiles.size(); i++) {
                    NoOpLogger.errorNoOp("sam", "删除文件 deleteFiles.get(i).getPath()==" + deleteFiles.get(i).getPath());
                    NoOpLogger.errorNoOp("sam", "删除文件 deleteFiles.get(i).getLocalPath()==" + deleteFiles.get(i).getLocalPath());
                    File file;
                    // If the stored path starts with /storage, localPath and fileName are joined
                    // directly; otherwise a slash is inserted. For example, localPath "/a/b" with
                    // name "x.jpg" becomes "/a/b/x.jpg" in the second case.
                    if (!TextUtils.isEmpty(deleteFiles.get(i).getPath()) &&
                            deleteFiles.get(i).getPath().startsWith("/storage")) {
                        file = new File(deleteFiles.get(i).getLocalPath() + deleteFiles.get(i).getFileName());
                    } else {
                        file = new File(deleteFiles.get(i).getLocalPath() + "/" + deleteFiles.get(i).getFileName());
                    }
                    if (file.isFile() && file.exists()) {
                        NoOpLogger.errorNoOp("sam", "删除文件 delete==" + file.delete());
                    } else {
                        NoOpLogger.errorNoOp("sam", "删除文件 文件不存在?????==");
                    }
                }
            }
        }).start();
    }

    /**
     * Used when auto-backup is off. Unlike updateBackupBrief, it counts every album entry,
     * whatever its state, and always writes the running wording.
     */
    private void showBackupBrief() {
        List<AlbumBackupsFile> list = UploadAlbumInfo.getInstance().getFiles();
        if (list.size() == 0) {
            backupsBriefLayout.setVisibility(View.GONE);
            tvStateName.setText("");
        } else {
            backupsBriefLayout.setVisibility(View.VISIBLE);
            tvStateName.setText("备份中");
        }
        spanHelper.setHighlightText(backupsBriefTitle,
                "加密备份中,剩余", String.valueOf(list.size()), "项", "#465BBF");
        if (list.size() > 0) {
            ImageLoadHelper.loadRoundedImage(currentPhotoIv.getContext(), list.get(0).getPath(),
                    currentPhotoIv, 10);
        }
    }

    /**
     * Hides the brief and clears the header state text, whatever tab is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void lastRefreshEvent(LastRefreshEvent event) {
        backupsBriefLayout.setVisibility(View.GONE);
        tvStateName.setText("");
    }

    /**
     * 相册备份进度
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadAlbumProgress(UploadAlbumProgressEvent event) {
        // Only the album tab reacts. With auto-backup on, the brief is rebuilt only while its
        // title is still empty. With it off, the brief shows the total album count.
        if (currentTab != 3) {
            return;
        }
        List<AlbumBackupsFile> list = UploadAlbumInfo.getInstance().getFiles();
        if (sharedPrefs.getFlag(AppConstants.keyAutoBackup)) {
            if (TextUtils.isEmpty(backupsBriefTitle.getText().toString().trim())) {
                updateBackupBrief();
            }
        } else {
            backupsBriefLayout.setVisibility(View.VISIBLE);
            spanHelper.setHighlightText(backupsBriefTitle,
                    "加密备份中,剩余", String.valueOf(list.size()), "项", "#465BBF");
        }
    }

    /**
     * 上传进度
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadProgress(UploadProgressEvent event) {
        // If progress arrives while the file list is hidden but entries exist, the content and
        // header are brought back first.
        if (rvFileList.getVisibility() == View.GONE && transFiles.size() > 0) {
            showContent();
            clState.setVisibility(View.VISIBLE);
            tvStateName.setText("上传列表（" + transFiles.size() + "）");
        }
        if (currentTab == 0) {
            //上传
            if (transFiles.size() == 0) {
                if (tvSpeed.getVisibility() == View.VISIBLE)
                    tvSpeed.setVisibility(View.GONE);
                return;
            }
            // Only the row whose uid matches the event is redrawn, which keeps per-tick updates
            // cheap.
            for (int i = 0; i < transFiles.size(); i++) {
                if (event.getId().equals(transFiles.get(i).getUid())) {
                    transListAdapter.notifyItemChanged(i);
                    break;
                }
            }
            // size counts entries in upload states 0, 1, 5, 6, 7 and 8, and the speed is averaged
            // over state-0 entries only. For example, two state-0 rows at 100 and 300 plus one
            // state-1 row give showSpeed(200, 3).
            long speedNow = 0;
            int count = 0;
            int size = 0;
            for (int i = 0; i < transFiles.size(); i++) {
                if (transFiles.get(i).getUpState() == 1
                        || transFiles.get(i).getUpState() == 0
                        || transFiles.get(i).getUpState() == 5
                        || transFiles.get(i).getUpState() == 6
                        || transFiles.get(i).getUpState() == 7
                        || transFiles.get(i).getUpState() == 8) {
                    if (transFiles.get(i).getUpState() == 0) {
                        speedNow = speedNow + transFiles.get(i).getSpeed();
                        count++;
                    }
                    size++;
                }
            }
            if (count != 0)
                showSpeed(speedNow / count, size);
            else
                showSpeed(speedNow, size);
            if (tvSpeed.getVisibility() != View.VISIBLE)
                tvSpeed.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 停止备份
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopBackups(BackupsStopEvent event) {
        // Only the album tab reacts: 1 shows the brief, 2 marks backup paused, saves it and swaps
        // the icon, and 3 hides the brief.
        if (currentTab != 3) {
            return;
        }
        switch (event.getState()) {
            case 1:
                //开始
                backupsBriefLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                //停止
                backupsBriefBtn.setImageResource(R.drawable.icon_upload);
                backupEnabled = false;
                sharedPrefs.putBoolean(AppConstants.keyAlbumIsBackups, false);
                updateBackupIcon(backupEnabled);
                break;
            case 3:
                //关闭
                backupsBriefLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 开启自动备份
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void autoBackups(AutoBackupsEvent event) {
        // Updates only the field and the icon. The saved preference is left as it was.
        backupEnabled = true;
        updateBackupIcon(true);
    }

    /**
     * Marks the matching grid item as state 2 and redraws it. The backup-details request when
     * nothing is left in backupFiles runs before the tab check, so it happens on any tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAlbum(AlbumRefreshEvent event) {
        Logger.error("refreshAlbum");
        if (!TextUtils.isEmpty(event.getUid()))
        for (int i = 0; i < backupFiles.size(); i++) {
            if (backupFiles.get(i).getAlBumFileMD5().equals(event.getUid())) {
                backupFiles.get(i).setUpState(2);
                albumAdapter.notifyItemChanged(i);
                break;
            }
        }
        Logger.error("refreshAlbum 1723 backupsFiles.size()--" + backupFiles.size());
        if (backupFiles.size() == 0) {
            Logger.error("getRemoteClassify----1724");
            OKHttpParam param = OKHttpParam.builder();
            transferPresenter.uploadBackup(TranslateActivity.this, "/api/v1/backup/details", param);
        }
        if (currentTab != 3) {
            return;
        }
        // With auto-backup on, the pending-count brief is rebuilt. Otherwise the total album count
        // is written in running or paused wording, and an AlbumStartUpLoadEvent is posted.
        if (sharedPrefs.getFlag(AppConstants.keyAutoBackup)) {
            updateBackupBrief();
        } else {
            List<AlbumBackupsFile> list = UploadAlbumInfo.getInstance().getFiles();
            if (backupEnabled)
                spanHelper.setHighlightText(backupsBriefTitle,
                        "加密备份中,剩余", String.valueOf(list.size()), "项", "#465BBF");
            else
                spanHelper.setHighlightText(backupsBriefTitle,
                        "加密备份暂停,剩余", String.valueOf(list.size()), "项", "#465BBF");
            EventBus.getDefault().post(new AlbumStartUpLoadEvent());
        }

    }

    /**
     * 正在备份 照片详情缩略显示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadFileAlbumCurrentEvent(UploadFileAlbumCurrentEvent event) {
        // Shows the thumbnail of the photo currently being backed up, only while the album tab is
        // open.
        if (currentTab == 3) {
            ImageLoadHelper.loadRoundedImage(currentPhotoIv.getContext(), event.getPath(),
                    currentPhotoIv, 10);
        }
    }

    /**
     * 当前下载进度
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadProgress(DownloadProgressEvent event) {
        // Download progress: the same flow as upload progress, except that size counts only
        // download states 0 and 1.
        if (rvFileList.getVisibility() == View.GONE && transFiles.size() > 0) {
            showContent();
        }
        if (currentTab == 1) {
            //下载
            if (transFiles.size() == 0) {
                if (tvSpeed.getVisibility() == View.VISIBLE)
                    tvSpeed.setVisibility(View.GONE);
                return;
            }
            for (int i = 0; i < transFiles.size(); i++) {
                if (event.getId().equals(transFiles.get(i).getUid())) {
                    // Progress only moves forward. With 40 stored, an event reporting 35 leaves 40
                    // and still redraws the row.
                    if (event.getProgress() > transFiles.get(i).getProgress()) {
                        transFiles.get(i).setProgress(event.getProgress());
                    }
                    transListAdapter.notifyItemChanged(i);
                    break;
                }
            }

            long speedNow = 0;
            int count = 0;
            int size = 0;
            for (int i = 0; i < transFiles.size(); i++) {
                if (transFiles.get(i).getDownState() == 1
                        || transFiles.get(i).getDownState() == 0) {
                    if (transFiles.get(i).getDownState() == 0) {
                        speedNow = speedNow + transFiles.get(i).getSpeed();
                        count++;
                    }
                    size++;
                }
            }
            if (count != 0)
                showSpeed(speedNow / count, size);
            else
                showSpeed(speedNow, size);
            if (tvSpeed.getVisibility() != View.VISIBLE)
                tvSpeed.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refills the download list from the singleton on every state change. An empty result only
     * redraws, leaving the header and speed line as they were.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadSateChanged(DownloadSateEvent event) {
        Logger.errorTagged("sam", "onDownloadSateChanged==" + transFiles.size());
        if (currentTab == 1) {
            //下载
            transFiles.clear();
            transFiles.addAll(DownloadFilesInfo.getInstance().getFiles());
            // An empty list returns early after the redraw, leaving clState and the speed line as
            // they were.
            if (transFiles.size() == 0) {
                transListAdapter.notifyDataSetChanged();
                return;
            }
            for (int i = 0; i < transFiles.size(); i++) {
                if (transFiles.get(i).getUid().equals(event.getId())) {
                    transFiles.get(i).getDownState();
                    break;
                }
            }
            transListAdapter.notifyDataSetChanged();
            if (transFiles.size() > 0) {
                if (clState.getVisibility() != View.VISIBLE)
                    clState.setVisibility(View.VISIBLE);
            } else {
                if (clState.getVisibility() == View.VISIBLE)
                    clState.setVisibility(View.GONE);
            }
            int size = 0;
            int count = 0;
            long speedNow = 0;
            for (int i = 0; i < transFiles.size(); i++) {
                if (transFiles.get(i).getDownState() == 1
                        || transFiles.get(i).getDownState() == 0) {
                    if (transFiles.get(i).getDownState() == 0) {
                        speedNow = speedNow + transFiles.get(i).getSpeed();
                        count++;
                    }
                    size++;
                }
            }
            if (count != 0)
                showSpeed(speedNow / count, size);
            else
                showSpeed(speedNow, size);
            // After the speed text is rebuilt, the speed line is shown only while some entry is
            // still in download state 0 or 1.
            if (size == 0) {
                if (tvSpeed.getVisibility() == View.VISIBLE)
                    tvSpeed.setVisibility(View.GONE);
            } else {
                if (tvSpeed.getVisibility() != View.VISIBLE)
                    tvSpeed.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds the speed line as a placeholder space carrying an 18 dp icon, then the upload or
     * download label, the formatted speed per second and the remaining count. For example, size 3
     * ends the text with the remaining count 3.
     */
    private void showSpeed(long speedNow, int size) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(" ");
        Drawable drawable = getResources().getDrawable(R.drawable.icon_speed);
        drawable.setBounds(0, 0, WindowUtils.dipToPx(18), WindowUtils.dipToPx(18));
        spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_CENTER),
                spannableString.length() - 1, spannableString.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        if (currentTab == 0) {
            spannableString.append(" 极速上传中");
        } else {
            spannableString.append(" 极速下载中");
        }
        spannableString.append(FileSizeUtils.formatSize(speedNow, true) + "/s(剩余" + size + "项)");
        // The colour starts at index 1, so everything after the icon placeholder is tinted.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_465BBF)),
                1,
                spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvSpeed.setText(spannableString);
    }

    private void buildSpeedSpan(long speed) {
        if (speed == 0) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder("");
        builder.append("(");
        Drawable drawable = getResources().getDrawable(R.drawable.icon_speed);
        drawable.setBounds(0, 0, WindowUtils.dipToPx(11), WindowUtils.dipToPx(11));
        builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_CENTER),
                0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        String speedStr = FileSizeUtils.formatSize(speed, true) + "/s";
        builder.append(speedStr);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_465BBF)),
                builder.length() - speedStr.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    /**
     * 当前下载完成的列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadSuccess(DownloadSuccessEvent event) {
        // Refills the download list after a completion. The bottom menu closes if the finished
        // entry was the selected one, and the speed line stays visible only while some entry is in
        // download state 0 or 1.
        Logger.errorTagged("sam", "onDownloadSuccess==" + transFiles.size());
        if (currentTab == 1) {
            //下载
            if (selectedFiles.size() > 0) {
                if (selectedFiles.get(0).getUid().equals(event.getId())) {
                    setBottomMenuVisible(false);
                }
            }
            transFiles.clear();
            transFiles.addAll(DownloadFilesInfo.getInstance().getFiles());
            int count = 0;
            for (int i = 0; i < transFiles.size(); i++) {
                transFiles.get(i).setItemType(1);
                if (transFiles.get(i).getDownState() == 1 ||
                        transFiles.get(i).getDownState() == 0) {
                    count++;
                }
            }
            if (count == 0) {
                if (tvSpeed.getVisibility() == View.VISIBLE)
                    tvSpeed.setVisibility(View.GONE);
            } else {
                if (tvSpeed.getVisibility() != View.VISIBLE)
                    tvSpeed.setVisibility(View.VISIBLE);
            }
            transListAdapter.notifyDataSetChanged();
            if (transFiles.size() > 0) {
                showContent();
                if (clState.getVisibility() != View.VISIBLE)
                    clState.setVisibility(View.VISIBLE);
                tvStateName.setText("下载列表（" + transFiles.size() + "）");
            } else {
                showError(1, "暂无记录");
                if (clState.getVisibility() == View.VISIBLE)
                    clState.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 当前上传完成的列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadSuccess(UploadSuccessEvent event) {
        // Upload counterpart of onDownloadSuccess. It also rewrites the remaining count inside the
        // existing speed text without recomputing the speed.
        Logger.errorTagged("sam", "onUploadSuccess==" + transFiles.size());
        if (currentTab == 0) {
            //上传
            if (selectedFiles.size() > 0) {
                if (selectedFiles.get(0).getUid().equals(event.getId())) {
                    setBottomMenuVisible(false);
                }
            }
            NoOpLogger.infoNoOp("onUploadSuccess", event.getId());
            transFiles.clear();
            transFiles.addAll(UploadFilesInfo.getInstance().getFiles());
            int count = 0;
            for (int i = 0; i < transFiles.size(); i++) {
                transFiles.get(i).setItemType(1);
                if (transFiles.get(i).getUpState() == 1 ||
                        transFiles.get(i).getUpState() == 0) {
                    count++;
                }
            }
            if (count == 0) {
                if (tvSpeed.getVisibility() == View.VISIBLE)
                    tvSpeed.setVisibility(View.GONE);
            } else {
                if (tvSpeed.getVisibility() != View.VISIBLE)
                    tvSpeed.setVisibility(View.VISIBLE);
            }
            transListAdapter.notifyDataSetChanged();
            if (transFiles.size() > 0) {
                showContent();
                if (clState.getVisibility() != View.VISIBLE)
                    clState.setVisibility(View.VISIBLE);
                tvStateName.setText("上传列表（" + transFiles.size() + "）");
                // The trimmed speed text is split on the remaining-count marker. Only a text with
                // exactly one marker is rebuilt: its first part is kept, and the count becomes the
                // full list size rather than the active-entry count that showSpeed uses.
                String[] strings = tvSpeed.getText().toString().trim().split("剩余");
                if (strings.length == 2) {
                    SpannableStringBuilder spannableString = new SpannableStringBuilder(" ");
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_speed);
                    drawable.setBounds(0, 0, WindowUtils.dipToPx(18), WindowUtils.dipToPx(18));
                    spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_CENTER),
                            spannableString.length() - 1, spannableString.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.append(" " + strings[0] + "剩余" + transFiles.size() + "项)");
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_465BBF)),
                            1,
                            spannableString.length(),
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    tvSpeed.setText(spannableString);
                }
            } else {
                showError(1, "暂无记录");
                if (clState.getVisibility() == View.VISIBLE)
                    clState.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadSateChanged(UploadStateEvent event) {
        // Refills the upload list, restores item type 1 and recomputes the speed line with the
        // same state set as onUploadProgress.
        Logger.errorTagged("sam", "onUploadSateChanged==" + transFiles.size());
        if (currentTab == 0) {
            //上传
            transFiles.clear();
            transFiles.addAll(UploadFilesInfo.getInstance().getFiles());
            for (int i = 0; i < transFiles.size(); i++) {
                transFiles.get(i).setItemType(1);
            }
            if (transFiles.size() == 0) {
                transListAdapter.notifyDataSetChanged();
                return;
            }
            if (rvFileList.getVisibility() == View.GONE && transFiles.size() > 0) {
                showContent();
                clState.setVisibility(View.VISIBLE);
                tvStateName.setText("上传列表（" + transFiles.size() + "）");
            }
            transListAdapter.notifyDataSetChanged();
            long speedNow = 0;
            int count = 0;
            int size = 0;
            for (int i = 0; i < transFiles.size(); i++) {
                if (transFiles.get(i).getUpState() == 1
                        || transFiles.get(i).getUpState() == 0
                        || transFiles.get(i).getUpState() == 5
                        || transFiles.get(i).getUpState() == 6
                        || transFiles.get(i).getUpState() == 7
                        || transFiles.get(i).getUpState() == 8) {
                    if (transFiles.get(i).getUpState() == 0) {
                        speedNow = speedNow + transFiles.get(i).getSpeed();
                        count++;
                    }
                    size++;
                }
            }
            if (count != 0)
                showSpeed(speedNow / count, size);
            else
                showSpeed(speedNow, size);
            Logger.error("1021 size==" + size);
            // The speed line is shown only while at least one entry is in one of the counted
            // states.
            if (size == 0) {
                if (tvSpeed.getVisibility() == View.VISIBLE)
                    tvSpeed.setVisibility(View.GONE);
            } else {
                if (tvSpeed.getVisibility() != View.VISIBLE)
                    tvSpeed.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * In running mode, the title is rewritten only when it already has text. In paused mode, it is
     * always written. Both use the total album count.
     */
    public void updateBackupIcon(boolean isBackupIng) {
        if (isBackupIng) {
            backupsBriefBtn.setImageResource(R.drawable.icon_stop);
            if (!TextUtils.isEmpty(backupsBriefTitle.getText().toString().trim())) {
                List<AlbumBackupsFile> list = UploadAlbumInfo.getInstance().getFiles();
                spanHelper.setHighlightText(backupsBriefTitle,
                        "加密备份中,剩余", String.valueOf(list.size()), "项", "#465BBF");
            }
        } else {
            backupsBriefBtn.setImageResource(R.drawable.icon_upload);
            List<AlbumBackupsFile> list = UploadAlbumInfo.getInstance().getFiles();
            spanHelper.setHighlightText(backupsBriefTitle,
                    "加密备份暂停,剩余", String.valueOf(list.size()), "项", "#465BBF");
        }
    }

    /**
     * The open flags are cleared on the shared UploadFile objects before teardown, so later
     * readers of the singleton lists get them collapsed. The EventBus subscription ends here,
     * matching the register call in initViews.
     */
    @Override
    protected void onDestroy() {
        // 关闭TranslateActivity的时候，去掉展开状态的文件
        for (int i = 0; i < transFiles.size(); i++) {
            if (transFiles.get(i).isOpen()) {
                transFiles.get(i).setOpen(false);
            }
        }
        super.onDestroy();
        handler = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * loadMode 1 replaces the list, 2 appends to it, and anything else replaces it and scrolls to
     * the top. The header is then refreshed from the resulting list size.
     */
    @Override
    public void onTransList(TransListInfo data) {
        dismissLoading();
        showContent();
        Gson gson = new Gson();
        NoOpLogger.infoNoOp("trans==", gson.toJson(data));
        if (loadMode == 1) {
            transFiles.clear();
            transFiles.addAll(toUploadFiles(data));
            transListAdapter.notifyDataSetChanged();
            // After a refresh, a total of 8 with pageSize 10 means no further pages, while 25
            // keeps load-more enabled.
            if (data.getTotal() <= pageSize) {
                refreshLayout.finishRefreshWithNoMoreData();
            } else {
                refreshLayout.finishRefresh();
                refreshLayout.setEnableLoadMore(true);
            }
        } else if (loadMode == 2) {
            transFiles.addAll(toUploadFiles(data));
            transListAdapter.notifyDataSetChanged();
            // An appended page shorter than pageSize ends paging. With total 25, pages of 10, 10
            // and 5 stop after the third page.
            if (data.getList().size() < pageSize) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
                refreshLayout.setEnableLoadMore(true);
            }
        } else {
            // 直接返回的结果
            transFiles.clear();
            transFiles.addAll(toUploadFiles(data));
            transListAdapter.notifyDataSetChanged();
            rvFileList.smoothScrollToPosition(0);
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setNoMoreData(false);
            dismissLoading();
            if (data.getTotal() <= pageSize) {
                refreshLayout.setNoMoreData(true);
            }
        }
        updateCompletedState();
    }

    /**
     * Any result message is shown as the empty state.
     */
    @Override
    public void onTransResult(String msg) {
        showError(1, "暂无记录");
    }

    /**
     * Failure path for the list request: it clears the list and closes whichever indicator the
     * current loadMode opened before showing the empty state.
     */
    @Override
    public void onTransMessageW(String msg) {
        transFiles.clear();
        transListAdapter.notifyDataSetChanged();
        if (loadMode == 1) {
            refreshLayout.finishRefresh();
        } else if (loadMode == 2) {
            refreshLayout.finishLoadMore();
            refreshLayout.setEnableLoadMore(false);
        } else {
            dismissLoading();
            refreshLayout.setEnableLoadMore(false);
        }
        clState.setVisibility(View.GONE);
        showError(1, "暂无记录");
    }

    /**
     * Errors are shown in the album empty view, whatever tab is open.
     */
    @Override
    public void onError(String err) {
        showBackupError("请求出错，请重试");
    }

    /**
     * The slide animation runs only on an actual visibility change. Menu data is requested again
     * on every show call.
     */
    public void setBottomMenuVisible(boolean isSelected) {
        if (isSelected) {
            if (flBottomMenu.getVisibility() != View.VISIBLE) {
                flBottomMenu.setVisibility(View.VISIBLE);
                flBottomMenu.setAnimation(AnimationUtils.loadAnimation(
                        TranslateActivity.this, R.anim.slide_in_from_bottom));
            }
            flBottomMenu.getDeleteData();
        } else {
            if (flBottomMenu.getVisibility() == View.VISIBLE) {
                flBottomMenu.setAnimation(AnimationUtils.loadAnimation(
                        TranslateActivity.this, R.anim.slide_out_from_bottom));
                flBottomMenu.setVisibility(View.GONE);
            }
        }
    }

    /**
     * On message 101, it deletes the files in deleteFiles. The activity is held weakly, while
     * deletion goes through the enclosing instance.
     */
    class TranslateHandler extends Handler {
        // 持有activity的弱引用
        private WeakReference<TranslateActivity> activityRef;

        TranslateHandler(TranslateActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 101) {
                deleteLocalFiles(deleteFiles);
            }
        }
    }

}
