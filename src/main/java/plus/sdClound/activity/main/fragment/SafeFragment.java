/*
 * Shows a paged list of the user's private files in a pull-to-refresh RecyclerView, as either a
 * linear list or a two-column grid; every request sends isPrivate 1. initView wires the adapter,
 * the refresh listeners and EventBus, then calls loadFileList, which sends the request through the
 * presenter. The presenter answers through onFileListResult or onMessage, and refreshState, set
 * before each request, decides whether the answer replaces fileList, is appended to it, or how the
 * refresh indicator finishes. Selection is held in three places that must stay in step: each
 * FileData's isChoose flag, selectedList/unselectedList, and selectAll. Changes are pushed to
 * MainActivity, which also drives folder entry, layout switches and clearing through the public
 * methods.
 */
package plus.sdClound.activity.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import plus.sdClound.utils.WindowUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import plus.sdClound.R;
import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.activity.base.RootFragment;
import plus.sdClound.activity.main.MainActivity;
import plus.sdClound.activity.main.SearchActivity;
import plus.sdClound.activity.main.VideoPreviewActivity;
import plus.sdClound.activity.view.FileListInfoCallback;
import plus.sdClound.adapter.FileListAdapter;
import plus.sdClound.adapter.ItemGridDecoration;
import plus.sdClound.app.AppConstants;
import plus.sdClound.bean.SliceNeedCidBean;
import plus.sdClound.callback.CancelableCallback;
import plus.sdClound.data.FileData;
import plus.sdClound.data.FileListInfo;
import plus.sdClound.data.event.CreateFolderEvent;
import plus.sdClound.data.event.FileRefreshCollectEvent;
import plus.sdClound.data.event.FileRefreshEvent;
import plus.sdClound.data.event.UploadSuccessEvent;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.presenter.ServiceContract;
import plus.sdClound.presenter2.FileListPresenter;
import plus.sdClound.response.FileImageListResponse;
import plus.sdClound.utils.NoOpLogger;
import plus.sdClound.utils.OnViewClickListener;
import plus.sdClound.utils.SharedPrefs;
import plus.sdClound.utils.SliceCheckUtils;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.utils.ToastUtils;
import plus.sdClound.utils.ToastUtils2;
import plus.sdClound.widget.dialog.ImagePreviewDialog;
import plus.sdClound.widget.dialog.MusicPreviewDialog;
import plus.sdClound.widget.dialog.NoviceGuideSaveDialog;
import plus.sdClound.widget.dialog.SymmetricDetailDialog;
import plus.sdClound.widget.dialog.TextPreviewDialog;
import plus.sdClound.widget.dialog.VideoPreviewDialog;

/***
 * 安全屋
 */

public class SafeFragment extends RootFragment implements FileListInfoCallback {

    /**
     * Bundle key under which newInstance stores the view type and initView reads it back.
     */
    protected static final String FILE_FRAGMENT_KEY = "FileFragment";
    private ServiceContract presenter;
    private FileListAdapter fileListAdapter;//列表适配器

    @BindView(R.id.ll_search)
    LinearLayout llSearch;

    @BindView(R.id.tv_look)
    TextView tvLook;

    ItemGridDecoration itemGridDecoration;

