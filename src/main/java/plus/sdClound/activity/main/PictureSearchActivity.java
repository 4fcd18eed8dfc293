/*
 * Runs a search screen for remote files. Typing or submitting a keyword sends a page request and a
 * suggestion request through the presenter, and an empty keyword shows the stored search history
 * instead. The handlers onEntityLoaded and onFileSaved either replace or append backupList
 * according to loadMode, then restore choice flags from selectedList. Chosen items open a bottom
 * menu that deletes, downloads, shows details or toggles collection for selectedList, and the
 * completion callbacks clear the selection and reload page one. keyword, loadMode, page,
 * backupList, selectedList and allSelected are shared by nearly every callback, so each request
 * path sets loadMode and page before calling requestFileList.
 */
package plus.sdClound.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import plus.sdClound.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import plus.sdClound.R;
import plus.sdClound.activity.view.FileShareCallback;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.adapter.PicFileListAdapter;
import plus.sdClound.adapter.SearchHistoryAdapter;
import plus.sdClound.bean.CommonPreviewBean;
import plus.sdClound.data.BottomMenuData;
import plus.sdClound.data.DataEntity;
import plus.sdClound.data.FileData;
import plus.sdClound.data.ShareData;
import plus.sdClound.data.event.BigDataEvent;
import plus.sdClound.data.event.DownloadFileEvent;
import plus.sdClound.data.event.FileRefreshEvent;
import plus.sdClound.fragment.DoubleButtonDialog;
import plus.sdClound.fragment.RemoteFileDetailsDialog;
import plus.sdClound.presenter2.FileSearchPresenter;
import plus.sdClound.presenter.ContextContract;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.response.FileImageListResponse;
import plus.sdClound.response.StringListResponse;
import plus.sdClound.rxjava.response.BaseResponse;
import plus.sdClound.utils.NoOpLogger;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.utils.OnViewClickListener;
import plus.sdClound.utils.ToastUtils;
import plus.sdClound.utils.KeyboardUtils;
import plus.sdClound.utils.ToastUtils2;
import plus.sdClound.widget.CommonDeleteTitleBar;
import plus.sdClound.widget.PicBottomMenuView;
import plus.sdClound.widget.dialog.ImagePreviewDialog;
import plus.sdClound.widget.dialog.ShareFileDialog;
import plus.sdClound.widget.dialog.VideoPreviewDialog;

