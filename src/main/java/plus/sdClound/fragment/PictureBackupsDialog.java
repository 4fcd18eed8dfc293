/*
 * Shows a full-screen dialog of local photos and videos, grouped by day or month and filtered as
 * all, unbacked or backed. A long-press enters a selection mode in which the user can delete files
 * or queue them for upload. Media arrives either in a sticky BigDataImageEvent or from an album
 * scan through onImagesLoaded. parseImageItems sorts the items into six group lists and six
 * counters, which the view switch, the filter popup, selection and delete code all read and change
 * in place. The adapter shows whichever list viewMode points at, and lists share ImageItem
 * objects, so selection flags set through one list show in the others. Views are bound before
 * EventBus registration, and initAdapter runs before any parse touches the adapter.
 */
package plus.sdClound.fragment;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanmevia.imagepicker.bean.ImageItem;
import com.lanmevia.imagepicker.data.MediaItemsDataSource;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupPosition;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import plus.sdClound.R;
import plus.sdClound.activity.picture.CustomAttachPopup2;
import plus.sdClound.adapter.AlbumBackupAdapter;
import plus.sdClound.app.AppConstants;
import plus.sdClound.bean.AlbumBackupBean;
import plus.sdClound.data.AlbumBackupsFile;
import plus.sdClound.data.UploadAlbumInfo;
import plus.sdClound.data.event.AutoBackupsEvent;
import plus.sdClound.data.event.BigDataImageEvent;
import plus.sdClound.data.event.UploadFileAlbumEvent;
import plus.sdClound.data.event.UploadFileAlbumFirstEvent;
import plus.sdClound.utils.NoOpLogger;
import plus.sdClound.utils.WindowUtils;
import plus.sdClound.utils.SharedPrefs;
import plus.sdClound.utils.ToastUtils2;
import plus.sdClound.utils.DeviceIdUtils;

/**
 * Dialog listing local photos and videos grouped by day or month under three filters (all,
 * unbacked, backed), with multi-select to delete or queue for backup. Scan results arrive through
 * onImagesLoaded from MediaItemsDataSource.
 */
public class PictureBackupsDialog extends DialogFragment implements MediaItemsDataSource.OnImagesLoadedListener {

    @BindView(R.id.album_rv)
    RecyclerView albumRv;
    /**
     * Shows the current filter name; showSpinnerPopup writes the chosen popup value here.
     */
    @BindView(R.id.role_sp)
    TextView spinner;
    /**
     * Switches between the day and month views; its text names the view now shown, and it is made
     * unclickable during selection mode.
     */
    @BindView(R.id.view_check)
    TextView viewCheck;
    /**
     * Close icon; hidden during selection mode, where accomplishTv takes its place.
     */
    @BindView(R.id.rl_close)
    ImageView closeIv;
    /**
     * Shows "相册" while browsing and "已选择N项" with the selection count in selection mode.
     */
    @BindView(R.id.dialog_title)
    TextView titleText;

    /**
     * Done button that leaves selection mode; visible only in selection mode.
     */
    @BindView(R.id.dialog_accomplish)
    TextView accomplishTv;

    /**
     * Select-all toggle whose text flips between "全选" and "取消全选"; visible only in selection mode.
     */
    @BindView(R.id.dialog_all_select_tv)
    TextView selectTv;

    /**
     * Bottom bar holding the delete and backup actions; updateBottomBar hides it whenever
     * selectedCount is 0.
     */
    @BindView(R.id.bottom_edit_layout)
    RelativeLayout bottomEditLayout;

    @BindView(R.id.delete_layout)
    LinearLayout deleteLayout;

    @BindView(R.id.backup_layout)
    LinearLayout backupLayout;

    @BindView(R.id.spinner_layout)
    LinearLayout spinnerLayout;

    @BindView(R.id.bottom_backup_iv)
    ImageView bottomBackupIv;

    @BindView(R.id.bottom_delete_iv_click)
    AppCompatImageView bottomDeleteIv;

    /**
     * Auto-backup entry. Its label and right-hand star follow the saved preference at start and
     * each AutoBackupsEvent afterwards.
     */
    @BindView(R.id.auto_backups_tv)
    TextView autoBackups;
    /**
     * Image and video totals for the current filter, written as "图片N，视频M".
     */
    @BindView(R.id.file_num)
    TextView fileNum;

    /**
     * Returned by ButterKnife.bind in onCreateView and used in onDestroyView to release the bound
     * views.
     */
    private Unbinder unbinder;

    /**
     * Created in initAdapter and pointed at one of the six group lists with setNewInstance, so a
     * notify call redraws whichever list viewMode selects.
     */
    private AlbumBackupAdapter adapter;

    /**
     * Created on the first filter tap and kept for later taps.
     */
    private CustomAttachPopup2 attachPopup;// 下拉弹窗

    /**
     * Built once with isDestroyOnDismiss(false), so the same popup can be shown again after each
     * dismiss.
     */
    private BasePopupView popupView;// 下拉弹窗
    /**
     * Starts at 1 and is reset to 1, not 0. The first long-press selects one item without touching
     * this counter, so the counter then matches the shown "已选择1项".
     */
    private int selectedCount = 1;//当前选中数量

    /**
     * Set to 1 when a long-press enters selection mode and back to 2 by resetSelectionMode.
     */
    private int selectMode = 2;//编辑模式

    /**
     * True once every item of the current filter is selected, either through the select-all button
     * or by single taps reaching getSelectedCount().
     */
    private boolean allSelected = false;//是否全选

    /**
     * Odd values are day views with adapter span 4 and even values are month views with span 5. It
     * starts at 3 to match initAdapter, which hands the adapter unbackedDayGroups.
     */
    private int viewMode = 3;//1/2全部日/月视图，3/4未备份日/月视图，5/6已备份日/月视图

