/*
 * Shows the user's cloud-backed photos and videos as a grid grouped under date title rows, paged
 * fifty at a time from the backup list endpoint, with a filter popup for all, pictures or videos
 * and a toggle between a day view with 4 columns and a month view with 5. Requests go through
 * RemotePhotoPresenter, which reports back through the FileListCallback methods; onDataLoaded
 * either rebuilds or extends the shared items list depending on reloadFlag, and the adapter
 * renders that same list. A long press enters multi-select mode (selectMode 1), where
 * selectedItems tracks the chosen entries and the bottom bar offers delete, download and collect
 * or uncollect; resetSelectMode returns to browse mode (selectMode 2). EventBus events keep
 * collect flags and deletions in step, and downloads are handed off by posting a DownloadFileEvent
 * and moving to TranslateActivity.
 */
package plus.sdClound.activity.picture;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupPosition;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import plus.sdClound.R;
import plus.sdClound.activity.view.FileListCallback;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.activity.main.TranslateActivity;
import plus.sdClound.adapter.RemotePhotoAdapter;
import plus.sdClound.bean.AlbumBackupBean;
import plus.sdClound.bean.CommonPreviewBean;
import plus.sdClound.bean.RemoteBackupBean;
import plus.sdClound.bean.RemoteClassifyBean;
import plus.sdClound.data.DataEntity;
import plus.sdClound.data.FileData;
import plus.sdClound.data.event.BigDataEvent;
import plus.sdClound.data.event.DownloadFileEvent;
import plus.sdClound.data.event.RemotePhotoCollectEvent;
import plus.sdClound.data.event.RemotePhotoDeleteEvent;
import plus.sdClound.fragment.DoubleButtonDialog;
import plus.sdClound.presenter.RemotePhotoPresenter;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.response.DownloadFileAllResponse;
import plus.sdClound.response.FileImageListResponse;
import plus.sdClound.utils.NoOpLogger;
import plus.sdClound.utils.Logger;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.utils.ToastUtils;
import plus.sdClound.utils.ToastUtils2;
import plus.sdClound.utils.FileUtils;
import plus.sdClound.widget.CommonTitleBar;

/**
 * The presenter reports list, count, delete, collect and download results through the
 * FileListCallback methods. items is the one list shared with the adapter, so every change to it
 * needs a notify call before the grid shows it.
 */
public class RemotePhotoActivity extends RootActivity implements FileListCallback {

