/*
 * Shows the user's shares as a paged list with three tabs (all, succeeded, failed), and lets the
 * user select entries and act on them through a bottom menu. Tab clicks, pull-to-refresh and
 * load-more each set page, requestMode and shareType, and then requestShareList sends them to the
 * presenter. The list arrives in onShareListLoaded, which uses requestMode to replace or append
 * entries and then restores the selection marks. shareFiles backs the adapter, while selectedFiles
 * and allChosen hold the selection that updateBottomMenu turns into menu entries. The success
 * callbacks of the menu actions clear all marks and reload page 1 of the current tab.
 */
package plus.sdClound.activity.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import plus.sdClound.R;
import plus.sdClound.activity.view.ShareFileListCallback;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.adapter.ShareListAdapter;
import plus.sdClound.app.AppConstants;
import plus.sdClound.data.BottomMenuData;
import plus.sdClound.data.ShareFileData;
import plus.sdClound.data.ShareFileListInfo;
import plus.sdClound.presenter2.SharePresenter;
import plus.sdClound.presenter.MediaBackupPresenter;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.utils.NoOpLogger;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.utils.OnViewClickListener;
import plus.sdClound.utils.ToastUtils2;
import plus.sdClound.widget.BottomMenuView;
import plus.sdClound.widget.CommonDeleteTitleBar;

/**
 * Description:   我的分享
 */
public class MineShareActivity extends RootActivity implements ShareFileListCallback {