    //图片、视频数量
    private int allImageCount = 0;
    /**
     * After parseImageItems, each "all" count equals the backed plus the unbacked count of the
     * same kind. The delete path keeps this true by decrementing the all counter and the item's
     * own filter counter for each removed item.
     */
    private int allVideoCount = 0;
    private int unbackedImageCount = 0;
    private int unbackedVideoCount = 0;
    private int backedImageCount = 0;
    private int backedVideoCount = 0;

    //未备份数据
    private List<AlbumBackupBean> unbackedDayGroups = new ArrayList<>();
    /**
     * Each group list alternates a TITLE entry (day or month label, empty item list) with a SCRIPT
     * entry holding that period's items, so n periods give 2n entries.
     */
    private List<AlbumBackupBean> unbackedMonthGroups = new ArrayList<>();

    private List<AlbumBackupBean> backedDayGroups = new ArrayList<>();
    private List<AlbumBackupBean> backedMonthGroups = new ArrayList<>();

    /**
     * The day and month lists of one filter hold the same ImageItem objects, only grouped
     * differently.
     */
    private List<AlbumBackupBean> allDayGroups = new ArrayList<>();
    private List<AlbumBackupBean> allMonthGroups = new ArrayList<>();

    /**
     * Items picked in selection mode, in pick order. Delete and backup read it; resetSelectionMode
     * and toggleSelectAll empty it.
     */
    private ArrayList<ImageItem> selectedItems = new ArrayList<>();

    /**
     * Right-hand icons for the auto-backup label: starSelectedDrawable marks it on, starDrawable
     * off. loadStarDrawables gives them their bounds.
     */
    private Drawable starDrawable;
    private Drawable starSelectedDrawable;

    /**
     * Tag passed to NoOpLogger for lifecycle and parse-timing messages.
     */
    private String logTag = "dev-PictureBackupsDialog";

    /**
     * Opens the filter popup under the tapped view. Position 0 picks unbacked, 1 backed and 2 all.
     * Each choice sets the day mode, span 4, list and totals for that filter, so picking a filter
     * from a month view also returns to the day view.
     */
    private void showSpinnerPopup(View showAsDropDown) {
        if (attachPopup == null) {
            attachPopup = new CustomAttachPopup2(spinnerLayout.getContext());
        }
        if (popupView == null) {
            // atView is applied only when the popup is first built, so later taps reuse that first
            // anchor.
            popupView = new XPopup.Builder(spinnerLayout.getContext()).isDestroyOnDismiss(false)
                    .atView(showAsDropDown)
                    .popupPosition(PopupPosition.Bottom).isCenterHorizontal(true).hasShadowBg(Boolean.FALSE).asCustom(attachPopup);
        }
        popupView.show();
        attachPopup.setItemClick(new CustomAttachPopup2.ItemClickListener() {
            @Override
            public void onItemClick(int position, String value) {
                spinner.setText(value);
                switch (position) {
                    case 0:
                        viewMode = 3;
                        viewCheck.setText("日视图");
                        adapter.setSpanCount(4);
                        adapter.setNewInstance(unbackedDayGroups);
                        fileNum.setText("图片" + unbackedImageCount + "，视频" + unbackedVideoCount);
                        break;
                    case 1:
                        viewMode = 5;
                        viewCheck.setText("日视图");
                        adapter.setSpanCount(4);
                        adapter.setNewInstance(backedDayGroups);
                        fileNum.setText("图片" + backedImageCount + "，视频" + backedVideoCount);
                        break;
                    case 2:
                        viewMode = 1;
                        viewCheck.setText("日视图");
                        adapter.setSpanCount(4);
                        adapter.setNewInstance(allDayGroups);
                        fileNum.setText("图片" + allImageCount + "，视频" + allVideoCount);
                        break;
                }
                popupView.dismiss();
            }
        });
    }

    /**
     * Closes the dialog; onCreateView attaches it to closeIv.
     */
    private void onCloseClick(View view) {
        this.dismiss();
    }

    /**
     * Opens the auto-backup settings as a child dialog. The label here changes when an
     * AutoBackupsEvent arrives in autoBackups.
     */
    private void showAutoBackupDialog(View view) {
        AutoBackupDialog autoBackupDialog = new AutoBackupDialog();
        autoBackupDialog.show(getChildFragmentManager(), "dev");
    }

    /**
     * Flips between the day and month view of the current filter: 1↔2, 3↔4, 5↔6. The totals shown
     * stay the same because both views of a filter hold the same items. An unknown mode leaves
     * everything as it is.
     */
    private void switchViewMode(View view) {
        switch (viewMode) {
            case 1:
                //切换到月视图（全部）
                viewMode = 2;
                viewCheck.setText("月视图");
                adapter.setSpanCount(5);
                adapter.setNewInstance(allMonthGroups);
                fileNum.setText("图片" + allImageCount + "，视频" + allVideoCount);
                break;
            case 2:
                //切换到日视图（全部）
                viewMode = 1;
                viewCheck.setText("日视图");
                adapter.setSpanCount(4);
                adapter.setNewInstance(allDayGroups);
                fileNum.setText("图片" + allImageCount + "，视频" + allVideoCount);
                break;
            case 3:
                //未备份月视图
                viewMode = 4;
                viewCheck.setText("月视图");
                adapter.setSpanCount(5);
                adapter.setNewInstance(unbackedMonthGroups);
                fileNum.setText("图片" + unbackedImageCount + "，视频" + unbackedVideoCount);
                break;
            case 4:
                //未备份日视图
                viewMode = 3;
                viewCheck.setText("日视图");
                adapter.setSpanCount(4);
                adapter.setNewInstance(unbackedDayGroups);
                fileNum.setText("图片" + unbackedImageCount + "，视频" + unbackedVideoCount);
                break;
            case 5:
                //已备份月视图
                viewMode = 6;
                viewCheck.setText("月视图");
                adapter.setSpanCount(5);
                adapter.setNewInstance(backedMonthGroups);
                fileNum.setText("图片" + backedImageCount + "，视频" + backedVideoCount);
                break;
            case 6:
                //已备份日视图
                viewMode = 5;
                viewCheck.setText("日视图");
                adapter.setSpanCount(4);
                adapter.setNewInstance(backedDayGroups);
                fileNum.setText("图片" + backedImageCount + "，视频" + backedVideoCount);
                break;
        }
    }