//搜索=gamma，查询全部文件=iota，删除文件=zeta,删除收藏=epsilon，添加收藏=delta，搜索历史=kappa,增加历史=theta，删除历史=eta
public class PictureSearchActivity extends RootActivity implements FileShareCallback {
    @BindView(R.id.titleView)
    CommonDeleteTitleBar titleBar;
    @BindView(R.id.et_text)
    EditText editText;
    @BindView(R.id.iv_clear)
    ImageView ivClose;
    @BindView(R.id.search_text)
    TextView searchText;
    @BindView(R.id.cl_history)
    ConstraintLayout clHistory;
    @BindView(R.id.rv_history)
    RecyclerView rvHistory;
    @BindView(R.id.rl_delete)
    RelativeLayout rlDelete;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.view_main)
    RecyclerView rvFileList;
    @BindView(R.id.fl_bottom_menu)
    PicBottomMenuView flBottomMenu;
    @BindView(R.id.search_line)
    View searchLine;

    /**
     * Created near the end of initView; any method that calls into it before that point would hit
     * a null field.
     */
    private ContextContract presenter;
    /**
     * The current search text sent with every list and suggestion request. While it is empty,
     * onEntityLoaded and onFileSaved return without touching the list.
     */
    private String keyword = "";
    private int retryCount = 0;
    /**
     * The entries shown in the file list, in server order across all loaded pages. Each change is
     * followed by fileAdapter.notifyDataSetChanged so the list stays in step with it.
     */
    private List<DataEntity.ListEntity.BackupVosEntity> backupList = new ArrayList<>();
    /**
     * The entries the user has chosen. While allSelected is true it holds the same entries as
     * backupList. Otherwise it is rebuilt from the choose flags by previewSelected.
     */
    private List<DataEntity.ListEntity.BackupVosEntity> selectedList = new ArrayList<>();
    private List<BottomMenuData> bottomMenuItems = new ArrayList<>();
    /**
     * When true, markChosenItems marks every newly loaded entry as chosen, and the collect request
     * sends isAll 1 instead of listing ids only.
     */
    private boolean allSelected = false;
    /**
     * Search history strings shown through historyAdapter. Whether it is empty decides if the
     * history panel or the result list is visible.
     */
    private List<String> historyList = new ArrayList<>();

    private int loadMode = 0; //0重新加载，1刷新，2加载更多
    /**
     * pageSize is the threshold the result handlers compare against to decide whether more pages
     * exist. requestFileList sends a literal 50 as the size, so the two must change together.
     */
    private int page = 1, pageSize = 50;
    private String requestTag = "";
    private int selectedPosition;


    /**
     * Only the types "picture", "video" and "other" do something here; any other value falls
     * through silently. A picture opens nothing until onImagesLoaded has filled imageList, and id
     * becomes the preview's starting item.
     */
    private void openPreview(String fileType, String cid, String name, int id) {
        switch (fileType) {
            case "picture":
                if (imageList != null) {
                    //跳转到图片预览
                    openImagePreview(id);
                }
                break;
            case "video":
                Intent intent1 = new Intent(PictureSearchActivity.this, VideoPreviewActivity.class);
                intent1.putExtra("cid", cid);
                intent1.putExtra("name", name);
                startActivity(intent1);
                // Passing 0 for both animations switches off the transition, so the preview
                // appears at once.
                PictureSearchActivity.this.overridePendingTransition(0, 0);
                break;
            case "other":
                ToastUtils2.showToast(PictureSearchActivity.this, "该文件格式不支持预览");
                break;
        }
    }

    /**
     * Shows the "no records" error for an empty result and disables load-more, so an empty search
     * cannot page forward.
     */
    private void updateEmptyView() {
        if (backupList.size() == 0) {
            showError(1, "暂无记录");
            refreshLayout.setEnableLoadMore(false);
        } else {
            showContent();
        }
    }

    /**
     * Re-applies choose flags after entries are reloaded, because freshly parsed entries start
     * unchosen. Outside all-selected mode, entries are matched by id. For example, if selectedList
     * holds ids 7 and 9 and the new page has ids 9 and 12, only entry 9 is marked. The nested loop
     * costs selected × loaded comparisons.
     */
    private void markChosenItems() {
        if (allSelected) {
            for (int j = 0; j < backupList.size(); j++) {
                backupList.get(j).setChoose(true);
            }
            // In all-selected mode the selection is replaced by the whole list, so entries added
            // by a load-more page join it too.
            selectedList.clear();
            selectedList.addAll(backupList);
        } else {
            if (selectedList.size() > 0) {
                for (int i = 0; i < selectedList.size(); i++) {
                    for (int j = 0; j < backupList.size(); j++) {
                        if (selectedList.get(i).getId() == backupList.get(j).getId()) {
                            backupList.get(j).setChoose(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches suggestions for the current keyword. It runs with reloads and refreshes but not with
     * load-more, because suggestions do not depend on the page.
     */
    private void loadSearchSuggestions() {
        presenter.requestGamma(this, 0, keyword);
    }

    /**
     * Reads page and keyword at call time, so callers set page (and loadMode, which the result
     * handlers read) before calling. fileType is sent empty on every call.
     */
    private void requestFileList() {
        OKHttpParam builder = OKHttpParam.builder();
        builder.put("page", page);
        builder.put("size", 50);
        builder.put("view", 1);
        builder.put("search", keyword); //搜索内容
        builder.put("fileType", "");
        presenter.requestIota(this, "/api/v1/backup/info", builder);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pic_search;
    }

    @Override
    public void initData() {

    }

    /**
     * Focuses the field, then waits 300 ms on a Timer before asking for the keyboard.
     */
    private void showKeyboardDelayed() {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(editText);
            }
        }, 300);
    }

    /**
     * An empty keyword switches between the history panel and an empty result area depending on
     * whether history exists. A non-empty keyword starts a fresh first-page load. This runs on
     * every text change, so each keystroke issues a new list and suggestion request.
     */
    private void onKeywordChanged(String keyword) {
        this.keyword = keyword;
        if (StringUtils.isEmpty(keyword)) {
            if (historyList.size() > 0) {
                clHistory.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            } else {
                clHistory.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                historyList.clear();
                historyAdapter.notifyDataSetChanged();
                showContent();
            }
        } else {
            // The stored keyword is re-read from the field, so the field's full text is what gets
            // searched, not the argument passed in.
            this.keyword = editText.getText().toString();
            loadMode = 0;
            page = 1;
            requestFileList();
            loadSearchSuggestions();
        }
    }

    /**
     * Records the keyword in the search history. The first argument 2 matches the one used by
     * loadSearchHistory and the history delete call.
     */
    private void saveSearchHistory(String keyword) {
        presenter.requestTheta(this, 2, keyword);
    }

    /**
     * Handles action codes from the list adapter. 103 rebuilds the selection from the choose
     * flags, 102 previews the entry at position, and 104 opens the slice page for it. Any other
     * code does nothing.
     */
    private void onItemAction(int iconType, int pos, int position) {
        if (pos == 103) {
            previewSelected();
        } else if (pos == 102) {
            openPreview(backupList.get(position).getFileType(), backupList.get(position).getCid(), backupList.get(position).getName(), backupList.get(position).getId());
        } else if (pos == 104) {
            openSliceUpload(backupList.get(position));
        }
    }


    /**
     * The isFinishing guard keeps a dialog fragment from being shown on an activity that is
     * closing. The ids are gathered when the user confirms, not when the dialog opens, so they
     * reflect the selection at that moment.
     */
    private void confirmDelete() {
        if (isFinishing()) return;
        DoubleButtonDialog dialog = new DoubleButtonDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", "提示");
        bundle.putString("content", "你确定删除此文件？删除后可以再恢复，清空后会释放存储空间。");
        bundle.putString("rightTv", "确定");
        bundle.putString("leftTv", "取消");
        dialog.setArguments(bundle);
        dialog.setConfirmListener(new DoubleButtonDialog.ConfirmClickListener() {
            @Override
            public void onConfirm() {
                showLoading();
                List<Integer> fileIds = new ArrayList<>();
                for (int j = 0; j < selectedList.size(); j++) {
                    fileIds.add(selectedList.get(j).getId());
                }
                OKHttpParam param = new OKHttpParam();
                param.put("fileType", "");
                // isAll is always 0 here, so deletion sends only the explicit ids even in
                // all-selected mode.
                param.put("isAll", 0);
                param.put("ids", fileIds);
                presenter.requestZeta(PictureSearchActivity.this, param, requestTag);
            }
        });
        dialog.show(getSupportFragmentManager(), "dev");
    }

    private ImagePreviewDialog renameDialog;

    /**
     * Creates the dialog once and reuses it. Its window width is set to the full screen width at
     * creation. A dialog that is already showing is dismissed, given the new image and shown
     * again.
     */
    private void showRenameDialog(String prePath, String fName) {
        if (isFinishing()) return;
        if (renameDialog == null) {
            renameDialog = new ImagePreviewDialog(this);
            WindowManager.LayoutParams params = renameDialog.getWindow().getAttributes();
            params.width = getResources().getDisplayMetrics().widthPixels;
        } else if (renameDialog.isShowing()) {
            renameDialog.dismiss();
        }
        renameDialog.loadImage(prePath, fName);
        renameDialog.show();
    }


    private VideoPreviewDialog folderDialog;

    /**
     * Follows the same create-once pattern as showRenameDialog, except the dialog is shown before
     * loadVideo receives the path id.
     */
    private void showFolderDialog(String pathId) {
        if (isFinishing()) return;
        if (folderDialog == null) {
            folderDialog = new VideoPreviewDialog(this);
            WindowManager.LayoutParams params = folderDialog.getWindow().getAttributes();
            params.width = getResources().getDisplayMetrics().widthPixels;
        } else if (folderDialog.isShowing()) {
            folderDialog.dismiss();
        }
        folderDialog.show();
        folderDialog.loadVideo(pathId);
    }

    private void openSliceUpload(DataEntity.ListEntity.BackupVosEntity sectionData) {
        // 256 × 1024 + 14 is 262158. Any entry with a size below that gets a toast, and navigation
        // never happens.
        if (sectionData.getSize() < 256 * 1024 + 14) {
            ToastUtils.showToast("文件过小,无法使用切片检查");
            return;
        }
        // The same cid goes into both cid and copyCid, and isPrivate is fixed at 0 for every entry
        // from this screen.
        ARouter.getInstance().build("/main/slice_up_act")
                .withString("cid", sectionData.getCid())
                .withString("copyCid", sectionData.getCid())
                .withString("fileName", sectionData.getName())
                .withString("fileType", sectionData.getFileType())
                .withString("uploadTime", sectionData.getCreateTime())
                .withLong("fileSize", sectionData.getSize())
                .withInt("isPrivate", 0)
                .navigation();
    }

    /**
     * Requires imageList to be non-null, because its size is read at once. Each image entry is
     * mapped in order. fileType "video" becomes VIDEO and every other type becomes IMAGE.
     * createTime fills both time arguments.
     */
    private ArrayList<CommonPreviewBean> buildPreviewList() {
        NoOpLogger.errorNoOp("dev", "datas Size===" + imageList.size());
        ArrayList<CommonPreviewBean> videoPreviewBeans = new ArrayList<>();
        for (int i = 0; i < imageList.size(); i++) {
            CommonPreviewBean videoPreviewBean = new CommonPreviewBean(
                    "video".equals(imageList.get(i).getFileType()) ? CommonPreviewBean.VIDEO : CommonPreviewBean.IMAGE,
                    imageList.get(i).getName(), imageList.get(i).getCid(), imageList.get(i).getThumb(),
                    imageList.get(i).getPath(), imageList.get(i).getWidth(), imageList.get(i).getHeight(),
                    imageList.get(i).getDuration(), imageList.get(i).getSize(), imageList.get(i).getCreateTime(),
                    imageList.get(i).getCreateTime(), imageList.get(i).getId(), imageList.get(i).getIsCollect());
            videoPreviewBeans.add(videoPreviewBean);
        }
        return videoPreviewBeans;
    }

    /**
     * Rebuilds the selection from the adapter's choose flags and leaves all-selected mode. Passing
     * selectedList means the bottom menu shows exactly when at least one entry is chosen.
     */
    private void previewSelected() {
        selectedList.clear();
        allSelected = false;
        for (int i = 0; i < backupList.size(); i++) {
            if (backupList.get(i).isChoose()) {
                selectedList.add(backupList.get(i));
            }
        }
        updateBottomMenu(selectedList);
    }

    /**
     * Asks for the stored history, which onStringListLoaded then puts on screen.
     */
    private void loadSearchHistory() {
        presenter.requestKappa(this, 2);
    }

    /**
     * Pull-to-refresh reloads page 1 in mode 1, together with suggestions. Load-more advances page
     * before the request and appends in mode 2.
     */
    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadMode = 1;
                page = 1;
                requestFileList();
                loadSearchSuggestions();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMode = 2;
                page++;
                requestFileList();
            }
        });
        refreshLayout.setEnableLoadMore(true);
    }

    /**
     * The menu item's name is an int code. 1 confirms deletion, 2 downloads, 3 shows details of
     * the first chosen entry, and 4 toggles collection. Codes 3 and 4 act on selectedList, and
     * code 3 throws IndexOutOfBoundsException if it is empty.
     */
    private void onBottomMenuClick(BottomMenuData menuItem) {
        int pos = menuItem.getName();
        if (pos == 1) {
            confirmDelete();
        } else if (pos == 2) {
            DownloadFileEvent downloadFileEvent = new DownloadFileEvent();
            List<FileData> fileData = new ArrayList<>();
            for (int i = 0; i < selectedList.size(); i++) {
                FileData fileData1 = new FileData();
                fileData1.setCid(selectedList.get(i).getCid());
                fileData1.setName(selectedList.get(i).getName());
                fileData1.setFileType(selectedList.get(i).getFileType());
                fileData1.setSize(selectedList.get(i).getSize());
                fileData1.setId(selectedList.get(i).getId());
                fileData1.setPath(selectedList.get(i).getPath());
                fileData1.setLocalTime(selectedList.get(i).getFileTime());
                fileData1.setRemoteImage(true);
                fileData.add(fileData1);
            }
            downloadFileEvent.setFileData(fileData);
            downloadFileEvent.setIsPrivate(0);
            // The download event is posted before this screen finishes and hands over to
            // TranslateActivity with from=search. The selection is not cleared, because the
            // activity closes.
            EventBus.getDefault().post(downloadFileEvent);
            Intent intent = new Intent(this, TranslateActivity.class);
            intent.putExtra("from", "search");
            startActivity(intent);
            this.finish();
            PictureSearchActivity.this.overridePendingTransition(0, 0);
        } else if (pos == 3) {
            // The details dialog gets type 1 for pictures and 2 for every other file type. It
            // shows only the first chosen entry, even when several are chosen.
            int type = 1;
            if (!"picture".equals(selectedList.get(0).getFileType())) {
                type = 2;
            }
            CommonPreviewBean data = new CommonPreviewBean(
                    "video".equals(selectedList.get(0).getFileType()) ? CommonPreviewBean.VIDEO : CommonPreviewBean.IMAGE,
                    selectedList.get(0).getName(), selectedList.get(0).getCid(), selectedList.get(0).getThumb(),
                    selectedList.get(0).getPath(), selectedList.get(0).getWidth(), selectedList.get(0).getHeight(),
                    selectedList.get(0).getDuration(), selectedList.get(0).getSize(), selectedList.get(0).getFileTime(),
                    selectedList.get(0).getCreateTime(), selectedList.get(0).getId(), selectedList.get(0).getIsCollect()
            );
            RemoteFileDetailsDialog dialog = new RemoteFileDetailsDialog();
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            bundle.putParcelable("entity", data);
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), "dev");
        } else if (pos == 4) {
            showLoading();
            List<Integer> fileIds = new ArrayList<>();
            for (int j = 0; j < selectedList.size(); j++) {
                fileIds.add(selectedList.get(j).getId());
            }
            OKHttpParam param = OKHttpParam.builder();
            param.put("fileType", "");
            // In all-selected mode isAll is 1, and the current keyword is sent as well, so the
            // request can cover the whole search result and not just the loaded ids.
            param.put("isAll", allSelected ? 1 : 0);
            param.put("pathId", fileIds);
            param.put("parentPathId", "");
            param.put("search", keyword);
            NoOpLogger.infoNoOp("collect==", param.jsonParam());
            // A menu tag of 1 sends requestDelta; any other tag sends requestEpsilon.
            if (menuItem.getTag() == 1) {
                presenter.requestDelta(this, param, requestTag);
            } else {
                presenter.requestEpsilon(this, param, requestTag);
            }
        }
    }

    /**
     * Updates the collect flag locally so the list reflects the change without a reload. In
     * all-selected mode every loaded entry is set; otherwise each chosen id is matched against
     * backupList.
     */
    public void applyCollectState(boolean isCollect) {
        if (allSelected) {
            for (int i = 0; i < backupList.size(); i++) {
                if (isCollect) {
                    backupList.get(i).setIsCollect(1);
                } else {
                    backupList.get(i).setIsCollect(0);
                }
            }
        } else {
            for (int i = 0; i < selectedList.size(); i++) {
                for (int j = 0; j < backupList.size(); j++) {
                    if (selectedList.get(i).getId() == backupList.get(j).getId()) {
                        if (isCollect) {
                            backupList.get(j).setIsCollect(1);
                        } else {
                            backupList.get(j).setIsCollect(0);
                        }
                        // Only the first entry with a matching id is updated, which relies on ids
                        // being unique within backupList.
                        break;
                    }
                }
            }
        }
        // Afterwards the selection and every choose flag are cleared, which ends selection mode.
        // Callers then pass an empty list to updateBottomMenu to hide the menu.
        if (selectedList.size() > 0) {
            allSelected = false;
            selectedList.clear();
        }
        for (int i = 0; i < backupList.size(); i++) {
            if (backupList.get(i).isChoose()) {
                backupList.get(i).setChoose(false);
            }
        }
        fileAdapter.notifyDataSetChanged();
    }


    /**
     * Applies a page of results according to loadMode. Each page groups entries in getList(), and
     * all groups' backupVos are flattened into backupList. After every mode, updateEmptyView
     * decides between the list and the empty state.
     */
    @Override
    public void onEntityLoaded(DataEntity filePageInfo) {
        // A response that arrives after the field was cleared is dropped, so it cannot overwrite
        // the history view.
        if (StringUtils.isEmpty(keyword)) return;
        NoOpLogger.infoNoOp("info==", new Gson().toJson(filePageInfo));
        showContent();
        if (clHistory.getVisibility() == View.VISIBLE) {
            clHistory.setVisibility(View.GONE);
        }
        if (refreshLayout.getVisibility() != View.VISIBLE) {
            refreshLayout.setVisibility(View.VISIBLE);
        }
        if (loadMode == 1) {
            backupList.clear();
            for (int i = 0; i < filePageInfo.getList().size(); i++) {
                backupList.addAll(filePageInfo.getList().get(i).getBackupVos());
            }
            markChosenItems();
            fileAdapter.notifyDataSetChanged();
            // total is the server's overall count. For example, total 30 with pageSize 50 ends
            // paging after the refresh, while total 120 re-enables load-more.
            if (filePageInfo.getTotal() <= pageSize) {
                refreshLayout.finishRefreshWithNoMoreData();
            } else {
                refreshLayout.finishRefresh();
                refreshLayout.setEnableLoadMore(true);
            }
        } else if (loadMode == 2) {
            for (int i = 0; i < filePageInfo.getList().size(); i++) {
                backupList.addAll(filePageInfo.getList().get(i).getBackupVos());
            }
            markChosenItems();
            fileAdapter.notifyDataSetChanged();
            // Load-more stops once the page's group list holds fewer than pageSize items. For
            // example, 12 groups with pageSize 50 is treated as the last page.
            if (filePageInfo.getList().size() < pageSize) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
                refreshLayout.setEnableLoadMore(true);
            }
        } else {
            // A fresh search drops any previous selection before marking, so markChosenItems has
            // nothing to restore. The list is scrolled back to the top.
            allSelected = false;
            backupList.clear();
            for (int i = 0; i < filePageInfo.getList().size(); i++) {
                backupList.addAll(filePageInfo.getList().get(i).getBackupVos());
            }
            selectedList.clear();
            markChosenItems();
            fileAdapter.notifyDataSetChanged();
            rvFileList.smoothScrollToPosition(0);
            refreshLayout.setEnableLoadMore(true);
            // The no-more-data state left by an earlier search is reset first, then set again only
            // when the total fits in one page.
            refreshLayout.setNoMoreData(false);
            // Only mode 0 dismisses the loading dialog, because the paths that start mode 0 are
            // the ones that call showLoading. Refresh and load-more use the refresh layout's own
            // indicators.
            dismissLoading();
            if (filePageInfo.getTotal() <= pageSize) {
                refreshLayout.setNoMoreData(true);
            }
        }
        updateEmptyView();
    }


    @Override
    protected void initView() {
        super.initView();
        // Pushes the title bar below the status bar by the bar's height.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) titleBar.getLayoutParams();
        lp.topMargin = StatusBarUtils.getStatusBarHeight();
        titleBar.setLayoutParams(lp);
        // Leaves selection mode. It clears the selection, all-selected state and choose flags, and
        // hides both the choose-all control and the bottom menu.
        titleBar.setCloseClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                selectedList.clear();
                allSelected = false;
                titleBar.setChooseAllVisible(false);
                for (int i = 0; i < backupList.size(); i++) {
                    if (backupList.get(i).isChoose()) {
                        backupList.get(i).setChoose(false);
                    }
                }
                fileAdapter.notifyDataSetChanged();
                updateBottomMenu(new ArrayList<>());
            }
        });
        // Selects every loaded entry only when not already in all-selected mode, so a second tap
        // does nothing. The bottom menu is not rebuilt here.
        titleBar.setChooseAllClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                if (!allSelected) {
                    for (int i = 0; i < backupList.size(); i++) {
                        if (!backupList.get(i).isChoose()) {
                            backupList.get(i).setChoose(true);
                        }
                    }
                    selectedList.clear();
                    selectedList.addAll(backupList);
                    allSelected = true;
                    fileAdapter.notifyDataSetChanged();
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit also hides the bottom menu, because a new keyword replaces the list
                // the selection referred to.
                onKeywordChanged(s.toString());
                if (StringUtils.isEmpty(s.toString())) {
                    if (ivClose.getVisibility() == View.VISIBLE) {
                        ivClose.setVisibility(View.GONE);
                        searchText.setVisibility(View.GONE);
                        searchLine.setVisibility(View.GONE);
                    }
                } else {
                    if (ivClose.getVisibility() != View.VISIBLE) {
                        ivClose.setVisibility(View.VISIBLE);
                        searchText.setVisibility(View.VISIBLE);
                        searchLine.setVisibility(View.VISIBLE);
                    }
                }
                updateBottomMenu(new ArrayList<>());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Responds to the keyboard's send action or an Enter key. Returning true consumes
                // the event, and even empty input is consumed without searching.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    KeyboardUtils.hideKeyboard(editText);
                    String content = editText.getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        return true;
                    }
                    //去搜索文件，缓存搜索历史，联想搜索历史
                    showLoading();
                    // The keyword is searched and saved to history. Clearing focus follows, so the
                    // field no longer shows an active cursor.
                    onKeywordChanged(content);
                    saveSearchHistory(content);
                    editText.clearFocus();
                    updateBottomMenu(new ArrayList<>());
                    return true;
                }
                return false;
            }
        });
        ivClose.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // Setting empty text fires the text watcher, which runs onKeywordChanged("") and
                // hides the clear and search buttons. History is then fetched again, and
                // onStringListLoaded decides which panel shows.
                editText.setText("");
                backupList.clear();
                fileAdapter.notifyDataSetChanged();
                updateBottomMenu(new ArrayList<>());
                KeyboardUtils.hideKeyboard(editText);
                editText.clearFocus();
                presenter.requestKappa(ivClose.getContext(), 2);
            }
        });
        searchText.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                //去搜索文件，缓存搜索历史，联想搜索历史
                String content = editText.getText().toString().trim();
                if (StringUtils.isEmpty(content)) {
                    return;
                }
                showLoading();
                saveSearchHistory(content);
                onKeywordChanged(content);
            }
        });
        // Clears history on screen at once and shows the empty result area. The server-side clear
        // runs afterwards through requestEta.
        rlDelete.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                historyList.clear();
                historyAdapter.notifyDataSetChanged();
                clHistory.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                backupList.clear();
                fileAdapter.notifyDataSetChanged();
                showContent();
                presenter.requestEta(rlDelete.getContext(), 2);
            }
        });
        flBottomMenu.buildMenu(false, false);
        flBottomMenu.setListener(new PicBottomMenuView.OnMenuItemListener() {
            @Override
            public void onMenuClick(BottomMenuData menuItem) {
                onBottomMenuClick(menuItem);
            }
        });
        // The presenter must exist before initRefresh's listeners and loadSearchHistory call into
        // it, so this order matters.
        presenter = new FileSearchPresenter(this);
        initRefresh();
        loadSearchHistory();
        flexLayoutManager = new FlexboxLayoutManager(this);
        flexLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexLayoutManager.setAlignItems(AlignItems.STRETCH);
        // Tapping a history entry searches it as a fresh first-page load. Setting the field's text
        // also fires the text watcher.
        historyAdapter = new SearchHistoryAdapter(this, historyList, new SearchHistoryAdapter.OnHistoryClickListener() {
            @Override
            public void onHistoryClick(int i) {
                keyword = historyList.get(i);
                loadMode = 0;
                showLoading();
                page = 1;
                KeyboardUtils.hideKeyboard(editText);
                editText.setText(keyword);
                editText.clearFocus();
                requestFileList();
                loadSearchSuggestions();
            }
        });
        rvHistory.setLayoutManager(flexLayoutManager);
        rvHistory.setAdapter(historyAdapter);
        // backupList is handed to the adapter here. Every later change to backupList is paired
        // with notifyDataSetChanged.
        fileAdapter = new PicFileListAdapter(this, backupList);
        fileAdapter.setOnFileActionListener(new PicFileListAdapter.OnFileActionListener() {
            @Override
            public void onFileAction(int iconType, int pos, int position) {
                onItemAction(iconType, pos, position);
            }
        });
        fileAdapter.setViewType(1);
        rvFileList.setLayoutManager(new LinearLayoutManager(PictureSearchActivity.this));
        rvFileList.setAdapter(fileAdapter);
        // Gives the search field focus and raises the keyboard when the screen opens.
        showKeyboardDelayed();
    }

    private SearchHistoryAdapter historyAdapter;
    private FlexboxLayoutManager flexLayoutManager;
    private PicFileListAdapter fileAdapter;


    /**
     * Replaces the history with the response data. A non-empty history shows the history panel
     * over the result list; an empty one shows the result area in its content state.
     */
    @Override
    public void onStringListLoaded(StringListResponse stringListResponse) {
        historyList.clear();
        historyList.addAll(stringListResponse.getData());
        if (historyList.size() > 0) {
            clHistory.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            clHistory.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            showContent();
        }
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * cData is used only to decide whether the menu shows. The collect state and the
     * single-or-multiple layout are computed from selectedList. Passing an empty list slides the
     * menu out and hides choose-all.
     */
    public void updateBottomMenu(List<DataEntity.ListEntity.BackupVosEntity> cData) {
        if (cData.size() > 0) {
            if (flBottomMenu.getVisibility() != View.VISIBLE) {
                flBottomMenu.setVisibility(View.VISIBLE);
                flBottomMenu.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom));
                titleBar.setChooseAllVisible(true);
            }
            // Collection shows as on only when every chosen entry has isCollect other than 0. For
            // example, flags 1, 0, 1 give false.
            boolean isCollect = true;
            for (int i = 0; i < selectedList.size(); i++) {
                if (selectedList.get(i).getIsCollect() == 0) {
                    isCollect = false;
                }
            }
            // More than one chosen entry builds the multi-selection menu, so single-entry actions
            // such as details can differ.
            if (selectedList.size() > 1) {
                flBottomMenu.buildMenu(true, isCollect);
            } else {
                flBottomMenu.buildMenu(false, isCollect);
            }
        } else {
            if (flBottomMenu.getVisibility() == View.VISIBLE) {
                flBottomMenu.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_from_bottom));
                flBottomMenu.setVisibility(View.GONE);
                titleBar.setChooseAllVisible(false);
            }
        }
    }

    private ShareFileDialog dialog;
    private List<FileImageListResponse.DataEntity> imageList;

    /**
     * Stores the image list that openPreview and buildPreviewList need. Until this runs,
     * previewing a picture does nothing.
     */
    @Override
    public void onImagesLoaded(FileImageListResponse imageList) {
        this.imageList = imageList.getData();
    }

    /**
     * An empty selection shows an error toast and returns.
     */
    @Override
    public void onShareInfo(ShareData shareData) {
        if (selectedList.size() == 0) {
            ToastUtils2.showToast(this, "文件信息出错，请重试");
            return;
        }
    }

    @Override
    public void onFileCommon(BaseResponse baseResponse) {

    }

    @Override
    public void onCopied(String res) {
        ToastUtils2.showToast(this, res);
    }

    @Override
    public void onRemoved(String res) {
        dismissLoading();
        ToastUtils2.showToast(this, res);
    }

    /**
     * Shows the collected toast, marks the chosen entries as collected, and hides the bottom menu.
     */
    @Override
    public void onFileRenamed(String res) {
        dismissLoading();
        ToastUtils2.showToast(this, "收藏成功");
        applyCollectState(true);
        updateBottomMenu(new ArrayList<>());
    }

    @Override
    public void onFileMoved(String message) {
        dismissLoading();
        ToastUtils2.showToast(this, "文件重命名失败");
    }

    /**
     * Drops the current list and hides the menu, using the now-empty backupList. It then reloads
     * page 1 in mode 0 with the loading dialog and suggestions. onEntityLoaded clears the stale
     * selection in that mode.
     */
    @Override
    public void onFileIdResult(String res) {
        dismissLoading();
        backupList.clear();
        fileAdapter.notifyDataSetChanged();
        updateBottomMenu(backupList);
        loadMode = 0;
        showLoading();
        page = 1;
        requestFileList();
        loadSearchSuggestions();
    }

    /**
     * Does the same reload as onFileIdResult and also posts a FileRefreshEvent carrying the result
     * string.
     */
    @Override
    public void onFileKeyResult(String res) {
        dismissLoading();
        backupList.clear();
        fileAdapter.notifyDataSetChanged();
        updateBottomMenu(backupList);
        loadMode = 0;
        showLoading();
        page = 1;
        requestFileList();
        loadSearchSuggestions();
        EventBus.getDefault().post(new FileRefreshEvent(res));
    }

    /**
     * Dismisses loading and shows the delete-failed toast. The list and selection are left as they
     * were.
     */
    @Override
    public void onFileLabel(String message) {
        dismissLoading();
        ToastUtils2.showToast(this, "文件删除失败");
    }

    /**
     * Mirrors onFileRenamed, but clears the collect flag on the chosen entries.
     */
    @Override
    public void onFileUrl(String res) {
        dismissLoading();
        ToastUtils2.showToast(this, "已取消收藏");
        applyCollectState(false);
        updateBottomMenu(new ArrayList<>());
    }


    /**
     * Raises the keyboard again each time the screen resumes, including on return from preview or
     * details screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        KeyboardUtils.showKeyboard(editText);
    }

    @Override
    public void onFileSaved(String message) {
        // Same guard as in onEntityLoaded. An empty load-more page keeps the pages added
        // earlier; in the other modes the whole list is cleared.
        if (StringUtils.isEmpty(keyword)) return;
        if (clHistory.getVisibility() == View.VISIBLE) {
            clHistory.setVisibility(View.GONE);
        }
        if (refreshLayout.getVisibility() != View.VISIBLE) {
            refreshLayout.setVisibility(View.VISIBLE);
        }
        // A load-more response turns off further paging. In mode 0 the loading dialog is dismissed
        // and paging is also switched off.
        if (loadMode != 2) {
            backupList.clear();
        }
        fileAdapter.notifyDataSetChanged();
        if (loadMode == 1) {
            refreshLayout.finishRefresh();
        } else if (loadMode == 2) {
            refreshLayout.finishLoadMore();
            refreshLayout.setEnableLoadMore(false);
        } else {
            dismissLoading();
            refreshLayout.setEnableLoadMore(false);
        }
        // The empty state uses "暂无文件" here, while updateEmptyView uses "暂无记录".
        if (backupList.isEmpty()) {
            showError(1, "暂无文件");
        }
    }

    /**
     * Clears only the on-screen history; visibility of the panels is left unchanged.
     */
    @Override
    public void onFileDone() {
        historyList.clear();
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Navigates first and then posts the preview list as a sticky event. Sticky delivery lets the
     * target screen receive it after it registers. imageList must be non-null, because
     * buildPreviewList reads it without a check.
     */
    public void openImagePreview(int currentId) {
        ARouter.getInstance().build("/main/file_image_preview_act")
                .withInt("currentId", currentId)
                .navigation();
        EventBus.getDefault().postSticky(new BigDataEvent(buildPreviewList()));
    }
}
