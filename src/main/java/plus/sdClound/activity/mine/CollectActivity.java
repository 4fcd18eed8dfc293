/*
 * Shows the user's favourited items in two tabs, cloud files with drill-down into folders and
 * backup albums, with paging, multi-selection and batch actions on the selection. Loaders build an
 * OKHttpParam request and hand it to the presenter, which answers through the
 * FileOperationCallback methods; those merge each page into fileList according to refreshMode and
 * then reapply the current selection. Selection is held jointly by the items' choose flags,
 * selectedList, unselectedList, allSelected and the title bar's select-all text, and
 * updateBottomMenu turns it into the bottom action bar. Folder navigation is a stack of ids whose
 * root entry is -1, meaning the favourites list itself. Downloads and image previews pass their
 * data over EventBus and then start another screen.
 */
package plus.sdClound.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import plus.sdClound.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import plus.sdClound.R;
import plus.sdClound.activity.view.FileOperationCallback;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.activity.main.TranslateActivity;
import plus.sdClound.activity.main.VideoPreviewActivity;
import plus.sdClound.adapter.CollectListAdapter;
import plus.sdClound.app.AppConstants;
import plus.sdClound.bean.CommonPreviewBean;
import plus.sdClound.bean.SliceNeedCidBean;
import plus.sdClound.callback.CancelableCallback;
import plus.sdClound.callback.IntCallback;
import plus.sdClound.data.BottomMenuData;
import plus.sdClound.data.FileData;
import plus.sdClound.data.FileListInfo;
import plus.sdClound.data.ShareData;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.data.event.BigDataEvent;
import plus.sdClound.data.event.DownloadFileEvent;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.presenter.RemoteFileContract;
import plus.sdClound.presenter2.CollectPresenterImpl;
import plus.sdClound.response.BackupsCollectResponse;
import plus.sdClound.response.DownloadFileAllResponse;
import plus.sdClound.response.FileImageListResponse;
import plus.sdClound.utils.Logger;
import plus.sdClound.utils.NoOpLogger;
import plus.sdClound.utils.SharedPrefs;
import plus.sdClound.utils.SliceCheckUtils;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.utils.OnViewClickListener;
import plus.sdClound.utils.ToastUtils;
import plus.sdClound.utils.ToastUtils2;
import plus.sdClound.widget.BottomMenuView;
import plus.sdClound.widget.CommonDeleteTitleBar;
import plus.sdClound.widget.dialog.ImagePreviewDialog;
import plus.sdClound.widget.dialog.MusicPreviewDialog;
import plus.sdClound.widget.dialog.ShareFileDialog;
import plus.sdClound.widget.dialog.TextPreviewDialog;
import plus.sdClound.widget.dialog.VideoPreviewDialog;
import plus.sdClound.widget.dialog.TermsConfirmDialog;

/**
 * Implements FileOperationCallback so the presenter created in initViews can report list pages,
 * operation results and download data back here; every callback runs against the shared list and
 * selection fields below.
 */
public class CollectActivity extends RootActivity implements FileOperationCallback {

