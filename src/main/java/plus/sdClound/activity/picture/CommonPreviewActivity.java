/*
 * Full-screen pager that previews pictures and videos delivered by a sticky BigDataEvent, with
 * buttons to download, delete, collect or inspect the item on the current page. initView injects
 * the routed extras, registers on EventBus and wires the buttons. bigData then copies the list,
 * builds the adapter, opens on the item whose id matches currentId and keeps the title, download
 * and like views in step with the selected page. The click handlers send requests through
 * CommonRequestPresenter along with the current page index. The CounterCallback methods change the
 * bean at a given position, refresh the views and broadcast collect or delete events. enterType 2
 * hides every action, and enterType 1 turns on the download-state and initial like-state updates.
 */
package plus.sdClound.activity.picture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import plus.sdClound.R;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.activity.main.TranslateActivity;
import plus.sdClound.activity.view.CounterCallback;
import plus.sdClound.adapter.CommonPreviewAdapter;
import plus.sdClound.bean.CommonPreviewBean;
import plus.sdClound.data.FileData;
import plus.sdClound.data.event.BigDataEvent;
import plus.sdClound.data.event.DownloadFileEvent;
import plus.sdClound.data.event.RemotePhotoCollectEvent;
import plus.sdClound.data.event.RemotePhotoDeleteEvent;
import plus.sdClound.fragment.DoubleButtonDialog;
import plus.sdClound.fragment.RemoteFileDetailsDialog;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.presenter.CommonRequestPresenter;
import plus.sdClound.utils.NoOpLogger;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.utils.ToastUtils;
import plus.sdClound.widget.CommonTitleBarBlack;

/**
 * 公共预览界面
 */
@Route(path = "/main/common_preview_act")
public class CommonPreviewActivity extends RootActivity implements CounterCallback {

    @BindView(R.id.viewpager2)
    ViewPager2 viewpager2;
    @BindView(R.id.top_view)
    View topView;
    @BindView(R.id.titleView)
    CommonTitleBarBlack titleView;
    @BindView(R.id.bottom_view)
    RelativeLayout bottomView;
    @BindView(R.id.layout_download)
    LinearLayout layoutDownload;
    @BindView(R.id.layout_delete)
    LinearLayout layoutDelete;
    @BindView(R.id.layout_details)
    LinearLayout layoutDetails;
    @BindView(R.id.download_iv)
    ImageView downloadIv;
    @BindView(R.id.download_tv)
    TextView downloadTv;
    @BindView(R.id.like_iv)
    ImageView likeIv;
    @BindView(R.id.like_tv)
    TextView likeTv;

    /**
     * Filled from the Intent by ARouter; the code tests for 1 (download and like states shown) and
     * 2 (all actions hidden).
     */
    @Autowired(name = "enterType")
    int enterType;
    /**
     * Id of the item to open first; compared against each bean's id in bigData.
     */
    @Autowired(name = "currentId")
    int currentId;

    /**
     * Created only in bigData, so a non-null adapter also means previewBeans has been loaded.
     */
    private CommonPreviewAdapter adapter;
    private TextView titleTv;