    /**
     * These view fields are filled by MineShareActivity_ViewBinding, so they are null until
     * binding runs and again after unbind.
     */
    @BindView(R.id.titleView)
    CommonDeleteTitleBar titleBar;
    @BindView(R.id.view_main)
    RecyclerView rvFileList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.fl_bottom_menu)
    BottomMenuView flBottomMenu;


    /**
     * The three tab views; one is selected at a time, and currentTab records which one.
     */
    @BindView(R.id.tv_share_all)
    TextView tvShareAll;
    @BindView(R.id.tv_share_suc)
    TextView tvShareSuc;
    @BindView(R.id.tv_share_fail)
    TextView tvFail;


    /**
     * Declared as MediaBackupPresenter but created as a SharePresenter in initView; its stopBackup
     * call carries the list request, and startBackup and loadBackupStatus carry the menu actions.
     */
    private MediaBackupPresenter shareOperator;
    private ShareListAdapter shareAdapter;
    /**
     * Starts at 1 to match tvShareSuc being selected in initView and the initial shareType of "1".
     */
    private int currentTab = 1;//1 分享成功 2分享失败 0全部
    /**
     * Backs shareAdapter directly, so it is cleared and refilled in place rather than replaced,
     * and the adapter is notified afterwards.
     */
    private List<ShareFileData> shareFiles = new ArrayList<>();//数据列表集合
    /**
     * The currently selected entries; while allChosen is true it holds every loaded entry.
     */
    private List<ShareFileData> selectedFiles = new ArrayList<>();
    private List<BottomMenuData> menuData = new ArrayList<>();
    /**
     * Becomes true only through the choose-all button, and any item tap resets it to false; while
     * it is true, the menu action with name 3 sends isAll instead of ids.
     */
    private boolean allChosen = false;
    private int requestMode = 0;//请求模式 0普通 1下拉刷新 2加载更多
    /**
     * One-based page number sent as "page"; load-more increments it and every other load path
     * resets it to 1.
     */
    private int page = 1;
    private int pageSize = 20;
    private String shareType = "1";//1 分享成功 2分享失败 null全部


    /**
     * Shared by the three tab views: deselects the old tab, selects the tapped one and reloads
     * with that tab's type. Tapping the tab that is already current still reloads, because
     * selectTab returns early but the reload below runs anyway.
     */
    private OnViewClickListener tabClickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View view) {
            refreshLayout.setEnableLoadMore(true);
            switch (view.getId()) {
                case R.id.tv_share_all:
                    selectTab(0);
                    tvShareAll.setSelected(true);
                    reloadByType(null);
                    break;
                case R.id.tv_share_suc:
                    selectTab(1);
                    tvShareSuc.setSelected(true);
                    reloadByType("1");
                    break;
                case R.id.tv_share_fail:
                    selectTab(2);
                    tvFail.setSelected(true);
                    reloadByType("2");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Starts a fresh first-page load for the given type. It drops the selection, hides the bottom
     * menu and shows the loading view; the result lands in the requestMode 0 branch of
     * onShareListLoaded.
     */
    private void reloadByType(String type) {
        page = 1;
        requestMode = 0;
        shareType = type;
        allChosen = false;
        selectedFiles.clear();
        updateBottomMenu(new ArrayList<>());
        showLoading();
        requestShareList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_share;
    }

    /**
     * Rebuilds selectedFiles from the isChoose flags after an item tap and refreshes the menu.
     * Resetting allChosen here means a later action lists explicit ids, even if every item is
     * still marked.
     */
    private void collectChosenFiles() {
        selectedFiles.clear();
        allChosen = false;
        for (int i = 0; i < shareFiles.size(); i++) {
            if (shareFiles.get(i).isChoose()) {
                selectedFiles.add(shareFiles.get(i));
            }
        }
        updateBottomMenu(selectedFiles);
    }

    @Override
    protected void initView() {
        super.initView();
        // Pushes the title bar down by the status bar height so it is not drawn beneath the status
        // bar.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) titleBar.getLayoutParams();
        params.topMargin = StatusBarUtils.getStatusBarHeight();
        titleBar.setLayoutParams(params);


        // The close button leaves selection mode: it clears every choose flag, the selection and
        // choose-all, and then hides the menu.
        titleBar.setCloseClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                selectedFiles.clear();
                allChosen = false;
                titleBar.setChooseAllVisible(false);
                for (int i = 0; i < shareFiles.size(); i++) {
                    if (shareFiles.get(i).isChoose()) {
                        shareFiles.get(i).setChoose(false);
                    }
                }
                shareAdapter.notifyDataSetChanged();
                updateBottomMenu(new ArrayList<>());
            }
        });
        // Acts only when not everything is chosen, so a second tap does nothing; the close button
        // is the way back out.
        titleBar.setChooseAllClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                //全选
                if (!allChosen) {
                    for (int i = 0; i < shareFiles.size(); i++) {
                        if (!shareFiles.get(i).isChoose()) {
                            shareFiles.get(i).setChoose(true);
                        }
                    }
                    selectedFiles.clear();
                    selectedFiles.addAll(shareFiles);
                    allChosen = true;
                    shareAdapter.notifyDataSetChanged();
                    updateBottomMenu(selectedFiles);
                }
            }
        });

        flBottomMenu.setListener(new BottomMenuView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(BottomMenuData data) {
                MineShareActivity.this.onMenuItemClick(data);
            }
        });

        tvShareAll.setOnClickListener(tabClickListener);
        tvShareSuc.setOnClickListener(tabClickListener);
        tvFail.setOnClickListener(tabClickListener);
        tvShareSuc.setSelected(true);
        // Created with this activity, which is the ShareFileListCallback implementation; it must
        // exist before requestShareList runs below.
        shareOperator = new SharePresenter(this);

        initRefreshLayout();

        shareAdapter = new ShareListAdapter(this, shareFiles);
        shareAdapter.setOnItemClickListener(new ShareListAdapter.OnShareItemClickListener() {
            @Override
            public void onItemClick(int position) {
                collectChosenFiles();
            }
        });
        rvFileList.setLayoutManager(new LinearLayoutManager(this));
        rvFileList.setAdapter(shareAdapter);
        // Initial load, using requestMode 0, page 1 and type "1".
        requestShareList();
    }

    /**
     * Pull-to-refresh reloads page 1 and keeps the selection (requestMode 1); load-more asks for
     * the next page and appends it (requestMode 2).
     */
    private void initRefreshLayout() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestMode = 1;
                page = 1;
                requestShareList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestMode = 2;
                page++;
                requestShareList();
            }
        });
        refreshLayout.setEnableLoadMore(true);
    }

    //获取分享列表
    private void requestShareList() {
        // Sends page, size and type; the type is null on the all tab.
        OKHttpParam params = OKHttpParam.builder();
        params.put("page", page);
        params.put("size", pageSize);
        params.put("type", shareType);
        shareOperator.stopBackup(this, params);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Handles bottom menu entries by their name. Name 3 builds one request from the selection and
     * picks the presenter call by the entry's tag. Names 12 and 10 use the share key of the first
     * selected entry; updateBottomMenu only offers them when exactly one entry, of type 1, is
     * selected.
     */
    private void onMenuItemClick(BottomMenuData data) {
        switch (data.getName()) {
            case 3:
                List<Integer> idList = new ArrayList<>();
                // With choose-all active, the id list becomes null and isAll is sent as 1.
                // Otherwise isAll is 0 and every selected id is listed; for example, ids 5 and 9
                // give shareId [5, 9].
                if (!allChosen) {
                    for (int i = 0; i < selectedFiles.size(); i++) {
                        idList.add(selectedFiles.get(i).getId());
                    }
                } else {
                    idList = null;
                }
                OKHttpParam params = new OKHttpParam();
                params.put("isAll", allChosen ? 1 : 0);
                params.put("shareId", idList);
                params.put("type", shareType);
                showLoading();
                // Tag 2 comes from the entry that is added when the selection contains an entry
                // whose type is not 1; tag 1 comes from the other entry.
                if (data.getTag() == 2) {
                    NoOpLogger.infoNoOp("params22==", params.jsonParam());
                    shareOperator.startBackup(this, params);
                } else if (data.getTag() == 1) {
                    NoOpLogger.infoNoOp("params11==", params.jsonParam());
                    shareOperator.loadBackupStatus(this, params);
                }
                break;
            case 12://复制链接
                // Builds the share page URL from the configured base and the share key, then puts
                // it on the clipboard as plain text.
                String link = AppConstants.baseUrlShare + "share?shareKey=" + selectedFiles.get(0).getShareKey();
                ClipboardManager clipboard = (ClipboardManager) this.getSystemService(
                        Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", link);
                clipboard.setPrimaryClip(clip);
                ToastUtils2.showToast(tvShareSuc.getContext(), "分享链接已复制");
                break;
            case 10://浏览器打开
                String url = AppConstants.baseUrlShare + "share?shareKey=" + selectedFiles.get(0).getShareKey();
                // Opens the same share URL with an ACTION_VIEW intent, so the system picks the app
                // that handles it.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
                break;
        }
    }

    /**
     * Only clears the old tab's selected state and records the new index; callers set the new tab
     * view selected themselves.
     */
    private void selectTab(int index) {
        if (index == currentTab) {
            return;
        }
        switch (currentTab) {
            case 0:
                tvShareAll.setSelected(false);
                break;
            case 1:
                tvShareSuc.setSelected(false);
                break;
            case 2:
                tvFail.setSelected(false);
                break;
        }
        currentTab = index;
    }

    /**
     * Shows or hides the bottom menu and rebuilds its entries from the given selection. Entries
     * are sorted by getType(): 1 sets hasFile, and any other value sets hasFolder. For example,
     * one type-1 entry gives (3,1), 12 and 10; two type-1 entries give only (3,1); a type-1 entry
     * plus a type-2 entry give (3,2) and then (3,1). An empty list hides the menu and the
     * choose-all button.
     */
    public void updateBottomMenu(List<ShareFileData> fileDataList) {
        if (fileDataList.size() > 0) {
            // The slide-in animation and the choose-all button are applied only when the menu
            // first becomes visible, not on every change. Choose-all stays hidden on the all tab,
            // where shareType is null.
            if (flBottomMenu.getVisibility() != View.VISIBLE) {
                flBottomMenu.setVisibility(View.VISIBLE);
                flBottomMenu.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom));
                if (shareType != null) {
                    titleBar.setChooseAllVisible(true);
                }
            }
            List<BottomMenuData> bottomMenuDataList = new ArrayList<>();
            boolean hasFolder = false;
            boolean hasFile = false;
            for (int i = 0; i < fileDataList.size(); i++) {
                if (fileDataList.get(i).getType() == 1) {
                    hasFile = true;
                } else {
                    hasFolder = true;
                }
            }
            if (hasFolder) {
                bottomMenuDataList.add(new BottomMenuData(3, 2));
                if (hasFile) {
                    bottomMenuDataList.add(new BottomMenuData(3, 1));
                }
            } else {
                bottomMenuDataList.add(new BottomMenuData(3, 1));
                if (fileDataList.size() == 1) {
                    bottomMenuDataList.add(new BottomMenuData(12));
                    bottomMenuDataList.add(new BottomMenuData(10));
                }
            }
            flBottomMenu.setBottomMenuData(bottomMenuDataList);
        } else {
            if (flBottomMenu.getVisibility() == View.VISIBLE) {
                flBottomMenu.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_from_bottom));
                flBottomMenu.setVisibility(View.GONE);
                titleBar.setChooseAllVisible(false);
            }
        }
    }


    /**
     * Applies a loaded page according to requestMode and reapplies the selection marks. It then
     * ends the refresh or load-more animation with the matching no-more-data state.
     */
    @Override
    public void onShareListLoaded(ShareFileListInfo shareFileListInfo) {
        showContent();
        if (requestMode == 1) {
            shareFiles.clear();
            shareFiles.addAll(shareFileListInfo.getList());
            markChosenFiles();
            shareAdapter.notifyDataSetChanged();
            // Refresh judges the end by the total count: a total of 15 with pageSize 20 means
            // everything fits on page 1.
            if (shareFileListInfo.getTotal() <= pageSize) {
                refreshLayout.finishRefreshWithNoMoreData();
            } else {
                refreshLayout.finishRefresh();
                refreshLayout.setEnableLoadMore(true);
            }
        } else if (requestMode == 2) {
            shareFiles.addAll(shareFileListInfo.getList());
            markChosenFiles();
            shareAdapter.notifyDataSetChanged();
            // Load-more judges the end by page length: pages of 20, 20 and 7 entries mark no more
            // data after the third.
            if (shareFileListInfo.getList().size() < pageSize) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
                refreshLayout.setEnableLoadMore(true);
            }
        } else {
            // Fresh load (mode 0): replaces the list and scrolls to the top. It clears the
            // no-more-data flag, then sets it again when the total fits in one page, and it
            // dismisses the loading view shown by reloadByType.
            shareFiles.clear();
            shareFiles.addAll(shareFileListInfo.getList());
            markChosenFiles();
            shareAdapter.notifyDataSetChanged();
            rvFileList.smoothScrollToPosition(0);
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setNoMoreData(false);
            dismissLoading();
            if (shareFileListInfo.getTotal() <= pageSize) {
                refreshLayout.setNoMoreData(true);
            }
        }
        // Runs after every branch, so an empty result shows the empty state and stops load-more.
        checkEmptyState();
    }

    /**
     * A menu action succeeded: clears the marks and choose-all, then reloads page 1 of the current
     * tab, which also empties selectedFiles and hides the menu.
     */
    @Override
    public void onShareRefresh() {
        ToastUtils2.showToast(this, "分享已生效");
        dismissLoading();
        allChosen = false;
        titleBar.setChooseAllVisible(false);
        for (int i = 0; i < shareFiles.size(); i++) {
            if (shareFiles.get(i).isChoose()) {
                shareFiles.get(i).setChoose(false);
            }
        }
        shareAdapter.notifyDataSetChanged();
        reloadByType(shareType);
    }


    /**
     * Same reset and reload as onShareRefresh, with a different toast.
     */
    @Override
    public void onShareEmpty() {
        ToastUtils2.showToast(this, "已取消分享");
        dismissLoading();
        allChosen = false;
        titleBar.setChooseAllVisible(false);
        for (int i = 0; i < shareFiles.size(); i++) {
            if (shareFiles.get(i).isChoose()) {
                shareFiles.get(i).setChoose(false);
            }
        }
        shareAdapter.notifyDataSetChanged();
        reloadByType(shareType);
    }

    /**
     * Only closes the loading view; the message itself is not shown.
     */
    @Override
    public void onShareMessage(String msg) {
        dismissLoading();
    }

    /**
     * An empty list shows the error view with code 1 and disables load-more; a tab switch or a
     * fresh load enables it again.
     */
    private void checkEmptyState() {
        if (shareFiles.size() == 0) {
            showError(1, "暂无记录");
            refreshLayout.setEnableLoadMore(false);
        } else {
            showContent();
        }
    }

    /**
     * Restores choose flags on freshly loaded entries. With choose-all active, every entry is
     * marked, including newly appended ones, and all of them are copied into selectedFiles.
     * Otherwise an entry is marked when its id matches a selected one, so a refresh keeps the
     * selection for items that are still present. The nested loop makes (selected × loaded)
     * comparisons.
     */
    private void markChosenFiles() {
        if (allChosen) {
            for (int i = 0; i < shareFiles.size(); i++) {
                shareFiles.get(i).setChoose(true);
            }
            selectedFiles.clear();
            selectedFiles.addAll(shareFiles);
            updateBottomMenu(selectedFiles);
        } else if (selectedFiles.size() > 0) {
            for (int j = 0; j < selectedFiles.size(); j++) {
                for (int i = 0; i < shareFiles.size(); i++) {
                    if (selectedFiles.get(j).getId() == shareFiles.get(i).getId()) {
                        shareFiles.get(i).setChoose(true);
                    }
                }
            }
        }
    }

    public void onDataEmpty() {
    }

    @Override
    public void onShareResultV(String result) {
        ToastUtils2.showToast(this, result);
        dismissLoading();
    }

}
