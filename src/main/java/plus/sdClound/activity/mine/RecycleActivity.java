/*
 * Shows recycle-bin records in three tabs (currentType 0, 1 or 2), one page of pageSize rows at a
 * time, and lets the user tick rows for one of two bottom-menu actions. loadData sends the page
 * request through the presenter. onTransListLoaded then merges the page into allItems according to
 * loadMode and reapplies ticks through syncChosenState. Selection is held in one of two forms: an
 * explicit selectedItems list, or, after select-all, the rows left unticked in unselectedItems.
 * Both menu actions read that state to build their id lists, and onTransRefresh and onTransEmpty
 * clear it and reload page 1.
 */
package plus.sdClound.activity.mine;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import plus.sdClound.R;
import plus.sdClound.activity.view.TransListCallback;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.adapter.RecycleListAdapter;
import plus.sdClound.callback.CancelableCallback;
import plus.sdClound.data.BottomMenuData;
import plus.sdClound.data.TransData;
import plus.sdClound.data.TransListInfo;
import plus.sdClound.presenter.OkHttpRequestContract;
import plus.sdClound.presenter2.TransferPresenter;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.utils.Logger;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.utils.OnViewClickListener;
import plus.sdClound.widget.BottomMenuView;
import plus.sdClound.widget.CommonDeleteTitleBar;
import plus.sdClound.widget.dialog.DeleteDialog;

public class RecycleActivity extends RootActivity implements TransListCallback {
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
    @BindView(R.id.tv_safety_list)
    TextView tvSafetyList;//安全柜
    @BindView(R.id.tv_backups_list)
    TextView tvBackupsList;