    /**
     * Null until the sticky BigDataEvent arrives; list index equals ViewPager2 page index, and
     * deletions remove entries so both stay aligned.
     */
    private List<CommonPreviewBean> previewBeans;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_preview;
    }

    @Override
    protected void initView() {
        // Must run before register: a pending sticky BigDataEvent is delivered during register,
        // and bigData needs enterType and currentId by then.
        ARouter.getInstance().inject(this);
        EventBus.getDefault().register(this);

        // Pushes the title bar down by the status bar height so it is not drawn under the status
        // bar.
        ConstraintLayout.LayoutParams topParams = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
        topParams.topMargin = StatusBarUtils.getStatusBarHeight();
        titleView.setLayoutParams(topParams);

        // bigData also looks this up itself, because it can run inside register above, before this
        // line.
        titleTv = (TextView) titleView.findViewById(R.id.tv_title);
        RelativeLayout rlRight = (RelativeLayout) titleView.findViewById(R.id.rl_right);
        CommonRequestPresenter presenter = new CommonRequestPresenter(this);

        //该入口类型不显示操作按钮
        if (enterType == 2) {
            layoutDelete.setVisibility(View.GONE);
            layoutDownload.setVisibility(View.GONE);
            layoutDetails.setVisibility(View.GONE);
            rlRight.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        }

        // These handlers read previewBeans at click time, so they see the list as it is when the
        // button is pressed, not when the handlers were set.
        layoutDownload.setOnClickListener(v -> download(v));
        // previewBeans is set here only if the sticky event was already delivered during register.
        if (previewBeans != null && previewBeans.get(viewpager2.getCurrentItem()) != null) {
            updateDownloadState(previewBeans.get(viewpager2.getCurrentItem()).getPath());
        }
        layoutDelete.setOnClickListener(v -> confirmDelete(presenter, v));
        layoutDetails.setOnClickListener(v -> toggleCollect(presenter, v));
        rlRight.setOnClickListener(v -> showDetails(v));
    }

    /**
     * Queues the current item for download by posting a one-element DownloadFileEvent marked
     * remote and not private, records an analytics event with the click time, then opens
     * TranslateActivity with from=search and closes this screen without a transition animation.
     */
    private void download(View v) {
        if (previewBeans == null || previewBeans.get(viewpager2.getCurrentItem()) == null) {
            return;
        }
        Map<String, Object> valueMap = new HashMap<>();
        valueMap.put("time", System.currentTimeMillis());
        MobclickAgent.onEventObject(CommonPreviewActivity.this, "download_btn", valueMap);
        DownloadFileEvent downloadFileEvent = new DownloadFileEvent();
        List<FileData> list = new ArrayList<>();
        FileData fileData = new FileData();
        fileData.setCid(previewBeans.get(viewpager2.getCurrentItem()).getCid());
        fileData.setName(previewBeans.get(viewpager2.getCurrentItem()).getName());
        // Items whose type equals CommonPreviewBean.VIDEO are sent as "video"; every other type is
        // sent as "picture".
        fileData.setFileType(previewBeans.get(viewpager2.getCurrentItem()).getItemType() == CommonPreviewBean.VIDEO ? "video" : "picture");
        fileData.setSize(previewBeans.get(viewpager2.getCurrentItem()).getSize());
        fileData.setId(previewBeans.get(viewpager2.getCurrentItem()).getId());
        fileData.setPath(previewBeans.get(viewpager2.getCurrentItem()).getPath());
        fileData.setRemoteImage(true);
        fileData.setLocalTime(previewBeans.get(viewpager2.getCurrentItem()).getFileTime());
        list.add(fileData);
        downloadFileEvent.setFileData(list);
        downloadFileEvent.setIsPrivate(0);
        EventBus.getDefault().post(downloadFileEvent);
        Intent intent = new Intent(CommonPreviewActivity.this, TranslateActivity.class);
        intent.putExtra("from", "search");
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Asks for confirmation first; nothing is sent unless the user confirms.
     */
    private void confirmDelete(CommonRequestPresenter presenter, View v) {
        if (previewBeans.get(viewpager2.getCurrentItem()) == null) {
            return;
        }
        DoubleButtonDialog deleteDialog = new DoubleButtonDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", "提示");
        bundle.putString("content", "你确定删除此文件？删除后可以再恢复，清空后会释放存储空间。");
        bundle.putString("rightTv", "确定");
        bundle.putString("leftTv", "取消");
        deleteDialog.setArguments(bundle);
        deleteDialog.setConfirmListener(new DoubleButtonDialog.ConfirmClickListener() {
            @Override
            public void onConfirm() {
                OKHttpParam param = new OKHttpParam();
                // The id and page index are read when the user confirms, so they refer to whatever
                // page is showing at that moment.
                int id = previewBeans.get(viewpager2.getCurrentItem()).getId();
                ArrayList<Integer> ids = new ArrayList<>();
                ids.add(id);
                param.put("ids", ids);
                param.put("isAll", 0);
                presenter.requestThird(CommonPreviewActivity.this, "/api/v1/backup/del", param, viewpager2.getCurrentItem());
            }
        });
        deleteDialog.show(getSupportFragmentManager(), "joe");
    }

    /**
     * Shows a loading indicator that onTotalCount, onNewCount or onError later dismiss.
     */
    private void toggleCollect(CommonRequestPresenter presenter, View v) {
        if (previewBeans == null) {
            return;
        }
        showLoading();
        OKHttpParam param = new OKHttpParam();
        int id = previewBeans.get(viewpager2.getCurrentItem()).getId();
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(id);
        // Here item type 1 is sent as "picture" and any other type as "video".
        param.put("fileType",previewBeans.get(viewpager2.getCurrentItem()).getItemType() == 1 ? "picture" : "video");
        param.put("pathId", ids);
        param.put("isAll", 0);
        //0 1取消收藏 ，收藏
        if (previewBeans.get(viewpager2.getCurrentItem()).getIsCollect() == 1) {
            presenter.requestSecond(CommonPreviewActivity.this, "/api/v1/backup/cancel", param, viewpager2.getCurrentItem());
        } else {
            presenter.requestFirst(CommonPreviewActivity.this, "/api/v1/backup/collect", param, viewpager2.getCurrentItem());
        }
    }

    /**
     * Passes enterType as "type" and, when present, the current bean as the parcelable "entity" to
     * the details dialog.
     */
    private void showDetails(View v) {
        RemoteFileDetailsDialog detailsDialog = new RemoteFileDetailsDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type", enterType);
        if (previewBeans.get(viewpager2.getCurrentItem()) != null) {
            bundle.putParcelable("entity", previewBeans.get(viewpager2.getCurrentItem()));
        }
        detailsDialog.setArguments(bundle);
        detailsDialog.show(getSupportFragmentManager(), "joe");
    }

    /**
     * isCollect 1 shows the cancel-collect label and icon; any other value shows the collect label
     * and icon.
     */
    private void updateLikeState(int position) {
        if (previewBeans.get(position).getIsCollect() == 1) {
            likeTv.setText("取消收藏");
            likeIv.setImageResource(R.drawable.icon_remote_un_like);
        } else {
            likeTv.setText("收藏");
            likeIv.setImageResource(R.drawable.icon_remote_like);
        }
    }

    /**
     * Collect succeeded for the item at position: marks it collected, refreshes the like button
     * and tells other screens through RemotePhotoCollectEvent with state 1.
     */
    @Override
    public void onTotalCount(int position) {
        dismissLoading();
        if (adapter != null) {
            previewBeans.get(position).setIsCollect(1);
            updateLikeState(position);
            ToastUtils.showToast("收藏成功");

            EventBus.getDefault().post(new RemotePhotoCollectEvent(previewBeans.get(position).getId(), 1));
        }
    }

    /**
     * Cancel-collect succeeded: same steps as onTotalCount but with collect state 0.
     */
    @Override
    public void onNewCount(int position) {
        dismissLoading();
        if (adapter != null) {
            previewBeans.get(position).setIsCollect(0);
            updateLikeState(position);
            ToastUtils.showToast("已取消收藏");

            EventBus.getDefault().post(new RemotePhotoCollectEvent(previewBeans.get(position).getId(), 0));
        }
    }

    /**
     * Removes the deleted item. The delete event is posted before the removal because after
     * remove(position) the same index points at the next item. Any exception, such as an index out
     * of range, is printed and the list stays unchanged.
     */
    @Override
    public void onReadCount(int position) {
        try {
            EventBus.getDefault().post(new RemotePhotoDeleteEvent(previewBeans.get(position).getId()));

            previewBeans.remove(position);
            adapter.notifyItemRemoved(position);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onRefresh() {

    }

    /**
     * Only hides the loading indicator, so the views and list keep their previous state.
     */
    @Override
    public void onError(String data) {
        dismissLoading();
    }

    /**
     * Sticky and on the main thread, so it also fires for an event posted before this activity
     * registered.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void bigData(BigDataEvent event) {
        NoOpLogger.errorNoOp("joe", "event" + event.getBeans().size());

        // Copied into a new list, so removals in onReadCount do not change the event's own list.
        previewBeans = new ArrayList<>(event.getBeans());

        int position = 0;
        // Keeps the last index whose id equals currentId, or 0 when none match. For example, ids
        // [5, 7, 9] with currentId 9 give position 2, and with currentId 4 give 0. The list must
        // not be empty, because index 0 is read below.
        for (int i = 0; i < previewBeans.size(); i++) {
            if (previewBeans.get(i).getId() == currentId) {
                position = i;
            }
        }

        titleTv = (TextView) titleView.findViewById(R.id.tv_title);
        adapter = new CommonPreviewAdapter(previewBeans,enterType);
        viewpager2.setAdapter(adapter);
        updateDownloadState(previewBeans.get(position).getPath());

        // The page callback is registered only after this jump, so the first page's title,
        // download state and like state are set by hand here.
        viewpager2.setCurrentItem(position,false);//切换到第几个
        titleTv.setText(previewBeans.get(position).getName());
        // At open only enterType 1 updates the like button; after that, onPageSelected updates it
        // for every entry type.
        if (enterType == 1){
            updateLikeState(position);
        }
        viewpager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // When the last item has been deleted, the list is empty and the screen closes.
                if (previewBeans.size() != 0) {
                    updateDownloadState(previewBeans.get(position).getPath());
                    titleTv.setText(previewBeans.get(position).getName());
                    updateLikeState(position);
                } else if (previewBeans.size() == 0) {
                    finish();
                }
                NoOpLogger.errorNoOp("joe", "onPageSelected==" + position);
                // Stops any video left playing on the page that was just left.
                Jzvd.releaseAllVideos();
            }
        });
    }


    /**
     * Only for enterType 1. If a file already exists at the item's path, the button becomes
     * non-clickable, so its click listener stops firing, and it shows the saved state. Otherwise
     * the button shows download and can be clicked again.
     */
    public void updateDownloadState(String path) {
        if (enterType == 1){
            if (new File(path).exists()) {
                layoutDownload.setClickable(false);
                downloadIv.setImageResource(R.drawable.icon_local_exist);
                downloadTv.setText("已保存");
            } else {
                layoutDownload.setClickable(true);
                downloadIv.setImageResource(R.drawable.icon_remote_download);
                downloadTv.setText("下载");
            }
        }

    }

    @Override
    public void onBackPressed() {
        // When the video player consumes the back press, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check avoids unregistering twice and keeps onDestroy from failing if registration
        // never happened.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops video playback whenever the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }

}