    /**
     * Leaves selection mode without acting on the selection.
     */
    private void onAccomplishClick(View view) {
        resetSelectionMode();
    }

    /**
     * Asks for confirmation, then deletes the picked files and drops them from every list. File
     * removal runs on a background thread, while the list and counter updates below run at once on
     * the main thread without waiting for it.
     */
    private void showDeleteDialog(View view) {
        DeleteImageDialog deleteDialog = new DeleteImageDialog();
        deleteDialog.show(getChildFragmentManager(), "dev");
        deleteDialog.setOnDeleteListener(new DeleteImageDialog.DeleteListener() {
            @Override
            public void onDelete() {
                //删除本地文件
                deleteDialog.dismiss();
                // Copied before resetSelectionMode clears selectedItems, because the background
                // thread and the id list below still need the picked items.
                ArrayList<ImageItem> deleteItems = new ArrayList<>(selectedItems);
                deleteImageFiles(deleteItems);
                resetSelectionMode();
                //从数据列表中删除
                ArrayList<Long> ids = new ArrayList<>();
                // Items are matched by getId(). Each contains call scans the whole id list, so the
                // cost grows with selection size times list size.
                for (int i = 0; i < deleteItems.size(); i++) {
                    ids.add(deleteItems.get(i).getId());
                }
                //全部数据
                for (int i = 0; i < allDayGroups.size(); i++) {
                    // Only the day lists decrement counters. Each item also sits in its filter's
                    // month list, so counting it there too would subtract it twice. Title entries
                    // have empty lists and are passed over by the size check.
                    if (allDayGroups.get(i).getImageItems().size() > 0) {
                        Iterator<ImageItem> iterator = allDayGroups.get(i).getImageItems().iterator();
                        while (iterator.hasNext()) {
                            ImageItem item = iterator.next();
                            if (ids.contains(item.getId())) {
                                // Anything whose getMimeType() does not start with "image" counts
                                // as video, the same rule parseImageItems used when it counted.
                                if (item.getMimeType().startsWith("image")) {
                                    allImageCount--;
                                } else {
                                    allVideoCount--;
                                }
                                iterator.remove();
                            }
                        }
                    }
                }
                // Month lists drop the same ids without touching counters, since the day loop
                // above already counted them.
                for (int i = 0; i < allMonthGroups.size(); i++) {
                    if (allMonthGroups.get(i).getImageItems().size() > 0) {
                        Iterator<ImageItem> iterator = allMonthGroups.get(i).getImageItems().iterator();
                        while (iterator.hasNext()) {
                            ImageItem item = iterator.next();
                            if (ids.contains(item.getId())) {
                                iterator.remove();
                            }
                        }
                    }
                }
                //未备份数据
                for (int i = 0; i < unbackedDayGroups.size(); i++) {
                    // Unbacked and backed lists are cleaned the same way. A deleted item sits in
                    // only one of the two, so only that filter's counters fall.
                    if (unbackedDayGroups.get(i).getImageItems().size() > 0) {
                        Iterator<ImageItem> iterator = unbackedDayGroups.get(i).getImageItems().iterator();
                        while (iterator.hasNext()) {
                            ImageItem item = iterator.next();
                            if (ids.contains(item.getId())) {
                                if (item.getMimeType().startsWith("image")) {
                                    unbackedImageCount--;
                                } else {
                                    unbackedVideoCount--;
                                }
                                iterator.remove();
                            }
                        }
                    }
                }
                for (int i = 0; i < unbackedMonthGroups.size(); i++) {
                    if (unbackedMonthGroups.get(i).getImageItems().size() > 0) {
                        Iterator<ImageItem> iterator = unbackedMonthGroups.get(i).getImageItems().iterator();
                        while (iterator.hasNext()) {
                            ImageItem item = iterator.next();
                            if (ids.contains(item.getId())) {
                                iterator.remove();
                            }
                        }
                    }
                }
                //已备份数据
                for (int i = 0; i < backedDayGroups.size(); i++) {
                    if (backedDayGroups.get(i).getImageItems().size() > 0) {
                        Iterator<ImageItem> iterator = backedDayGroups.get(i).getImageItems().iterator();
                        while (iterator.hasNext()) {
                            ImageItem item = iterator.next();
                            if (ids.contains(item.getId())) {
                                if (item.getMimeType().startsWith("image")) {
                                    backedImageCount--;
                                } else {
                                    backedVideoCount--;
                                }
                                iterator.remove();
                            }
                        }
                    }
                }
                for (int i = 0; i < backedMonthGroups.size(); i++) {
                    if (backedMonthGroups.get(i).getImageItems().size() > 0) {
                        Iterator<ImageItem> iterator = backedMonthGroups.get(i).getImageItems().iterator();
                        while (iterator.hasNext()) {
                            ImageItem item = iterator.next();
                            if (ids.contains(item.getId())) {
                                iterator.remove();
                            }
                        }
                    }
                }
                // Redraws whatever list the adapter holds now, then rewrites the totals for the
                // current filter.
                adapter.notifyDataSetChanged();
                updateFileCountText();
            }
        });
    }