    /**
     * Presenter that sends the list, menu-action and delete requests; it is created in initViews
     * before the first loadData call.
     */
    private OkHttpRequestContract api;
    private RecycleListAdapter adapter;//listAdapter
    private List<TransData> allItems = new ArrayList<>();//所有的列表数据
    private List<TransData> selectedItems = new ArrayList<>();//选中的数据
    private List<TransData> unselectedItems = new ArrayList<>();//全选状态中未选中的数据
    private List<BottomMenuData> bottomMenuItems = new ArrayList<>();//底部菜单数据
    private boolean allSelected = false;//当前是否是全选样式
    private int pendingFlag = 0;
    private int loadMode = 0;//0:初始、1:刷新、2:加载更多
    /**
     * 1-based page number sent to the server. Tab changes, pull-to-refresh and both reset
     * callbacks set it back to 1, and load-more increments it before requesting.
     */
    private int page = 1;
    /**
     * Rows per request, and also the threshold for deciding whether another page exists. For
     * example, a total of 25 is above 10, so load-more stays enabled after a refresh.
     */
    private int pageSize = 10;
    private int currentType = 0;//当前类型：0-文件列表(所有)，1-安全柜，2-备份
    /**
     * Confirm dialog, built lazily on first use by showClearDialog and reused on later calls.
     */
    private DeleteDialog clearDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recycle;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The title bar is pushed down by the status bar height; the margin is changed on its
        // layout params and takes effect through setLayoutParams below.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) titleBar.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight();
        // Highlights the tab for currentType, which is 0 at start, before any data loads.
        selectTab(currentType);
        titleBar.setLayoutParams(layoutParams);
        // Leaving selection mode unticks every row, hides the select-all control, resets its label
        // and hides the bottom menu by passing an empty list.
        titleBar.setCloseClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                selectedItems.clear();
                allSelected = false;
                titleBar.setChooseAllVisible(false);
                for (int i = 0; i < allItems.size(); i++) {
                    if (allItems.get(i).isChoose()) {
                        allItems.get(i).setChoose(false);
                    }
                }
                adapter.notifyDataSetChanged();
                titleBar.setCloseAllText("全选");
                updateBottomMenuVisibility(new ArrayList<>());
            }
        });
        titleBar.setChooseAllClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The label doubles as the mode flag. "全选" means select-all is off, so a click
                // turns it on; any other label ("取消") means it is on, so a click turns it off.
                if ("全选".equals(titleBar.getCloseAllText())) {
                    titleBar.setCloseAllText("取消");
                    //点击全选后，如果之前有取消的，必改变成全选状态
                    for (int i = 0; i < allItems.size(); i++) {
                        if (!allItems.get(i).isChoose()) {
                            allItems.get(i).setChoose(true);
                        }
                    }
                    //点击全选后将选中的数据重新赋值--此刻为所有数据
                    selectedItems.clear();
                    unselectedItems.clear();
                    selectedItems.addAll(allItems);
                    // With allSelected set, syncChosenState also ticks rows from later pages,
                    // except those in unselectedItems.
                    allSelected = true;

                    adapter.notifyDataSetChanged();//执行全选，刷新列表的选择样式
                } else {
                    titleBar.setCloseAllText("全选");
                    //取消全选，全部改为未选中状态
                    for (int i = 0; i < allItems.size(); i++) {
                        allItems.get(i).setChoose(false);
                    }
                    allSelected = false;
                    selectedItems.clear();
                    unselectedItems.clear();

                    adapter.notifyDataSetChanged();//取消全选，刷新列表的选择样式
                    updateBottomMenuVisibility(new ArrayList<>());
                }
            }
        });


        // Codes 9 and 6 are the values onBottomMenuClick switches on: 6 opens the confirm dialog,
        // and 9 sends the selection at once.
        bottomMenuItems.add(new BottomMenuData(9));
        bottomMenuItems.add(new BottomMenuData(6));
        flBottomMenu.setBottomMenuData(bottomMenuItems);
        flBottomMenu.setListener(new BottomMenuView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(BottomMenuData data) {
                onBottomMenuClick(data);
            }
        });
        // The presenter receives this activity, which implements TransListCallback to handle list
        // results, reset notices and messages.
        api = new TransferPresenter(this);
        initRefresh();
        // The adapter is given the allItems list; every load mutates allItems and then calls
        // notifyDataSetChanged.
        adapter = new RecycleListAdapter(this, allItems);
        // Row actions from the adapter go to onItemAction, which only reacts to id 101.
        adapter.setOnItemClickListener(new RecycleListAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(int type, int id, int position) {
                RecycleActivity.this.onItemAction(type, id, position);
            }
        });
        adapter.setViewType(1);
        rvFileList.setLayoutManager(new LinearLayoutManager(this));
        rvFileList.setAdapter(adapter);
        // loadData needs api, and the loaded rows are drawn through adapter, so both are set up
        // before this first request.
        loadData();
        // updateBottomMenuVisibility makes these tabs unclickable while any row is ticked.
        tvFileList.setOnClickListener(view -> onFileListTabClick(view));
        tvSafetyList.setOnClickListener(view -> onSafetyTabClick(view));
        tvBackupsList.setOnClickListener(view -> onBackupsTabClick(view));
    }

    @Override
    public void initListeners() {

    }

    /**
     * Merges one returned page into allItems according to loadMode, reapplies ticks, and sets the
     * refresh layout's load-more state. checkEmpty runs last to swap in the empty placeholder when
     * needed.
     */
    @Override
    public void onTransListLoaded(TransListInfo transListInfo) {
        Logger.error("回收站getFileListSuc--"+new Gson().toJson(transListInfo));
        showContent();
        // Refresh or tab switch: the page replaces the list, and whether more exists is judged by
        // total. For example, a total of 8 with pageSize 10 finishes with no more data.
        if (loadMode == 1) {
            allItems.clear();
            allItems.addAll(transListInfo.getList());
            // Ticks are reapplied only after the new rows are in allItems, so the previous
            // selection carries over to the rows now shown.
            syncChosenState();
            adapter.notifyDataSetChanged();
            if (transListInfo.getTotal() <= pageSize) {
                refreshLayout.finishRefreshWithNoMoreData();
                refreshLayout.setNoMoreData(true);
            } else {
                refreshLayout.setNoMoreData(false);
                refreshLayout.finishRefresh();
                refreshLayout.setEnableLoadMore(true);
            }

        } else if (loadMode == 2) {
            // Load-more: the page is appended. A page shorter than pageSize, for example 5 rows,
            // is taken as the last one.
            allItems.addAll(transListInfo.getList());
            syncChosenState();
            adapter.notifyDataSetChanged();
            if (transListInfo.getList().size() < pageSize) {
                refreshLayout.setNoMoreData(true);
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.setNoMoreData(false);
                refreshLayout.finishLoadMore();
                refreshLayout.setEnableLoadMore(true);
            }
        } else {
            // Initial load or reset: the list is replaced, scrolled to the top and load-more is
            // re-enabled. The no-more flag is then set again when total is at most pageSize, for
            // example total 10 with size 10.
            allItems.clear();
            allItems.addAll(transListInfo.getList());
            syncChosenState();
            adapter.notifyDataSetChanged();
            rvFileList.smoothScrollToPosition(0);
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setNoMoreData(false);
            dismissLoading();
            if (transListInfo.getTotal() <= pageSize) {
                refreshLayout.setNoMoreData(true);
            }
        }
        checkEmpty();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Drops all selection state, hides the menu and select-all control, and reloads page 1 in mode
     * 0, so the list is replaced and scrolled to the top.
     */
    @Override
    public void onTransRefresh() {
        allSelected = false;
        unselectedItems.clear();
        selectedItems.clear();
        titleBar.setChooseAllVisible(false);
        updateBottomMenuVisibility(new ArrayList<>());
        loadMode = 0;
        page = 1;
        loadData();
    }

    /**
     * Same as onTransRefresh, but it also closes the loading indicator, resets the layout's
     * no-more-data flag and asks the layout to auto-refresh before reloading page 1.
     */
    @Override
    public void onTransEmpty() {
        dismissLoading();
        allSelected = false;
        selectedItems.clear();
        unselectedItems.clear();
        titleBar.setChooseAllVisible(false);
        updateBottomMenuVisibility(new ArrayList<>());
        refreshLayout.resetNoMoreData();
        refreshLayout.autoRefresh();
        page = 1;
        loadMode = 0;
        loadData();
    }

    /**
     * Only closes the loading indicator; the message text is not shown and the list is left
     * unchanged.
     */
    @Override
    public void onTransMessage(String message) {
        dismissLoading();
    }

    /**
     * Pull-down reloads page 1 in mode 1 (replace). Pull-up increments page and then requests it
     * in mode 2 (append), so the first load-more asks for page 2.
     */
    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                //下拉刷新
                loadMode = 1;
                page = 1;
                loadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMode = 2;
                ++page;
                loadData();
            }
        });
        refreshLayout.setEnableLoadMore(true);
    }

    /**
     * 点击文件列表--全部文件
     */
    private void onFileListTabClick(View view) {
        // Switching tab reloads page 1 in mode 1, so the new tab's rows replace the old ones and
        // go through the refresh branch of onTransListLoaded.
        currentType = 0;
        selectTab(currentType);

        loadMode = 1;
        page = 1;
        loadData();
    }

    /**
     * 点击安全柜
     */
    private void onSafetyTabClick(View view) {
        currentType = 1;
        selectTab(currentType);

        loadMode = 1;
        page = 1;
        loadData();
    }

    /**
     * 点击备份
     */
    private void onBackupsTabClick(View view) {
        currentType = 2;
        selectTab(currentType);

        loadMode = 1;
        page = 1;
        loadData();
    }

    /**
     * 底部菜单按钮点击监听
     */
    void onBottomMenuClick(BottomMenuData menuData) {
        // Code 6 asks for confirmation first; code 9 sends its request with no dialog.
        switch (menuData.getName()) {
            case 6:
                showClearDialog();
                break;
            case 9:
                showLoading();
                // Example: after select-all over ids 1-5 with id 3 unticked, excludeId is [3] and
                // recycleId is empty. Without select-all and with ids 1 and 2 ticked, recycleId is
                // [1, 2] and excludeId is empty.
                OKHttpParam excludeIds1 = OKHttpParam.builder();
                List<Integer> deleteParam1 = new ArrayList<>();
                List<Integer> unselectDeleteParam1 = new ArrayList<>();
                if ("取消".equals(titleBar.getCloseAllText())) {
                    //如果点击了列表的全选，那么顶部右边的标题则是取消，那么列表选择的数据就应该是除了未选择的数据全部提交（即反选）
                    for (int j = 0; j < unselectedItems.size(); j++) {
                        unselectDeleteParam1.add(unselectedItems.get(j).getId());
                    }

                } else {//列表的非全选
                    for (int i = 0; i < selectedItems.size(); i++) {
                        deleteParam1.add(selectedItems.get(i).getId());
                    }
                }
                //恢复全选但不选中的样式
                titleBar.setCloseAllText("全选");
                //绑定参数
                excludeIds1.put("excludeId", unselectDeleteParam1);//（全选样式中）未勾选的数据
                excludeIds1.put("recycleId", deleteParam1);//选择的数据
                // type carries the current tab, the same value loadData sends.
                excludeIds1.put("type", currentType);
                api.requestFirstItem(this, excludeIds1);
                break;
        }
    }

    /**
     * All three tabs are first reset to the normal colour and weight; then only the one matching
     * type is marked selected and bold. A type outside 0-2 leaves none highlighted.
     */
    private void selectTab(int type) {
        tvFileList.setSelected(false);
        tvFileList.setTextColor(Color.parseColor("#393E56"));
        tvFileList.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvSafetyList.setSelected(false);
        tvSafetyList.setTextColor(Color.parseColor("#393E56"));
        tvSafetyList.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvBackupsList.setSelected(false);
        tvBackupsList.setTextColor(Color.parseColor("#393E56"));
        tvBackupsList.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        switch (type) {
            case 0:
                tvFileList.setSelected(true);
                tvFileList.setTextColor(Color.parseColor("#252B3A"));
                tvFileList.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case 1:
                tvSafetyList.setSelected(true);
                tvSafetyList.setTextColor(Color.parseColor("#252B3A"));
                tvSafetyList.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case 2:
                tvBackupsList.setSelected(true);
                tvBackupsList.setTextColor(Color.parseColor("#252B3A"));
                tvBackupsList.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
        }
    }

    /**
     * Rebuilds both lists from each row's tick flag, so unselectedItems then holds every unticked
     * row whether or not select-all is on. The bottom menu then follows the new tick count.
     */
    private void updateSelection() {
        selectedItems.clear();
        unselectedItems.clear();
        for (int i = 0; i < allItems.size(); i++) {
            if (allItems.get(i).isChoose()) {
                selectedItems.add(allItems.get(i));
            } else {
                unselectedItems.add(allItems.get(i));
            }
        }
        updateBottomMenuVisibility(selectedItems);
    }

    /**
     * While any row is ticked, the tabs are unclickable and the menu is shown. The slide animation
     * and the select-all toggle change only on a hidden-to-shown or shown-to-hidden switch, so
     * repeated calls do not replay the animation.
     */
    public void updateBottomMenuVisibility(List<TransData> selectedData) {
        if (selectedData.size() > 0) {
            tvFileList.setClickable(false);
            tvSafetyList.setClickable(false);
            tvBackupsList.setClickable(false);
            if (flBottomMenu.getVisibility() != View.VISIBLE) {
                flBottomMenu.setVisibility(View.VISIBLE);
                flBottomMenu.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom));
                titleBar.setChooseAllVisible(true);
            }
        } else {
            tvFileList.setClickable(true);
            tvSafetyList.setClickable(true);
            tvBackupsList.setClickable(true);
            if (flBottomMenu.getVisibility() == View.VISIBLE) {
                flBottomMenu.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_from_bottom));
                flBottomMenu.setVisibility(View.GONE);
                titleBar.setChooseAllVisible(false);
            }
        }
    }

    //列表为空时显示空白占位布局
    private void checkEmpty() {
        // Empty list: show placeholder state 1 and turn off load-more, since no page can follow.
        if (allItems.size() == 0) {
            showError(1, "暂无记录");
            refreshLayout.setEnableLoadMore(false);
        } else {
            showContent();
        }
    }

    //加载数据后恢复选中状态--全选、选择
    private void syncChosenState() {
        // In select-all mode, every row not in unselectedItems is ticked and selectedItems is
        // rebuilt from those rows. For example, after select-all with id 7 unticked, a load-more
        // page of ids 11-20 comes back all ticked. Otherwise, earlier picks are found again by id
        // and ticked, and selectedItems is kept as it was.
        if (allSelected) {//之前是全选状态
            selectedItems.clear();//重新收集选中数据，避免重复
            for (int i = 0; i < allItems.size(); i++) {
                if (!unselectedItems.contains(allItems.get(i))) {//如果之前没有手动去点击去除选中标记的则都要为true
                    allItems.get(i).setChoose(true);
                    selectedItems.add(allItems.get(i));
                }
            }
        } else if (selectedItems.size() > 0) {//之前是选择的
            for (int i = 0; i < selectedItems.size(); i++) {
                for (int j = 0; j < allItems.size(); j++) {
                    if (selectedItems.get(i).getId() == allItems.get(j).getId()) {
                        allItems.get(j).setChoose(true);
                        break;
                    }//没有找到也算是没有选择的，直接可以忽略
                }
            }
        }
    }

    private void loadData() {
        // Sends page, size, empty sort fields and the tab type. onTransListLoaded reads loadMode
        // when a page arrives, so callers set loadMode and page before calling.
        OKHttpParam excludeIds = OKHttpParam.builder();
        excludeIds.put("page", page);
        excludeIds.put("size", pageSize);
        excludeIds.put("sizeSort", "");
        excludeIds.put("timeSort", "");
        excludeIds.put("type", currentType);//0-文件列表(所有)，1-安全柜，2-备份
        api.requestSecondItem(this, "/api/v1/fileRecycle/info", excludeIds);
    }

    private void onItemAction(int type, int id, int position) {
        // Only action id 101 is handled, and it rebuilds the selection from the rows' tick flags;
        // type and position are not used.
        switch (id) {
            case 101:
                updateSelection();
                break;
        }
    }

    /**
     * 显示确定删除弹窗
     */
    private void showClearDialog() {
        // No dialog is shown once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        // Built once with full screen width and fixed title and button text. The confirm handler
        // reads the selection when tapped, not when the dialog is built.
        if (clearDialog == null) {
            clearDialog = new DeleteDialog(this);
            clearDialog.getWindow().getAttributes().width = getResources().getDisplayMetrics().widthPixels;
            clearDialog.setClickListener(new CancelableCallback() {
                @Override
                public void onSuccess() {
                    //选中的那几条记录--id和类型来删除
                    showLoading();
                    List<Integer> deleteParam = new ArrayList<>();
                    List<Integer> unselectDeleteParam1 = new ArrayList<>();
                    if ("取消".equals(titleBar.getCloseAllText())) {
                        //如果点击了列表的全选，那么顶部右边的标题则是取消，那么列表选择的数据就应该是除了未选择的数据全部删除（即反选）
                        for (int j = 0; j < unselectedItems.size(); j++) {
                            unselectDeleteParam1.add(unselectedItems.get(j).getId());
                        }

                    } else {//列表的非全选
                        for (int i = 0; i < selectedItems.size(); i++) {
                            deleteParam.add(selectedItems.get(i).getId());
                        }
                    }
                    titleBar.setCloseAllText("全选");//恢复全选但不选中的样式
                    //绑定参数
                    OKHttpParam excludeIds = new OKHttpParam();
                    excludeIds.put("excludeId", unselectDeleteParam1);//（全选样式中）未勾选的数据
                    excludeIds.put("recycleId", deleteParam);//选择的数据
                    excludeIds.put("type", currentType);
                    // Sends the same id lists as menu code 9, but to the delete path through
                    // requestThirdItem.
                    api.requestThirdItem(RecycleActivity.this, "/api/v1/fileRecycle/del", excludeIds);
                }

                @Override
                public void onCancel() {
                }
            });
            clearDialog.setTitleText("提示");
            clearDialog.setOkText("确定");
        } else {
            // When the dialog is reused and still open, it is dismissed first so that show() below
            // opens it afresh.
            if (clearDialog.isShowing()) {
                clearDialog.dismiss();
            }
        }
        // The description is set on every call, for both a new and a reused dialog.
        clearDialog.setDescriptionText("彻底清除本次选中文件?");
        clearDialog.show();
    }
}