    RecyclerView.ItemDecoration emptyDecoration;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.ll_ad)
    LinearLayout llAD;

    @BindView(R.id.view_main)
    RecyclerView rvFileList;//列表View

    private int offset = 0;
    /**
     * Read by onFileListResult and onMessage to choose how to finish; callers set it before
     * loadFileList, because the result handler has no other way to tell which kind of request it
     * is answering.
     */
    private int refreshState = 0;//刷新状态（0:初始化 1:下拉刷新 2:加载更多）
    /**
     * Sent as "page"; set back to 1 on refresh, folder change, layout reset and refresh events,
     * and increased by one for each load-more.
     */
    private int page = 1;//页码
    /**
     * Also the threshold for "no more data": a total or page size at or below this value ends
     * paging.
     */
    private int pageSize = 10;//每页数量
    /**
     * Sent as "pathId"; switchLayoutAndReload treats 0 as the top level, which has the fixed title
     * and no back target.
     */
    private int pathId = 0;//路径id

    /**
     * 1 uses a LinearLayoutManager with adapter view type 1; any other value uses a 2-column
     * GridLayoutManager with adapter view type 3.
     */
    private int viewType = 1;//视图类型 1:列表 其他:九宫格

    public String fileType = "";//文件类型

    /**
     * Handed to FileListAdapter in initView; this class changes it only with clear and addAll and
     * then calls notifyDataSetChanged.
     */
    private List<FileData> fileList = new ArrayList<>();
    /**
     * Rebuilt from isChoose flags by notifySelectionChanged, or from fileList minus unselectedList
     * by restoreSelection while selectAll is true.
     */
    private List<FileData> selectedList = new ArrayList<>();
    /**
     * While selectAll is true, restoreSelection uses this list (matched with contains) to keep
     * deselected items unchecked on newly loaded pages, and refreshCollectEvent uses it to skip
     * them.
     */
    private List<FileData> unselectedList = new ArrayList<>();//用户取消勾选的条目
    public boolean selectAll = false;//是否全选

    /**
     * folderName and folderParentId are saved when a folder is entered from the list and are used
     * by switchLayoutAndReload to restore the title and back target.
     */
    private String folderName = "";//文件夹名称
    private int folderParentId = 0;//文件夹父文件夹id

    /**
     * The preview dialogs are created on first use, reused afterwards, and closed by
     * dismissDialogs when the fragment pauses or is hidden.
     */
    private ImagePreviewDialog imageDialog;
    private VideoPreviewDialog detailDialog;
    private MusicPreviewDialog musicDialog;
    private TextPreviewDialog textDialog;
    private SymmetricDetailDialog lookDialog;

    /**
     * viewType is passed through arguments so initView can read it; 1 gives the list layout,
     * anything else the grid.
     */
    public static RootFragment newInstance(int viewType) {
        SafeFragment fragment = new SafeFragment();
        Bundle args = new Bundle();
        args.putInt(FILE_FRAGMENT_KEY, viewType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each dialog is checked for null first, because it exists only after its show method has run
     * once.
     */
    private void dismissDialogs() {
        if (imageDialog != null && imageDialog.isShowing()) {
            imageDialog.dismiss();
        }
        if (detailDialog != null && detailDialog.isShowing()) {
            detailDialog.dismiss();
        }
        if (musicDialog != null && musicDialog.isShowing()) {
            musicDialog.dismiss();
        }
        if (textDialog != null && textDialog.isShowing()) {
            textDialog.dismiss();
        }
        if (lookDialog != null && lookDialog.isShowing()) {
            lookDialog.dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_safe;
    }

    /**
     * True inside a folder; resetList hides llAD when it is true and shows llAD when it is false.
     */
    boolean canBack;//是否可返回

    /**
     * One listener shared by llSearch and tvLook, dispatched on the view id.
     */
    private OnViewClickListener clickListener = new OnViewClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are ignored while isLoading() or isRefreshing() reports true, so neither
            // search nor the help dialog opens during that state.
            if (refreshLayout.isLoading() || refreshLayout.isRefreshing()) {
                ToastUtils2.showToast(getActivity(), "数据加载中，请稍后再试");
                return;
            }
            if (v.getId() == R.id.ll_search) {
                //进入搜索页面
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                // The extra 1 asks the search page to limit results to private files.
                intent.putExtra("isPrivate", 1);//是否限制查询安全屋文件
                // Request code 110; onActivityResult checks neither this code nor the result code,
                // only that data is non-null.
                startActivityForResult(intent, 110);
                getActivity().overridePendingTransition(0, 0);
            } else if (v.getId() == R.id.tv_look) {
                //显示查看说明
                showLookDialog();
            }
        }
    };

    /**
     * The slice page gets the bean's cid, or the file's own cid when the bean's cid is empty,
     * while copyCid is always the file's own cid. getSliceBean is called before the size check, so
     * the bean is built even for files the check rejects.
     */
    private void openSlicePage(FileData sectionData) {
        SliceNeedCidBean sliceNeedCidBean = SliceCheckUtils.getSliceBean(sectionData);
        // For example, a 1000-byte file fails this check, gets the toast and no navigation
        // happens.
        if (sectionData.getSize() < 262158L) {//文件过小不能进行切片检查
            ToastUtils.show("文件过小,无法使用切片检查");
            return;
        }
        ARouter.getInstance().build("/main/slice_up_act")
                .withString("cid", TextUtils.isEmpty(sliceNeedCidBean.getCid()) ? sectionData.getCid() : sliceNeedCidBean.getCid())
                .withString("copyCid", sectionData.getCid())
                .withString("fileName", sectionData.getName())
                .withString("fileType", sectionData.getFileType())
                .withString("uploadTime", sectionData.getCreateTime())
                .withLong("fileSize", sectionData.getSize())
                .withInt("isPrivate", sliceNeedCidBean.getIsPrivate())
                .navigation();
    }

    /**
     * Rebuilds both lists from the isChoose flags, so every item in fileList ends up in exactly
     * one of them. For example, items a, b, c with only b chosen give selected [b] and unselected
     * [a, c]. The host must be MainActivity, because of the cast.
     */
    private void notifySelectionChanged() {
        //发送消息通知
        //过滤选择的和没选择的
        unselectedList.clear();
        selectedList.clear();
        for (int i = 0; i < fileList.size(); i++) {
            if (fileList.get(i).isChoose()) {
                selectedList.add(fileList.get(i));
            } else {
                //全选情况下，用户取消选择的
                unselectedList.add(fileList.get(i));
            }
        }
        ((MainActivity) getActivity()).showBottomMenu(selectedList, unselectedList);
    }

    /**
     * Pull-to-refresh sets state 1 and reloads page 1; load-more sets state 2 and asks for the
     * next page. For example, after page 1 has loaded, one load-more requests page 2 and appends
     * it.
     */
    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshState = 1;
                page = 1;
                loadFileList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshState = 2;
                // The page number is raised before the request is sent; onMessage does not lower
                // it again.
                page += 1;
                loadFileList();
            }
        });
    }

    /**
     * 按文件类型打开预览
     *
     * @param fileData
     */

    private void openFile(FileData fileData) {
        // Switches on the type string, so a null fileType throws NullPointerException. Types not
        // listed here do nothing.
        switch (fileData.getFileType()) {
            case "other"://其他
                ToastUtils2.showToast(getActivity(), "该文件格式不支持预览");
                return;
            case "picture"://图片
                showImagePreview(fileData.getCid(), fileData.getName());
                return;
            case "music"://音频
                showMusicPreview(fileData.getCid(), fileData.getName());
                return;
            case "video"://视频
                Intent intent = new Intent(getActivity(), VideoPreviewActivity.class);
                intent.putExtra("cid", fileData.getCid());
                intent.putExtra("name", fileData.getName());
                startActivity(intent);
                getActivity().overridePendingTransition(0, 0);
                return;
            case "document"://文档
                // Only .txt documents are previewed; other documents get the "not supported"
                // toast.
                if (fileData.getName().endsWith(".txt")) {
                    // The limit is 100 * 1024 = 102400 bytes, so a 150 KB .txt file gets the "too
                    // large" toast instead of a preview.
                    if (fileData.getSize() > (100 * 1024)) {
                        ToastUtils2.showToast(getActivity(), "文件过大暂不支持预览");
                        return;
                    }
                    showTextPreview(fileData.getCid());
                } else {
                    ToastUtils2.showToast(getActivity(), "该文件格式不支持预览");
                }
                return;
        }
    }

    /**
     * An empty list shows the "no files" state and turns load-more off; otherwise the content is
     * shown.
     */
    private void checkEmpty() {
        if (fileList.size() == 0) {
            //显示暂无文件
            showError(1, "暂无文件");
            //禁用上拉加载更多功能
            refreshLayout.setEnableLoadMore(false);
        } else {
            showContent();
        }
    }

    /**
     * With selectAll on, every item not in unselectedList is checked, so a page loaded after
     * "select all" also comes in selected; selectedList and the bottom menu are rebuilt from that.
     * Otherwise, items whose getId matches an entry of selectedList get their flag back;
     * selectedList keeps its older objects. Callers run this after filling fileList and before
     * notifyDataSetChanged.
     */
    private void restoreSelection() {
        if (selectAll) {
            //标记为选中
            selectedList.clear();
            for (int i = 0; i < fileList.size(); i++) {
                if (!unselectedList.contains(fileList.get(i))) {
                    fileList.get(i).setChoose(true);
                    selectedList.add(fileList.get(i));
                }
            }
            ((MainActivity) getActivity()).showBottomMenu(selectedList, new ArrayList<>(unselectedList));
        } else {
            if (selectedList.size() > 0) {
                //查找并更新UI
                //找到在刷新列表中与已选中列表重复的条目
                for (int j = 0; j < selectedList.size(); j++) {
                    for (int k = 0; k < fileList.size(); k++) {
                        if (selectedList.get(j).getId() == fileList.get(k).getId()) {
                            fileList.get(k).setChoose(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * search is always sent empty and size is pageSize (10); the cast requires the host to be a
     * BaseActivity.
     */
    private void loadFileList() {
        OKHttpParam fileListParam = OKHttpParam.builder();
        fileListParam.put("fileType", fileType);
        fileListParam.put("isPrivate", 1);
        fileListParam.put("page", page);
        fileListParam.put("pathId", pathId);
        fileListParam.put("search", "");
        fileListParam.put("size", pageSize);

        NoOpLogger.infoNoOp("safe=11=",fileListParam.jsonParam());
        presenter.requestUpdate((BaseActivity) getActivity(), "/api/v1/file/info", fileListParam);
    }

    // action: 101/102 打开, 103 选择, 104 切片检查
    private void onItemAction(int viewType, int action, int position) {
        if (viewType == 1) {
            if (action == 101 || action == 102) {
                //打开文件夹
                ((MainActivity) getActivity()).enterFolder(fileList.get(position));
                // The name and parent id are saved before pathId is replaced, so
                // switchLayoutAndReload can later restore the title and back target.
                folderName = fileList.get(position).getName();
                folderParentId = fileList.get(position).getPathId();
                pathId = fileList.get(position).getId();
                canBack = true;
                resetList();
                //重新加载列表
                loadFileList();
                // fileList is emptied after the request has been sent; the result handler fills it
                // again.
                fileList.clear();
                fileListAdapter.notifyDataSetChanged();
                // A selection made in the old folder is dropped, and MainActivity is told to clear
                // its own chosen files, so the bottom menu does not act on items that are no
                // longer listed.
                if (selectedList.size() > 0) {
                    selectAll = false;
                    selectedList.clear();
                    unselectedList.clear();
                    //通知Activity 取消选择
                    ((MainActivity) getActivity()).clearChosenFiles();
                }
            } else if (action == 103) {
                //更新选择列表
                notifySelectionChanged();
            }
        } else if (viewType == 2) {
            if (action == 103) {
                //更新选择列表
                notifySelectionChanged();
            } else if (action == 104) {//切片检查
                //进入切片检查页面
                openSlicePage(fileList.get(position));
            } else {
                ToastUtils2.showToast(getActivity(), "安全屋不支持文件预览,请下载后预览");
            }
        } else if (action == 101) {
            //进入文件夹
            if (fileList.get(position).getStoreType() == 1) {
                ((MainActivity) getActivity()).enterFolder(fileList.get(position));
                folderName = fileList.get(position).getName();
                folderParentId = fileList.get(position).getPathId();
                pathId = fileList.get(position).getId();
                canBack = true;
                resetList();
                //重新加载列表
                loadFileList();
                if (selectedList.size() > 0) {
                    selectAll = false;
                    selectedList.clear();
                    unselectedList.clear();
                    //通知Activity 取消选择
                    ((MainActivity) getActivity()).clearChosenFiles();
                }
                fileList.clear();
                fileListAdapter.notifyDataSetChanged();
            } else {
                //更新选择列表
                notifySelectionChanged();
            }
        } else if (action == 103) {
            //更新选择列表
            notifySelectionChanged();
        } else if (action == 104) {//切片检查
            //进入切片检查页面
            openSlicePage(fileList.get(position));
        } else if (action == 102) {
            if (fileList.get(position).getStoreType() == 1) {
                ((MainActivity) getActivity()).enterFolder(fileList.get(position));
                folderName = fileList.get(position).getName();
                folderParentId = fileList.get(position).getPathId();
                pathId = fileList.get(position).getId();
                canBack = true;
                resetList();
                //重新加载列表
                loadFileList();
                if (selectedList.size() > 0) {
                    selectAll = false;
                    selectedList.clear();
                    unselectedList.clear();
                    //通知Activity 取消选择
                    ((MainActivity) getActivity()).clearChosenFiles();
                }
                fileList.clear();
                fileListAdapter.notifyDataSetChanged();
            } else {
                ToastUtils2.showToast(getActivity(), "安全屋不支持文件预览,请下载后预览");
            }
        }
    }

    /**
     * 重置列表
     */
    private void resetList() {
        // llAD is shown only at the top level (canBack false) and hidden inside folders.
        if (canBack) {
            if (llAD.getVisibility() == View.VISIBLE) {
                llAD.setVisibility(View.GONE);
            }
        } else {
            if (llAD.getVisibility() != View.VISIBLE) {
                llAD.setVisibility(View.VISIBLE);
            }
        }
        refreshLayout.resetNoMoreData();
        refreshLayout.autoRefresh();
        // page and refreshState are reset after autoRefresh, so the loadFileList that every caller
        // runs next is handled as an initial load. That branch of onFileListResult, and onMessage,
        // call dismissLoading to close the loading view opened below.
        page = 1;
        refreshState = 0;
        ((BaseActivity) getActivity()).showLoading();
    }

    /**
     * Returns early while the activity is finishing. The dialog is built once with its width set
     * to the screen width; later calls close an open dialog before loading the new image and
     * showing it again. The callback's methods are empty.
     */
    private void showImagePreview(String cid, String title) {
        if (getActivity().isFinishing()) {
            return;
        }
        if (imageDialog == null) {
            imageDialog = new ImagePreviewDialog(getActivity());
            imageDialog.getWindow().getAttributes().width = getResources().getDisplayMetrics().widthPixels;
            imageDialog.setCallback(new CancelableCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            if (imageDialog.isShowing()) {
                imageDialog.dismiss();
            }
        }
        imageDialog.loadImage(cid, title);
        imageDialog.show();
    }

    private void showMusicPreview(String cid, String name) {
        if (getActivity().isFinishing()) {
            return;
        }
        // Same lazy build and reuse as the image dialog; here play runs after show.
        if (musicDialog == null) {
            musicDialog = new MusicPreviewDialog(getActivity());
            musicDialog.getWindow().getAttributes().width = getResources().getDisplayMetrics().widthPixels;
        } else {
            if (musicDialog.isShowing()) {
                musicDialog.dismiss();
            }
        }
        musicDialog.show();
        musicDialog.play(cid, name);
    }

    /**
     * The guide cannot be dismissed by cancelling; it is shown through the child fragment manager
     * under the tag "joe".
     */
    private void showNoviceGuide() {
        DialogFragment guideDialog = new NoviceGuideSaveDialog();
        guideDialog.setCancelable(false);
        guideDialog.show(getChildFragmentManager(), "joe");
    }

    private void showLookDialog() {
        if (getActivity().isFinishing()) {
            return;
        }
        // Same lazy build and reuse as the other preview dialogs, with showEncryptionMode called
        // after show.
        if (lookDialog == null) {
            lookDialog = new SymmetricDetailDialog(getActivity());
            lookDialog.getWindow().getAttributes().width = getResources().getDisplayMetrics().widthPixels;
        } else {
            if (lookDialog.isShowing()) {
                lookDialog.dismiss();
            }
        }
        lookDialog.show();
        lookDialog.showEncryptionMode(2);
    }

    private void showTextPreview(String cid) {
        if (getActivity().isFinishing()) {
            return;
        }
        // Same lazy build and reuse as the other dialogs; the preview for the cid is loaded after
        // show.
        if (textDialog == null) {
            textDialog = new TextPreviewDialog(getActivity());
            textDialog.getWindow().getAttributes().width = getResources().getDisplayMetrics().widthPixels;
        } else {
            if (textDialog.isShowing()) {
                textDialog.dismiss();
            }
        }
        textDialog.show();
        textDialog.loadPreview(cid);
    }

    /**
     * Same lazy build and reuse pattern as the other dialogs, for video.
     */
    private void showDetailDialog(String cid) {
        if (getActivity().isFinishing()) {
            return;
        }
        if (detailDialog == null) {
            detailDialog = new VideoPreviewDialog(getActivity());
            detailDialog.getWindow().getAttributes().width = getResources().getDisplayMetrics().widthPixels;
        } else {
            if (detailDialog.isShowing()) {
                detailDialog.dismiss();
            }
        }
        detailDialog.show();
        detailDialog.loadVideo(cid);
    }

    /**
     * The load-more branch (state 2) looks at the size of the page that arrived, not the total.
     * With a total of 25, pages of 10 and 10 keep load-more on, and the final page of 5 is below
     * 10, so finishLoadMoreWithNoMoreData ends paging.
     */
    @Override
    public void onFileListResult(FileListInfo fileListInfo) {
        showContent();
        if (refreshState == 1) {
            //如果有选择的列表，更新UI
            fileList.clear();
            fileList.addAll(fileListInfo.getList());
            restoreSelection();
            fileListAdapter.notifyDataSetChanged();
            // On pull-to-refresh, total is compared with one page. For example, a total of 8 with
            // pageSize 10 means everything arrived on page 1, so finishRefreshWithNoMoreData() is
            // called instead of finishRefresh() and setEnableLoadMore(true).
            if (fileListInfo.getTotal() <= pageSize) {
                refreshLayout.finishRefreshWithNoMoreData();
            } else {
                refreshLayout.finishRefresh();
                refreshLayout.setEnableLoadMore(true);
            }
        } else if (refreshState == 2) {
            fileList.addAll(fileListInfo.getList());
            restoreSelection();
            fileListAdapter.notifyDataSetChanged();
            if (fileListInfo.getList().size() < pageSize) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
                refreshLayout.setEnableLoadMore(true);
            }
        } else {
            // The initial-load branch (state 0) replaces the list, turns load-more on, clears and
            // then resets the no-more-data flag from the total. For example, a total of 25 keeps
            // paging open, while a total of 10 marks it finished. It also closes the loading view
            // opened by resetList.
            fileList.clear();
            fileList.addAll(fileListInfo.getList());
            restoreSelection();
            fileListAdapter.notifyDataSetChanged();
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setNoMoreData(false);
            ((BaseActivity) getActivity()).dismissLoading();
            if (fileListInfo.getTotal() <= pageSize) {
                refreshLayout.setNoMoreData(true);
            }
        }
        // Runs last, so an empty result overrides the setEnableLoadMore(true) done above and shows
        // the "no files" state.
        checkEmpty();
    }

    /**
     * Does nothing when the type is unchanged. Otherwise it swaps the adapter view type (1 or 3),
     * the layout manager and the item decorations, then resets and reloads. The selection is not
     * touched.
     */
    public void switchViewType(int viewType) {
        if (viewType == this.viewType) {
            return;
        }
        if (viewType == 1) {
            fileListAdapter.setViewType(1);
            rvFileList.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvFileList.removeItemDecoration(itemGridDecoration);
            rvFileList.addItemDecoration(new RecyclerView.ItemDecoration() {
            });
        } else {
            fileListAdapter.setViewType(3);
            rvFileList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            rvFileList.setHasFixedSize(true);
            rvFileList.removeItemDecoration(emptyDecoration);
            rvFileList.addItemDecoration(itemGridDecoration);
        }
        this.viewType = viewType;
        resetList();
        //切换视图类型后重新拉取数据
        loadFileList();
    }

    /**
     * Unchecks every item and clears selectAll and selectedList; unselectedList is left as is and
     * MainActivity is not notified.
     */
    public void clearSelection() {
        selectAll = false;
        selectedList.clear();
        for (int i = 0; i < fileList.size(); i++) {
            if (fileList.get(i).isChoose()) {
                fileList.get(i).setChoose(false);
            }
        }
        fileListAdapter.notifyDataSetChanged();
    }

    /**
     * The caller decides canBack. The list is emptied and redrawn before the reset, so old items
     * are not shown while the new folder loads.
     */
    public void openFolder(int pathId, boolean canBack) {
        //打开文件夹
        this.pathId = pathId;
        this.canBack = canBack;
        fileList.clear();
        fileListAdapter.notifyDataSetChanged();
        resetList();
        //重新加载列表
        loadFileList();
    }

    /**
     * Only events tagged "2" are handled; any other tag is ignored. The reload drops selectedList
     * but keeps unselectedList, and it does not call showLoading, unlike resetList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void createFolderEvent(CreateFolderEvent event) {
        if ("2".equals(event.getTag())) {
            //刷新列表
            refreshState = 0;
            if (selectedList.size() > 0) {
                selectAll = false;
                selectedList.clear();
            }
            refreshLayout.resetNoMoreData();
            refreshLayout.autoRefresh();
            page = 1;
            loadFileList();
        }
    }

    /**
     * Handled the same way as createFolderEvent: only tag "2" reloads page 1 as an initial load
     * and drops the selection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteEvent(FileRefreshEvent event) {
        if ("2".equals(event.getTag())) {
            refreshState = 0;
            if (selectedList.size() > 0) {
                selectAll = false;
                selectedList.clear();
            }
            refreshLayout.resetNoMoreData();
            refreshLayout.autoRefresh();
            page = 1;
            loadFileList();
        }
    }

    /**
     * On an error or empty answer the list is emptied and whichever refresh or load is running is
     * finished. Load-more is turned off except after a pull-to-refresh, and the "no files" state
     * is shown. The code argument is not read.
     */
    @Override
    public void onMessage(String code) {
        fileList.clear();
        fileListAdapter.notifyDataSetChanged();
        if (refreshState == 1) {
            refreshLayout.finishRefresh();
        } else if (refreshState == 2) {
            refreshLayout.finishLoadMore();
            refreshLayout.setEnableLoadMore(false);
        } else {
            ((BaseActivity) getActivity()).dismissLoading();
            refreshLayout.setEnableLoadMore(false);
        }
        showError(1, "暂无文件");
    }

    /**
     * 切换布局方式，重新加载列表
     *
     * @param regionType
     */
    public void switchLayoutAndReload(int regionType) {
        if (pathId == 0) {
            canBack = false;
            ((MainActivity) getActivity()).updateTitle("安全屋", false, pathId);
        } else {
            canBack = true;
            ((MainActivity) getActivity()).updateTitle(folderName, true, folderParentId);
        }
        selectAll = false;
        selectedList.clear();
        if (regionType != viewType) {
            //布局修改
            if (regionType == 1) {
                fileListAdapter.setViewType(1);
                rvFileList.setLayoutManager(new LinearLayoutManager(getActivity()));
                rvFileList.removeItemDecoration(itemGridDecoration);
                rvFileList.addItemDecoration(new RecyclerView.ItemDecoration() {
                });
            } else {
                fileListAdapter.setViewType(3);
                rvFileList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                rvFileList.setHasFixedSize(true);
                rvFileList.removeItemDecoration(emptyDecoration);
                rvFileList.addItemDecoration(itemGridDecoration);
            }
            viewType = regionType;
        }
        resetList();
        //重新拉取列表
        loadFileList();
    }

    /**
     * 选中或反选所有条目
     *
     * @param all
     */
    public void l0(boolean all) {
        // Selecting all returns early when selectAll is already set. Otherwise every item is
        // checked, selectedList becomes the whole list, and the menu gets an empty unselected
        // list. Deselecting all unchecks every item and clears selectedList, but leaves
        // unselectedList and does not notify MainActivity.
        if (all) {
            //选中全部
            if (selectAll) {
                return;
            }
            selectAll = true;
            for (int i = 0; i < fileList.size(); i++) {
                if (!fileList.get(i).isChoose()) {
                    fileList.get(i).setChoose(true);
                }
            }
            fileListAdapter.notifyDataSetChanged();
            //更新选择列表
            unselectedList.clear();
            selectedList.clear();
            selectedList.addAll(fileList);
            ((MainActivity) getActivity()).showBottomMenu(selectedList, new ArrayList<>());
            return;
        } else {
            //取消全选
            selectAll = false;
            for (int i = 0; i < fileList.size(); i++) {
                if (fileList.get(i).isChoose()) {
                    fileList.get(i).setChoose(false);
                }
            }
            fileListAdapter.notifyDataSetChanged();
            selectedList.clear();
        }
    }

    @Override
    public void onActivityResult(int onesCode, int tosCode, @Nullable Intent data) {
        // Runs for any request and result code; only a non-null data Intent acts. The int extra
        // "Id" (default 0) is passed to MainActivity.refreshFolder.
        super.onActivityResult(onesCode, tosCode, data);
        if (data != null) {
            data.getIntExtra("pathId", 0);//父文件夹id
            int cid = data.getIntExtra("Id", 0);//文件id
            ((MainActivity) getActivity()).refreshFolder(cid);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so the @Subscribe methods stop receiving
        // events once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Closing the dialogs on hide matches what onPause does, so no preview stays open over
            // another tab.
            dismissDialogs();
        }
    }

    @Override
    public void onPause() {
        dismissDialogs();
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Handles only tag "2". In select-all mode, every item not in unselectedList gets the new
     * collect state. Otherwise each selected item is matched to the list by getId, and the search
     * stops at its first match. Afterwards all flags and selectedList are cleared, but
     * unselectedList is kept.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCollectEvent(FileRefreshCollectEvent event) {
        if ("2".equals(event.getTag())) {
            if (selectAll) {
                for (int i = 0; i < fileList.size(); i++) {
                    if (unselectedList.contains(fileList.get(i))) {
                        continue;
                    }
                    if (event.isCollect()) {
                        fileList.get(i).setIsCollect(1);
                    } else {
                        fileList.get(i).setIsCollect(0);
                    }
                }
            } else {
                for (int i = 0; i < selectedList.size(); i++) {
                    for (int j = 0; j < fileList.size(); j++) {
                        if (selectedList.get(i).getId() == fileList.get(j).getId()) {
                            if (event.isCollect()) {
                                fileList.get(j).setIsCollect(1);
                            } else {
                                fileList.get(j).setIsCollect(0);
                            }
                            break;
                        }
                    }
                }
            }
            if (selectedList.size() > 0) {
                selectAll = false;
                selectedList.clear();
            }
            for (int i = 0; i < fileList.size(); i++) {
                if (fileList.get(i).isChoose()) {
                    fileList.get(i).setChoose(false);
                }
            }
            fileListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Registers for the @Subscribe methods of this class; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // getArguments() is null unless the fragment was built with arguments, as newInstance
        // does; without them this line throws.
        viewType = getArguments().getInt(FILE_FRAGMENT_KEY);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) llSearch.getLayoutParams();
        // Moves the search bar below the status bar plus 50dp.
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight() + WindowUtils.dipToPx(50.0F);
        llSearch.setLayoutParams(layoutParams);
        llSearch.setOnClickListener(clickListener);
        tvLook.setOnClickListener(clickListener);
        presenter = new FileListPresenter(this);
        rvFileList.setNestedScrollingEnabled(false);
        // The adapter receives fileList itself, which is why the rest of the class edits that list
        // and then calls notifyDataSetChanged.
        fileListAdapter = new FileListAdapter(getActivity(), fileList);
        // Grid items get 10dp spacing; emptyDecoration has no overrides and does nothing.
        itemGridDecoration = new ItemGridDecoration().setSpacing(WindowUtils.dipToPx(10.0F));
        emptyDecoration = new RecyclerView.ItemDecoration() {
        };
        // Adapter actions are forwarded to the private onItemAction, which decides on the
        // adapter's own viewType.
        fileListAdapter.setOnItemClickListener(new FileListAdapter.OnFileActionListener() {
            @Override
            public void onItemAction(int viewType, int action, int position) {
                SafeFragment.this.onItemAction(viewType, action, position);
            }
        });
        if (viewType == 1) {
            fileListAdapter.setViewType(1);
            rvFileList.setLayoutManager(new LinearLayoutManager(getActivity()));
        } else {
            fileListAdapter.setViewType(3);
            rvFileList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            rvFileList.setHasFixedSize(true);
            rvFileList.addItemDecoration(itemGridDecoration);
        }
        rvFileList.setAdapter(fileListAdapter);
        setupRefresh();
        // The first load uses the field defaults refreshState 0 and page 1, so it goes through the
        // initial-load branch.
        loadFileList();
        SharedPrefs sharedPrefs = new SharedPrefs(getActivity());
        // The guide is shown only while the preference key is absent, and the key is written right
        // after showing, so it appears once.
        if (!sharedPrefs.hasKey(AppConstants.keyShowSafeGuide)) {
            //显示保险箱新手引导
            showNoviceGuide();
            sharedPrefs.put(AppConstants.keyShowSafeGuide, Boolean.TRUE);
        }
    }

    /**
     * Image list results are not used by this fragment.
     */
    @Override
    public void onImageListFetched(FileImageListResponse fileImageListResponse) {
    }

    /**
     * 取消选中
     */
    public void cancelSelection() {
        // Like clearSelection, except that selectAll is reset only when selectedList is non-empty.
        if (selectedList.size() > 0) {
            selectAll = false;
            selectedList.clear();
        }
        for (int i = 0; i < fileList.size(); i++) {
            if (fileList.get(i).isChoose()) {
                fileList.get(i).setChoose(false);
            }
        }
        fileListAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upLoadSuccess(UploadSuccessEvent event) {
        if ("2".equals(event.getTag())) {
            // While anything is selected the upload refresh is skipped entirely, so the current
            // selection and list stay as they are.
            if (selectedList.size() > 0) {
                //有选中的文件,不刷新列表
                return;
            }
            //刷新列表
            refreshState = 0;
            if (selectedList.size() > 0) {
                selectAll = false;
                selectedList.clear();
            }
            refreshLayout.resetNoMoreData();
            refreshLayout.autoRefresh();
            page = 1;
            loadFileList();
        }
    }

}