    /**
     * Turns each picked item that is not yet backed up into an AlbumBackupsFile, then hands the
     * batch to the UploadAlbumInfo instance from getInstance() and posts UploadFileAlbumEvent. It
     * then shows the count in a toast, resets selection, posts UploadFileAlbumFirstEvent and
     * closes the dialog.
     */
    private void backupSelected(View view) {
        NoOpLogger.errorNoOp("dev", "selectSize==" + selectedItems.size());
        ArrayList<AlbumBackupsFile> beans = new ArrayList<>();
        NoOpLogger.errorNoOp("dev", "time==0" + System.currentTimeMillis());
        // The device id is read once before the loop, and every file built shares it.
        String imei = DeviceIdUtils.getDeviceId(getActivity());
        for (int i = 0; i < selectedItems.size(); i++) {
            // Items with isBackedUp() true are skipped, so the queue and the toast count cover only
            // the rest; a selection made only of such items queues nothing and the toast shows 0.
            if (!selectedItems.get(i).isBackedUp()) {
                AlbumBackupsFile file = new AlbumBackupsFile();
                // The id joined to the device id with "#".
                file.setAlBumFileMD5(selectedItems.get(i).getId() + "#" + imei);
                file.setFileName(selectedItems.get(i).name);
                file.setCid("cid_dev");
                // A random UUID with its four hyphens removed, which leaves 32 hex characters per
                // file.
                file.setUid(UUID.randomUUID().toString().trim().replaceAll("-", ""));
                file.setTotal(selectedItems.get(i).size);
                file.setIsPrivate(1);
                file.setPath(selectedItems.get(i).path);
                file.setUpState(1);
                file.setFileType(selectedItems.get(i).getMimeType());
                file.setType(1);
                // The capture time is stored as a string formatted by the picker library's
                // DateUtils.formatDate.
                file.setFileTime(com.lanmevia.imagepicker.utils.DateUtils.formatDate(selectedItems.get(i).time));
                file.setHeight(selectedItems.get(i).height);
                file.setWidth(selectedItems.get(i).width);
                file.setDuration(selectedItems.get(i).duration);
                beans.add(file);
            }
        }
        UploadAlbumInfo.getInstance().addFiles(beans);
        EventBus.getDefault().post(new UploadFileAlbumEvent("dialog-backupLayout"));
        NoOpLogger.errorNoOp("dev", "time==3" + System.currentTimeMillis());
        ToastUtils2.showToast(getActivity(), "已添加" + beans.size() + "项到传输列表");
        resetSelectionMode();
        EventBus.getDefault().post(new UploadFileAlbumFirstEvent("main-providerMediaItems"));
        this.dismiss();
    }