    @BindView(R.id.titleView)
    CommonDeleteTitleBar titleBar;
    @BindView(R.id.view_main)
    RecyclerView rvFileList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.fl_bottom_menu)
    BottomMenuView flBottomMenu;
    @BindView(R.id.tv_file_list)
    TextView tvFileList;
    @BindView(R.id.tv_backups_list)
    TextView tvBackupsList;
    /**
     * Created in initViews with this activity as its callback target, so no load may be issued
     * before initViews has run.
     */
    private RemoteFileContract presenter;
    private CollectListAdapter adapter;
    private int pendingCount = 0;
    /**
     * Backing list of the adapter, which is built on this same instance; it is cleared or extended
     * in place and never replaced, so each change has to be followed by notifyDataSetChanged.
     */
    private List<FileData> fileList = new ArrayList<>();
    /**
     * Items currently ticked. In select-all mode it is rebuilt from fileList by restoreSelection
     * after every page, so it only ever covers the pages loaded so far.
     */
    private List<FileData> selectedList = new ArrayList<>();
    /**
     * Loaded items that are not ticked, filled by splitSelection. In select-all mode these become
     * the excludeId list of batch requests, since the server expands the selection to the whole
     * folder.
     */
    private List<FileData> unselectedList = new ArrayList<>();
    private List<BottomMenuData> bottomMenuList = new ArrayList<>();
    private ShareFileDialog shareDialog;
    private VideoPreviewDialog moveDialog;
    private ImagePreviewDialog renameDialog;
    private TermsConfirmDialog verifyDialog;
    private TextPreviewDialog txtPreviewDialog;
    private MusicPreviewDialog fileInfoDialog;

    /**
     * True after select-all. restoreSelection then ticks every newly loaded item that is not in
     * unselectedList, so pages loaded later arrive already selected.
     */
    private boolean allSelected = false;
    /**
     * 0 replaces the list, scrolls to the top and dismisses the loading view; 1 replaces it after
     * a pull-to-refresh; 2 appends a load-more page. Each result callback branches on this value.
     */
    private int refreshMode = 0;
    /**
     * One-based page number, reset to 1 on refresh, navigation and tab change and incremented by
     * the load-more listener.
     */
    private int pageNo = 1;
    /**
     * Page size sent as "size"; the result callbacks also compare totals and page lengths with it
     * to decide whether more pages exist.
     */
    private int pageSize = 10;
    /**
     * 0 is the file tab and 2 the backups tab; only these two values are assigned, and
     * updateTabStyle, updateBottomMenu and the request builders branch on them.
     */
    private int listType = 0;
    /**
     * -1 selects the favourites root list (collect/info); any other value is a folder id whose
     * contents come from file/info. It always mirrors the top entry of folderStack.
     */
    private int currentFolderId = -1;
    /**
     * Navigation path of folder ids. The bottom entry is always -1, so a size of 1 means the user
     * is at the root, and back navigation finishes the activity instead of popping.
     */
    private List<Integer> folderStack = new ArrayList<>();
    /**
     * Set by onImageListResult and read only by the backup-tab preview path, which builds image
     * and video entries from it.
     */
    private List<FileImageListResponse.DataEntity> videoList;
    /**
     * Set by onImageListUpdated and used to build the image list handed to the picture preview;
     * picture preview is skipped while it is still null.
     */
    private List<FileImageListResponse.DataEntity> imageList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collect;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Wires the title bar, bottom menu, refresh layout and adapter, seeds the folder stack with
     * the root and starts the first page load in mode 0.
     */
    @Override
    protected void initViews() {
        super.initViews();
        // Pushes the title bar below the status bar by setting its top margin to the status bar
        // height; the cast assumes the title bar's parent is a ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) titleBar.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight();
        titleBar.setLayoutParams(layoutParams);
        // Close button: drops the whole selection, unticks every loaded item, resets the title
        // text to the select-all label and hides the bottom menu via an empty list.
        titleBar.setCloseClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                selectedList.clear();
                allSelected = false;
                titleBar.setChooseAllVisible(false);
                for (int i = 0; i < fileList.size(); i++) {
                    if (fileList.get(i).isChoose()) {
                        fileList.get(i).setChoose(false);
                    }
                }
                titleBar.setCloseAllText("全选");
                adapter.notifyDataSetChanged();
                updateBottomMenu(new ArrayList<>());
            }
        });
        // The title text itself acts as the toggle state: "全选" means select-all is offered, "取消"
        // means everything is currently selected. Other code checks for "取消" to detect select-all
        // mode.
        titleBar.setChooseAllClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                if ("全选".equals(titleBar.getCloseAllText())) {
                    titleBar.setCloseAllText("取消");
                    for (int i = 0; i < fileList.size(); i++) {
                        if (!fileList.get(i).isChoose()) {
                            fileList.get(i).setChoose(true);
                        }
                    }
                    // Entering select-all empties the exclusion list, so a later batch request
                    // with isAll = 1 excludes nothing until the user unticks items.
                    unselectedList.clear();
                    selectedList.clear();
                    selectedList.addAll(fileList);
                    updateBottomMenu(fileList);
                    allSelected = true;
                    adapter.notifyDataSetChanged();
                } else {
                    titleBar.setCloseAllText("全选");
                    for (int i = 0; i < fileList.size(); i++) {
                        fileList.get(i).setChoose(false);
                    }
                    allSelected = false;
                    selectedList.clear();
                    adapter.notifyDataSetChanged();
                    updateBottomMenu(new ArrayList<>());
                }
            }
        });
        // The title bar back button pops one folder level and reloads page 1 of the new top; at
        // the root, where only -1 remains, it closes the screen.
        titleBar.setBackClickListener(new CommonDeleteTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick(int mode) {
                if (folderStack.size() > 1) {
                    folderStack.remove(folderStack.size() - 1);
                    // After popping, the new top becomes current; -1 routes the reload to the
                    // favourites list, any other id to the folder contents.
                    currentFolderId = folderStack.get(folderStack.size() - 1);
                    selectedList.clear();
                    unselectedList.clear();
                    refreshMode = 0;
                    pageNo = 1;
                    allSelected = false;
                    titleBar.setChooseAllVisible(false);
                    if (currentFolderId == -1) {
                        loadCollectList();
                    } else {
                        loadFolderFiles();
                    }
                } else {
                    finish();
                }
            }
        });
        flBottomMenu.setListener(new BottomMenuView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(BottomMenuData item) {
                onBottomMenuClick(item);
            }
        });
        // The presenter must exist before initRefreshLayout and loadCollectList, which both call
        // it.
        presenter = new CollectPresenterImpl(this);
        initRefreshLayout();

        // The adapter receives the fileList instance itself, so the in-place changes made
        // elsewhere are what it renders.
        adapter = new CollectListAdapter(this, fileList);
        adapter.setOnItemClickListener(new CollectListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int type, int id, int position) {
                // Ignore item actions while the list is refreshing or loading more
                if (refreshLayout.isRefreshing() || refreshLayout.isLoading()) return;
                onItemAction(type, id, position);
            }
        });
        adapter.setMode(1);
        rvFileList.setLayoutManager(new LinearLayoutManager(this));
        rvFileList.setAdapter(adapter);
        // Seeds the stack with the root sentinel; the back handlers rely on this entry never being
        // popped.
        folderStack.add(-1);
        loadCollectList();
        // Styles the tabs for the starting listType of 0, the file tab.
        updateTabStyle(listType);
        tvFileList.setOnClickListener(view -> onFileTabClick(view));
        tvBackupsList.setOnClickListener(view -> onBackupsTabClick(view));
    }

    /**
     * Switches to the file tab: returns to the favourites root by resetting the stack to [-1],
     * empties the list at once so no rows from the other tab stay visible, and loads page 1 in
     * refresh mode 1.
     */
    private void onFileTabClick(View v) {
        listType = 0;
        updateTabStyle(listType);
        refreshMode = 1;
        pageNo = 1;
        folderStack.clear();
        folderStack.add(-1);
        currentFolderId = -1;
        fileList.clear();
        adapter.notifyDataSetChanged();
        updateEmptyState();
        loadCollectList();
    }

    /**
     * Switches to the backups tab and loads page 1 of backup favourites; loadBackupList also
     * requests the backup image list that the backup-tab preview needs.
     */
    private void onBackupsTabClick(View v) {
        listType = 2;
        updateTabStyle(listType);
        refreshMode = 1;
        pageNo = 1;
        fileList.clear();
        adapter.notifyDataSetChanged();
        updateEmptyState();
        presenter.getBackupsCollect(this, pageNo);
        loadBackupList();
    }

    /**
     * Dispatches a bottom menu tap on the item's numeric name. Name 8 sends a collect or
     * cancel-collect request, 3 starts sharing, 7 starts a download; any other value does nothing
     * here.
     */
    private void onBottomMenuClick(BottomMenuData item) {
        int name = item.getName();
        // Both request shapes share one form: with select-all active, isAll is 1 and only the
        // unticked ids go in excludeId; otherwise isAll is 0 and the ticked ids go in pathId. For
        // example, ticking ids 4 and 9 sends pathId [4, 9] with an empty excludeId.
        if (name == 8) {
            showLoading();
            List<Integer> pathIds = new ArrayList<>();
            List<Integer> excludeIds = new ArrayList<>();
            int isAll = 0;
            if ("取消".equals(titleBar.getCloseAllText())) {
                isAll = 1;
                for (int i = 0; i < unselectedList.size(); i++) {
                    excludeIds.add(unselectedList.get(i).getId());
                }
            } else {
                for (int i = 0; i < selectedList.size(); i++) {
                    pathIds.add(selectedList.get(i).getId());
                }
            }
            OKHttpParam param = OKHttpParam.builder();
            param.put("fileType", "");
            param.put("isAll", isAll);
            param.put("pathId", pathIds);
            param.put("excludeId", excludeIds);
            // The backups tab uses its own cancel endpoint and omits parentPathId and search; on
            // the file tab the item's tag picks cancel (tag 1) or collect (any other tag).
            if (listType == 2) {
                presenter.cancelBackupCollect(this, param);
            } else {
                param.put("parentPathId", "");
                param.put("search", "");
                if (item.getTag() == 1) {
                    presenter.cancelCollectFiles(this, param);
                } else {
                    presenter.collectFiles(this, param);
                }
            }
        } else if (name == 3) {//分享
            // Sharing is allowed only for user status 2. The terms dialog is shown until the
            // stored flag keyShowShareDialog reads true; once it does, the share request is built
            // directly.
            if (UserDataInfo.getInstance().getStatus() == 2) {
                Map<String, Object> map = new HashMap<>();
                map.put("time", System.currentTimeMillis());
                MobclickAgent.onEventObject(this, "share_btn", map);
                SharedPrefs sp = new SharedPrefs(this);
                boolean dialogShow = sp.getBoolean(AppConstants.keyShowShareDialog, false);
                if (dialogShow) {
                    collectSelected();
                } else {
                    showAuthDialog();
                }
            } else {
                ToastUtils.show("还未实名认证，暂无法分享");
                updateBottomMenu(new ArrayList<>());
                selectedList.clear();
                allSelected = false;
                for (int i = 0; i < fileList.size(); i++) {
                    if (fileList.get(i).isChoose()) {
                        fileList.get(i).setChoose(false);
                    }
                }
                adapter.notifyDataSetChanged();
                startActivity(new Intent(this, AuthenticationActivity.class));
            }
        } else if (name == 7) {
            // Logs the tap as an analytics event with the current time before the menu is hidden.
            Map<String, Object> map = new HashMap<>();
            map.put("time", System.currentTimeMillis());
            MobclickAgent.onEventObject(this, "download_btn", map);
            updateBottomMenu(new ArrayList<>());
            // In select-all mode on the file tab the server expands the selection. downloadAll
            // receives the unticked ids and the pathId of the first loaded item, and the files
            // come back in onDownloadAllResult. file/downloadInfo knows no backups, and
            // backup/downloadInfo answers the whole album rather than its favourites, so on the
            // backup tab, as otherwise, the ticked items go to openTransfer directly.
            if ("取消".equals(titleBar.getCloseAllText()) && listType != 2) {
                ArrayList<Integer> checkList = new ArrayList<>();
                for (int i = 0; i < unselectedList.size(); i++) {
                    checkList.add(unselectedList.get(i).getId());
                }
                // fileList.get(0) supplies the parent pathId of the loaded items, so this path
                // needs at least one loaded row; the fifth argument is 1 at the favourites root
                // and 0 inside a folder.
                presenter.downloadAll(this, checkList, fileList.get(0).getPathId(), "", currentFolderId == -1 ? 1 : 0, 1);
                allSelected = false;
                selectedList.clear();
                unselectedList.clear();
                titleBar.setChooseAllVisible(false);
                for (int i = 0; i < fileList.size(); i++) {
                    if (fileList.get(i).isChoose()) {
                        fileList.get(i).setChoose(false);
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                openTransfer();
            }
            // Resets the select-all label after either download path, so the next batch action
            // starts in normal mode.
            titleBar.setCloseAllText("全选");
        }
    }

    /**
     * Drives the bottom menu from a selection. A non-empty list disables tab switching and, only
     * on the first show, slides the menu in and reveals the choose-all button; an empty list
     * re-enables the tabs and slides the menu out if it was visible.
     */
    public void updateBottomMenu(List<FileData> fileList) {
        if (fileList.size() > 0) {
            tvBackupsList.setClickable(false);
            tvFileList.setClickable(false);
            if (flBottomMenu.getVisibility() != View.VISIBLE) {
                flBottomMenu.setVisibility(View.VISIBLE);
                flBottomMenu.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom));
                titleBar.setChooseAllVisible(true);
            }
            // A single folder in the selection sets hasFolder, and the loop stops at the first one
            // found.
            boolean hasFolder = false;
            for (int i = 0; i < fileList.size(); i++) {
                if (FileUtils.isFolder(fileList.get(i).getFileType())) {
                    hasFolder = true;
                    break;
                }
            }
            // allCollect stays true only if no item reports isCollect 0; for example, three items
            // with isCollect 1, 0 and 1 give false. The menu uses it to offer collect or cancel.
            boolean allCollect = true;
            for (int i = 0; i < fileList.size(); i++) {
                if (fileList.get(i).getIsCollect() == 0) {
                    allCollect = false;
                }
            }
            // The file tab uses the folder-selection menu layout and any other tab the collect
            // layout; both receive the same two flags.
            if (listType == 0) {
                flBottomMenu.setMenuForFolderSelection(hasFolder, allCollect);
            } else {
                flBottomMenu.setMenuForCollect(hasFolder, allCollect);
            }
        } else {
            tvBackupsList.setClickable(true);
            tvFileList.setClickable(true);
            if (flBottomMenu.getVisibility() == View.VISIBLE) {
                flBottomMenu.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_from_bottom));
                flBottomMenu.setVisibility(View.GONE);
                titleBar.setChooseAllVisible(false);
            }
        }
    }

    /**
     * Merges a favourites or folder page according to refreshMode. Modes 0 and 1 replace the list,
     * mode 2 appends; every mode reapplies the selection before notifying the adapter and then
     * updates the empty view.
     */
    @Override
    public void onFileListLoaded(FileListInfo data) {
        showContent();
        if (refreshMode == 1) {
            fileList.clear();
            fileList.addAll(data.getList());
            restoreSelection();
            adapter.notifyDataSetChanged();
            // After a refresh the end is detected from the total: with pageSize 10 a total of 10
            // fits on page 1, so load-more is closed at once, while a total of 11 keeps it open.
            if (data.getTotal() <= pageSize) {
                refreshLayout.finishRefreshWithNoMoreData();
            } else {
                refreshLayout.finishRefresh();
                refreshLayout.setEnableLoadMore(true);
            }
        } else if (refreshMode == 2) {
            fileList.addAll(data.getList());
            restoreSelection();
            adapter.notifyDataSetChanged();
            // On load-more the end is detected from the page length instead: a page of 7 items,
            // fewer than 10, marks no more data.
            if (data.getList().size() < pageSize) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
                refreshLayout.setEnableLoadMore(true);
            }
        } else {
            fileList.clear();
            fileList.addAll(data.getList());
            restoreSelection();
            adapter.notifyDataSetChanged();
            // Mode 0 follows navigation or a completed operation, so the view jumps back to the
            // top and the no-more-data flag is first cleared, then set again if the total fits on
            // one page.
            rvFileList.smoothScrollToPosition(0);
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setNoMoreData(false);
            dismissLoading();
            if (data.getTotal() <= pageSize) {
                refreshLayout.setNoMoreData(true);
            }
        }
        updateEmptyState();
    }

    /**
     * Resets paging and the whole selection, then reloads page 1 of wherever the user currently
     * is: folder contents when the stack is deeper than the root, the favourites list otherwise.
     */
    @Override
    public void onOperationCancelled() {
        ToastUtils.show("已取消收藏");
        refreshMode = 0;
        pageNo = 1;
        allSelected = false;
        selectedList.clear();
        unselectedList.clear();
        titleBar.setCloseAllText("全选");
        titleBar.setChooseAllVisible(false);
        updateBottomMenu(new ArrayList<>());
        if (folderStack.size() > 1) {
            loadFolderFiles();
        } else {
            loadCollectList();
        }
    }

    @Override
    public void onImageListResult(FileImageListResponse data) {
        videoList = data.getData();
    }

    /**
     * Shows the share dialog only while something is selected; with an empty selection it shows an
     * error toast and returns instead.
     */
    @Override
    public void onShareCreated(ShareData data) {
        if (selectedList.size() == 0) {
            ToastUtils.show("文件信息出错，请重试");
            return;
        }

        showShareDialog(data);
    }

    /**
     * Performs the same reset-and-reload as onOperationCancelled, after dismissing the loading
     * view shown by the bottom menu request.
     */
    @Override
    public void onFileListEmpty() {
        dismissLoading();
        ToastUtils.show("收藏成功");
        refreshMode = 0;
        pageNo = 1;
        allSelected = false;
        selectedList.clear();
        unselectedList.clear();
        titleBar.setCloseAllText("全选");
        titleBar.setChooseAllVisible(false);
        updateBottomMenu(new ArrayList<>());
        if (folderStack.size() > 1) {
            loadFolderFiles();
        } else {
            loadCollectList();
        }
    }

    @Override
    public void onCopyDone(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void onMoveDone(String msg) {
        dismissLoading();
    }

    @Override
    public void onDeleteDone(String msg) {
        ToastUtils.show(msg);
        dismissLoading();
    }

    @Override
    public void onRenameDone(String msg) {
        dismissLoading();
    }

    @Override
    public void onFolderNameChanged(String newName) {
        ToastUtils.show(newName);
        dismissLoading();
    }

    public void onVerifyStarted() {

    }

    /**
     * Backup counterpart of onFileListLoaded, reading the FileListInfo inside the response; unlike
     * the file version, a refresh that still has more data also clears the no-more-data flag.
     */
    @Override
    public void onBackupsLoaded(BackupsCollectResponse data) {
        NoOpLogger.errorNoOp("joe", "数据共有==" + data.getData().getList().size());
        FileListInfo info = data.getData();
        showContent();
        if (refreshMode == 1) {
            fileList.clear();
            fileList.addAll(info.getList());
            restoreSelection();
            adapter.notifyDataSetChanged();
            if (info.getTotal() <= pageSize) {
                refreshLayout.finishRefreshWithNoMoreData();
            } else {
                refreshLayout.finishRefresh();
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.setNoMoreData(false);
            }
        } else if (refreshMode == 2) {
            fileList.addAll(info.getList());
            restoreSelection();
            adapter.notifyDataSetChanged();
            if (info.getList().size() < pageSize) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
                refreshLayout.setEnableLoadMore(true);
            }
        } else {
            fileList.clear();
            fileList.addAll(info.getList());
            restoreSelection();
            adapter.notifyDataSetChanged();
            rvFileList.smoothScrollToPosition(0);
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setNoMoreData(false);
            dismissLoading();
            if (info.getTotal() <= pageSize) {
                refreshLayout.setNoMoreData(true);
            }
        }
        updateEmptyState();
    }

    /**
     * Resets paging and selection, then reloads page 1 of the backup favourites together with the
     * backup image list used for previews.
     */
    @Override
    public void onOperationDone() {
        ToastUtils.show("已取消收藏");
        refreshMode = 0;
        pageNo = 1;
        allSelected = false;
        selectedList.clear();
        unselectedList.clear();
        titleBar.setCloseAllText("全选");
        titleBar.setChooseAllVisible(false);
        updateBottomMenu(new ArrayList<>());
        presenter.getBackupsCollect(this, pageNo);
        loadBackupList();
    }

    @Override
    public void onImageListUpdated(FileImageListResponse data) {
        imageList = data.getData();
    }

    /**
     * The hardware back key mirrors the title bar back button, with one extra first step handled
     * below.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // First clear any selection, then walk back up the folder stack
            if (selectedList.size() > 0) {
                selectedList.clear();
                allSelected = false;
                titleBar.setChooseAllVisible(false);
                for (int i = 0; i < fileList.size(); i++) {
                    if (fileList.get(i).isChoose()) {
                        fileList.get(i).setChoose(false);
                    }
                }
                adapter.notifyDataSetChanged();
                titleBar.setCloseAllText("全选");
                updateBottomMenu(new ArrayList<>());
                return true;
            }
            // With nothing selected, back pops one folder level and reloads page 1 of the new top;
            // at the root it finishes the activity and still falls through to the default key
            // handling.
            if (folderStack.size() > 1) {
                folderStack.remove(folderStack.size() - 1);
                currentFolderId = folderStack.get(folderStack.size() - 1);
                selectedList.clear();
                refreshMode = 0;
                pageNo = 1;
                allSelected = false;
                titleBar.setChooseAllVisible(false);
                if (currentFolderId == -1) {
                    loadCollectList();
                } else {
                    loadFolderFiles();
                }
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * On the backups tab every item opens the media preview built from videoList; otherwise the
     * file type decides: pictures open the image preview, videos a separate activity, music and
     * small .txt files a dialog.
     */
    private void previewFile(FileData data) {
        if (listType == 2 && videoList != null) {
            openBackupImagePreview(data.getId());
            return;
        }
        switch (data.getFileType()) {
            case "picture":
                if (imageList != null) {
                    openImagePreview(data.getId());
                }
                break;
            case "video":
                Intent intent = new Intent(this, VideoPreviewActivity.class);
                intent.putExtra("cid", data.getCid());
                intent.putExtra("name", data.getName());
                startActivity(intent);
                // Passing 0 for both animations starts the video screen without a transition.
                overridePendingTransition(0, 0);
                break;
            case "music":
                showFileInfoDialog(data.getCid(), data.getName());
                break;
            case "document":
                if (data.getName().endsWith(".txt")) {
                    // Text preview is limited to 100 * 1024 = 102400 bytes; a .txt file of 102401
                    // bytes only shows the too-large toast.
                    if (data.getSize() > 100 * 1024) {
                        ToastUtils2.show(this, "文件过大暂不支持预览");
                        break;
                    }
                    showTxtPreviewDialog(data.getCid());
                } else {
                    ToastUtils2.show(this, "该文件格式不支持预览");
                }
                break;
            case "other":
                ToastUtils2.show(this, "该文件格式不支持预览");
                break;
            default:
                break;
        }
    }

    /**
     * Shows the error view with "暂无记录" and disables load-more when the list is empty; any content
     * restores the normal view.
     */
    private void updateEmptyState() {
        if (fileList.size() == 0) {

            showError(1, "暂无记录");
            refreshLayout.setEnableLoadMore(false);
        } else {
            showContent();
        }
    }

    /**
     * Reapplies ticks after the list changes. In select-all mode selectedList is rebuilt from
     * every loaded item not in unselectedList, matched by List.contains and therefore
     * FileData.equals; otherwise the existing selection is matched to the new rows by id.
     */
    private void restoreSelection() {
        if (allSelected) {
            selectedList.clear();
            for (int i = 0; i < fileList.size(); i++) {
                if (!unselectedList.contains(fileList.get(i))) {
                    fileList.get(i).setChoose(true);
                    selectedList.add(fileList.get(i));
                }
            }
        } else if (selectedList.size() > 0) {
            NoOpLogger.infoNoOp("size==", selectedList.size() + "");
            NoOpLogger.infoNoOp("size==", new Gson().toJson(fileList));
            // The id loop ticks at most one row per selected item, stopping at the first match;
            // ids absent from the new page stay selected but are not shown.
            for (int i = 0; i < selectedList.size(); i++) {
                for (int j = 0; j < fileList.size(); j++) {
                    if (selectedList.get(i).getId() == fileList.get(j).getId()) {
                        fileList.get(j).setChoose(true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Requests the backup image list whose result is later used for the backup-tab media preview.
     */
    private void loadBackupList() {
        presenter.getBackupImageList(this);
    }

    /**
     * Requests a page of the favourites root using the current pageNo and pageSize, and also
     * refreshes the image list for currentFolderId.
     */
    private void loadCollectList() {
        OKHttpParam param = OKHttpParam.builder();
        param.put("page", pageNo);
        param.put("size", pageSize);
        NoOpLogger.infoNoOp("file==", param.jsonParam());
        presenter.getCollectList(this, "/api/v1/collect/info", param);
        loadFolderCount();
    }

    private void loadFolderCount() {
        presenter.getFolderImageList(this, currentFolderId);
    }

    /**
     * Requests a page of one folder's contents, keyed by currentFolderId as pathId with isPrivate
     * fixed at 0, and refreshes that folder's image list.
     */
    private void loadFolderFiles() {
        OKHttpParam param = OKHttpParam.builder();
        param.put("page", pageNo);
        param.put("size", pageSize);
        param.put("fileType", "");
        param.put("isPrivate", 0);
        param.put("pathId", currentFolderId);
        NoOpLogger.infoNoOp("folder==", param.jsonParam());
        presenter.getFolderFiles(this, "/api/v1/file/info", param);
        loadFolderCount();
    }

    /**
     * Routes adapter events. With type 1, ids 101 and 102 enter the folder at the tapped position
     * and 103 re-reads the selection; with any other type, 101 and 103 re-read the selection, 102
     * previews and 104 opens slice checking.
     */
    private void onItemAction(int type, int id, int position) {
        if (type == 1) {
            if (id == 101 || id == 102) {
                // Entering a folder pushes its id, clears the list and selection and loads page 1
                // in mode 0, so the rows of the previous level are gone before the new ones
                // arrive.
                currentFolderId = fileList.get(position).getId();
                folderStack.add(fileList.get(position).getId());
                fileList.clear();
                selectedList.clear();
                adapter.notifyDataSetChanged();
                refreshMode = 0;
                pageNo = 1;
                allSelected = false;
                titleBar.setChooseAllVisible(false);
                titleBar.setCloseAllText("全选");
                loadFolderFiles();
                updateBottomMenu(new ArrayList<>());
            } else if (id == 103) {
                splitSelection();
            }
        } else {
            if (id == 101 || id == 103) {
                splitSelection();
            } else if (id == 102) {
                previewFile(fileList.get(position));
            } else if (id == 104) {
                openSliceUpload(fileList.get(position));
            }
        }
    }

    /**
     * Shows the terms dialog, building it once at full screen width; confirming builds the share
     * request, cancelling does nothing. A visible dialog is dismissed and its countdown restarted
     * before it is shown again.
     */
    private void showAuthDialog() {
        if (isFinishing()) {
            return;
        }

        if (verifyDialog == null) {
            verifyDialog = new TermsConfirmDialog(this);
            // Each dialog in this file is widened to the full screen width by editing its window
            // attributes once, right after creation.
            verifyDialog.getWindow().getAttributes().width = getResources().getDisplayMetrics().widthPixels;
            verifyDialog.setClickListener(new CancelableCallback() {
                @Override
                public void onSuccess() {
                    collectSelected();
                }

                @Override
                public void onCancel() {

                }
            });
        } else if (verifyDialog.isShowing()) {
            verifyDialog.dismiss();
        }
        verifyDialog.startCountdown();
        verifyDialog.show();
    }

    /**
     * Same lazy single-instance pattern, except the image is loaded before the dialog is shown.
     */
    private void showRenameDialog(final String cid, String fileName) {
        if (isFinishing()) {
            return;
        }
        if (renameDialog == null) {
            renameDialog = new ImagePreviewDialog(this);
            renameDialog.getWindow().getAttributes().width = getResources().getDisplayMetrics().widthPixels;
        } else if (renameDialog.isShowing()) {
            renameDialog.dismiss();
        }
        renameDialog.loadImage(cid, fileName);
        renameDialog.show();
    }

    /**
     * Shows the dialog first and then starts playback of the given cid.
     */
    private void showFileInfoDialog(final String cid, String name) {
        if (isFinishing()) {
            return;
        }
        if (fileInfoDialog == null) {
            fileInfoDialog = new MusicPreviewDialog(this);
            fileInfoDialog.getWindow().getAttributes().width = getResources().getDisplayMetrics().widthPixels;
        } else if (fileInfoDialog.isShowing()) {
            fileInfoDialog.dismiss();
        }
        fileInfoDialog.show();
        fileInfoDialog.play(cid, name);
    }

    /**
     * The share dialog is created once, and its listener clears the whole selection when it
     * reports result 3. Each call rebinds the share data together with the current selectedList.
     */
    private void showShareDialog(ShareData data) {
        if (isFinishing()) {
            return;
        }
        if (shareDialog == null) {
            shareDialog = new ShareFileDialog(this);
            shareDialog.getWindow().getAttributes().width = getResources().getDisplayMetrics().widthPixels;
            shareDialog.setShareListener(new IntCallback() {
                @Override
                public void onIntResult(int result) {
                    if (result == 3) {
                        allSelected = false;
                        selectedList.clear();
                        updateBottomMenu(new ArrayList<>());
                        for (int i = 0; i < fileList.size(); i++) {
                            if (fileList.get(i).isChoose()) {
                                fileList.get(i).setChoose(false);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        selectedList.clear();
                        unselectedList.clear();
                        titleBar.setCloseAllText("全选");
                    }
                }
            });
        } else if (shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        shareDialog.bindShareData(data, selectedList);
        shareDialog.show();
    }

    /**
     * Shows the dialog first, then loads the text preview for the given cid.
     */
    private void showTxtPreviewDialog(final String cid) {
        if (isFinishing()) {
            return;
        }
        if (txtPreviewDialog == null) {
            txtPreviewDialog = new TextPreviewDialog(this);
            txtPreviewDialog.getWindow().getAttributes().width = getResources().getDisplayMetrics().widthPixels;
        } else if (txtPreviewDialog.isShowing()) {
            txtPreviewDialog.dismiss();
        }
        txtPreviewDialog.show();
        txtPreviewDialog.loadPreview(cid);
    }

    /**
     * Shows the dialog first, then loads the video for the given cid.
     */
    private void showMoveDialog(final String cid) {
        if (isFinishing()) {
            return;
        }
        if (moveDialog == null) {
            moveDialog = new VideoPreviewDialog(this);
            moveDialog.getWindow().getAttributes().width = getResources().getDisplayMetrics().widthPixels;

        } else if (moveDialog.isShowing()) {
            moveDialog.dismiss();
        }
        moveDialog.show();
        moveDialog.loadVideo(cid);
    }

    /**
     * Builds the share request and sends it through createShare. In select-all mode pathIdList
     * holds only the first selected item's pathId, the parent, plus the unticked ids as
     * exclusions; otherwise it lists the ticked ids.
     */
    private void collectSelected() {
        List<Integer> pathIds = new ArrayList<>();
        List<Integer> excludeIds = new ArrayList<>();
        int isAll = 0;
        if ("取消".equals(titleBar.getCloseAllText())) {
            isAll = 1;
            pathIds.add(selectedList.get(0).getPathId());
            for (int i = 0; i < unselectedList.size(); i++) {
                excludeIds.add(unselectedList.get(i).getId());
            }
        } else {
            for (int i = 0; i < selectedList.size(); i++) {
                pathIds.add(selectedList.get(i).getId());
            }
        }
        OKHttpParam param = OKHttpParam.builder();
        param.put("fileType", "");
        param.put("isAll", isAll);
        // isCollect is 1 at the favourites root and 0 inside a folder, so the server knows which
        // scope the ids refer to.
        if (currentFolderId == -1) {
            param.put("isCollect", 1);
        } else {
            param.put("isCollect", 0);
        }
        param.put("pathIdList", pathIds);
        param.put("excludeId", excludeIds);
        Logger.error("param==" + param.jsonParam());
        presenter.createShare(this, param);

    }

    /**
     * Resets both tabs to the normal colour and weight, then highlights the tab for the given
     * listType; a value other than 0 or 2 leaves both unhighlighted.
     */
    private void updateTabStyle(int listType) {
        tvFileList.setSelected(false);
        tvFileList.setTextColor(Color.parseColor("#393E56"));
        tvFileList.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvBackupsList.setSelected(false);
        tvBackupsList.setTextColor(Color.parseColor("#393E56"));
        tvBackupsList.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        switch (listType) {
            case 0:
                tvFileList.setSelected(true);
                tvFileList.setTextColor(Color.parseColor("#252B3A"));
                tvFileList.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;

            case 2:
                tvBackupsList.setSelected(true);
                tvBackupsList.setTextColor(Color.parseColor("#252B3A"));
                tvBackupsList.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
        }
    }

    /**
     * Sends the ticked items to the transfer queue as a DownloadFileEvent with isPrivate 0,
     * marking backup items as remote images first, then clears the selection and opens the
     * transfer screen.
     */
    private void openTransfer() {
        DownloadFileEvent downloadFileEvent = new DownloadFileEvent();
        if (listType == 2) {
            for (int i = 0; i < selectedList.size(); i++) {
                selectedList.get(i).setRemoteImage(true);
            }
        }
        downloadFileEvent.setFileData(selectedList);
        downloadFileEvent.setIsPrivate(0);
        EventBus.getDefault().post(downloadFileEvent);
        allSelected = false;
        selectedList.clear();
        unselectedList.clear();
        titleBar.setChooseAllVisible(false);
        for (int i = 0; i < fileList.size(); i++) {
            if (fileList.get(i).isChoose()) {
                fileList.get(i).setChoose(false);
            }
        }
        adapter.notifyDataSetChanged();
        Intent intent = new Intent(this, TranslateActivity.class);
        intent.putExtra("from", "search");
        startActivity(intent);
    }

    /**
     * Opens the slice-check screen for one file, preferring the cid found by SliceCheckUtils and
     * falling back to the file's own cid when that is empty.
     */
    private void openSliceUpload(FileData fileData) {

        SliceNeedCidBean cidBean = SliceCheckUtils.getSliceNeedCid(fileData);
        // Files smaller than 256 * 1024 + 14 = 262158 bytes are rejected: a 262157-byte file only
        // gets the toast.
        if (fileData.getSize() < 256 * 1024 + 14) {
            ToastUtils.show("文件过小,无法使用切片检查");
            return;
        }
        ARouter.getInstance()
                .build("/main/slice_up_act")
                .withString("cid", TextUtils.isEmpty(cidBean.getCid()) ? fileData.getCid() : cidBean.getCid())
                .withString("copyCid", fileData.getCid())
                .withString("fileName", fileData.getName())
                .withString("fileType", fileData.getFileType())
                .withString("uploadTime", fileData.getCreateTime())
                .withLong("fileSize", fileData.getSize())
                .withInt("isPrivate", cidBean.getIsPrivate())
                .navigation();
    }


    /**
     * Pull-to-refresh reloads page 1 in mode 1, and load-more increments the page in mode 2; each
     * chooses the favourites root, a folder or the backups from listType and currentFolderId.
     */
    private void initRefreshLayout() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshMode = 1;
                pageNo = 1;
                if (listType == 0) {
                    if (currentFolderId == -1) {
                        loadCollectList();
                    } else {
                        loadFolderFiles();
                    }
                } else {
                    presenter.getBackupsCollect(CollectActivity.this, pageNo);
                    loadBackupList();
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshMode = 2;
                pageNo++;
                if (listType == 0) {
                    if (currentFolderId == -1) {
                        loadCollectList();
                    } else {
                        loadFolderFiles();
                    }
                } else {
                    // On the backups tab, load-more requests only the next backup page; the image
                    // list is left as it is.
                    presenter.getBackupsCollect(CollectActivity.this, pageNo);
                }
            }
        });

        refreshLayout.setEnableLoadMore(true);
    }

    /**
     * Rebuilds selectedList and unselectedList from the rows' choose flags, so every loaded row
     * lands in exactly one of them, then updates the bottom menu from the ticked part.
     */
    private void splitSelection() {
        selectedList.clear();
        unselectedList.clear();
        for (int i = 0; i < fileList.size(); i++) {
            if (fileList.get(i).isChoose()) {
                selectedList.add(fileList.get(i));
            } else {
                unselectedList.add(fileList.get(i));
            }
        }
        updateBottomMenu(selectedList);
    }

    /**
     * Opens the image preview at imageId and posts the picture list as a sticky event, so the
     * preview screen can still receive it after it starts and registers.
     */
    public void openImagePreview(int imageId) {
        ARouter.getInstance()
                .build("/main/file_image_preview_act")
                .withInt("currentId", imageId)
                .navigation();
        EventBus.getDefault().postSticky(new BigDataEvent(buildImagePreviewList()));
    }

    /**
     * Same hand-off as openImagePreview, but with the backup media list, which can hold videos as
     * well as images.
     */
    public void openBackupImagePreview(int imageId) {
        ARouter.getInstance()
                .build("/main/file_image_preview_act")
                .withInt("currentId", imageId)
                .navigation();
        EventBus.getDefault().postSticky(new BigDataEvent(buildMediaPreviewList()));
    }

    /**
     * Maps imageList to IMAGE preview entries; width and height are set to 0, duration to an empty
     * string, and createTime fills both time fields.
     */
    private ArrayList<CommonPreviewBean> buildImagePreviewList() {
        NoOpLogger.errorNoOp("joe", "datas Size===" + imageList.size());
        ArrayList<CommonPreviewBean> picList = new ArrayList<>();
        for (int i = 0; i < imageList.size(); i++) {
            CommonPreviewBean commonPreviewBean;
            commonPreviewBean = new CommonPreviewBean(
                    CommonPreviewBean.IMAGE,
                    imageList.get(i).getName(),
                    imageList.get(i).getCid(),
                    imageList.get(i).getThumb(),
                    imageList.get(i).getPath(),
                    0, 0,
                    "",
                    Long.valueOf(imageList.get(i).getSize()),
                    imageList.get(i).getCreateTime(),
                    imageList.get(i).getCreateTime(),
                    imageList.get(i).getId(),
                    imageList.get(i).getIsCollect());
            picList.add(commonPreviewBean);
        }
        return picList;
    }

    /**
     * Maps videoList to preview entries, tagging an entry as VIDEO when its fileType is "video"
     * and as IMAGE otherwise, and keeping its size, duration and dimensions.
     */
    private ArrayList<CommonPreviewBean> buildMediaPreviewList() {
        NoOpLogger.errorNoOp("joe", "datas Size===" + videoList.size());
        ArrayList<CommonPreviewBean> dataList = new ArrayList<>();
        for (int i = 0; i < videoList.size(); i++) {
            CommonPreviewBean commonPreviewBean;
            commonPreviewBean = new CommonPreviewBean(
                    "video".equals(videoList.get(i).getFileType()) ? CommonPreviewBean.VIDEO : CommonPreviewBean.IMAGE,
                    videoList.get(i).getName(),
                    videoList.get(i).getCid(),
                    videoList.get(i).getThumb(),
                    videoList.get(i).getPath(),
                    videoList.get(i).getWidth(),
                    videoList.get(i).getHeight(),
                    videoList.get(i).getDuration(),
                    videoList.get(i).getSize(),
                    videoList.get(i).getFileTime(),
                    videoList.get(i).getCreateTime(),
                    videoList.get(i).getId(),
                    videoList.get(i).getIsCollect());
            dataList.add(commonPreviewBean);
        }
        return dataList;
    }

    /**
     * Receives the files the server expanded from a select-all download and queues them the same
     * way openTransfer does, marking them as remote images on the backups tab, then opens the
     * transfer screen.
     */
    @Override
    public void onDownloadAllResult(DownloadFileAllResponse data) {
        DownloadFileEvent downloadFileEvent = new DownloadFileEvent();
        List<FileData> fileData = data.getData();
        if (listType == 2) {
            for (int i = 0; i < fileData.size(); i++) {
                fileData.get(i).setRemoteImage(true);
            }
        }
        downloadFileEvent.setFileData(fileData);
        downloadFileEvent.setIsPrivate(0);
        EventBus.getDefault().post(downloadFileEvent);
        Intent intent = new Intent(this, TranslateActivity.class);
        intent.putExtra("from", "search");
        startActivity(intent);
    }

    /**
     * Applies the same three refreshMode branches as onFileListLoaded to a refreshed file page,
     * then updates the empty view.
     */
    @Override
    public void onFileListRefreshed(FileListInfo result) {
        showContent();
        if (refreshMode == 1) {
            fileList.clear();
            fileList.addAll(result.getList());
            restoreSelection();
            adapter.notifyDataSetChanged();
            if (result.getTotal() <= pageSize) {
                refreshLayout.finishRefreshWithNoMoreData();
            } else {
                refreshLayout.finishRefresh();
                refreshLayout.setEnableLoadMore(true);
            }
        } else if (refreshMode == 2) {
            fileList.addAll(result.getList());
            restoreSelection();
            adapter.notifyDataSetChanged();
            if (result.getList().size() < pageSize) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
                refreshLayout.setEnableLoadMore(true);
            }
        } else {
            fileList.clear();
            fileList.addAll(result.getList());
            restoreSelection();
            adapter.notifyDataSetChanged();
            rvFileList.smoothScrollToPosition(0);
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setNoMoreData(false);
            dismissLoading();
            if (result.getTotal() <= pageSize) {
                refreshLayout.setNoMoreData(true);
            }
        }
        updateEmptyState();
    }
}
