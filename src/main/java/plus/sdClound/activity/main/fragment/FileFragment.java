/*
 * Lists cloud-storage files in a RecyclerView page by page, with type filter tabs, folder
 * navigation, multi-selection that feeds MainActivity's bottom menu, and previews chosen by file
 * type. Requests go through the presenter: requestFileList asks for a page of the list and
 * loadPathInfo asks for path data. Results come back through the FileListInfoCallback methods
 * onFileListResult, onImageListFetched and onMessage. The fields page, loadMode, scrollToTop,
 * pathId and fileType tell onFileListResult how to merge a response, so every entry point sets
 * them before it calls requestFileList. Selection is kept in chosenList, unchosenList and
 * allChosen in step with each FileData's isChoose flag, and syncSelection applies it again after
 * each load. EventBus subscribers, registered in initViews and unregistered in onDestroy, reload
 * the list when events tagged "1" arrive.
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
import com.google.gson.Gson;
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
import plus.sdClound.bean.CommonPreviewBean;
import plus.sdClound.bean.SliceNeedCidBean;
import plus.sdClound.callback.CancelableCallback;
import plus.sdClound.data.FileData;
import plus.sdClound.data.FileListInfo;
import plus.sdClound.data.event.BigDataEvent;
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
import plus.sdClound.utils.SliceCheckUtils;
import plus.sdClound.utils.SharedPrefs;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.utils.ToastUtils;
import plus.sdClound.utils.ToastUtils2;
import plus.sdClound.widget.dialog.ImagePreviewDialog;
import plus.sdClound.widget.dialog.MusicPreviewDialog;
import plus.sdClound.widget.dialog.NoviceGuideDialog;
import plus.sdClound.widget.dialog.SymmetricDetailDialog;
import plus.sdClound.widget.dialog.TextPreviewDialog;
import plus.sdClound.widget.dialog.VideoPreviewDialog;

public class FileFragment extends RootFragment implements FileListInfoCallback {
    protected static final String TAG = "FileFragment";
    @BindView(R.id.ll_ad)
    LinearLayout llAD;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.ll_type)
    LinearLayout llType;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.view_main)
    RecyclerView rvFileList;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_audio)
    TextView tvAudio;
    @BindView(R.id.tv_file)
    TextView tvFile;
    @BindView(R.id.tv_look)
    TextView tvLook;
    @BindView(R.id.tv_other)
    TextView tvOther;
    @BindView(R.id.tv_photo)
    TextView tvPhoto;
    @BindView(R.id.tv_video)
    TextView tvVideo;
    /**
     * Created in initViews before the first loadPathInfo call; every list and path request goes
     * through it.
     */
    private ServiceContract presenter;
    /**
     * Index of the active filter tab as mapped in clickListener: 0 all, 1 photo, 2 audio, 3 video,
     * 4 file, 5 other.
     */
    private int currentTab = 0;
    private int loadMode = 0;          // 0=初始加载 1=下拉刷新 2=上拉加载
    /**
     * Read only on the initial-load branch of onFileListResult; filterByType is the only place
     * that sets it to true, so the list jumps back to the first row only after a filter change.
     */
    private boolean scrollToTop = false;
    /**
     * One-based page number sent to the server; every reload resets it to 1 and onLoadMore
     * increments it.
     */
    private int page = 1;
    /**
     * Items per request, and also the threshold that ends paging: a total of at most 10, or a page
     * shorter than 10, marks that there is no more data.
     */
    private final int pageSize = 10;
    /**
     * Id of the folder being listed; loadFolder and applyViewMode treat 0 as the root, and
     * entering a folder sets it to the clicked item's id.
     */
    private int pathId = 0;
    /**
     * Built in initViews over fileList; each change to fileList below is followed by
     * notifyDataSetChanged.
     */
    private FileListAdapter fileAdapter;
    private int viewType = 1;          // 1=列表视图 其他=网格视图
    /**
     * Sent to the server only at root level; inside a folder requestFileList sends an empty type.
     */
    public String fileType = "";       // 当前筛选文件类型
    /**
     * Items loaded across all pages fetched since the last reset; positions reported by the
     * adapter index into this list.
     */
    private List<FileData> fileList = new ArrayList<>();
    /**
     * Selected items, passed to MainActivity.showBottomMenu; in all-chosen mode syncSelection
     * rebuilds it from fileList minus unchosenList after each load.
     */
    private List<FileData> chosenList = new ArrayList<>();
    /**
     * Items left out of the selection; in all-chosen mode syncSelection skips these when it ticks
     * newly loaded items.
     */
    private List<FileData> unchosenList = new ArrayList<>();
    /**
     * Set by r0(true); while it is set, pages loaded later arrive already selected.
     */
    public boolean allChosen = false;
    /**
     * When true, updateLayoutVisibility hides the type tabs and llAD.
     */
    boolean inFolder;
    /**
     * Each preview dialog is created on first use, reused afterwards, and closed by
     * dismissDialogs.
     */
    private ImagePreviewDialog fileInfoDialog;
    private VideoPreviewDialog propertyDialog;
    private MusicPreviewDialog audioDialog;
    private TextPreviewDialog textDialog;
    private SymmetricDetailDialog filterDialog;
    /**
     * Two-column grid spacing of 10dp; grid mode adds it and list mode removes it.
     */
    ItemGridDecoration gridDecoration;
    RecyclerView.ItemDecoration listDecoration;
    private String folderName = "";      // 当前文件夹名称
    private int folderPathId = 0;        // 当前文件夹PathId
    public boolean isRootLevel = true;   // 是否在根目录
    /**
     * Picture entries set by onImageListFetched; while it is still null, tapping a picture opens
     * nothing. buildPreviewList converts it for the preview screen.
     */
    private List<FileImageListResponse.DataEntity> imageList;

    // 刷新列表并更新筛选状态
    private void filterByType(int tab, String fileTye) {
        // Tapping the tab that is already active does nothing. Otherwise the selection is dropped,
        // paging restarts at page 1 as an initial load with scrollToTop set, the loading view is
        // shown, and the list is requested with the new type.
        if (tab == currentTab) {
            return;
        }
        // Selection is cleared only if something was chosen, and the bottom menu then receives two
        // empty lists.
        if (chosenList.size() > 0) {
            allChosen = false;
            chosenList.clear();
            unchosenList.clear();
            ((MainActivity) getActivity()).showBottomMenu(chosenList, new ArrayList<>());
        }
        // resetNoMoreData lets load-more work again after the previous filter reached its last
        // page.
        refreshLayout.resetNoMoreData();
        // updateTabSelection only deselects the old tab; the caller in clickListener selects the
        // new one.
        updateTabSelection(tab);
        refreshLayout.autoRefresh();
        page = 1;
        // fileType has to be assigned before requestFileList, because that call reads it.
        fileType = fileTye;
        loadMode = 0;
        scrollToTop = true;
        ((BaseActivity) getActivity()).showLoading();

        requestFileList();

        // Path info is requested again only for the picture tab and for the all tab, whose type is
        // empty.
        if ("picture".equals(fileTye) || TextUtils.isEmpty(fileTye)) {
            loadPathInfo();
        }
    }

    public static RootFragment newInstance(int arg) {
        // The argument is read back in initViews as viewType: 1 builds a list layout and any other
        // value builds a two-column grid.
        FileFragment fragment = new FileFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("FileFragment", arg);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 关闭所有打开的对话框
     */
    private void dismissDialogs() {
        // A dialog that was never opened is still null, hence the null checks. This runs from
        // onPause and when the fragment is hidden, so no dialog stays open over a page that is no
        // longer shown.
        if (fileInfoDialog != null && fileInfoDialog.isShowing()) {
            fileInfoDialog.dismiss();
        }
        if (propertyDialog != null && propertyDialog.isShowing()) {
            propertyDialog.dismiss();
        }
        if (audioDialog != null && audioDialog.isShowing()) {
            audioDialog.dismiss();
        }
        if (textDialog != null && textDialog.isShowing()) {
            textDialog.dismiss();
        }
        if (filterDialog != null && filterDialog.isShowing()) {
            filterDialog.dismiss();
        }
    }

    // 打开切片检查页面
    private void openSliceUpload(FileData sectionData) {
        // The bean supplies a cid and the isPrivate flag; when its cid is empty the file's own cid
        // is sent instead, while copyCid is always the file's cid.
        SliceNeedCidBean bean = SliceCheckUtils.getSliceBean(sectionData);
        // Files smaller than 262158 bytes get a toast and no navigation happens.
        if (sectionData.getSize() < 262158) {
            ToastUtils.show("文件过小,无法使用切片检查");
            return;
        }
        ARouter.getInstance().build("/main/slice_up_act")
                .withString("cid", TextUtils.isEmpty(bean.getCid()) ? sectionData.getCid() : bean.getCid())
                .withString("copyCid", sectionData.getCid())
                .withString("fileName", sectionData.getName())
                .withString("fileType", sectionData.getFileType())
                .withString("uploadTime", sectionData.getCreateTime())
                .withLong("fileSize", sectionData.getSize())
                .withInt("isPrivate", bean.getIsPrivate()).navigation();
    }

    // 将图片列表转换为预览数据列表
    private ArrayList<CommonPreviewBean> buildPreviewList() {
        // The loop dereferences imageList, so this must not run before onImageListFetched; the
        // picture branch of openFilePreview checks that imageList is set first.
        NoOpLogger.errorNoOp("joe", "datas Size===" + imageList.size());
        ArrayList<CommonPreviewBean> list = new ArrayList<>();
        for (int i = 0; i < imageList.size(); i++) {
            // One IMAGE bean per entry, in imageList order; createTime fills both time arguments,
            // and the zeros and the empty string are fixed values.
            list.add(new CommonPreviewBean(
                    CommonPreviewBean.IMAGE,
                    imageList.get(i).getName(),
                    imageList.get(i).getCid(),
                    imageList.get(i).getThumb(),
                    imageList.get(i).getPath(),
                    0, 0, "",
                    imageList.get(i).getSize(),
                    imageList.get(i).getCreateTime(),
                    imageList.get(i).getCreateTime(),
                    imageList.get(i).getId(),
                    imageList.get(i).getIsCollect()
            ));
        }
        return list;
    }

    // 分离选中和未选中的文件项
    private void splitChosenItems() {
        // Rebuilds both lists from the isChoose flags that the adapter set, so their order follows
        // fileList. For example, 5 loaded items with the first and third ticked give a chosenList
        // of 2 and an unchosenList of 3, and both go to the bottom menu.
        unchosenList.clear();
        chosenList.clear();
        for (int i = 0; i < fileList.size(); i++) {
            if (fileList.get(i).isChoose()) {
                chosenList.add(fileList.get(i));
            } else {
                unchosenList.add(fileList.get(i));
            }
        }
        ((MainActivity) getActivity()).showBottomMenu(chosenList, unchosenList);
    }

    // 初始化下拉刷新和上拉加载监听器
    private void initRefreshListeners() {
        // Pull-down reloads page 1 and the path info; loadMode 1 makes onFileListResult replace
        // the list and finish the refresh.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadMode = 1;
                page = 1;
                requestFileList();
                loadPathInfo();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Pull-up asks for the next page; loadMode 2 makes onFileListResult append to the
                // list instead of replacing it.
                loadMode = 2;
                page++;
                requestFileList();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void createFolderEvent(CreateFolderEvent event) {
        // Only tag "1" is handled. It reloads page 1 as an initial load without scrolling and
        // clears chosenList, but it does not request path info, while deleteEvent does.
        if ("1".equals(event.getTag())) {
            loadMode = 0;
            scrollToTop = false;
            if (chosenList.size() > 0) {
                allChosen = false;
                chosenList.clear();
            }
            refreshLayout.resetNoMoreData();
            refreshLayout.autoRefresh();
            page = 1;
            requestFileList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteEvent(FileRefreshEvent event) {
        // The same reload as createFolderEvent, followed by loadPathInfo so path info is fetched
        // again after the change.
        if ("1".equals(event.getTag())) {
            loadMode = 0;
            scrollToTop = false;
            if (chosenList.size() > 0) {
                allChosen = false;
                chosenList.clear();
            }
            refreshLayout.resetNoMoreData();
            refreshLayout.autoRefresh();
            page = 1;
            requestFileList();
            loadPathInfo();
        }
    }

    // 根据文件类型打开对应预览
    private void openFilePreview(FileData fileData) {
        // Dispatches on the file type string from the server; a type not listed in these cases
        // causes no action.
        String fileType = fileData.getFileType();
        switch (fileType) {
            case "picture":
                // Picture preview needs imageList; until onImageListFetched has run, the tap is
                // ignored.
                if (imageList != null) {
                    openImagePreview(fileData.getId());
                }
                break;
            case "video":
                // Video opens a separate activity with the cid and name;
                // overridePendingTransition(0, 0) removes the transition animation.
                Intent intent = new Intent(getActivity(), VideoPreviewActivity.class);
                intent.putExtra("cid", fileData.getCid());
                intent.putExtra("name", fileData.getName());
                startActivity(intent);
                getActivity().overridePendingTransition(0, 0);
                break;
            case "music":
                // The file name goes into the parameter named freshTime and is passed on to
                // MusicPreviewDialog.play.
                showAudioDialog(fileData.getCid(), fileData.getName());
                break;
            case "document":
                if (fileData.getName().endsWith(".txt")) {
                    // Only .txt documents up to 1024 * 100 = 102400 bytes are previewed; a file of
                    // 150000 bytes, for example, gets the too-large toast and the method returns.
                    if (fileData.getSize() > 1024 * 100) {
                        ToastUtils2.showToast(getActivity(), "文件过大暂不支持预览");
                        return;
                    }
                    showTextDialog(fileData.getCid());
                } else {
                    ToastUtils2.showToast(getActivity(), "该文件格式不支持预览");
                }
                break;
            case "other":
                ToastUtils2.showToast(getActivity(), "该文件格式不支持预览");
                break;
        }
    }

    // 更新列表空状态显示
    private void updateEmptyState() {
        // Called last in onFileListResult, after the paging state is set, so an empty result
        // always ends with the empty view shown and load-more disabled.
        if (fileList.size() == 0) {
            showError(1, "暂无文件");
            refreshLayout.setEnableLoadMore(false);
        } else {
            showContent();
        }
    }

    // 同步已选中的文件列表，恢复选中状态
    private void syncSelection() {
        // Runs after each page is merged into fileList, so selection survives paging and refresh.
        if (allChosen) {
            chosenList.clear();
            // In all-chosen mode every loaded item that List.contains does not find in
            // unchosenList is ticked and chosenList is rebuilt; for example, 20 loaded items with
            // 2 unchosen give 18 chosen.
            for (int i = 0; i < fileList.size(); i++) {
                if (!unchosenList.contains(fileList.get(i))) {
                    fileList.get(i).setChoose(true);
                    chosenList.add(fileList.get(i));
                }
            }
            ((MainActivity) (getActivity())).showBottomMenu(chosenList, new ArrayList<>(unchosenList));
        } else if (chosenList.size() > 0) {
            // Otherwise items are matched to chosenList by id rather than by object, so an item
            // selected before a reload is ticked again in the new list.
            for (int i = 0; i < chosenList.size(); i++) {
                for (int j = 0; j < fileList.size(); j++) {
                    if (chosenList.get(i).getId() == fileList.get(j).getId()) {
                        fileList.get(j).setChoose(true);
                    }
                }
            }
        }
    }

    // 按当前目录和文件类型发起请求
    private void loadPathInfo() {
        // Uses the current pathId and fileType, so callers update those fields before they call
        // this.
        presenter.requestById((BaseActivity) getActivity(), pathId, fileType);
    }

    // 发起文件列表请求
    private void requestFileList() {
        // Reads page, pathId, fileType and isRootLevel at the moment of the call, so callers set
        // them first; the response is handled in onFileListResult or onMessage.
        OKHttpParam param = OKHttpParam.builder();
        // Type filtering applies only at the root; inside a folder every type is listed.
        param.put("fileType", isRootLevel ? fileType : "");
        param.put("isPrivate", 0);
        param.put("page", page);
        param.put("pathId", pathId);
        param.put("search", "");
        param.put("size", pageSize);
        NoOpLogger.infoNoOp("file=11=", param.jsonParam());
        presenter.requestUpdate((BaseActivity) getActivity(), "/api/v1/file/info", param);
    }

    // 更新筛选Tab选中状态
    private void updateTabSelection(int tab) {
        // Clears the selected state of the previously active tab only; a tab value outside 0..5
        // deselects nothing but still becomes currentTab.
        switch (currentTab) {
            case 0:
                tvAll.setSelected(false);
                break;
            case 1:
                tvPhoto.setSelected(false);
                break;
            case 2:
                tvAudio.setSelected(false);
                break;
            case 3:
                tvVideo.setSelected(false);
                break;
            case 4:
                tvFile.setSelected(false);
                break;
            case 5:
                tvOther.setSelected(false);
                break;
        }
        currentTab = tab;
    }

    // 处理文件列表中各项操作
    private void onItemAction(int type, int id, int position) {
        // A position of -1 is ignored before fileList is accessed.
        if (position == -1) {
            return;
        }
        // For type 1, ids 101 and 102 enter the folder at that position and 103 updates the
        // selection; other ids do nothing.
        if (type == 1) {
            switch (id) {
                case 101:
                case 102:           // 打开文件夹
                    ((MainActivity) getActivity()).enterFolder(fileList.get(position));
                    // The folder name and parent path id are kept for applyViewMode's title, and
                    // pathId becomes the folder's own id so the following requests list its
                    // contents.
                    folderName = fileList.get(position).getName();
                    folderPathId = fileList.get(position).getPathId();
                    pathId = fileList.get(position).getId();
                    loadPathInfo();
                    inFolder = true;
                    // updateLayoutVisibility hides the tabs and resets page to 1 and loadMode to
                    // 0, so the response to the request below is handled as an initial load that
                    // replaces fileList.
                    updateLayoutVisibility();
                    requestFileList();
                    // The old rows are cleared at once, so the previous folder's items are not
                    // shown while the new page loads.
                    fileList.clear();
                    fileAdapter.notifyDataSetChanged();
                    // Any selection made in the previous folder is dropped and the activity is
                    // told to clear its chosen files.
                    if (chosenList.size() > 0) {
                        allChosen = false;
                        chosenList.clear();
                        unchosenList.clear();
                        ((MainActivity) getActivity()).clearChosenFiles();
                    }
                    break;
                case 103:        // 选择/取消选择
                    splitChosenItems();
                    break;
            }
            return;
        }
        // For type 2, id 103 updates the selection, 104 opens the slice check, and any other id
        // opens a preview.
        if (type == 2) {
            if (id == 103) {    // 选择/取消选择
                splitChosenItems();
            } else if (id == 104) { // 切片检查
                openSliceUpload(fileList.get(position));
            } else {
                openFilePreview(fileList.get(position));
            }
            return;
        }
        // For other types, 101 enters a folder only when storeType is 1 and otherwise updates the
        // selection; 102 also needs storeType 1 but otherwise opens a preview.
        if (id == 101) {                // 文件夹点击
            if (fileList.get(position).getStoreType() == 1) {
                ((MainActivity) getActivity()).enterFolder(fileList.get(position));
                folderName = fileList.get(position).getName();
                folderPathId = fileList.get(position).getPathId();
                pathId = fileList.get(position).getId();
                loadPathInfo();
                inFolder = true;
                updateLayoutVisibility();
                requestFileList();
                if (chosenList.size() > 0) {
                    allChosen = false;
                    chosenList.clear();
                    unchosenList.clear();
                    ((MainActivity) getActivity()).clearChosenFiles();
                }
                fileList.clear();
                fileAdapter.notifyDataSetChanged();
            } else {
                splitChosenItems();
            }
        } else if (id == 103) {  // 选择/取消选择
            splitChosenItems();
        } else if (id == 104) {     // 切片检查
            openSliceUpload(fileList.get(position));
        } else if (id == 102) { // 文件夹点击
            if (fileList.get(position).getStoreType() == 1) {
                ((MainActivity) getActivity()).enterFolder(fileList.get(position));
                folderName = fileList.get(position).getName();
                folderPathId = fileList.get(position).getPathId();
                pathId = fileList.get(position).getId();
                loadPathInfo();
                inFolder = true;
                updateLayoutVisibility();
                requestFileList();
                if (chosenList.size() > 0) {
                    allChosen = false;
                    chosenList.clear();
                    unchosenList.clear();
                    ((MainActivity) getActivity()).clearChosenFiles();
                }
                fileList.clear();
                fileAdapter.notifyDataSetChanged();
            } else {
                openFilePreview(fileList.get(position));
            }
        }
    }

    // 根据当前目录层级更新UI布局可见性
    private void updateLayoutVisibility() {
        // Tabs and llAD are hidden inside a folder and shown at root; visibility is set only when
        // it differs.
        if (inFolder) {
            if (llType.getVisibility() == View.VISIBLE) {
                llType.setVisibility(View.GONE);
            }
            if (llAD.getVisibility() == View.VISIBLE) {
                llAD.setVisibility(View.GONE);
            }
        } else {
            if (llType.getVisibility() != View.VISIBLE) {
                llType.setVisibility(View.VISIBLE);
            }
            if (llAD.getVisibility() != View.VISIBLE) {
                llAD.setVisibility(View.VISIBLE);
            }
        }
        // Besides visibility, this resets paging, and every caller follows it with
        // requestFileList, which then runs as an initial load from page 1 with the loading view
        // shown.
        refreshLayout.resetNoMoreData();
        refreshLayout.autoRefresh();
        page = 1;
        loadMode = 0;
        scrollToTop = false;
        ((BaseActivity) getActivity()).showLoading();
    }

    private void showFileInfoDialog(String cid, String freshTime) {
        // Nothing happens while the activity is finishing. The dialog is built once at full screen
        // width and then reused; an open instance is dismissed before loadImage and show, and its
        // callback methods are empty.
        if (getActivity().isFinishing()) return;
        if (fileInfoDialog == null) {
            fileInfoDialog = new ImagePreviewDialog(getActivity());
            fileInfoDialog.getWindow().getAttributes().width = getResources().getDisplayMetrics().widthPixels;
            fileInfoDialog.setCallback(new CancelableCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onCancel() {
                }
            });
        } else if (fileInfoDialog.isShowing()) {
            fileInfoDialog.dismiss();
        }
        fileInfoDialog.loadImage(cid, freshTime);
        fileInfoDialog.show();
    }

    // 显示音频预览对话框
    private void showAudioDialog(String cid, String freshTime) {
        // Follows the same build-once, full-width, dismiss-if-open pattern as showFileInfoDialog.
        if (getActivity().isFinishing()) return;
        if (audioDialog == null) {
            audioDialog = new MusicPreviewDialog(getActivity());
            audioDialog.getWindow().getAttributes().width = getResources().getDisplayMetrics().widthPixels;

        } else if (audioDialog.isShowing()) {
            audioDialog.dismiss();
        }
        // Here show runs before play, the reverse of the image dialog's order.
        audioDialog.show();
        audioDialog.play(cid, freshTime);
    }

    // 显示新手引导对话框
    private void showNoviceGuide() {
        // The guide is not cancelable, so it has to be closed from within; it is hosted in the
        // child fragment manager under the tag "joe".
        DialogFragment fragment = new NoviceGuideDialog();
        fragment.setCancelable(false);
        fragment.show(getChildFragmentManager(), "joe");
    }

    private void showFilterDialog() {
        // Opened from the tv_look tab; after show, showEncryptionMode(1) is called on the dialog.
        if (getActivity().isFinishing()) return;
        if (filterDialog == null) {
            filterDialog = new SymmetricDetailDialog(getActivity());
            filterDialog.getWindow().getAttributes().width = getResources().getDisplayMetrics().widthPixels;
        } else if (filterDialog.isShowing()) {
            filterDialog.dismiss();
        }
        filterDialog.show();
        filterDialog.showEncryptionMode(1);
    }

    // 显示文本预览对话框
    private void showTextDialog(String pathId) {
        // The parameter named pathId receives the file's cid from openFilePreview.
        if (getActivity().isFinishing()) return;
        if (textDialog == null) {
            textDialog = new TextPreviewDialog(getActivity());
            textDialog.getWindow().getAttributes().width = getResources().getDisplayMetrics().widthPixels;
        } else if (textDialog.isShowing()) {
            textDialog.dismiss();
        }
        textDialog.show();
        textDialog.loadPreview(pathId);
    }

    private void showPropertyDialog(String cid) {
        // Uses the same reuse pattern as the other dialogs, calling show and then loadVideo.
        if (getActivity().isFinishing()) return;
        if (propertyDialog == null) {
            propertyDialog = new VideoPreviewDialog(getActivity());
            propertyDialog.getWindow().getAttributes().width = getResources().getDisplayMetrics().widthPixels;
        } else if (propertyDialog.isShowing()) {
            propertyDialog.dismiss();
        }
        propertyDialog.show();
        propertyDialog.loadVideo(cid);
    }

    public void clearSelection() {
        // Unticks every loaded item; allChosen and chosenList are reset only if something was
        // chosen, and unchosenList is left as it is.
        if (chosenList.size() > 0) {
            allChosen = false;
            chosenList.clear();
        }
        for (int i = 0; i < fileList.size(); i++) {
            if (fileList.get(i).isChoose()) {
                fileList.get(i).setChoose(false);
            }
        }
        fileAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFileListResult(FileListInfo info) {
        // loadMode picks how the page is merged, and every branch applies the selection again
        // through syncSelection before notifying the adapter.
        showContent();
        NoOpLogger.infoNoOp("file=22=", new Gson().toJson(info));
        if (loadMode == 1) {             // 下拉刷新
            fileList.clear();
            fileList.addAll(info.getList());
            syncSelection();
            fileAdapter.notifyDataSetChanged();
            // Refresh case: a total of at most pageSize means one page holds everything. For
            // example, a total of 8 ends with no more data, while a total of 25 finishes the
            // refresh and turns load-more back on.
            if (info.getTotal() <= pageSize) {
                refreshLayout.finishRefreshWithNoMoreData();
            } else {
                refreshLayout.finishRefresh();
                refreshLayout.setEnableLoadMore(true);
            }
        } else if (loadMode == 2) {      // 上拉加载更多
            fileList.addAll(info.getList());
            syncSelection();
            fileAdapter.notifyDataSetChanged();
            // Load-more stops when a page comes back short. For example, page 3 of a 25-item
            // folder returns 5 items and no more data is set; a full final page of 10 leaves
            // load-more on until an empty page arrives.
            if (info.getList().size() < pageSize) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
                refreshLayout.setEnableLoadMore(true);
            }
        } else {                          // 初始加载
            fileList.clear();
            fileList.addAll(info.getList());
            syncSelection();
            fileAdapter.notifyDataSetChanged();
            // The initial load also closes the loading view shown by filterByType or
            // updateLayoutVisibility, and it scrolls to the top only after a filter change.
            if (scrollToTop) {
                rvFileList.smoothScrollToPosition(0);
            }
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setNoMoreData(false);
            ((BaseActivity) getActivity()).dismissLoading();
            // Uses the same total test as refresh: a total of 10 or less sets no more data.
            if (info.getTotal() <= pageSize) {
                refreshLayout.setNoMoreData(true);
            }
        }
        // Runs for all three modes.
        updateEmptyState();
    }

    @Override
    public void onImageListFetched(FileImageListResponse response) {
        // Replaces imageList with the response data; openFilePreview relies on it for pictures.
        imageList = response.getData();
    }

    // 切换列表/网格视图
    public void switchViewMode(int type) {
        // When type equals viewType the method returns at once. Otherwise type 1 switches the
        // adapter to item type 1 with a linear layout, any other value to item type 3 with a
        // two-column grid, and then the list reloads from page 1.
        if (type == viewType) {
            return;
        }
        if (type == 1) {
            fileAdapter.setViewType(1);
            rvFileList.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvFileList.removeItemDecoration(gridDecoration);
            rvFileList.addItemDecoration(new RecyclerView.ItemDecoration() {});
        } else {
            fileAdapter.setViewType(3);
            // Two columns; setHasFixedSize tells RecyclerView that adapter changes do not change
            // the RecyclerView's own size.
            rvFileList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            rvFileList.setHasFixedSize(true);
            rvFileList.removeItemDecoration(listDecoration);
            rvFileList.addItemDecoration(gridDecoration);
        }
        viewType = type;
        updateLayoutVisibility();
        requestFileList();
        loadPathInfo();
    }

    // 重置所有选择状态
    public void resetSelection() {
        // Unlike clearSelection, this resets allChosen and chosenList whether or not anything was
        // chosen.
        allChosen = false;
        chosenList.clear();
        for (int i = 0; i < fileList.size(); i++) {
            if (fileList.get(i).isChoose()) {
                fileList.get(i).setChoose(false);
            }
        }
        fileAdapter.notifyDataSetChanged();
    }

    // 切换到指定目录并重新加载
    public void loadFolder(int pathId, boolean canBack) {
        // pathId 0 means the root and any other id a subfolder; canBack drives inFolder and
        // therefore whether the tabs and llAD are shown. The list is emptied at once, then page 1
        // and the path info are requested.
        this.pathId = pathId;
        if (pathId == 0) {
            isRootLevel = true;
        } else {
            isRootLevel = false;
        }
        inFolder = canBack;
        fileList.clear();
        fileAdapter.notifyDataSetChanged();
        updateLayoutVisibility();
        requestFileList();
        loadPathInfo();
    }

    // 应用视图模式并刷新标题
    public void applyViewMode(int type) {
        // Title and level follow pathId. At root the title is the fixed storage name with back
        // turned off; in a folder it is folderName with back turned on and folderPathId. Selection
        // flags are reset, the layout changes only if type differs, and the list always reloads
        // from page 1.
        if (pathId == 0) {
            inFolder = false;
            isRootLevel = true;
            ((MainActivity) getActivity()).updateTitle("云存储", false, pathId);
        } else {
            inFolder = true;
            isRootLevel = false;
            ((MainActivity) getActivity()).updateTitle(folderName, true, folderPathId);
        }
        allChosen = false;
        chosenList.clear();
        if (type == viewType) {
            // 视图模式未改变
        } else if (type == 1) {
            fileAdapter.setViewType(1);
            rvFileList.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvFileList.removeItemDecoration(gridDecoration);
            rvFileList.addItemDecoration(new RecyclerView.ItemDecoration() {});
        } else {
            fileAdapter.setViewType(3);
            rvFileList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            rvFileList.setHasFixedSize(true);
            rvFileList.removeItemDecoration(listDecoration);
            rvFileList.addItemDecoration(gridDecoration);
        }
        viewType = type;
        updateLayoutVisibility();
        requestFileList();
        loadPathInfo();
    }

    // 全选/取消全选
    public void r0(boolean isAll) {
        // isAll true ticks every loaded item, puts them all in chosenList, empties unchosenList
        // and sends the full selection to the bottom menu; a repeat call while allChosen is set
        // returns early. isAll false unticks everything and clears chosenList.
        if (isAll) {
            if (allChosen) {
                return;
            }
            allChosen = true;
            for (int i = 0; i < fileList.size(); i++) {
                if (!fileList.get(i).isChoose()) {
                    fileList.get(i).setChoose(true);
                }
            }
            fileAdapter.notifyDataSetChanged();
            unchosenList.clear();
            chosenList.clear();
            // allChosen stays set, so syncSelection ticks the items of later pages as they load.
            chosenList.addAll(fileList);
            ((MainActivity) getActivity()).showBottomMenu(chosenList, new ArrayList<>());
        } else {
            allChosen = false;
            for (int i = 0; i < fileList.size(); i++) {
                if (fileList.get(i).isChoose()) {
                    fileList.get(i).setChoose(false);
                }
            }
            fileAdapter.notifyDataSetChanged();
            chosenList.clear();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCollectEvent(FileRefreshCollectEvent collectEvent) {
        // Tag "1" applies the event's collect flag, 1 for collected and 0 for not. In all-chosen
        // mode it goes to every loaded item, otherwise to each item whose id matches a chosen one;
        // afterwards the selection is cleared and every tick removed.
        if ("1".equals(collectEvent.getTag())) {
            if (allChosen) {
                for (int i = 0; i < fileList.size(); i++) {
                    if (collectEvent.isCollect()) {
                        fileList.get(i).setIsCollect(1);
                    } else {
                        fileList.get(i).setIsCollect(0);
                    }
                }
            } else {
                for (int i = 0; i < chosenList.size(); i++) {
                    for (int j = 0; j < fileList.size(); j++) {
                        if (chosenList.get(i).getId() == fileList.get(j).getId()) {
                            if (collectEvent.isCollect()) {
                                fileList.get(j).setIsCollect(1);
                            } else {
                                fileList.get(j).setIsCollect(0);
                            }
                            // The inner search stops at the first item with a matching id.
                            break;
                        }
                    }
                }
            }
            if (chosenList.size() > 0) {
                allChosen = false;
                chosenList.clear();
            }
            for (int i = 0; i < fileList.size(); i++) {
                if (fileList.get(i).isChoose()) {
                    fileList.get(i).setChoose(false);
                }
            }
            fileAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned intent, such as the result of the search screen opened with request code
        // 110, makes MainActivity refresh the folder given by the "Id" extra; requestCode and
        // resultCode are not checked.
        if (data != null) {
            data.getIntExtra("pathId", 0);
            // A missing "Id" extra yields 0, and that is still passed to refreshFolder.
            int fileId = data.getIntExtra("Id", 0);
            ((MainActivity) (getActivity())).refreshFolder(fileId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Dialogs are closed only when the fragment becomes hidden, not when it is shown
            // again.
            dismissDialogs();
        }
    }

    @Override
    public void onPause() {
        // Dialogs are closed before the fragment pauses.
        dismissDialogs();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_file;
    }

    @Override
    public void onMessage(String message) {
        // Called by the presenter with a message that is not used here. The list is emptied and
        // the spinner that matches loadMode is stopped; load-more is turned off in the load-more
        // and initial cases, so a pull-down is needed to load again.
        fileList.clear();
        fileAdapter.notifyDataSetChanged();
        if (loadMode == 1) {
            refreshLayout.finishRefresh();
        } else if (loadMode == 2) {
            refreshLayout.finishLoadMore();
            refreshLayout.setEnableLoadMore(false);
        } else {
            ((BaseActivity) getActivity()).dismissLoading();
            refreshLayout.setEnableLoadMore(false);
        }
        showError(1, "暂无文件");
    }

    /**
     * 打开图片预览；
     */
    public void openImagePreview(int id) {
        // Only the image id goes through the route. The whole preview list is posted sticky on
        // EventBus right after navigation, so the opened screen receives it.
        ARouter.getInstance().build("/main/file_image_preview_act")
                .withInt("currentId", id)
                .navigation();
        // buildPreviewList requires imageList to be set, and as a sticky event the list stays on
        // the bus for later subscribers until it is removed.
        EventBus.getDefault().postSticky(new BigDataEvent(buildPreviewList()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upLoadSuccess(UploadSuccessEvent uploadSuccessEvent) {
        // Upload events tagged "1" reload page 1 and the path info, but nothing happens while any
        // item is selected, so an ongoing selection is not wiped.
        if ("1".equals(uploadSuccessEvent.getTag())) {
            if (chosenList.size() > 0) {
                return;
            }
            loadMode = 0;
            scrollToTop = false;
            if (chosenList.size() > 0) {
                allChosen = false;
                chosenList.clear();
            }
            refreshLayout.resetNoMoreData();
            refreshLayout.autoRefresh();
            page = 1;
            requestFileList();
            loadPathInfo();
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        // Registers this fragment's EventBus subscribers; onDestroy unregisters them.
        EventBus.getDefault().register(this);
        // The argument from newInstance picks the initial layout.
        viewType = getArguments().getInt("FileFragment");
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) llSearch.getLayoutParams();
        // Places the search bar below the status bar, 50dp further down.
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight() + WindowUtils.dipToPx(50.0f);
        llSearch.setLayoutParams(layoutParams);
        llSearch.setOnClickListener(clickListener);
        tvLook.setOnClickListener(clickListener);
        tvAll.setOnClickListener(clickListener);
        tvVideo.setOnClickListener(clickListener);
        tvPhoto.setOnClickListener(clickListener);
        tvFile.setOnClickListener(clickListener);
        tvAudio.setOnClickListener(clickListener);
        tvOther.setOnClickListener(clickListener);
        // All is the starting tab, matching currentTab 0.
        tvAll.setSelected(true);

        // The presenter has to exist before the loadPathInfo call below and the later
        // requestFileList.
        presenter = new FileListPresenter(this);
        loadPathInfo();

        rvFileList.setNestedScrollingEnabled(false);
        fileAdapter = new FileListAdapter(getActivity(), fileList);
        gridDecoration = new ItemGridDecoration().setSpacing(WindowUtils.dipToPx(10.0f));
        listDecoration = new RecyclerView.ItemDecoration() {};
        // 设置条目的点击以及回调
        fileAdapter.setOnItemClickListener(new FileListAdapter.OnFileActionListener() {
            @Override
            public void onItemAction(int type, int id, int position) {
                FileFragment.this.onItemAction(type, id, position);
            }
        });
        // At start, only the grid layout gets the spacing decoration.
        if (viewType == 1) {
            fileAdapter.setViewType(1);
            rvFileList.setLayoutManager(new LinearLayoutManager(getActivity()));
        } else {
            fileAdapter.setViewType(3);
            rvFileList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            rvFileList.setHasFixedSize(true);
            rvFileList.addItemDecoration(gridDecoration);
        }
        rvFileList.setAdapter(fileAdapter);
        // Listeners are set before the first request; loadMode is still 0, so that response is
        // handled as an initial load.
        initRefreshListeners();
        requestFileList();
        // The novice guide is shown once, because the flag is saved right after the first show.
        SharedPrefs sharedPrefs = new SharedPrefs(getActivity());
        if (!sharedPrefs.getBoolean(AppConstants.keyShowFileGuide)) {
            showNoviceGuide();
            sharedPrefs.put(AppConstants.keyShowFileGuide, true);
        }
    }

    /**
     * 点击事件
     */
    private OnViewClickListener clickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
            // Tab and search clicks are refused with a toast while refreshLayout.isLoading() or isRefreshing()
            // returns true.
            if (refreshLayout.isLoading() || refreshLayout.isRefreshing()) {
                ToastUtils2.showToast(getActivity(), "数据加载中，请稍后再试");
                return;
            }
            // Each tab calls filterByType with its index and server type, then marks itself
            // selected after filterByType has deselected the old tab. Search opens with request
            // code 110 and isPrivate 0, and its result returns in onActivityResult.
            switch (v.getId()) {
                case R.id.ll_search:
                    Intent searchIntent = new Intent(getActivity(), SearchActivity.class);
                    searchIntent.putExtra("isPrivate", 0);
                    startActivityForResult(searchIntent, 110);
                    getActivity().overridePendingTransition(0, 0);
                    break;
                case R.id.tv_look:
                    showFilterDialog();
                    break;
                case R.id.tv_all:
                    filterByType(0, "");
                    tvAll.setSelected(true);
                    break;
                case R.id.tv_video:
                    filterByType(3, "video");
                    tvVideo.setSelected(true);
                    break;
                case R.id.tv_photo:
                    filterByType(1, "picture");
                    tvPhoto.setSelected(true);
                    break;
                case R.id.tv_file:
                    filterByType(4, "document");
                    tvFile.setSelected(true);
                    break;
                case R.id.tv_audio:
                    filterByType(2, "music");
                    tvAudio.setSelected(true);
                    break;
                case R.id.tv_other:
                    filterByType(5, "other");
                    tvOther.setSelected(true);
                    break;
                default:
                    break;
            }
        }
    };
}