    @BindView(R.id.titleView)
    CommonTitleBar titleView;
    @BindView(R.id.album_rv)
    RecyclerView albumRv;
    @BindView(R.id.file_num)
    TextView fileNum;
    @BindView(R.id.auto_backups_tv)
    TextView autoBackupsTv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.role_sp)
    TextView roleSp;
    @BindView(R.id.spinner_layout)
    LinearLayout spinnerLayout;
    @BindView(R.id.view_check)
    TextView viewCheck;
    @BindView(R.id.bottom_edit_layout)
    RelativeLayout bottomEditLayout;
    @BindView(R.id.delete_layout)
    LinearLayout deleteLayout;
    @BindView(R.id.download_layout)
    LinearLayout downloadLayout;
    @BindView(R.id.layout_likes)
    LinearLayout layoutLikes;
    @BindView(R.id.bottom_delete_iv_click)
    AppCompatImageView bottomDeleteIvClick;
    @BindView(R.id.bottom_download_iv)
    ImageView bottomDownloadIv;
    @BindView(R.id.bottom_download_tv)
    TextView bottomDownloadTv;
    @BindView(R.id.like_iv)
    ImageView likeIv;
    @BindView(R.id.like_tv)
    TextView likeTv;

    /**
     * Sub-views of the title bar, looked up in initViews: leftText toggles select-all, rightText
     * leaves select mode, and titleLeftLayout is hidden while selecting.
     */
    private TextView leftText;
    private RelativeLayout titleLeftLayout;
    private TextView rightText;
    private TextView titleText;

    /**
     * The same value is passed to adapter.setState, so the adapter and this field must be changed
     * together, as resetSelectMode and the long-press handler do.
     */
    private int selectMode = 2;//1 多选模式，2 浏览模式
    /**
     * When true, delete and collect requests send isAll=1 with an excludeId list instead of
     * explicit ids, and entries arriving on later pages are marked selected as they load.
     */
    private boolean selectAll = false;
    private RemotePhotoPresenter presenter;
    private RemotePhotoAdapter adapter;
    private GridLayoutManager layoutManager;
    private CustomAttachPopup attachPopup;
    private BasePopupView basePopup;
    /**
     * viewMode 1 is sent to the server as view=0 and viewMode 2 as view=1; it also picks the
     * grid's span count.
     */
    private int viewMode = 1;//默认日视图
    /**
     * Sent as the fileType request parameter; the filter popup sets it to "", "picture" or
     * "video".
     */
    private String fileType = "";
    /**
     * Incremented by load-more and decremented in onError when a load-more fails, so the next
     * attempt asks for the same page again.
     */
    private int pageIndex = 1;
    /**
     * When true, the next onDataLoaded clears items before appending, which turns the response
     * into a fresh first page instead of an extra page.
     */
    private boolean reloadFlag = false;

    /**
     * Holds the same entity objects that sit inside items, so select flags set on either side are
     * visible on the other.
     */
    private ArrayList<DataEntity.ListEntity.BackupVosEntity> selectedItems = new ArrayList<>();
    /**
     * Title rows and entry rows in display order; a title row is followed by the entries of its
     * date.
     */
    private List<RemoteBackupBean> items = new ArrayList<>();
    /**
     * Filled by onImageListLoaded; tapping an entry in browse mode opens the preview only once
     * this is non-null.
     */
    private FileImageListResponse imageListResponse;
    /**
     * Both counts arrive as strings from onClassifyLoaded and are decremented through
     * Integer.parseInt whenever entries are removed locally.
     */
    private String videoCount;
    private String imageCount;

    /**
     * Adds a title row only if no row already has this date. When a date spans two pages, its
     * title count grows by each page's count.
     */
    private void addDateTitle(String fileDate, int imageNum) {
        boolean titleExists = false;
        for (int i = 0; i < items.size(); i++) {
            // Matching is by exact title text, so a date's rows from page 2 join the title already
            // added from page 1; for example 30 entries then 20 more of one date leave a single
            // title with count 50.
            if (items.get(i).getTitle().equals(fileDate)) {
                items.get(i).setImageNum(items.get(i).getImageNum() + imageNum);
                titleExists = true;
                break;
            }
        }

        if (!titleExists) {
            items.add(new RemoteBackupBean(RemoteBackupBean.TITLE, fileDate, null, imageNum));
        }
    }

    /**
     * Drops title rows whose count has fallen to zero after local deletions. The iterator's remove
     * avoids the ConcurrentModificationException that removing inside a for-each would throw.
     */
    private void removeEmptyTitles(List<RemoteBackupBean> imageList) {
        Iterator<RemoteBackupBean> iterator = imageList.iterator();
        while (iterator.hasNext()) {
            RemoteBackupBean remoteBackupBean = iterator.next();
            if (remoteBackupBean.getImageNum() == 0 && remoteBackupBean.getItemType() == RemoteBackupBean.TITLE) {
                iterator.remove();
            }
        }
    }

    /**
     * Collects the ids of loaded entries that are not selected. Used with isAll=1 so the server
     * acts on every file of the current fileType except these; entries on pages not yet loaded are
     * never excluded.
     */
    private ArrayList<Integer> getUnselectedIds() {
        ArrayList<Integer> excludeId = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).viewType == RemoteBackupBean.SCRIPT && !items.get(i).getImageItem().isSelect()) {
                excludeId.add(items.get(i).getImageItem().getId());
            }
        }
        return excludeId;
    }

    /**
     * Returns to browse mode: clears the selection and every item's select flag, and hides the
     * title actions and the bottom bar. selectAll is cleared here too.
     */
    private void resetSelectMode() {
        // Undoes the long-press handler, which turned refresh off and blocked the filter and view
        // toggle while selecting.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        spinnerLayout.setClickable(true);
        viewCheck.setClickable(true);
        selectedItems.clear();
        selectAll = false;

        titleLeftLayout.setVisibility(View.VISIBLE);
        leftText.setText("全选");
        leftText.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        titleText.setText("云端照片");

        bottomEditLayout.setVisibility(View.GONE);
        deleteLayout.setVisibility(View.GONE);
        downloadLayout.setVisibility(View.GONE);
        layoutLikes.setVisibility(View.GONE);

        // State 2 puts the adapter back into browse mode.
        adapter.setState(2);
        selectMode = 2;
        // Flags live on the shared entities, so they are cleared here to keep the next selection
        // from starting with stale checks.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getImageItem() != null) {
                items.get(i).getImageItem().setSelect(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the preview list from the whole image-list response, not from items; a fileType of
     * "video" becomes VIDEO and any other value becomes IMAGE. createTime is passed for two
     * constructor arguments.
     */
    private ArrayList<CommonPreviewBean> toPreviewBeans(List<FileImageListResponse.DataEntity> datas) {
        NoOpLogger.errorNoOp("joe", "datas Size===" + datas.size());
        ArrayList<CommonPreviewBean> list = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            CommonPreviewBean bean = new CommonPreviewBean("video".equals(datas.get(i).getFileType()) ? CommonPreviewBean.VIDEO : CommonPreviewBean.IMAGE,
                    datas.get(i).getName(),
                    datas.get(i).getCid(), datas.get(i).getThumb(),
                    datas.get(i).getPath(),
                    datas.get(i).getWidth(),
                    datas.get(i).getHeight(),
                    datas.get(i).getDuration(),
                    datas.get(i).getSize(),
                    datas.get(i).getCreateTime(),
                    datas.get(i).getCreateTime(), datas.get(i).getId(), datas.get(i).getIsCollect());
            list.add(bean);
        }
        return list;
    }

    /**
     * Counts rows that carry an entity, which leaves out the title rows.
     */
    private int countImageItems() {
        int count = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getImageItem() != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * Receives an entry's path and checks whether a file exists at that same path on the device,
     * which is how entries are marked as already saved locally.
     */
    private boolean isFileExist(String id) {
        File file = new File(id);
        return file.exists();
    }

    /**
     * Load-more is switched off until onDataLoaded or onError turns it back on, so a second page
     * request cannot start while one is pending. The presenter is created here if initViews has
     * not done so yet.
     */
    private void requestBackupList() {
        refreshLayout.setEnableLoadMore(false);
        OKHttpParam okHttpParam = new OKHttpParam();
        if (presenter == null) {
            presenter = new RemotePhotoPresenter(this);
        }
        okHttpParam.put("page", pageIndex);//页码
        okHttpParam.put("size", 50);//一页条数
        // Day view is sent as 0 and month view as 1, matching the last argument passed to
        // loadBackupsList.
        okHttpParam.put("view", viewMode == 1 ? 0 : 1);//0 日视图 1月视图
        okHttpParam.put("fileType", fileType);//类型
        presenter.loadBackupsList(this, "/api/v1/backup/info", pageIndex,
                fileType, okHttpParam, viewMode == 1 ? 0 : 1);
    }

    /**
     * The bottom action bar is shown exactly when at least one entry is selected.
     */
    private void updateBottomBarVisibility() {
        if (selectedItems.size() == 0) {
            bottomEditLayout.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.GONE);
            layoutLikes.setVisibility(View.GONE);
        } else {
            bottomEditLayout.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.VISIBLE);
            downloadLayout.setVisibility(View.VISIBLE);
            layoutLikes.setVisibility(View.VISIBLE);
        }
    }

    private void initSpinner() {
        // Opens the type filter; select mode sets spinnerLayout unclickable so the filter cannot
        // reload the list under a selection.
        spinnerLayout.setOnClickListener(view -> {
            showSpinnerPopup(view);
        });
    }

    /**
     * Flips select-all; when turned on, selectedItems is filled with every loaded entry, and when
     * turned off it is emptied. Every entry's flag is then set to match, and the download and
     * collect labels are recomputed. Example: with 3 entries loaded, one tap gives 3 selected and
     * shows the bar; a second tap clears them and hides it.
     */
    private void onSelectAllClick(View view) {
        selectAll = !selectAll;
        if (selectAll) {
            leftText.setText("取消全选");
            selectAllItems();
        } else {
            leftText.setText("全选");
            selectedItems.clear();
        }
        updateBottomBarVisibility();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getImageItem() != null) {
                items.get(i).getImageItem().setSelect(selectAll);
            }
        }
        adapter.notifyDataSetChanged();
        updateDownloadState();
        updateLikeState();
    }

    private void onManageClick(View view) {
        resetSelectMode();
    }

    /**
     * Asks for confirmation first; the delete request is only built when the dialog's confirm
     * button is pressed.
     */
    private void onDeleteClick(View view) {
        NoOpLogger.errorNoOp("joe", "删除==" + selectedItems.size());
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

                OKHttpParam okHttpParam = new OKHttpParam();

                ArrayList<Integer> ids = new ArrayList<>();
                // With select-all the request names what to keep rather than what to delete, and
                // ids stays empty; that empty list is what tells onSelectedIdsChanged to reload
                // everything.
                if (selectAll) {
                    okHttpParam.put("isAll", 1);
                    okHttpParam.put("fileType", fileType);
                    okHttpParam.put("excludeId", getUnselectedIds());
                } else {
                    for (int i = 0; i < selectedItems.size(); i++) {
                        ids.add(selectedItems.get(i).getId());
                    }
                    okHttpParam.put("isAll", 0);
                    okHttpParam.put("ids", ids);
                }
                // The loading indicator is dismissed in onSelectedIdsChanged once the presenter
                // reports back.
                activity.showLoading();
                presenter.deleteItems(RemotePhotoActivity.this, "/api/v1/backup/del"
                        , okHttpParam, ids);
                // The request parameters are already built at this point, so clearing the
                // selection flags here does not change what is sent.
                resetSelectMode();
            }
        });
        dialog.show(getSupportFragmentManager(), "joe");
    }

    /**
     * Records an analytics event carrying the current time before starting the download.
     */
    private void onDownloadClick(View view) {
        NoOpLogger.errorNoOp("joe", "下载==" + selectedItems.size());
        Map<String, Object> map = new HashMap<>();
        map.put("time", System.currentTimeMillis());
        MobclickAgent.onEventObject(RemotePhotoActivity.this, "download_btn", map);
        // With select-all the presenter fetches the full file list for the current fileType minus
        // the unselected ids, and the actual hand-off happens in onDownloadAllLoaded; otherwise
        // only the selected entries are queued.
        if (selectAll) {
            ArrayList<Integer> ids = getUnselectedIds();
            presenter.downloadFiles(RemotePhotoActivity.this, fileType, ids);
        } else {
            downloadSelected();

        }
    }

    /**
     * Builds one request for either collecting or uncollecting the selection, depending on whether
     * every selected entry is already collected.
     */
    private void onLikeClick(View view) {
        activity.showLoading();
        OKHttpParam okHttpParam = new OKHttpParam();
        ArrayList<Integer> pathIds = new ArrayList<>();
        // Computed in both branches and passed to the presenter either way, though only the
        // select-all request puts it into the parameters.
        ArrayList<Integer> excludeId = getUnselectedIds();
        if (selectAll) {
            okHttpParam.put("isAll", 1);
            okHttpParam.put("fileType", fileType);
            okHttpParam.put("excludeId", excludeId);
        } else {
            for (int i = 0; i < selectedItems.size(); i++) {
                pathIds.add(selectedItems.get(i).getId());
            }
            okHttpParam.put("isAll", 0);
            okHttpParam.put("pathId", pathIds);
            okHttpParam.put("fileType", fileType);
        }
        // updateLikeState returns true when every selected entry is already collected, which sends
        // the cancel request; otherwise the collect request is sent. Example: 3 selected with 2
        // collected gives false, so the collect endpoint is called. It also refreshes the button
        // label as a side effect.
        if (updateLikeState()) {
            presenter.loadNextPage(RemotePhotoActivity.this, "/api/v1/backup/cancel",
                    okHttpParam, selectAll, pathIds, excludeId);
        } else {
            presenter.loadFirstPage(RemotePhotoActivity.this, "/api/v1/backup/collect",
                    okHttpParam, selectAll, pathIds, excludeId);
        }
        // Called after the request is handed to the presenter, so the ids and flags it used were
        // read before being cleared.
        resetSelectMode();
    }

    private void onViewModeClick(View view) {
        // Blocks further taps for 500 ms so quick repeated taps cannot fire overlapping reloads.
        viewCheck.setClickable(false);
        viewCheck.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewCheck.setClickable(true);
            }
        }, 500);

        // A view change restarts from page 1 with reloadFlag set, so the new response replaces the
        // current list instead of being appended.
        pageIndex = 1;
        reloadFlag = true;
        if (viewMode == 1) {
            viewMode = 2;
            viewCheck.setText("月视图");
            // Title rows take the full span count through the SpanSizeLookup, so they still fill a
            // whole row after the column count changes.
            layoutManager.setSpanCount(5);
            requestBackupList();

        } else {
            viewMode = 1;
            viewCheck.setText("日视图");
            layoutManager.setSpanCount(4);
            requestBackupList();
        }
    }

    /**
     * The popup is built once and kept (isDestroyOnDismiss false), so later taps reuse the same
     * instance.
     */
    private void showSpinnerPopup(View view) {
        if (attachPopup == null) {
            attachPopup = new CustomAttachPopup(spinnerLayout.getContext());
        }
        if (basePopup == null) {
            basePopup = new XPopup.Builder(spinnerLayout.getContext())
                    .isDestroyOnDismiss(false)
                    .atView(view).popupPosition(PopupPosition.Bottom).isCenterHorizontal(true)
                    .isLightStatusBar(true).hasShadowBg(false)
                    .asCustom(attachPopup);
        }
        basePopup.show();

        // The listener is set again on every show, replacing the previous one on the same popup.
        attachPopup.setItemClick(new CustomAttachPopup.ItemClickListener() {
            @Override
            public void onItemClick(int position, String content) {
                roleSp.setText(content);
                // Positions 0, 1 and 2 map to all types, pictures and videos; any other position
                // leaves fileType as it was but still reloads page 1.
                switch (position) {
                    case 0:
                        fileType = "";
                        break;
                    case 1:
                        fileType = "picture";
                        break;
                    case 2:
                        fileType = "video";
                        break;
                }

                pageIndex = 1;
                reloadFlag = true;
                requestBackupList();

                basePopup.dismiss();
            }
        });
    }

    /**
     * Queues only selected entries that are not yet on the device, posts them in one
     * DownloadFileEvent with isPrivate 0, then leaves for TranslateActivity with from=search and
     * finishes with no transition animation.
     */
    private void downloadSelected() {
        DownloadFileEvent downloadFileEvent = new DownloadFileEvent();
        List<FileData> fileDatas = new ArrayList<>();
        for (int i = 0; i < selectedItems.size(); i++) {
            if (!selectedItems.get(i).isExistLocal()) {
                FileData fileData = new FileData();
                fileData.setCid(selectedItems.get(i).getCid());
                fileData.setName(selectedItems.get(i).getName());
                fileData.setFileType(selectedItems.get(i).getFileType());
                fileData.setSize(selectedItems.get(i).getSize());
                fileData.setId(selectedItems.get(i).getId());
                fileData.setPath(selectedItems.get(i).getPath());
                fileData.setRemoteImage(true);
                // The entry's fileTime is carried over as the local time of the downloaded file.
                fileData.setLocalTime(selectedItems.get(i).getFileTime());
                fileDatas.add(fileData);
            }
        }
        downloadFileEvent.setFileData(fileDatas);
        downloadFileEvent.setIsPrivate(0);
        EventBus.getDefault().post(downloadFileEvent);
        //离开当前页，发送消息
        resetSelectMode();
        Intent intent = new Intent(RemotePhotoActivity.this, TranslateActivity.class);
        intent.putExtra("from", "search");
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onAfterInit() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_remote_photo;
    }

    private void initRecyclerView() {
        adapter = new RemotePhotoAdapter(items);
        layoutManager = new GridLayoutManager(albumRv.getContext(), 4);
        // Title rows return the current span count, so a date header fills its own row and entries
        // fill the rest one cell each; reading getSpanCount at lookup time picks up the 5-column
        // month view too.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = adapter.getItemViewType(position);
                if (viewType == AlbumBackupBean.TITLE) {
                    return layoutManager.getSpanCount();
                } else {
                    return 1;
                }
            }
        });
        albumRv.setLayoutManager(layoutManager);
        albumRv.setAdapter(adapter);
        // The empty view first shows a loading message; onDataLoaded replaces it with the no-files
        // message once an empty result arrives.
        adapter.setEmptyView(R.layout.empty_remote_album);
        FrameLayout mEmptyView = adapter.getEmptyLayout();
        if (mEmptyView != null) {
            TextView textView = mEmptyView.findViewById(R.id.content_msg);
            if (textView != null) {
                textView.setText("正在努力加载中，请稍等");
            }
        }

        adapter.addChildLongClickViewIds(R.id.item_body_image);
        // A long press on an entry's image starts select mode with that entry as the first
        // selection.
        adapter.setOnItemChildLongClickListener(new OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Selection works on positions in items, which a pending load or refresh may clear
                // or extend, so both gestures are refused until loading ends.
                if (refreshLayout.isLoading() || refreshLayout.isRefreshing()) {
                    ToastUtils2.showToast(RemotePhotoActivity.this, "数据加载中，请稍后再试");
                    return true;
                }
                // Already selecting: the press is consumed and does nothing, so the same entry is
                // not added to selectedItems twice.
                if (selectMode == 1) {
                    return true;
                }

                // Only refresh is switched off; load-more stays on, and onDataLoaded marks newly
                // loaded entries selected when select-all is on.
                refreshLayout.setEnableRefresh(false);
                viewCheck.setClickable(false);

                spinnerLayout.setClickable(false);
                selectAll = false;

                RemotePhotoActivity.this.adapter.setState(1);
                selectMode = 1;
                leftText.setVisibility(View.VISIBLE);
                rightText.setVisibility(View.VISIBLE);
                titleLeftLayout.setVisibility(View.GONE);

                bottomEditLayout.setVisibility(View.VISIBLE);
                deleteLayout.setVisibility(View.VISIBLE);
                downloadLayout.setVisibility(View.VISIBLE);
                layoutLikes.setVisibility(View.VISIBLE);

                items.get(position).getImageItem().setSelect(true);
                selectedItems.add(items.get(position).getImageItem());
                RemotePhotoActivity.this.adapter.notifyDataSetChanged();

                updateDownloadState();
                updateLikeState();
                return true;
            }
        });
        adapter.addChildClickViewIds(R.id.item_body_select, R.id.item_body_image);//设置子view点击事件
        // The same tap either toggles selection or opens the preview, depending on selectMode.
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

                if (refreshLayout.isLoading() || refreshLayout.isRefreshing()) {
                    ToastUtils2.showToast(RemotePhotoActivity.this, "数据加载中，请稍后再试");
                    return;
                }

                if (selectMode == 1) {
                    //选中,取消选中
                    items.get(position).getImageItem().setSelect(!items.get(position).getImageItem().isSelect());
                    RemotePhotoActivity.this.adapter.notifyItemChanged(position);
                    if (items.get(position).getImageItem().isSelect()) {
                        selectedItems.add(items.get(position).getImageItem());
                    } else {
                        // Removal matches by id, not by object, and removes every match.
                        Iterator<DataEntity.ListEntity.BackupVosEntity> iterator = selectedItems.iterator();
                        while (iterator.hasNext()) {
                            DataEntity.ListEntity.BackupVosEntity item = iterator.next();
                            if (item.getId() == items.get(position).getImageItem().getId()) {
                                iterator.remove();
                            }
                        }
                    }
                    updateDownloadState();
                    updateLikeState();
                    updateBottomBarVisibility();

                } else {
                    // Opens the preview at the tapped entry's id and posts the full preview list
                    // as a sticky event, so the preview screen can still receive it after it
                    // registers.
                    if (imageListResponse != null) {
                        ARouter.getInstance().build("/main/common_preview_act")
                                .withInt("enterType", 1)
                                .withInt("currentId", items.get(position).getImageItem().getId())
                                .navigation();
                        EventBus.getDefault().postSticky(new BigDataEvent(RemotePhotoActivity.this.toPreviewBeans(imageListResponse.getData())));
                    }
                }
            }
        });
    }

    /**
     * 动态修改下载按钮状态
     */
    private void updateDownloadState() {

        // If any selected entry is missing locally, the button stays active as a download button
        // and the loop stops at that entry. Only when all are local does it switch to the saved
        // state; an empty selection also reaches that state, since 0 equals 0. Example: 2
        // selected, both local, gives a count of 2 and the saved label.
        int downloadCount = 0;
        for (int i = 0; i < selectedItems.size(); i++) {
            if (!selectedItems.get(i).isExistLocal()) {
                downloadLayout.setClickable(true);
                bottomDownloadIv.setImageResource(R.drawable.icon_remote_download);
                bottomDownloadTv.setText("下载");
                return;
            } else {
                downloadCount++;
            }
        }

        if (downloadCount == selectedItems.size()) {
            downloadLayout.setClickable(false);
            bottomDownloadIv.setImageResource(R.drawable.icon_local_exist);
            bottomDownloadTv.setText("已保存");
        }
    }

    /**
     * 动态修改喜欢按钮状态
     */
    private boolean updateLikeState() {
        // Any uncollected entry sets the collect label; the uncollect label is set, and true
        // returned, only when every selected entry is collected, which includes an empty
        // selection.
        int likeCount = 0;
        for (int i = 0; i < selectedItems.size(); i++) {
            if (selectedItems.get(i).getIsCollect() == 0) {
                likeIv.setImageResource(R.drawable.icon_remote_like);
                likeTv.setText("收藏");
            } else {
                likeCount++;
            }
        }
        if (likeCount == selectedItems.size()) {
            likeIv.setImageResource(R.drawable.icon_remote_un_like);
            likeTv.setText("取消收藏");
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the selection from scratch so entries are not added twice when select-all is turned
     * on again.
     */
    private void selectAllItems() {
        selectedItems.clear();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getImageItem() != null) {
                selectedItems.add(items.get(i).getImageItem());
            }
        }
    }

    @Override
    protected void initViews() {

        // Pushes the title bar down by the status bar height so it is not drawn under the status
        // bar.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
        params.topMargin = StatusBarUtils.getStatusBarHeight();
        titleView.setLayoutParams(params);

        titleText = titleView.findViewById(R.id.tv_title);
        leftText = titleView.findViewById(R.id.tv_left_text);
        titleLeftLayout = titleView.findViewById(R.id.rl_left);
        rightText = titleView.findViewById(R.id.tv_right_text_joe);
        leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSelectAllClick(view);
            }
        });

        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onManageClick(view);
            }
        });

        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDeleteClick(view);
            }
        });


        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDownloadClick(view);
            }
        });

        layoutLikes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLikeClick(view);
            }
        });

        // Registers for the collect and delete events handled below; onDestroy unregisters.
        EventBus.getDefault().register(this);
        viewCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onViewModeClick(view);

            }
        });

        initRecyclerView();
        initSpinner();

        // Pull-to-refresh reloads the counts and picture info and restarts the list at page 1 with
        // reloadFlag set.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                //刷新
                OKHttpParam okHttpParam = OKHttpParam.builder();
                presenter.loadClassifyList(RemotePhotoActivity.this, "/api/v1/backup/details", okHttpParam);
                presenter.loadPictureInfo(RemotePhotoActivity.this);
                reloadFlag = true;
                pageIndex = 1;
                requestBackupList();
            }
        });
        // Load-more keeps the current items and requests the next page to append.
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                //加载分页
                reloadFlag = false;
                pageIndex++;
                requestBackupList();

            }
        });
        // The presenter must exist before the first request; the refresh listeners above use it
        // only after this point.
        showLoading();
        presenter = new RemotePhotoPresenter(this);
        requestBackupList();

        OKHttpParam okHttpParam = OKHttpParam.builder();
        presenter.loadClassifyList(this, "/api/v1/backup/details", okHttpParam);
        presenter.loadPictureInfo(this);
    }

    @Override
    public void onDataLoaded(DataEntity data) {
        Logger.error("remotePhotoAct==" + new Gson().toJson(data));
        dismissLoading();
        // Cleared only here, after a response arrives, so the old list stays on screen while a
        // reload is pending.
        if (reloadFlag) {
            items.clear();
        }

        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        refreshLayout.setEnableLoadMore(true);

        List<DataEntity.ListEntity> backupVos = data.getList();
        for (int i = 0; i < backupVos.size(); i++) {
            // The title is added or grown before its entries, so on page 1 each date's header sits
            // above its rows.
            addDateTitle(backupVos.get(i).getFileDate(), backupVos.get(i).getBackupVos().size());
            List<DataEntity.ListEntity.BackupVosEntity> weekBackupVos = backupVos.get(i).getBackupVos();
            for (int j = 0; j < weekBackupVos.size(); j++) {
                DataEntity.ListEntity.BackupVosEntity backupVosEntity = weekBackupVos.get(j);
                // Keeps select-all consistent for entries that arrive on pages loaded after it was
                // turned on.
                if (selectAll) {
                    backupVosEntity.setSelect(true);
                }
                // Stores the group's date on the entity; deletions later use it to find the
                // matching title row and lower its count.
                backupVosEntity.setFileData(backupVos.get(i).getFileDate());
                // Each entry's path is checked against the device so the download button can tell
                // saved entries from missing ones.
                backupVosEntity.setExistLocal(isFileExist(weekBackupVos.get(j).getPath()));
                items.add(new RemoteBackupBean(AlbumBackupBean.SCRIPT, "", backupVosEntity));
            }

        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.setEmptyView(R.layout.empty_remote_album);
            // After the list has loaded empty, the empty view switches from the loading message to
            // the no-files message.
            if (items.size() == 0) {
                FrameLayout mEmptyView = adapter.getEmptyLayout();
                if (mEmptyView != null) {
                    TextView textView = mEmptyView.findViewById(R.id.content_msg);
                    if (textView != null) {
                        textView.setText("暂无文件,快上传你的文件吧!");
                    }
                }
            }
        }
    }

    @Override
    public void onSelectedIdsChanged(ArrayList<Integer> ids) {
        activity.dismissLoading();
        EventBus.getDefault().post(new RemotePhotoDeleteEvent(0));
        // An empty ids list comes from a select-all delete, where the deleted set is unknown here,
        // so the list, counts and picture info are all reloaded from page 1.
        if (ids.size() == 0) {//全部删除了,重新请求全部接口
            items.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                adapter.setEmptyView(R.layout.empty_remote_album);
            }

            reloadFlag = true;
            pageIndex = 1;
            requestBackupList();
            OKHttpParam okHttpParam = OKHttpParam.builder();
            presenter.loadClassifyList(this, "/api/v1/backup/details", okHttpParam);
            presenter.loadPictureInfo(this);
        } else {
            // Each deleted entry is removed, lowers the video or image count, and lowers its date
            // title's count by one. Example: deleting 2 images of a date whose title shows 5
            // leaves it at 3 and turns an image count of "10" into "8".
            Iterator<RemoteBackupBean> iterator = items.iterator();
            while (iterator.hasNext()) {
                RemoteBackupBean item = iterator.next();
                if (item.getImageItem() != null && ids.contains(item.getImageItem().getId())) {
                    if ("video".equals(item.getImageItem().getFileType())) {
                        videoCount = String.valueOf(Integer.parseInt(videoCount) - 1);
                    } else {
                        imageCount = String.valueOf(Integer.parseInt(imageCount) - 1);
                    }
                    iterator.remove();
                    for (int i = 0; i < items.size(); i++) {
                        if (item.getImageItem().getFileData().equals(items.get(i).getTitle())) {
                            items.get(i).setImageNum(items.get(i).getImageNum() - 1);
                            break;
                        }
                    }
                }
            }
            // Titles whose count reached zero are dropped only after the loop, so the title
            // lookups above still find them.
            removeEmptyTitles(items);
            fileNum.setText("图片" + imageCount + "，视频" + videoCount);

            if (adapter != null) {
                adapter.notifyDataSetChanged();
                adapter.setEmptyView(R.layout.empty_remote_album);
            }
        }
    }

    @Override
    public void onImageListLoaded(FileImageListResponse data) {
        // Kept for building the preview list when an entry is tapped in browse mode.
        imageListResponse = data;
    }

    @Override
    public void onDownloadAllLoaded(DownloadFileAllResponse data) {
        DownloadFileEvent downloadFileEvent = new DownloadFileEvent();
        List<FileData> fileData = data.getData();
        List<FileData> localFileData = new ArrayList<>();
        for (int i = 0; i < fileData.size(); i++) {
            fileData.get(i).setRemoteImage(true);
            if (!isFileExist(fileData.get(i).getPath())) {
                localFileData.add(fileData.get(i));
            }
        }
        Logger.error("真正下载的数量是" + localFileData.size());
        downloadFileEvent.setFileData(localFileData);
        downloadFileEvent.setIsPrivate(0);
        EventBus.getDefault().post(downloadFileEvent);
        //离开当前页，发送消息
        Intent intent = new Intent(RemotePhotoActivity.this, TranslateActivity.class);
        intent.putExtra("from", "search");
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onSelectionChanged(boolean loadFirstPage, ArrayList<Integer> ids) {
        activity.dismissLoading();
        ToastUtils.show("收藏成功");
        if (loadFirstPage) {//全选时，重新请求接口
            reloadFlag = true;
            pageIndex = 1;
            requestBackupList();
        } else {
            //返回的是具体选中项的id
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getImageItem() != null && ids.contains(items.get(i).getImageItem().getId())) {
                    items.get(i).getImageItem().setIsCollect(1);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void collectBackups(RemotePhotoCollectEvent event) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getImageItem() != null && event.getId() == items.get(i).getImageItem().getId()) {
                items.get(i).getImageItem().setIsCollect(event.getIsCollect());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteBackups(RemotePhotoDeleteEvent event) {
        Iterator<RemoteBackupBean> iterator = items.iterator();
        while (iterator.hasNext()) {
            RemoteBackupBean item = iterator.next();
            if (item.getImageItem() != null && event.getId() == item.getImageItem().getId()) {
                if ("video".equals(item.getImageItem().getFileType())) {
                    videoCount = String.valueOf(Integer.parseInt(videoCount) - 1);
                } else {
                    imageCount = String.valueOf(Integer.parseInt(imageCount) - 1);
                }
                iterator.remove();
                for (int i = 0; i < items.size(); i++) {
                    if (item.getImageItem().getFileData().equals(items.get(i).getTitle())) {
                        items.get(i).setImageNum(items.get(i).getImageNum() - 1);
                        break;
                    }
                }
            }
        }
        removeEmptyTitles(items);


        fileNum.setText("图片" + imageCount + "，视频" + videoCount);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSelectionToggled(boolean reloadFirstPage, ArrayList<Integer> updatedIds) {
        activity.dismissLoading();
        ToastUtils.show("已取消收藏");
        if (reloadFirstPage) {
            reloadFlag = true;
            pageIndex = 1;
            requestBackupList();
        } else {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getImageItem() != null && updatedIds.contains(items.get(i).getImageItem().getId())) {
                    items.get(i).getImageItem().setIsCollect(0);
                }
            }
        }
    }

    @Override
    public void onClassifyLoaded(RemoteClassifyBean data) {
        imageCount = data.getImgNum();
        videoCount = data.getVideoNum();
        long fileSize = data.getFileSize();
        autoBackupsTv.setText("相册使用空间：" + FileUtils.formatFileSize(fileSize));
        fileNum.setText("图片" + imageCount + "，视频" + videoCount);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked first, since unregister on an object that is not registered is not a no-op in
        // EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onError(String errorMessage) {
        dismissLoading();
        if (refreshLayout.isLoading()) {
            pageIndex--;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        refreshLayout.setEnableLoadMore(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //是否是多选模式
            if (selectMode == 1) {
                resetSelectMode();
                return true;
            } else {
                finish();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