    /**
     * Flips select-all for the current filter. Turning it on sets selectedCount to the filter's
     * total and marks every item in the shown list; turning it off sets 0 and unmarks them.
     * selectedItems is emptied first either way, so items tapped earlier are not listed twice
     * after select-all.
     */
    private void toggleSelectAll(View view) {
        allSelected = !allSelected;
        if (allSelected) {
            selectTv.setText("取消全选");
            selectedCount = getSelectedCount();
            titleText.setText("已选择" + selectedCount + "项");
            selectedItems.clear();
        } else {
            selectTv.setText("全选");
            selectedCount = 0;
            titleText.setText("已选择0项");
            selectedItems.clear();
        }
        // Runs before the loop: hides the bottom bar at a count of 0 and shows it otherwise.
        updateBottomBar();
        // Only the lists for the current mode are walked. The day and month lists of a filter hold
        // the same objects, so the other view of that filter shows the same flags.
        switch (viewMode) {
            case 1:
                for (int i = 0; i < allDayGroups.size(); i++) {
                    ArrayList<ImageItem> items = allDayGroups.get(i).getImageItems();
                    for (int j = 0; j < items.size(); j++) {
                        items.get(j).setSelected(allSelected);
                        if (allSelected) {
                            selectedItems.add(items.get(j));
                        }
                    }
                }
                break;
            case 2:
                for (int i = 0; i < allMonthGroups.size(); i++) {
                    ArrayList<ImageItem> items = allMonthGroups.get(i).getImageItems();
                    for (int j = 0; j < items.size(); j++) {
                        items.get(j).setSelected(allSelected);
                        if (allSelected) {
                            selectedItems.add(items.get(j));
                        }
                    }
                }
                break;
            case 3:
                for (int i = 0; i < unbackedDayGroups.size(); i++) {
                    ArrayList<ImageItem> items = unbackedDayGroups.get(i).getImageItems();
                    for (int j = 0; j < items.size(); j++) {
                        items.get(j).setSelected(allSelected);
                        if (allSelected) {
                            selectedItems.add(items.get(j));
                        }
                    }
                }
                break;
            case 4:
                for (int i = 0; i < unbackedMonthGroups.size(); i++) {
                    ArrayList<ImageItem> items = unbackedMonthGroups.get(i).getImageItems();
                    for (int j = 0; j < items.size(); j++) {
                        items.get(j).setSelected(allSelected);
                        if (allSelected) {
                            selectedItems.add(items.get(j));
                        }
                    }
                }
                break;
            case 5:
                for (int i = 0; i < backedDayGroups.size(); i++) {
                    ArrayList<ImageItem> items = backedDayGroups.get(i).getImageItems();
                    for (int j = 0; j < items.size(); j++) {
                        items.get(j).setSelected(allSelected);
                        if (allSelected) {
                            selectedItems.add(items.get(j));
                        }
                    }
                }
                break;
            case 6:
                for (int i = 0; i < backedMonthGroups.size(); i++) {
                    ArrayList<ImageItem> items = backedMonthGroups.get(i).getImageItems();
                    for (int j = 0; j < items.size(); j++) {
                        items.get(j).setSelected(allSelected);
                        if (allSelected) {
                            selectedItems.add(items.get(j));
                        }
                    }
                }
                break;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Results arrive through onImagesLoaded, with this dialog passed as the callback.
     */
    private void loadImages() {
        // The set handed to the picker has id "-1", and getSupportedMimeTypes() limits results to
        // its five image and two video types.
        com.lanmevia.imagepicker.bean.ImageSet allTypeSet = new com.lanmevia.imagepicker.bean.ImageSet();
        allTypeSet.id = "-1";
        com.lanmevia.imagepicker.ImagePicker.loadMediaItems(getActivity()
                , allTypeSet, getSupportedMimeTypes(), this);
        com.lanmevia.imagepicker.ImagePicker.loadMediaItems(getActivity()
                , allTypeSet, getSupportedMimeTypes(), this);
    }

    /**
     * Shows the no-photo layout when the adapter's list is empty; does nothing before initAdapter
     * has run.
     */
    private void setEmptyView() {
        if (adapter != null) {
            adapter.setEmptyView(R.layout.empty_no_photo_and_video);
        }
    }

    /**
     * Builds the adapter over unbackedDayGroups in a vertical list and wires the long-press and
     * tap-select callbacks. It must run before parseImageItems, which calls
     * adapter.notifyDataSetChanged. Each BigDataImageEvent calls it again and replaces the
     * adapter.
     */
    private void initAdapter() {
        adapter = new AlbumBackupAdapter(unbackedDayGroups);
        albumRv.setLayoutManager(new LinearLayoutManager(albumRv.getContext(), RecyclerView.VERTICAL, false));
        albumRv.setAdapter(adapter);
        adapter.setOnAlbumLongClickListener(new AlbumBackupAdapter.OnAlbumLongClickListener() {
            @Override
            public void onAlbumLongClick(int groupPosition, int childposition) {
                // Long-press enters selection mode. It locks the view, filter and auto-backup
                // controls, shows select-all and done in place of close, shows the bottom bar and
                // selects the pressed item.
                viewCheck.setClickable(false);
                spinnerLayout.setClickable(false);
                autoBackups.setClickable(false);
                titleText.setText("已选择1项");
                selectTv.setVisibility(View.VISIBLE);
                accomplishTv.setVisibility(View.VISIBLE);
                closeIv.setVisibility(View.GONE);
                bottomEditLayout.setVisibility(View.VISIBLE);
                deleteLayout.setVisibility(View.VISIBLE);
                backupLayout.setVisibility(View.VISIBLE);
                adapter.setEditState(1);
                selectMode = 1;
                // groupPosition and childposition index the list the adapter currently shows, so
                // each case must name the same list that viewMode chose through setNewInstance.
                // selectedCount is not raised here because it already holds 1.
                switch (viewMode) {
                    case 1:
                        allDayGroups.get(groupPosition).getImageItems().get(childposition).setSelected(true);
                        selectedItems.add(allDayGroups.get(groupPosition).getImageItems().get(childposition));
                        break;
                    case 2:
                        allMonthGroups.get(groupPosition).getImageItems().get(childposition).setSelected(true);
                        selectedItems.add(allMonthGroups.get(groupPosition).getImageItems().get(childposition));
                        break;
                    case 3:
                        unbackedDayGroups.get(groupPosition).getImageItems().get(childposition).setSelected(true);
                        selectedItems.add(unbackedDayGroups.get(groupPosition).getImageItems().get(childposition));
                        break;
                    case 4:
                        unbackedMonthGroups.get(groupPosition).getImageItems().get(childposition).setSelected(true);
                        selectedItems.add(unbackedMonthGroups.get(groupPosition).getImageItems().get(childposition));
                        break;
                    case 5:
                        backedDayGroups.get(groupPosition).getImageItems().get(childposition).setSelected(true);
                        selectedItems.add(backedDayGroups.get(groupPosition).getImageItems().get(childposition));
                        break;
                    case 6:
                        backedMonthGroups.get(groupPosition).getImageItems().get(childposition).setSelected(true);
                        selectedItems.add(backedMonthGroups.get(groupPosition).getImageItems().get(childposition));
                        break;
                }
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setOnSelectNumListener(new AlbumBackupAdapter.OnSelectNumListener() {
            @Override
            public void onItemSelected(ImageItem imageItem) {
                // When isSelected() is true the item joins selectedItems and the count rises;
                // otherwise the count falls and the select-all state is dropped.
                if (imageItem.isSelected()) {
                    selectedCount++;
                    selectedItems.add(imageItem);
                    // Select-all switches on when single taps reach the filter total. For example,
                    // with 3 unbacked images and 2 videos, the fifth tap sets it.
                    if (selectedCount == getSelectedCount()) {
                        allSelected = true;
                        selectTv.setText("取消全选");
                    }
                } else {
                    allSelected = false;
                    selectTv.setText("全选");
                    selectedCount--;
                    // Removes every entry with the same getId(), so a duplicate left in
                    // selectedItems is cleared as well.
                    Iterator<ImageItem> iterator1 = selectedItems.iterator();
                    while (iterator1.hasNext()) {
                        ImageItem item = iterator1.next();
                        if (item.getId() == imageItem.getId()) {
                            iterator1.remove();
                        }
                    }
                }
                // The bottom bar disappears when the count falls back to 0.
                updateBottomBar();
                titleText.setText("已选择" + selectedCount + "项");
            }
        });
        setEmptyView();
    }

    /**
     * Writes the totals of the current filter; the day and month views of a filter share one pair
     * of counters. An unknown mode returns before the text is touched.
     */
    private void updateFileCountText() {
        int imageCount = 0;
        int videoCount = 0;

        switch (viewMode) {
            case 1:
            case 2:
                imageCount = allImageCount;
                videoCount = allVideoCount;
                break;
            case 3:
            case 4:
                imageCount = unbackedImageCount;
                videoCount = unbackedVideoCount;
                break;
            case 5:
            case 6:
                imageCount = backedImageCount;
                videoCount = backedVideoCount;
                break;
            default:
                return;
        }

        fileNum.setText("图片" + imageCount + "，视频" + videoCount);
    }

    /**
     * Returns how many items the current filter holds, not how many are picked; select-all uses it
     * as its target. Unknown modes give 0.
     */
    private int getSelectedCount() {
        switch (viewMode) {
            case 1:
            case 2:
                return allImageCount + allVideoCount;
            case 3:
            case 4:
                return unbackedImageCount + unbackedVideoCount;
            case 5:
            case 6:
                return backedImageCount + backedVideoCount;
        }
        return 0;
    }

    /**
     * Asks the media scanner to look at a path after its file was deleted. When the scan
     * completes, it logs success or failure based on whether the file still exists. An empty
     * callback path logs nothing.
     */
    private void notifyMediaScan(String deletedFilePath) {
        MediaScannerConnection.scanFile(getActivity(),
                new String[]{deletedFilePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        NoOpLogger.errorNoOp("dev", "删除失败");
                    } else {
                        NoOpLogger.errorNoOp("dev", "删除成功");
                    }
                }
            }
        });
    }

    /**
     * Receives the copy made in showDeleteDialog. The ContentResolver is fetched on the calling
     * thread before the worker thread starts.
     */
    private void deleteImageFiles(ArrayList<ImageItem> items) {
        final ContentResolver resolver = getActivity().getContentResolver();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread. The MediaStore row is deleted first, and the file
                // itself only when that delete removed at least one row, so a file the store does
                // not match stays on disk. Items whose getMimeType() starts with neither "image"
                // nor "video" keep result at -1 and are skipped.
                for (int i = 0; i < items.size(); i++) {
                    int result = -1;
                    File file = new File(items.get(i).path);
                    // A missing path or a directory is skipped without any log line.
                    if (file.isFile() && file.exists()) {
                        // Matches the MediaStore row by its _data column, the stored file path,
                        // using a bound argument rather than string concatenation.
                        String where = "_data = ?";
                        String[] selectionArgs = new String[]{file.getPath()};
                        if (items.get(i).getMimeType().startsWith("image")) {
                            result = resolver.
                                    delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            where, selectionArgs);
                        } else if (items.get(i).getMimeType().startsWith("video")) {
                            result = resolver.
                                    delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                            where, selectionArgs);
                        }
                        if (result > 0) {
                            file.delete();
                            notifyMediaScan(items.get(i).path);
                        } else {
                            NoOpLogger.errorNoOp("dev", "删除文件失败");
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Scan callback; hands the list to parseImageItems, which rebuilds every list and counter from
     * scratch.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onImagesLoaded(ArrayList<ImageItem> beans, com.lanmevia.imagepicker.bean.ImageSet allVideoSet) {
        parseImageItems(beans);
    }

    /**
     * Rebuilds all six group lists and counters from one item list. The lists are cleared and
     * refilled in place rather than replaced, so the adapter, which holds one of them, sees the
     * new data. Needs API 24 because of Map.forEach.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void parseImageItems(ArrayList<ImageItem> imageItems) {
        allDayGroups.clear();
        allMonthGroups.clear();
        unbackedDayGroups.clear();
        unbackedMonthGroups.clear();
        backedDayGroups.clear();
        backedMonthGroups.clear();

        allImageCount = 0;
        allVideoCount = 0;
        unbackedImageCount = 0;
        unbackedVideoCount = 0;
        backedImageCount = 0;
        backedVideoCount = 0;

        // LinkedHashMap keeps keys in first-seen order, so groups follow the order of each
        // period's first item. For example, items dated A, B, A give group A with two items, then
        // group B.
        Map<String, ArrayList<ImageItem>> unbackedDayMap = new LinkedHashMap<>();
        Map<String, ArrayList<ImageItem>> unbackedMonthMap = new LinkedHashMap<>();
        Map<String, ArrayList<ImageItem>> backedDayMap = new LinkedHashMap<>();
        Map<String, ArrayList<ImageItem>> backedMonthMap = new LinkedHashMap<>();
        Map<String, ArrayList<ImageItem>> allDayMap = new LinkedHashMap<>();
        Map<String, ArrayList<ImageItem>> allMonthMap = new LinkedHashMap<>();

        // Every item lands in an "all" day and month list and, chosen by isBackedUp(), in exactly
        // one of the backed or unbacked pairs. The same ImageItem object is shared by these lists,
        // so a setSelected call made through one view is seen in the others.
        for (ImageItem item : imageItems) {
            // The type test is startsWith("image"); any other MIME type is counted as video.
            if (item.getMimeType().startsWith("image")) {
                allImageCount++;
                if (item.isBackedUp()) {
                    backedImageCount++;
                } else {
                    unbackedImageCount++;
                }
            } else {
                allVideoCount++;
                if (item.isBackedUp()) {
                    backedVideoCount++;
                } else {
                    unbackedVideoCount++;
                }
            }
            // 全部视图
            if (!allDayMap.containsKey(item.getDayTitle())) {
                allDayMap.put(item.getDayTitle(), new ArrayList<>());
            }
            allDayMap.get(item.getDayTitle()).add(item);

            if (!allMonthMap.containsKey(item.getMonthTitle())) {
                allMonthMap.put(item.getMonthTitle(), new ArrayList<>());
            }
            allMonthMap.get(item.getMonthTitle()).add(item);

            if (item.isBackedUp()) {
                // 已备份视图
                if (!backedDayMap.containsKey(item.getDayTitle())) {
                    backedDayMap.put(item.getDayTitle(), new ArrayList<>());
                }
                backedDayMap.get(item.getDayTitle()).add(item);

                if (!backedMonthMap.containsKey(item.getMonthTitle())) {
                    backedMonthMap.put(item.getMonthTitle(), new ArrayList<>());
                }
                backedMonthMap.get(item.getMonthTitle()).add(item);
            } else {
                // 未备份视图
                if (!unbackedDayMap.containsKey(item.getDayTitle())) {
                    unbackedDayMap.put(item.getDayTitle(), new ArrayList<>());
                }
                unbackedDayMap.get(item.getDayTitle()).add(item);

                if (!unbackedMonthMap.containsKey(item.getMonthTitle())) {
                    unbackedMonthMap.put(item.getMonthTitle(), new ArrayList<>());
                }
                unbackedMonthMap.get(item.getMonthTitle()).add(item);
            }
        }
        // Each map entry becomes a title entry plus a content entry in the matching list.
        allDayMap.forEach((day, items) -> addAllDayGroup(day, items));
        allMonthMap.forEach((month, items) -> addAllMonthGroup(month, items));

        unbackedDayMap.forEach((day, items) -> addUnbackedDayGroup(day, items));
        unbackedMonthMap.forEach((month, items) -> addUnbackedMonthGroup(month, items));

        backedDayMap.forEach((day, items) -> addBackedDayGroup(day, items));
        backedMonthMap.forEach((month, items) -> addBackedMonthGroup(month, items));

        // The counter text shows the unbacked totals, which match the initial mode 3.
        adapter.notifyDataSetChanged();
        fileNum.setText("图片" + unbackedImageCount + "，视频" + unbackedVideoCount);
        NoOpLogger.errorNoOp(logTag, "解析数据完成--" + System.currentTimeMillis());
    }

    /**
     * Leaves selection mode: restores the title, the close icon and control clickability, and
     * hides the edit bar. It also empties selectedItems and clears the selected flag on every item
     * in the current mode's list. selectedCount returns to 1 for the next long-press.
     */
    private void resetSelectionMode() {
        selectedCount = 1;
        allSelected = false;
        selectTv.setText("全选");
        spinnerLayout.setClickable(true);
        viewCheck.setClickable(true);
        selectedItems.clear();
        accomplishTv.setVisibility(View.GONE);
        selectTv.setVisibility(View.GONE);
        titleText.setText("相册");
        closeIv.setVisibility(View.VISIBLE);
        bottomEditLayout.setVisibility(View.GONE);
        deleteLayout.setVisibility(View.GONE);
        backupLayout.setVisibility(View.GONE);
        adapter.setEditState(2);
        selectMode = 2;
        autoBackups.setClickable(true);
        switch (viewMode) {
            case 1:
                for (int i = 0; i < allDayGroups.size(); i++) {
                    ArrayList<ImageItem> items = allDayGroups.get(i).getImageItems();
                    for (int j = 0; j < items.size(); j++) {
                        items.get(j).setSelected(false);
                    }
                }
                break;
            case 2:
                for (int i = 0; i < allMonthGroups.size(); i++) {
                    ArrayList<ImageItem> items = allMonthGroups.get(i).getImageItems();
                    for (int j = 0; j < items.size(); j++) {
                        items.get(j).setSelected(false);
                    }
                }
                break;
            case 3:
                for (int i = 0; i < unbackedDayGroups.size(); i++) {
                    ArrayList<ImageItem> items = unbackedDayGroups.get(i).getImageItems();
                    for (int j = 0; j < items.size(); j++) {
                        items.get(j).setSelected(false);
                    }
                }
                break;
            case 4:
                for (int i = 0; i < unbackedMonthGroups.size(); i++) {
                    ArrayList<ImageItem> items = unbackedMonthGroups.get(i).getImageItems();
                    for (int j = 0; j < items.size(); j++) {
                        items.get(j).setSelected(false);
                    }
                }
                break;
            case 5:
                for (int i = 0; i < backedDayGroups.size(); i++) {
                    ArrayList<ImageItem> items = backedDayGroups.get(i).getImageItems();
                    for (int j = 0; j < items.size(); j++) {
                        items.get(j).setSelected(false);
                    }
                }
                break;
            case 6:
                for (int i = 0; i < backedMonthGroups.size(); i++) {
                    ArrayList<ImageItem> items = backedMonthGroups.get(i).getImageItems();
                    for (int j = 0; j < items.size(); j++) {
                        items.get(j).setSelected(false);
                    }
                }
                break;
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * Builds a new set on each call, holding five image types and two video types; loadImages
     * passes it to the picker as its type filter.
     */
    public static Set<com.lanmevia.imagepicker.bean.MimeType> getSupportedMimeTypes() {
        Set<com.lanmevia.imagepicker.bean.MimeType> set = new HashSet<>();
        set.add(com.lanmevia.imagepicker.bean.MimeType.JPEG);
        set.add(com.lanmevia.imagepicker.bean.MimeType.PNG);
        set.add(com.lanmevia.imagepicker.bean.MimeType.GIF);
        set.add(com.lanmevia.imagepicker.bean.MimeType.BMP);
        set.add(com.lanmevia.imagepicker.bean.MimeType.WEBP);
        set.add(com.lanmevia.imagepicker.bean.MimeType.MPEG);
        set.add(com.lanmevia.imagepicker.bean.MimeType.MP4);
        return set;
    }

    /**
     * Delete and backup actions stay visible only while selectedCount is non-zero.
     */
    private void updateBottomBar() {
        if (selectedCount == 0) {
            bottomEditLayout.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.GONE);
            backupLayout.setVisibility(View.GONE);
        } else {
            bottomEditLayout.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.VISIBLE);
            backupLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * setCompoundDrawables draws with each drawable's own bounds, so each star gets bounds of its
     * minimum size here; without them the icon would have no size. This must run before
     * onCreateView or autoBackups attaches a star.
     */
    private void loadStarDrawables() {
        starDrawable = getResources().getDrawable(R.drawable.icon_backups_star);
        starDrawable.setBounds(0, 0, starDrawable.getMinimumWidth(), starDrawable.getMinimumHeight());
        starSelectedDrawable = getResources().getDrawable(R.drawable.icon_backups_star_n);
        starSelectedDrawable.setBounds(0, 0, starSelectedDrawable.getMinimumWidth(), starSelectedDrawable.getMinimumHeight());
    }
    /**
     * Tapping the filter area opens the popup anchored to it.
     */
    private void initSpinnerListener() {
        spinnerLayout.setOnClickListener(v -> showSpinnerPopup(v));
    }

    /**
     * Adds one month's title entry and content entry to the unbacked month list. Both entries
     * carry the first item's time, or 0 for an empty list.
     */
    private void addUnbackedMonthGroup(String month, ArrayList<ImageItem> items) {
        long fileTime = 0;
        if (items.size() > 0) {
            fileTime = items.get(0).time;
        }
        unbackedMonthGroups.add(new AlbumBackupBean(AlbumBackupBean.TITLE, month, fileTime, new ArrayList<>()));
        unbackedMonthGroups.add(new AlbumBackupBean(AlbumBackupBean.SCRIPT, "", fileTime, items));
    }

    /**
     * Same two-entry pattern, for the backed day list.
     */
    private void addBackedDayGroup(String day, ArrayList<ImageItem> items) {
        long fileTime = 0;
        if (items.size() > 0) {
            fileTime = items.get(0).time;
        }
        backedDayGroups.add(new AlbumBackupBean(AlbumBackupBean.TITLE, day, fileTime, new ArrayList<>()));
        backedDayGroups.add(new AlbumBackupBean(AlbumBackupBean.SCRIPT, "", fileTime, items));
    }

    /**
     * Same two-entry pattern, for the backed month list.
     */
    private void addBackedMonthGroup(String month, ArrayList<ImageItem> items) {
        long fileTime = 0;
        if (items.size() > 0) {
            fileTime = items.get(0).time;
        }
        backedMonthGroups.add(new AlbumBackupBean(AlbumBackupBean.TITLE, month, fileTime, new ArrayList<>()));
        backedMonthGroups.add(new AlbumBackupBean(AlbumBackupBean.SCRIPT, "", fileTime, items));
    }

    /**
     * Same two-entry pattern, for the all-items day list.
     */
    private void addAllDayGroup(String day, ArrayList<ImageItem> items) {
        long fileTime = 0;
        if (items.size() > 0) {
            fileTime = items.get(0).time;
        }
        allDayGroups.add(new AlbumBackupBean(AlbumBackupBean.TITLE, day, fileTime, new ArrayList<>()));
        allDayGroups.add(new AlbumBackupBean(AlbumBackupBean.SCRIPT, "", fileTime, items));
    }

    /**
     * Same two-entry pattern, for the all-items month list.
     */
    private void addAllMonthGroup(String month, ArrayList<ImageItem> items) {
        long fileTime = 0;
        if (items.size() > 0) {
            fileTime = items.get(0).time;
        }
        allMonthGroups.add(new AlbumBackupBean(AlbumBackupBean.TITLE, month, fileTime, new ArrayList<>()));
        allMonthGroups.add(new AlbumBackupBean(AlbumBackupBean.SCRIPT, "", fileTime, items));
    }

    /**
     * Same two-entry pattern, for the unbacked day list that the adapter starts with.
     */
    private void addUnbackedDayGroup(String day, ArrayList<ImageItem> items) {
        long fileTime = 0;
        if (items.size() > 0) {
            fileTime = items.get(0).time;
        }
        unbackedDayGroups.add(new AlbumBackupBean(AlbumBackupBean.TITLE, day, fileTime, new ArrayList<>()));
        unbackedDayGroups.add(new AlbumBackupBean(AlbumBackupBean.SCRIPT, "", fileTime, items));
    }

   
    /**
     * Keeps the label and star in step with the auto-backup switch; runs on the main thread
     * because it changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void autoBackups(AutoBackupsEvent autoBackupsEvent) {
        autoBackups.setText(autoBackupsEvent.isaBoolean() ? "自动备份已开启" : "开启自动备份");
        if (autoBackupsEvent.isaBoolean()) {
            autoBackups.setCompoundDrawables(null, null, starSelectedDrawable, null);
        } else {
            autoBackups.setCompoundDrawables(null, null, starDrawable, null);
        }
    }

    
    /**
     * Sticky, so an event posted before this dialog registers is still delivered at registration.
     * It sets up the adapter and filter listener, then parses the given items or scans the album.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void bigDataImage(BigDataImageEvent bigDataImageEvent) {
        NoOpLogger.errorNoOp(logTag, "收到大文件事件--" + System.currentTimeMillis());
        initAdapter();
        initSpinnerListener();
        ArrayList<ImageItem> beans = bigDataImageEvent.getBeans();
        // With no items passed in, the album is scanned and the results come back through
        // onImagesLoaded.
        if (beans != null && beans.size() > 0) {
            parseImageItems(beans);
        } else {
            //没有传入数据时扫描相册
            loadImages();
        }
    }

    /**
     * Makes the dialog window transparent and full-screen, with a light status bar and its own
     * animation; the window is null-checked before use.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        if (getDialog().getWindow() != null) {
            super.onActivityCreated(savedInstanceState);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            WindowUtils.setLightStatusBar(getDialog().getWindow());
            getDialog().getWindow().setWindowAnimations(R.style.dialog_animation_team);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog itself is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CommonBottomDialogStyle);
        NoOpLogger.errorNoOp(logTag, "oncreate--" + System.currentTimeMillis());
    }

    /**
     * Binds views, registers for events and wires every click handler. Binding comes before
     * registering because the sticky BigDataImageEvent can be delivered during register and uses
     * the bound views.
     */
    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_backups, container, false);
        NoOpLogger.errorNoOp(logTag, "oncreateview--" + System.currentTimeMillis());
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        closeIv.setOnClickListener(v -> {
            onCloseClick(v);
        });
        // The initial auto-backup state comes from the saved preference and is false when unset;
        // the stars are loaded before either is attached.
        SharedPrefs prefs = new SharedPrefs(getActivity());
        boolean isAutoBackups = prefs.getBoolean(AppConstants.keyAutoBackup, false);
        loadStarDrawables();
        if (isAutoBackups) {
            autoBackups.setCompoundDrawables(null, null, starSelectedDrawable, null);
        } else {
            autoBackups.setCompoundDrawables(null, null, starDrawable, null);
        }
        autoBackups.setText(isAutoBackups ? "自动备份已开启" : "开启自动备份");
        autoBackups.setOnClickListener(v -> {
            showAutoBackupDialog(v);
        });
        viewCheck.setOnClickListener(v -> {
            switchViewMode(v);
        });
        accomplishTv.setOnClickListener(v -> {
            onAccomplishClick(v);
        });
        deleteLayout.setOnClickListener(v -> {
            showDeleteDialog(v);
        });
        backupLayout.setOnClickListener(v -> {
            backupSelected(v);
        });
        //全选
        selectTv.setOnClickListener(v -> {
            toggleSelectAll(v);
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps a second unregister from running when onDestroyView has
        // already unregistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the bound views and stops event delivery before the view goes away.
        if (unbinder != null) {
            unbinder.unbind();
        }
        EventBus.getDefault().unregister(PictureBackupsDialog.this);
        super.onDestroyView();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Only logs after the base class has handled the dismissal.
        super.onDismiss(dialog);
        NoOpLogger.errorNoOp("dev", "onDismiss");
    }
}
