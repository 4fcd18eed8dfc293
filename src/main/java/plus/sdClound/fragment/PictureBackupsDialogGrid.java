package plus.sdClound.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;
import com.lanmevia.imagepicker.bean.ImageItem;
import com.lanmevia.imagepicker.bean.ImageSet;
import com.lanmevia.imagepicker.bean.MimeType;
import com.lanmevia.imagepicker.data.MediaItemsDataSource;
import com.lanmevia.imagepicker.ImagePicker;
import com.lanmevia.imagepicker.utils.DateUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupPosition;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

import plus.sdClound.R;
import plus.sdClound.activity.view.TransferCallback;
import plus.sdClound.activity.picture.CustomAttachPopup2;
import plus.sdClound.adapter.AlbumBackupAdapterGrid;
import plus.sdClound.app.AppConstants;
import plus.sdClound.bean.AlbumBackupBean;
import plus.sdClound.bean.CommonPreviewBean;
import plus.sdClound.data.AlbumBackupsFile;
import plus.sdClound.data.MemberRightsDataInfo;
import plus.sdClound.data.UploadAlbumInfo;
import plus.sdClound.data.event.AutoBackupsEvent;
import plus.sdClound.data.event.BigDataEvent;
import plus.sdClound.data.event.BigDataImageEvent;
import plus.sdClound.data.event.UploadFileAlbumCurrentEvent;
import plus.sdClound.data.event.UploadFileAlbumEvent;
import plus.sdClound.data.event.UploadFileAlbumFirstEvent;
import plus.sdClound.presenter.TransferPresenter;
import plus.sdClound.response.MemberRightsResponse;
import plus.sdClound.response.TransferResponse;
import plus.sdClound.utils.Logger;
import plus.sdClound.utils.NoOpLogger;
import plus.sdClound.utils.WindowUtils;
import plus.sdClound.utils.SharedPrefs;
import plus.sdClound.utils.FileSizeUtils;
import plus.sdClound.utils.ToastUtils2;

/**
 * Implements OnImagesLoadedListener so the picker loader can hand its results to onImagesLoaded,
 * and TransferCallback so the TransferPresenter created in onCreateView can deliver quota data to
 * onTransferLoaded.
 */
public class PictureBackupsDialogGrid extends DialogFragment implements MediaItemsDataSource.OnImagesLoadedListener, TransferCallback {
    @BindView(R.id.rl_close)
    ImageView closeIv;

    @BindView(R.id.album_rv)
    RecyclerView albumRv;

    @BindView(R.id.auto_backups_tv)
    TextView autoBackups;

    @BindView(R.id.view_check)
    TextView viewCheck;

    @BindView(R.id.dialog_accomplish)
    TextView accomplishTv;

    /**
     * Holds the delete and backup actions; it is shown when a long press enters selection mode and
     * hidden again by updateBottomBar once selectedCount reaches zero, or by resetSelectionState.
     */
    @BindView(R.id.bottom_edit_layout)
    LinearLayout bottomEditLayout;

    //删除
    @BindView(R.id.delete_layout)
    LinearLayout deleteLayout;
    //备份
    @BindView(R.id.backup_layout)
    LinearLayout backupLayout;

    @BindView(R.id.bottom_delete_iv_click)
    AppCompatImageView bottomDeleteIv;

    @BindView(R.id.bottom_backup_iv)
    ImageView bottomBackupIv;


    /**
     * Label of the filter dropdown; the popup item handler writes the chosen filter name into it.
     */
    @BindView(R.id.role_sp)
    TextView spinner;


    /**
     * Tap target that opens the filter popup; its listener is attached in bindSpinnerClick, and it
     * is made unclickable while selection mode is active so the shown list cannot change under the
     * selection.
     */
    @BindView(R.id.spinner_layout)
    LinearLayout spinnerLayout;


    //标题
    @BindView(R.id.dialog_title)
    TextView titleText;

    //全选
    @BindView(R.id.dialog_all_select_tv)
    TextView selectTv;

    /**
     * Shows the image and video counts of the set the current viewMode draws from, in the form
     * "图片N，视频M".
     */
    @BindView(R.id.file_num)
    TextView fileNum;


    /**
     * Released in onDestroyView after super.onDestroyView, so onDismiss can still reach the bound
     * views while resetting the selection.
     */
    private Unbinder unbinder;

    /**
     * Created in initRecyclerView on the first BigDataImageEvent; until then it is null, which
     * only setEmptyView checks for.
     */
    private AlbumBackupAdapterGrid adapter;
    /**
     * Span count is 4 in day views and 5 in month views; header rows still take a full row because
     * the span lookup asks for the current span count.
     */
    private GridLayoutManager layoutManager;

    
    /**
     * Created on the first filter tap and reused, because its popup is built with
     * isDestroyOnDismiss(false).
     */
    private CustomAttachPopup2 attachPopup;
    private BasePopupView spinnerPopupView;
    /**
     * Constructed with this dialog as the TransferCallback, so its responses arrive in
     * onTransferLoaded.
     */
    private TransferPresenter presenter;
    /**
     * Reads the auto-backup flag at start-up and keeps the running total of manually queued album
     * files under keyAlbumChooseManually.
     */
    private SharedPrefs prefs;

    //记录选中
    private int selectedCount = 1;

    //1：选择，2：非选择
    private int selectMode = 2;
    //是否全选
    private boolean allSelected = false;
    //1:全部-日，2：全部-月，3未备份-日，4：未备份-月，5：已备份-日，6：已备份-月
    private int viewMode = 3;

    //统计各个分类文件个数
    private int totalImageCount = 0;
    /**
     * The six counters are rebuilt in groupImageItems and decremented during delete; each item
     * counts once in the total pair and once in exactly one of the backed or unbacked pairs, so a
     * total equals backed plus unbacked for the same media kind.
     */
    private int totalVideoCount = 0;
    private int unbackedImageCount = 0;
    private int unbackedVideoCount = 0;
    private int backedImageCount = 0;
    private int backedVideoCount = 0;

    // 按照日和月分主题
    private List<AlbumBackupBean> dayAllItems = new ArrayList<>();
    /**
     * Each list is a run of header rows (TITLE with the group key, the first item's time and the
     * item count), each followed by that group's item rows (SCRIPT); the day and month variants of
     * a set hold the same items grouped differently.
     */
    private List<AlbumBackupBean> monthAllItems = new ArrayList<>();
    private List<AlbumBackupBean> dayBackedItems = new ArrayList<>();
    private List<AlbumBackupBean> monthBackedItems = new ArrayList<>();
    private List<AlbumBackupBean> dayUnbackedItems = new ArrayList<>();
    private List<AlbumBackupBean> monthUnbackedItems = new ArrayList<>();
    /**
     * Items the user has picked, filled by long press, taps and select-all and emptied by
     * resetSelectionState; delete copies it and backup consumes it before that reset runs.
     */
    private ArrayList<ImageItem> selectedItems = new ArrayList<>();

    private String logTag = "sam-PictureBackupsDialog";

    /**
     * Star icons for the auto-backup label; loadStarDrawables gives them bounds before any
     * setCompoundDrawables call uses them.
     */
    private Drawable starDrawable;
    private Drawable starSelectedDrawable;

    /**
     * Appends one header row for the day key, carrying the group size, then one item row per
     * ImageItem; every item row carries the first item's time rather than its own. For a day group
     * of three items this adds four rows, the header showing 3. An empty group would add a header
     * with time 0 and count 0.
     */
    private void addDayAllGroup(String key, ArrayList<ImageItem> group) {
        long time = 0;
        if (group.size() > 0) {
            time = group.get(0).time;
        }
        dayAllItems.add(new AlbumBackupBean(AlbumBackupBean.TITLE, key, time, group.size()));
        for (int j = 0; j < group.size(); j++) {
            dayAllItems.add(new AlbumBackupBean(AlbumBackupBean.SCRIPT, "", time, group.get(j)));
        }
    }


    /**
     * Same row layout as addDayAllGroup, appended to monthAllItems; groupImageItems calls it once
     * per month key in first-seen order.
     */
    private void addMonthAllGroup(String key, ArrayList<ImageItem> group) {
        long time = 0;
        if (group.size() > 0) {
            time = group.get(0).time;
        }
        monthAllItems.add(new AlbumBackupBean(AlbumBackupBean.TITLE, key, time, group.size()));
        for (int j = 0; j < group.size(); j++) {
            monthAllItems.add(new AlbumBackupBean(AlbumBackupBean.SCRIPT, "", time, group.get(j)));
        }
    }

    /**
     * Same row layout as addDayAllGroup, appended to dayUnbackedItems for items whose isBackedUp()
     * is false.
     */
    private void addDayUnbackedGroup(String key, ArrayList<ImageItem> group) {
        long time = 0;
        if (group.size() > 0) {
            time = group.get(0).time;
        }
        dayUnbackedItems.add(new AlbumBackupBean(AlbumBackupBean.TITLE, key, time, group.size()));
        for (int j = 0; j < group.size(); j++) {
            dayUnbackedItems.add(new AlbumBackupBean(AlbumBackupBean.SCRIPT, "", time, group.get(j)));
        }
    }

    /**
     * Same row layout as addDayAllGroup, appended to monthUnbackedItems for items not yet backed
     * up.
     */
    private void addMonthUnbackedGroup(String key, ArrayList<ImageItem> group) {
        long time = 0;
        if (group.size() > 0) {
            time = group.get(0).time;
        }
        monthUnbackedItems.add(new AlbumBackupBean(AlbumBackupBean.TITLE, key, time, group.size()));
        for (int j = 0; j < group.size(); j++) {
            monthUnbackedItems.add(new AlbumBackupBean(AlbumBackupBean.SCRIPT, "", time, group.get(j)));
        }
    }

    /**
     * Same row layout as addDayAllGroup, appended to dayBackedItems for items whose isBackedUp()
     * is true.
     */
    private void addDayBackedGroup(String key, ArrayList<ImageItem> group) {
        long time = 0;
        if (group.size() > 0) {
            time = group.get(0).time;
        }
        dayBackedItems.add(new AlbumBackupBean(AlbumBackupBean.TITLE, key, time, group.size()));
        for (int j = 0; j < group.size(); j++) {
            dayBackedItems.add(new AlbumBackupBean(AlbumBackupBean.SCRIPT, "", time, group.get(j)));
        }
    }

    /**
     * Same row layout as addDayAllGroup, appended to monthBackedItems for backed-up items.
     */
    private void addMonthBackedGroup(String key, ArrayList<ImageItem> group) {
        long time = 0;
        if (group.size() > 0) {
            time = group.get(0).time;
        }
        monthBackedItems.add(new AlbumBackupBean(AlbumBackupBean.TITLE, key, time, group.size()));
        for (int j = 0; j < group.size(); j++) {
            monthBackedItems.add(new AlbumBackupBean(AlbumBackupBean.SCRIPT, "", time, group.get(j)));
        }
    }


    /**
     * Opens the filter dropdown under the tapped view and switches the shown set when an entry is
     * picked; choosing a filter always lands in that set's day view.
     */
    private void showSpinnerPopup(View view) {

        // Both the popup content and its XPopup wrapper are built once and kept, so repeated taps
        // reuse the same instances anchored to the view passed on the first call.
        if (attachPopup == null) {
            attachPopup = new CustomAttachPopup2(spinnerLayout.getContext());
        }
        if (spinnerPopupView == null) {
            spinnerPopupView = new XPopup.Builder(spinnerLayout.getContext())
                    .isDestroyOnDismiss(false)
                    .atView(view)
                    .popupPosition(PopupPosition.Bottom)
                    .isCenterHorizontal(true)
                    .hasShadowBg(false)
                    .asCustom(attachPopup);
        }
        spinnerPopupView.show();
        // The click listener is set again on every show, replacing the previous one; each handler
        // reads the fields at click time, so nothing stale is captured.
        attachPopup.setItemClick(new CustomAttachPopup2.ItemClickListener() {
            @Override
            public void onItemClick(int position, String name) {
                spinner.setText(name);
                // Popup positions map to view modes as 0 to 3 (not backed up), 1 to 5 (backed up)
                // and 2 to 1 (all); each case also resets the span count to 4 and updates the
                // counts text for that set.
                switch (position) {
                    //未备份
                    case 0:
                        viewMode = 3;
                        viewCheck.setText("日视图");
                        layoutManager.setSpanCount(4);
                        adapter.setNewInstance(dayUnbackedItems);
                        fileNum.setText("图片" + unbackedImageCount + "，视频" + unbackedVideoCount);
                        break;
                    case 1:
                        //已备份
                        viewMode = 5;
                        viewCheck.setText("日视图");
                        layoutManager.setSpanCount(4);
                        adapter.setNewInstance(dayBackedItems);
                        fileNum.setText("图片" + backedImageCount + "，视频" + backedVideoCount);
                        break;
                    case 2:
                        //全部
                        viewMode = 1;
                        viewCheck.setText("日视图");
                        layoutManager.setSpanCount(4);
                        adapter.setNewInstance(dayAllItems);
                        fileNum.setText("图片" + totalImageCount + "，视频" + totalVideoCount);
                        break;
                }
                // Dismissed explicitly after handling, because the popup stays alive for reuse
                // rather than being destroyed.
                spinnerPopupView.dismiss();
            }
        });


    }


    /**
     * dismiss() leads to onDismiss, which clears any selection before the dialog goes away.
     */
    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Opens the auto-backup settings dialog as a child of this fragment; the label here changes
     * only when an AutoBackupsEvent arrives.
     */
    private void showAutoBackupDialog(View view) {
        AutoBackupDialog dialog = new AutoBackupDialog();
        dialog.show(getChildFragmentManager(), "sam");


    }

    /**
     * Toggles between the day and month views of the current set: odd modes are day views, even
     * modes are month views, and each case flips to its partner. For example, viewMode 3 becomes
     * 4, the span count goes to 5 and monthUnbackedItems is shown; the counts text stays the same
     * because the set does not change.
     */
    private void onViewModeClick(View view) {
        switch (viewMode) {
            case 1:
                //当前全部-日，切换月
                viewMode = 2;
                viewCheck.setText("月视图");
                layoutManager.setSpanCount(5);
                adapter.setNewInstance(monthAllItems);
                fileNum.setText("图片" + totalImageCount + "，视频" + totalVideoCount);
                break;
            case 2:
                //当前全部-月，切换日
                viewMode = 1;
                viewCheck.setText("日视图");
                layoutManager.setSpanCount(4);
                adapter.setNewInstance(dayAllItems);
                fileNum.setText("图片" + totalImageCount + "，视频" + totalVideoCount);
                break;

            case 3:
                //当前未备份-日，切换月
                viewMode = 4;
                viewCheck.setText("月视图");
                layoutManager.setSpanCount(5);
                adapter.setNewInstance(monthUnbackedItems);
                fileNum.setText("图片" + unbackedImageCount + "，视频" + unbackedVideoCount);
                break;
            case 4:
                //当前未备份-月，切换日
                viewMode = 3;
                viewCheck.setText("日视图");
                layoutManager.setSpanCount(4);
                adapter.setNewInstance(dayUnbackedItems);
                fileNum.setText("图片" + unbackedImageCount + "，视频" + unbackedVideoCount);
                break;
            case 5:
                //当前已备份-日，切换月
                viewMode = 6;
                viewCheck.setText("月视图");
                layoutManager.setSpanCount(5);
                adapter.setNewInstance(monthBackedItems);
                fileNum.setText("图片" + backedImageCount + "，视频" + backedVideoCount);
                break;
            case 6:
                //当前已备份-月，切换日
                viewMode = 5;
                viewCheck.setText("日视图");
                layoutManager.setSpanCount(4);
                adapter.setNewInstance(dayBackedItems);
                fileNum.setText("图片" + backedImageCount + "，视频" + backedVideoCount);
                break;

        }

    }

    /**
     * The done button only leaves selection mode; nothing is deleted or uploaded.
     */
    private void onAccomplishClick(View view) {
        resetSelectionState();

    }

    /**
     * 删除已选择的图片
     */
    private void onDeleteClick(View view) {
        // Asks for confirmation first; all work happens in the dialog's delete callback.
        DeleteImageDialog dialog = new DeleteImageDialog();
        dialog.show(getChildFragmentManager(), "sam");
        dialog.setOnDeleteListener(new DeleteImageDialog.DeleteListener() {
            @Override
            public void onDelete() {
                // A copy is taken because resetSelectionState below clears selectedItems, while
                // the delete thread and the id list still need the picked items.
                ArrayList<ImageItem> tempSelectedItems = new ArrayList<>(selectedItems);
                // Starts the background delete and returns immediately; the lists below are
                // updated from the picked ids right away, not from the thread's per-file results.
                deleteSelectedFiles(tempSelectedItems, dialog);

                //重置底部选择
                resetSelectionState();
                //更新数据源--遍历所有数据源，如果包含tempSelectedItems里面的id,删除该ImageItem
                //所以分类的数据源都要统计和删除---是重点
                ArrayList<Long> ids = new ArrayList<>();


                // Ids are collected once so each of the six list passes can match items by id
                // rather than by object identity.
                for (int i = 0; i < tempSelectedItems.size(); i++) {
                    ids.add(tempSelectedItems.get(i).getId());
                }

                //更新分类数据源和分类数量

                //更新全部-日
                Iterator<AlbumBackupBean> iterator = dayAllItems.iterator();
                // Removes matching item rows from the all-by-day list; header rows have no
                // ImageItem and fail the null check, so only item rows can match.
                while (iterator.hasNext()) {
                    AlbumBackupBean bean = iterator.next();
                    if (bean.getImageItem() != null && ids.contains(bean.getImageItem().getId())) {

                        // Counts are decremented only in the day passes, one per set, so an item
                        // that also appears in a month list is not subtracted twice.
                        if (bean.getImageItem().getMimeType().startsWith("image")) {
                            totalImageCount--;
                        } else {
                            totalVideoCount--;
                        }
                        // Removal goes through the iterator; the following index loop only reads
                        // and updates a header, so it does not disturb the iteration.
                        iterator.remove(); // 移除元素
                        // Finds the first header whose title equals the item's day title and
                        // lowers its count by one, keeping the header count equal to the rows
                        // beneath it.
                        for (int i = 0; i < dayAllItems.size(); i++) {
                            if (bean.getImageItem().getDayTitle().equals(dayAllItems.get(i).getTitle())) {
                                //更新标题数量
                                dayAllItems.get(i).setImageNum(dayAllItems.get(i).getImageNum() - 1);
                                break;
                            }
                        }


                    }
                }
                //更新全部--日数量列表
                removeEmptyTitles(dayAllItems);


                //更新全部-月
                Iterator<AlbumBackupBean> iterator1 = monthAllItems.iterator();
                // Month pass for the all set: rows and header counts are updated but the totals
                // are left alone, because the day pass already adjusted them.
                while (iterator1.hasNext()) {
                    AlbumBackupBean bean = iterator1.next();
                    if (bean.getImageItem() != null && ids.contains(bean.getImageItem().getId())) {
                        iterator1.remove(); // 移除元素
                        for (int i = 0; i < monthAllItems.size(); i++) {
                            if (bean.getImageItem().getMonthTitle().equals(monthAllItems.get(i).getTitle())) {
                                //更新标题数量
                                monthAllItems.get(i).setImageNum(monthAllItems.get(i).getImageNum() - 1);
                                break;
                            }
                        }
                    }
                }

                // Drops month headers whose count reached zero, so a month with nothing left shows
                // no empty heading.
                removeEmptyTitles(monthAllItems);

                //更新未备份-日
                Iterator<AlbumBackupBean> iterator2 = dayUnbackedItems.iterator();
                // Not-backed-up day pass; a deleted item lives in either this set or the backed-up
                // set, so only one of the two pairs of counters changes for it.
                while (iterator2.hasNext()) {
                    AlbumBackupBean bean = iterator2.next();
                    if (bean.getImageItem() != null && ids.contains(bean.getImageItem().getId())) {
                        if (bean.getImageItem().getMimeType().startsWith("image")) {
                            unbackedImageCount--;
                        } else {
                            unbackedVideoCount--;
                        }
                        iterator2.remove(); // 移除元素
                        for (int i = 0; i < dayUnbackedItems.size(); i++) {
                            if (bean.getImageItem().getDayTitle().equals(dayUnbackedItems.get(i).getTitle())) {
                                //更新标题数量
                                dayUnbackedItems.get(i).setImageNum(dayUnbackedItems.get(i).getImageNum() - 1);
                                break;
                            }
                        }

                    }
                }
                //更新未备份---日数量列表
                removeEmptyTitles(dayUnbackedItems);

                //更新未备份--月
                Iterator<AlbumBackupBean> iterator3 = monthUnbackedItems.iterator();
                // Month pass for the not-backed-up set; counters already changed in the day pass
                // above.
                while (iterator3.hasNext()) {
                    AlbumBackupBean bean = iterator3.next();
                    if (bean.getImageItem() != null && ids.contains(bean.getImageItem().getId())) {
                        iterator3.remove(); // 移除元素
                        for (int i = 0; i < monthUnbackedItems.size(); i++) {
                            if (bean.getImageItem().getMonthTitle().equals(monthUnbackedItems.get(i).getTitle())) {
                                //更新标题数量
                                monthUnbackedItems.get(i).setImageNum(monthUnbackedItems.get(i).getImageNum() - 1);
                                break;
                            }
                        }
                    }
                }

                removeEmptyTitles(monthUnbackedItems);

                //更新已备份-日
                Iterator<AlbumBackupBean> iterator4 = dayBackedItems.iterator();
                // Backed-up day pass; adjusts the backed-up counters and the matching day header.
                while (iterator4.hasNext()) {
                    AlbumBackupBean bean = iterator4.next();
                    if (bean.getImageItem() != null && ids.contains(bean.getImageItem().getId())) {
                        if (bean.getImageItem().getMimeType().startsWith("image")) {
                            backedImageCount--;
                        } else {
                            backedVideoCount--;
                        }

                        iterator4.remove(); // 移除元素
                        for (int i = 0; i < dayBackedItems.size(); i++) {
                            if (bean.getImageItem().getDayTitle().equals(dayBackedItems.get(i).getTitle())) {
                                //更新标题数量
                                dayBackedItems.get(i).setImageNum(dayBackedItems.get(i).getImageNum() - 1);
                                break;
                            }
                        }

                    }
                }
                //更新已备份---日数量列表
                removeEmptyTitles(dayBackedItems);
                //更新已备份-月
                Iterator<AlbumBackupBean> iterator5 = monthBackedItems.iterator();
                // Month pass for the backed-up set; only rows and header counts change here.
                while (iterator5.hasNext()) {
                    AlbumBackupBean bean = iterator5.next();
                    if (bean.getImageItem() != null && ids.contains(bean.getImageItem().getId())) {

                        iterator5.remove(); // 移除元素

                        for (int i = 0; i < monthBackedItems.size(); i++) {
                            if (bean.getImageItem().getMonthTitle().equals(monthBackedItems.get(i).getTitle())) {
                                //更新标题数量
                                monthBackedItems.get(i).setImageNum(monthBackedItems.get(i).getImageNum() - 1);
                                break;
                            }
                        }
                    }
                }

                removeEmptyTitles(monthBackedItems);

                // A full refresh is used because rows may have been removed anywhere in the shown
                // list, headers included.
                adapter.notifyDataSetChanged();
                updateFileCountText();

            }
        });

    }


    /**
     * 备份已选择的图片
     */
    private void onBackupClick(View view) {
        // Queues the picked items for upload directly, without the quota check done in
        // onTransferLoaded.
        backupSelectedFiles();
    }


    /**
     * 全选当前列表中的文件
     */
    private void onSelectAllClick(View view) {

        // Flips the select-all state. Because selectedItems is emptied before the loop below, a
        // select-all leaves it holding exactly the current list's items, and a deselect-all leaves
        // it empty.
        allSelected = !allSelected;
        // Cleared in both cases and filled only on select-all, so selectedItems holds just the
        // current view's items after a select-all (items picked before it are not added twice).
        selectedItems.clear();
        if (allSelected) {
            //全选
            selectTv.setText("取消全选");
            // The count becomes the size of the whole current set. For example, in viewMode 3 with
            // 5 unbacked images and 2 unbacked videos the title reads 已选择7项.
            selectedCount = getSelectedCount();
            titleText.setText("已选择" + selectedCount + "项");
        } else {
            //取消全选
            selectTv.setText("全选");
            selectedCount = 0;
            titleText.setText("已选择0项");
        }
        // Runs after selectedCount is set, so deselecting all hides the bottom bar and selecting
        // all shows it.
        updateBottomBar();
        //只处理选择当前数据源中的图片
        switch (viewMode) {

            //全部-日
            case 1:
                // Only the list for the current viewMode is touched; items in other lists keep
                // their selected flag, and header rows are skipped by the null check.
                for (int i = 0; i < dayAllItems.size(); i++) {
                    if (dayAllItems.get(i).getImageItem() != null) {
                        dayAllItems.get(i).getImageItem().setSelected(allSelected);
                        if (allSelected) {
                            selectedItems.add(dayAllItems.get(i).getImageItem());
                        }
                    }
                }
                break;

            //全部-月
            case 2:
                for (int i = 0; i < monthAllItems.size(); i++) {
                    if (monthAllItems.get(i).getImageItem() != null) {
                        monthAllItems.get(i).getImageItem().setSelected(allSelected);
                        if (allSelected) {
                            selectedItems.add(monthAllItems.get(i).getImageItem());
                        }
                    }
                }
                break;

            //未备份-日
            case 3:
                for (int i = 0; i < dayUnbackedItems.size(); i++) {
                    if (dayUnbackedItems.get(i).getImageItem() != null) {
                        dayUnbackedItems.get(i).getImageItem().setSelected(allSelected);
                        if (allSelected) {
                            selectedItems.add(dayUnbackedItems.get(i).getImageItem());
                        }
                    }
                }
                break;

            //未备份-月
            case 4:
                for (int i = 0; i < monthUnbackedItems.size(); i++) {
                    if (monthUnbackedItems.get(i).getImageItem() != null) {
                        monthUnbackedItems.get(i).getImageItem().setSelected(allSelected);
                        if (allSelected) {
                            selectedItems.add(monthUnbackedItems.get(i).getImageItem());
                        }
                    }
                }
                break;
            //已备份-日
            case 5:
                for (int i = 0; i < dayBackedItems.size(); i++) {
                    if (dayBackedItems.get(i).getImageItem() != null) {
                        dayBackedItems.get(i).getImageItem().setSelected(allSelected);
                        if (allSelected) {
                            selectedItems.add(dayBackedItems.get(i).getImageItem());
                        }
                    }
                }
                break;
            //已备份-月
            case 6:
                for (int i = 0; i < monthBackedItems.size(); i++) {
                    if (monthBackedItems.get(i).getImageItem() != null) {
                        monthBackedItems.get(i).getImageItem().setSelected(allSelected);
                        if (allSelected) {
                            selectedItems.add(monthBackedItems.get(i).getImageItem());
                        }
                    }
                }
                break;

        }
        // Full refresh so every cell redraws its selection mark.
        adapter.notifyDataSetChanged();
    }


    /**
     * 通过选图库加载相册中的媒体文件
     */
    private void openImagePicker() {
        // Loads media for an ImageSet whose id is set to "-1", limited to getSupportedMimeTypes;
        // the results arrive in onImagesLoaded, which runs groupImageItems.
        ImageSet imageSet = new ImageSet();
        imageSet.id = "-1";
        ImagePicker.loadMediaItems(getActivity(), imageSet, getSupportedMimeTypes(), this);
    }

    /**
     * Registers the layout the adapter shows when the current list has no rows; skipped while the
     * adapter does not exist yet.
     */
    private void setEmptyView() {
        if (adapter != null) {
            adapter.setEmptyView(R.layout.empty_no_photo_and_video);
        }

    }

    /**
     * Builds the adapter on dayUnbackedItems, matching the initial viewMode 3, with a 4-column
     * grid; it runs on every BigDataImageEvent delivery and replaces any earlier adapter and
     * layout manager.
     */
    private void initRecyclerView() {
        adapter = new AlbumBackupAdapterGrid(dayUnbackedItems);
        layoutManager = new GridLayoutManager(albumRv.getContext(), 4);
        // Header rows return the current span count so they stretch across the whole row; item
        // rows take one cell. After a switch to month view the same lookup returns 5 for headers.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 根据 Item 的类型返回对应的 SpanSize
                return adapter.getItemViewType(position) == AlbumBackupBean.TITLE ? layoutManager.getSpanCount() : 1; // 分隔条占满整行，其他 Item 占一列
            }
        });
        albumRv.setLayoutManager(layoutManager);
        albumRv.setAdapter(adapter);
        // A long press on an item's image starts selection mode with that item picked.
        adapter.addChildLongClickViewIds(R.id.item_body_image);
        adapter.setOnItemChildLongClickListener(new OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Already in selection mode: the press is consumed and changes nothing.
                if (selectMode == 1) {
                    return true;
                }
                // Locks the view switch, the filter and the auto-backup control while selecting,
                // so the shown list and the selection stay in step; resetSelectionState unlocks
                // them.
                viewCheck.setClickable(false);
                spinnerLayout.setClickable(false);
                autoBackups.setClickable(false);
                titleText.setText("已选择1项");
                selectTv.setVisibility(View.VISIBLE);
                accomplishTv.setVisibility(View.VISIBLE);
                closeIv.setVisibility(View.GONE);
                bottomEditLayout.setVisibility(View.VISIBLE);
                // Backup is offered only in the all and not-backed-up views (modes 1 to 4);
                // backed-up views offer delete only.
                if (viewMode < 5) {
                    backupLayout.setVisibility(View.VISIBLE);
                }

                deleteLayout.setVisibility(View.VISIBLE);
                // The lambda parameter named adapter hides the field, so the field is reached
                // through PictureBackupsDialogGrid.this; edit state 1 is set here and 2 in
                // resetSelectionState.
                PictureBackupsDialogGrid.this.adapter.setEditState(1);

                selectMode = 1;


                //设置选择
                switch (viewMode) {
                    //全部-日
                    case 1:
                        // The position indexes the list for the current viewMode; selectedCount is
                        // not incremented because resetSelectionState already left it at 1, which
                        // matches this single pick.
                        dayAllItems.get(position).getImageItem().setSelected(true);
                        selectedItems.add(dayAllItems.get(position).getImageItem());
                        break;

                    //全部-月
                    case 2:
                        monthAllItems.get(position).getImageItem().setSelected(true);
                        selectedItems.add(monthAllItems.get(position).getImageItem());
                        break;
                    //未备份-日
                    case 3:
                        dayUnbackedItems.get(position).getImageItem().setSelected(true);
                        selectedItems.add(dayUnbackedItems.get(position).getImageItem());
                        break;
                    //未备份-月
                    case 4:
                        monthUnbackedItems.get(position).getImageItem().setSelected(true);
                        selectedItems.add(monthUnbackedItems.get(position).getImageItem());
                        break;
                    //已备份-日
                    case 5:
                        dayBackedItems.get(position).getImageItem().setSelected(true);
                        selectedItems.add(dayBackedItems.get(position).getImageItem());
                        break;
                    //已备份-月
                    case 6:
                        monthBackedItems.get(position).getImageItem().setSelected(true);
                        selectedItems.add(monthBackedItems.get(position).getImageItem());
                        break;
                }
                // Full refresh so every cell switches to its selectable appearance.
                PictureBackupsDialogGrid.this.adapter.notifyDataSetChanged();
                return true;


            }
        });
        // Both the selection mark and the image react to a tap; what the tap does depends on
        // selectMode.
        adapter.addChildClickViewIds(R.id.item_body_select, R.id.item_body_image);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

                // In selection mode a tap toggles the item at that position of the current list,
                // using the position directly as a list index.
                if (selectMode == 1) {
                    //先更新数据源---直接更新getCurrentList对应的选择状态
                    getCurrentList().get(position).getImageItem().setSelected(!getCurrentList().get(position).getImageItem().isSelected());
                    PictureBackupsDialogGrid.this.adapter.notifyItemChanged(position);

                    if (getCurrentList().get(position).getImageItem().isSelected()) {
                        selectedCount++;
                        selectedItems.add(getCurrentList().get(position).getImageItem());
                        //如果等于图片和视频的文件个数，则相当于全选
                        if (selectedCount == getSelectedCount()) {
                            allSelected = true;
                            selectTv.setText("取消全选");
                        }
                    } else {
                        allSelected = false;
                        selectTv.setText("全选");
                        selectedCount--;

                        // Removes every entry with the tapped item's id, so an item that was added
                        // more than once is fully cleared.
                        Iterator<ImageItem> iterator = selectedItems.iterator();
                        while (iterator.hasNext()) {
                            ImageItem element = iterator.next();
                            if (element.getId() == getCurrentList().get(position).getImageItem().getId()) {
                                iterator.remove();
                            }
                        }


                    }
                    updateBottomBar();
                    titleText.setText("已选择" + selectedCount + "项");
                } else {
                    //非选择模式下，要同步更新预览的数据源
                    if (selectMode == 2) {
                        // Outside selection mode a tap opens the preview screen at the tapped
                        // item; the id is narrowed to int here and in toPreviewBeans.
                        ARouter.getInstance()
                                .build("/main/common_preview_act")
                                .withInt("enterType", 2)
                                .withInt("currentId", (int) getCurrentList().get(position).getImageItem().getId())
                                .navigation();

                        // Posted as sticky after navigation so the preview screen still receives
                        // the current list when it subscribes later; header rows are left out by
                        // toPreviewBeans.
                        EventBus.getDefault().postSticky(new BigDataEvent(toPreviewBeans(getCurrentList())));
                    }

                }
            }
        });
        // Set after the adapter exists, so the empty layout is shown while the lists are still
        // empty.
        setEmptyView();


    }


    /**
     * Returns the number of items in the set the current viewMode shows, day and month views
     * sharing one count; an unknown mode gives 0.
     */
    private int getSelectedCount() {

        switch (viewMode) {
            case 1:
            case 2:
                return totalImageCount + totalVideoCount;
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
     * Refreshes the counts text from the pair of counters matching the current viewMode; an
     * unknown mode leaves the text as it is.
     */
    private void updateFileCountText() {

        switch (viewMode) {
            case 1:
            case 2:
                fileNum.setText("图片" + totalImageCount + "，视频" + totalVideoCount);
                break;
            case 3:
            case 4:
                fileNum.setText("图片" + unbackedImageCount + "，视频" + unbackedVideoCount);
                break;
            case 5:
            case 6:
                fileNum.setText("图片" + backedImageCount + "，视频" + backedVideoCount);
                break;
        }


    }


    /**
     * Turns the confirm dialog into a progress display, then deletes each file on a new thread.
     * Only items whose path is an existing file are tried; a file is removed from disk only after
     * its media-store row was deleted, and only those successes advance the counter.
     */
    private void deleteSelectedFiles(ArrayList<ImageItem> imageItems, DeleteImageDialog dialog) {
        TextView cancelButton = dialog.getCancelButton();
        TextView confirmButton = dialog.getConfirmButton();
        TextView messageView = dialog.getMessageView();
        ImageView closeButton = dialog.getCloseButton();
        // Close, cancel and confirm are hidden so the user cannot act on the dialog while deletion
        // runs.
        if (closeButton != null) {
            closeButton.setClickable(false);
            closeButton.setVisibility(View.GONE);  // 隐藏关闭按钮
        }

        if (cancelButton != null) {
            cancelButton.setVisibility(View.GONE);  // 隐藏取消按钮
        }

        if (confirmButton != null) {
            confirmButton.setVisibility(View.GONE);  // 隐藏确认按钮
        }
        if (messageView != null) {
            // Starts the progress at 0 out of the number of picked items.
            messageView.setText("删除中,请稍后...\n\n 0/" + imageItems.size());
        }
        // The media-store deletes and file removals run off the main thread; view updates are
        // posted back through messageView.post.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int successCount = 0;
                for (int i = 0; i < imageItems.size(); i++) {
                    File file = new File(imageItems.get(i).path);
                    // Paths that do not exist or are not regular files are skipped without logging
                    // and do not advance the progress.
                    if (file.isFile() && file.exists()) {
                        // 构造文件路径数组

                        String[] filePaths = new String[]{file.getPath()};
                        int rowsDeleted = -1;
                        // Picks the media-store table by MIME prefix and deletes rows whose DATA
                        // column equals the path; for any other MIME type rowsDeleted stays -1 and
                        // the item is logged as failed.
                        if (imageItems.get(i).getMimeType().startsWith("image")) {
                            rowsDeleted = getActivity().getContentResolver().delete(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.Images.Media.DATA + " = ?",
                                    filePaths
                            );
                        } else if (imageItems.get(i).getMimeType().startsWith("video")) {
                            rowsDeleted = getActivity().getContentResolver().delete(
                                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.Video.Media.DATA + " = ?",
                                    filePaths
                            );
                        }

                        // 检查是否删除成功
                        if (rowsDeleted > 0) {

                            // The file is deleted only after the media-store row is gone; the
                            // result of file.delete() is not checked.
                            file.delete();
                            successCount++;
                            // 通知媒体扫描
                            scanDeletedFile(imageItems.get(i).path);
                            // Posts the progress to the view's thread; doneCount is a final copy
                            // because the lambda cannot capture the changing successCount. With
                            // three picked files and the second failing, the text ends at 2/3.
                            if (messageView != null) {
                                final int doneCount = successCount;
                                messageView.post(() -> messageView.setText("删除中,请稍后...\n\n " + doneCount + "/" + imageItems.size()));
                            }

                        } else {
                            // A failed media-store delete leaves the file in place and the
                            // progress unchanged.
                            NoOpLogger.errorNoOp("sam", "删除文件失败");
                        }


                    }
                }
                // Closes the progress dialog once every item has been tried, whatever the number
                // of failures.
                dialog.dismiss();


            }
        }).start();
    }


    /**
     * Rebuilds all six lists and all six counters from a fresh item list. Items are grouped by
     * their day and month titles in first-seen order, then split by isBackedUp. For example, items
     * A (image, backed up, day D1), B (video, not backed up, D1) and C (image, not backed up, D2)
     * give dayAllItems as header D1 (2), A, B, header D2 (1), C, and dayUnbackedItems as header D1
     * (1), B, header D2 (1), C, with totals of 2 images and 1 video.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void groupImageItems(ArrayList<ImageItem> items) {

        // The lists are cleared and refilled in place rather than replaced, so every field keeps
        // referring to the same list objects.
        dayAllItems.clear();
        monthAllItems.clear();

        dayUnbackedItems.clear();
        monthUnbackedItems.clear();

        dayBackedItems.clear();
        monthBackedItems.clear();


        totalImageCount = 0;
        totalVideoCount = 0;
        unbackedImageCount = 0;
        unbackedVideoCount = 0;
        backedImageCount = 0;
        backedVideoCount = 0;

        // 用 LinkedHashMap 保持分类顺序
        LinkedHashMap<String, ArrayList<ImageItem>> dailyAlbums = new LinkedHashMap<>();
        // LinkedHashMap keeps groups in the order their first item was seen, so the header order
        // follows the order of the incoming items.
        LinkedHashMap<String, ArrayList<ImageItem>> monthlyAlbums = new LinkedHashMap<>();

        LinkedHashMap<String, ArrayList<ImageItem>> dailyUnpackedAlbums = new LinkedHashMap<>();
        LinkedHashMap<String, ArrayList<ImageItem>> monthlyUnpackedAlbums = new LinkedHashMap<>();

        LinkedHashMap<String, ArrayList<ImageItem>> dailyPackedAlbums = new LinkedHashMap<>();
        LinkedHashMap<String, ArrayList<ImageItem>> monthlyPackedAlbums = new LinkedHashMap<>();


        // Each item lands in one day and one month group of the all set and in one day and one
        // month group of either the backed-up or the not-backed-up set.
        for (ImageItem item : items) {


            // Any MIME type not starting with "image" is counted as video.
            if (item.getMimeType().startsWith("image")) {

                totalImageCount++;
                if (item.isBackedUp()) {
                    backedImageCount++;
                } else {
                    unbackedImageCount++;
                }

            } else {
                totalVideoCount++;
                if (item.isBackedUp()) {
                    backedVideoCount++;
                } else {
                    unbackedVideoCount++;
                }
            }

            // 获取日期字符串
            String date = item.getDayTitle();

            // 获取月份字符串
            String month = item.getMonthTitle();

            // Creates the group on first sight of a key, then appends; the same pattern repeats
            // for every map below.
            if (!dailyAlbums.containsKey(date)) {
                dailyAlbums.put(date, new ArrayList<>());
            }

            // 将 ImageItem 添加到对应日期分类
            ArrayList<ImageItem> dayList = dailyAlbums.get(date);
            dayList.add(item);

            // 按月分类
            if (!monthlyAlbums.containsKey(month)) {
                monthlyAlbums.put(month, new ArrayList<>());
            }
            ArrayList<ImageItem> monthList = monthlyAlbums.get(month);
            monthList.add(item);

            if (item.isBackedUp()) {

                // 将已备份文件按天分类到 dailyPackedAlbums
                if (!dailyPackedAlbums.containsKey(date)) {
                    dailyPackedAlbums.put(date, new ArrayList<>());
                }
                ArrayList<ImageItem> dayPackedList = dailyPackedAlbums.get(date);
                dayPackedList.add(item);

                // 将已备份文件按月分类到 monthlyPackedAlbums
                if (!monthlyPackedAlbums.containsKey(month)) {
                    monthlyPackedAlbums.put(month, new ArrayList<>());
                }
                ArrayList<ImageItem> monthPackedList = monthlyPackedAlbums.get(month);
                monthPackedList.add(item);

            } else {
                // 将未备份文件按天分类到 dailyUnpackedAlbums
                if (!dailyUnpackedAlbums.containsKey(date)) {
                    dailyUnpackedAlbums.put(date, new ArrayList<>());
                }
                ArrayList<ImageItem> dayUnpackedList = dailyUnpackedAlbums.get(date);
                dayUnpackedList.add(item);

                // 将未备份文件按月分类到 monthlyUnpackedAlbums
                if (!monthlyUnpackedAlbums.containsKey(month)) {
                    monthlyUnpackedAlbums.put(month, new ArrayList<>());
                }
                ArrayList<ImageItem> monthUnpackedList = monthlyUnpackedAlbums.get(month);
                monthUnpackedList.add(item);

            }


        }
        // Map.forEach is an API 24 method, matching the RequiresApi(N) on this method and on its
        // callers.
        dailyAlbums.forEach((key, group) -> addDayAllGroup(key, group));
        monthlyAlbums.forEach((key, group) -> addMonthAllGroup(key, group));


        dailyUnpackedAlbums.forEach((key, group) -> addDayUnbackedGroup(key, group));
        monthlyUnpackedAlbums.forEach((key, group) -> addMonthUnbackedGroup(key, group));


        dailyPackedAlbums.forEach((key, group) -> addDayBackedGroup(key, group));
        monthlyPackedAlbums.forEach((key, group) -> addMonthBackedGroup(key, group));

        // One full refresh after all six lists are filled.
        adapter.notifyDataSetChanged();
        // Writes the not-backed-up counts whatever viewMode currently is, which matches the
        // initial viewMode 3.
        fileNum.setText("图片" + unbackedImageCount + "，视频" + unbackedVideoCount);
        NoOpLogger.errorNoOp(logTag, "解析数据完成--" + (System.currentTimeMillis()));

    }


    /**
     * Builds the out-of-space dialog text from the member level name; the button opens the member
     * center screen.
     */
    private void showInsufficientStorageDialog(String vipLevelName) {

        String btnContent = "";
        String contentStr = "";
        // Only these three level names get text; any other name leaves the button and message
        // empty.
        switch (vipLevelName) {
            case "钻石会员":
                btnContent = "购买套餐容量";
                contentStr = "尊敬的钻石会员你使用的容量空间已超出可用范围，请购买空间容量包。";
                break;
            case "VIP会员":
                btnContent = "升级会员";
                contentStr = "尊敬的VIP会员你使用的容量空间已超出可用范围，升级SVIP会员享" + getVipStorageSize("SVIP会员") + "大容量。";
                break;
            case "SVIP会员":
                btnContent = "升级会员";
                contentStr = "尊敬的SVIP会员你使用的容量空间已超出可用范围，升级钻石会员享" + getVipStorageSize("钻石会员") + "大容量。";
                break;
        }
        // The click listener is attached before the dialog is shown, so the button works from the
        // first frame.
        SingleButtonDialog aDialog = new SingleButtonDialog();
        aDialog.setOnButtonClickListener(new SingleButtonDialog.SingleButtonClickListener() {
            @Override
            public void onClick() {
                ARouter.getInstance().build("/main/member_center_act")
                        .navigation();
            }
        });

        // Title, button label and message reach the dialog through its arguments bundle.
        Bundle bundle = new Bundle();
        bundle.putString("title", "存储空间不足");
        bundle.putString("btn", btnContent);
        bundle.putString("content", contentStr);
        aDialog.setArguments(bundle);
        aDialog.show(getChildFragmentManager(), "sam");
    }


    /**
     * Removes header rows whose item count is zero; item rows are kept. For example, a day header
     * at 2 whose two items were both deleted drops to 0 and is removed here.
     */
    private void removeEmptyTitles(List<AlbumBackupBean> items) {
        Iterator<AlbumBackupBean> iterator = items.iterator();
        while (iterator.hasNext()) {
            AlbumBackupBean bean = iterator.next();
            if (bean.getImageNum() == 0 && bean.getItemType() == AlbumBackupBean.TITLE) {
                iterator.remove();  // 安全删除
            }
        }
    }


    /**
     * Turns every picked item that is not yet backed up into an upload record, queues the records,
     * resets the selection and closes the dialog; already backed-up items are skipped.
     */
    private void backupSelectedFiles() {
        ArrayList<AlbumBackupsFile> files = new ArrayList<>();
        for (int i = 0; i < selectedItems.size(); i++) {
            // For example, with 3 picked items of which 1 is already backed up, two records are
            // built.
            if (!selectedItems.get(i).isBackedUp()) {
                //未备份
                AlbumBackupsFile backupsFile = new AlbumBackupsFile();
                // The value stored through setAlBumFileMD5 is built as
                // name#formattedTime#width#height rather than computed from the file's bytes.
                backupsFile.setAlBumFileMD5(selectedItems.get(i).name + "#" + DateUtils.formatDate(selectedItems.get(i).time) + "#" + selectedItems.get(i).width + "#" + selectedItems.get(i).height);
                backupsFile.setFileName(selectedItems.get(i).name);
                backupsFile.setCid("cid_sam");
                // Each record gets a random UUID with its dashes removed, 32 hex characters.
                backupsFile.setUid(UUID.randomUUID().toString().trim().replaceAll("-", ""));
                backupsFile.setTotal(selectedItems.get(i).size);
                backupsFile.setIsPrivate(0);
                backupsFile.setPath(selectedItems.get(i).path);
                backupsFile.setUpState(1);
                backupsFile.setFileType(selectedItems.get(i).getMimeType());
                backupsFile.setType(1);
                backupsFile.setFileTime(DateUtils.formatDate(selectedItems.get(i).time));
                backupsFile.setHeight(selectedItems.get(i).height);
                backupsFile.setWidth(selectedItems.get(i).width);
                backupsFile.setDuration(selectedItems.get(i).duration);



                files.add(backupsFile);
            }
        }
        Logger.error("相册备份-新增文件--" + files.size());
        // Records are added to the shared upload queue before the events announce them.
        UploadAlbumInfo.getInstance().addFiles(files);
        EventBus.getDefault().post(new UploadFileAlbumEvent("dialog-backupLayout"));


        NoOpLogger.errorNoOp("sam", "time==1864" + System.currentTimeMillis());

        ToastUtils2.showToast(getActivity(), "已添加" + files.size() + "项到传输列表");
        //重置底部选择
        resetSelectionState();
        // Adds this batch to the stored manual-backup total; for example, a stored 5 plus two new
        // records gives 7.
        int albumTaskNum = prefs.getInt(AppConstants.keyAlbumChooseManually, 0);
        prefs.putInt(AppConstants.keyAlbumChooseManually, albumTaskNum + files.size());

        // After the queue event, the first new record's path is announced as the upload to start;
        // with no new records only the first two events are posted.
        EventBus.getDefault().post(new UploadFileAlbumFirstEvent("main-providerMediaItems"));
        //如果有新的任务，自动开始相册备份的第一个
        if (files.size() > 0) {
            EventBus.getDefault().post(new UploadFileAlbumCurrentEvent(files.get(0).getPath()));
        }

        // Closing runs onDismiss, which calls resetSelectionState a second time.
        dismiss();
    }


    /**
     * Returns the screen to browsing: unlocks the header controls, clears the selection, hides the
     * selection widgets and bottom bar and turns off edit state in the adapter.
     */
    private void resetSelectionState() {
        // Left at 1 rather than 0 because the next long press selects one item without
        // incrementing the count.
        selectedCount = 1;

        spinnerLayout.setClickable(true);
        viewCheck.setClickable(true);
        // 初始化选择结果
        selectedItems.clear();

        //是否全选
        allSelected = false;

        // 底部完成按钮隐藏, 右上角全选按钮隐藏
        accomplishTv.setVisibility(View.GONE);
        selectTv.setVisibility(View.GONE);

        //重置全选文案
        selectTv.setText("全选");

        // 标题文案重置
        titleText.setText("相册");
        closeIv.setVisibility(View.VISIBLE);
        //底部删除、备份布局隐藏
        bottomEditLayout.setVisibility(View.GONE);
        deleteLayout.setVisibility(View.GONE);
        backupLayout.setVisibility(View.GONE);

        // Edit state 2 pairs with selectMode 2; the long press sets both to 1.
        adapter.setEditState(2);

        selectMode = 2;
        autoBackups.setClickable(true);

        // Clears the selected flag only in the list the current viewMode shows, the same list
        // select-all and taps write to.
        switch (viewMode) {

            //全部-日
            case 1:
                for (int i = 0; i < dayAllItems.size(); i++) {
                    if (dayAllItems.get(i).getImageItem() != null) {
                        dayAllItems.get(i).getImageItem().setSelected(false);
                    }
                }
                break;

            //全部-月
            case 2:
                for (int i = 0; i < monthAllItems.size(); i++) {
                    if (monthAllItems.get(i).getImageItem() != null) {
                        monthAllItems.get(i).getImageItem().setSelected(false);
                    }
                }
                break;

            //未备份-日
            case 3:
                for (int i = 0; i < dayUnbackedItems.size(); i++) {
                    if (dayUnbackedItems.get(i).getImageItem() != null) {
                        dayUnbackedItems.get(i).getImageItem().setSelected(false);
                    }
                }
                break;

            //未备份-月
            case 4:
                for (int i = 0; i < monthUnbackedItems.size(); i++) {
                    if (monthUnbackedItems.get(i).getImageItem() != null) {
                        monthUnbackedItems.get(i).getImageItem().setSelected(false);
                    }
                }
                break;
            //已备份-日
            case 5:
                for (int i = 0; i < dayBackedItems.size(); i++) {
                    if (dayBackedItems.get(i).getImageItem() != null) {
                        dayBackedItems.get(i).getImageItem().setSelected(false);
                    }
                }
                break;
            //已备份-月
            case 6:
                for (int i = 0; i < monthBackedItems.size(); i++) {
                    if (monthBackedItems.get(i).getImageItem() != null) {
                        monthBackedItems.get(i).getImageItem().setSelected(false);
                    }
                }
                break;

        }
        adapter.notifyDataSetChanged();

    }

    /**
     * Asks the media scanner to rescan a deleted path and logs whether the file still exists when
     * the scan completes; it is called from the delete thread and does nothing once the fragment
     * has no activity.
     */
    private void scanDeletedFile(String deletedFilePath) {
        if (getActivity() == null) return;

        MediaScannerConnection.scanFile(
                getActivity(),
                new String[]{deletedFilePath},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        if (!TextUtils.isEmpty(path)) {
                            if (new File(path).exists()) {
                                NoOpLogger.errorNoOp("sam", "删除失败");

                            } else {
                                NoOpLogger.errorNoOp("sam", "删除成功");
                            }
                        }
                    }
                }
        );
    }


    /**
     * 转换为预览数据源
     */
    private ArrayList<CommonPreviewBean> toPreviewBeans(List<AlbumBackupBean> datas) {
        // Builds the preview list from item rows only; header rows have no ImageItem and are left
        // out, so preview indexes differ from adapter positions.
        NoOpLogger.errorNoOp("sam", "datas Size===" + datas.size());
        ArrayList<CommonPreviewBean> previewBeans = new ArrayList<>();

        for (AlbumBackupBean data : datas) {
            if (data.getImageItem() != null) {
                // The id is narrowed to int first, the same narrowing used for currentId in the
                // click handler.
                long fileId = (int) data.getImageItem().getId();
                ImageItem imageFile = data.getImageItem();

                previewBeans.add(
                        new CommonPreviewBean((imageFile.isVideo() ? CommonPreviewBean.VIDEO : CommonPreviewBean.IMAGE),
                                imageFile.name,
                                "",
                                "",
                                imageFile.getPreviewSource(),
                                imageFile.width,
                                imageFile.height,
                                imageFile.getDurationText(),
                                imageFile.size,
                                imageFile.getDayTitle(),
                                imageFile.getDayTitle(),
                                (int) fileId,
                                0
                        )
                );
            }

        }
        return previewBeans;
    }

    /**
     * Maps viewMode to its list; any value outside 1 to 6 falls back to dayUnbackedItems.
     */
    private List<AlbumBackupBean> getCurrentList() {
        if (viewMode == 1) {
            return dayAllItems;
        } else if (viewMode == 2) {
            return monthAllItems;
        } else if (viewMode == 3) {
            return dayUnbackedItems;
        } else if (viewMode == 4) {
            return monthUnbackedItems;
        } else if (viewMode == 5) {
            return dayBackedItems;
        } else if (viewMode == 6) {
            return monthBackedItems;
        } else {
            return dayUnbackedItems;
        }
    }

    /**
     * Image and video types the picker loader is asked to return; a new set is built on each call.
     */
    public static Set<MimeType> getSupportedMimeTypes() {
        Set<MimeType> mimeTypes = new HashSet<>();
        mimeTypes.add(MimeType.JPEG);
        mimeTypes.add(MimeType.PNG);
        mimeTypes.add(MimeType.GIF);
        mimeTypes.add(MimeType.BMP);
        mimeTypes.add(MimeType.WEBP);
        mimeTypes.add(MimeType.MPEG);
        mimeTypes.add(MimeType.MP4);
        return mimeTypes;
    }


    /**
     * Keeps the auto-backup label and star icon in step with the latest AutoBackupsEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void autoBackups(AutoBackupsEvent event) {
        autoBackups.setText(event.isaBoolean() ? "自动备份已开启" : "开启自动备份");
        if (event.isaBoolean()) {
            autoBackups.setCompoundDrawables(null, null, starSelectedDrawable, null);
        } else {
            autoBackups.setCompoundDrawables(null, null, starDrawable, null);
        }

    }

    /**
     * Sticky, so a BigDataImageEvent posted before this dialog registered is delivered at
     * registration. The RecyclerView and filter click are set up first, then the event's items are
     * grouped, or the picker loader is started when the event has none.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void bigDataImage(BigDataImageEvent itemsEvent) {
        NoOpLogger.errorNoOp(logTag, "收到大文件事件--" + System.currentTimeMillis());
        initRecyclerView();
        bindSpinnerClick();
        ArrayList<ImageItem> items = itemsEvent.getBeans();
        if (items != null && items.size() > 0) {
            groupImageItems(items);
        } else {
            openImagePicker();
        }
    }


    /**
     * Makes the dialog window transparent and full screen, with dark status-bar icons and a custom
     * animation; all of it is skipped when the dialog has no window.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (getDialog().getWindow() != null) {
            super.onActivityCreated(savedInstanceState);
            //设置背景透明
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // -1 is MATCH_PARENT, so the window fills the screen in both directions.
            getDialog().getWindow().setLayout(-1, -1);
            //白底黑字
            WindowUtils.setLightStatusBar(getDialog().getWindow());
            //设置动画
            getDialog().getWindow().setWindowAnimations(R.style.dialog_animation_team);
        }

    }

    /**
     * Applies the bottom dialog style before the dialog is created, which setStyle requires.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CommonBottomDialogStyle);
        NoOpLogger.errorNoOp(logTag, "oncreate--" + System.currentTimeMillis());
    }

    /**
     * Inflates the layout, binds views, registers for events and wires the header and bottom
     * actions; the grid itself is built later, when BigDataImageEvent arrives.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_backups_grid, container, false);
        NoOpLogger.errorNoOp(logTag, "oncreateview--" + System.currentTimeMillis());
        // Returning true for the back key consumes it, so the dialog cannot be dismissed with
        // back; only the close button or backup closes it.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                //屏蔽返回键
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        // Binding must happen before EventBus registration, because the sticky BigDataImageEvent
        // can be delivered during register() and its handler uses the bound views.
        unbinder = ButterKnife.bind(this, view);


        // From here on this dialog receives AutoBackupsEvent and BigDataImageEvent.
        EventBus.getDefault().register(this);
        closeIv.setOnClickListener(view1 -> PictureBackupsDialogGrid.this.onCloseClick(view1));
        presenter = new TransferPresenter(this);
        prefs = new SharedPrefs(getActivity());
        // The stored auto-backup flag sets the initial label and icon; later changes come through
        // AutoBackupsEvent.
        boolean isAutoBackup = prefs.getBoolean(AppConstants.keyAutoBackup, false);
        loadStarDrawables();
        // 初始化自动备份状态
        if (isAutoBackup) {
            autoBackups.setCompoundDrawables(null, null, starSelectedDrawable, null);
        } else {
            autoBackups.setCompoundDrawables(null, null, starDrawable, null);
        }
        autoBackups.setText(isAutoBackup ? "自动备份已开启" : "开启自动备份");
        autoBackups.setOnClickListener(view1 -> PictureBackupsDialogGrid.this.showAutoBackupDialog(view1));
        viewCheck.setOnClickListener(view1 -> PictureBackupsDialogGrid.this.onViewModeClick(view1));
        accomplishTv.setOnClickListener(view1 -> PictureBackupsDialogGrid.this.onAccomplishClick(view1));
        deleteLayout.setOnClickListener(view1 -> PictureBackupsDialogGrid.this.onDeleteClick(view1));
        backupLayout.setOnClickListener(view1 -> PictureBackupsDialogGrid.this.onBackupClick(view1));
        selectTv.setOnClickListener(view1 -> PictureBackupsDialogGrid.this.onSelectAllClick(view1));


        return view;
    }

    /**
     * Unregistration is guarded here because onDestroyView already unregistered in the normal
     * teardown order.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault()
                .isRegistered(this)) {
            EventBus.getDefault()
                    .unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView(); // dismisses a dialog still open (onDismiss) while the views are bound
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Unregisters once the views are gone, so no event handler touches unbound views.
        EventBus.getDefault()
                .unregister(this);

    }

    /**
     * Called by the picker loader started in openImagePicker; groups the loaded items the same way
     * as event-supplied ones.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onImagesLoaded(ArrayList<ImageItem> items, ImageSet allVideoSet) {
        groupImageItems(items);
    }

    /**
     * getDrawable does not set bounds, and setCompoundDrawables draws with the drawable's own
     * bounds, so each icon gets bounds matching its minimum size.
     */
    private void loadStarDrawables() {
        starDrawable = getResources().getDrawable(R.drawable.icon_backups_star);
        starDrawable.setBounds(0, 0, starDrawable.getMinimumWidth(), starDrawable.getMinimumHeight());
        starSelectedDrawable = getResources().getDrawable(R.drawable.icon_backups_star_n);
        starSelectedDrawable.setBounds(0, 0, starSelectedDrawable.getMinimumWidth(), starSelectedDrawable.getMinimumHeight());
    }

    /**
     * Attached here rather than in onCreateView, so the filter opens only after the grid and its
     * lists exist.
     */
    private void bindSpinnerClick() {
        spinnerLayout.setOnClickListener(view -> showSpinnerPopup(view));
    }


    /**
     * Handles the presenter's quota response: builds upload records for unbacked picked items,
     * refuses the batch when it exceeds the remaining space and otherwise queues it exactly as
     * backupSelectedFiles does.
     */
    @Override
    public void onTransferLoaded(TransferResponse response) {
        ArrayList<AlbumBackupsFile> files = new ArrayList<>();
        NoOpLogger.errorNoOp("sam", "time==0" + System.currentTimeMillis());

        TransferResponse.DataBean data = response.getData();

        long totalSize = 0;
        // Already backed-up items are skipped and do not add to totalSize.
        for (int i = 0; i < selectedItems.size(); i++) {

            if (!selectedItems.get(i).isBackedUp()) {

                // 超过单个文件大小上限时停止添加
                if (selectedItems.get(i).size > data.getMaxFileStoreSize()) {
                    // break ends the whole loop, so the oversized item and every picked item after
                    // it are left out, whatever their size.
                    break;
                }
                // Sizes are summed only for items that get a record, so the quota check below
                // compares just the queued batch.
                totalSize += selectedItems.get(i).size;
                AlbumBackupsFile backupsFile = new AlbumBackupsFile();
                backupsFile.setAlBumFileMD5(selectedItems.get(i).name + "#" + DateUtils.formatDate(selectedItems.get(i).time) + "#" + selectedItems.get(i).width + "#" + selectedItems.get(i).height);
                backupsFile.setFileName(selectedItems.get(i).name);
                backupsFile.setCid("cid_sam");
                backupsFile.setUid(UUID.randomUUID().toString().trim().replaceAll("-", ""));
                backupsFile.setTotal(selectedItems.get(i).size);
                backupsFile.setIsPrivate(0);
                backupsFile.setPath(selectedItems.get(i).path);
                backupsFile.setUpState(1);
                backupsFile.setFileType(selectedItems.get(i).getMimeType());
                backupsFile.setType(1);
                backupsFile.setFileTime(DateUtils.formatDate(selectedItems.get(i).time));
                backupsFile.setHeight(selectedItems.get(i).height);
                backupsFile.setWidth(selectedItems.get(i).width);
                backupsFile.setDuration(selectedItems.get(i).duration);

                files.add(backupsFile);
            }
        }

        // Compares the batch with the remaining space; for example, a store size of 100 with 95
        // used leaves 5, so items of 3 and 4 (total 7) open the out-of-space dialog and the
        // selection is left as it is.
        if (totalSize > data.getStoreSize() - data.getUsedSize()) {
            showInsufficientStorageDialog(data.getVipLevelName());
            return;
        }

        Logger.error("相册备份-新增文件--" + files.size());
        UploadAlbumInfo.getInstance().addFiles(files);
        EventBus.getDefault().post(new UploadFileAlbumEvent("dialog-backupLayout"));

        NoOpLogger.errorNoOp("sam", "time==3" + System.currentTimeMillis());


        ToastUtils2.showToast(getActivity(), "已添加" + files.size() + "项到传输列表");
        //重置底部选择
        resetSelectionState();
        int albumTaskNum = prefs.getInt(AppConstants.keyAlbumChooseManually, 0);
        prefs.putInt(AppConstants.keyAlbumChooseManually, albumTaskNum + files.size());

        EventBus.getDefault().post(new UploadFileAlbumFirstEvent("main-providerMediaItems"));
        //如果有新的任务，自动开始相册备份的第一个
        if (files.size() > 0) {
            EventBus.getDefault().post(new UploadFileAlbumCurrentEvent(files.get(0).getPath()));
        }

        // Reached only when the batch fits; closing also resets the selection through onDismiss.
        dismiss();

    }

    /**
     * Looks up the storage size of a level by name and formats it; with several matches the last
     * one wins, and with none the formatted size is 0.
     */
    private String getVipStorageSize(String vipName) {
        List<MemberRightsResponse.DataBean> list = MemberRightsDataInfo.getInstance().getList();
        long size = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getName().equals(vipName)) {
                size = list.get(i).getStoreSize();
            }
        }
        return FileSizeUtils.formatSize(size, true);
    }

    /**
     * Each way of closing the dialog ends with the selection cleared, so reopening does not start
     * in selection mode.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        NoOpLogger.errorNoOp("sam", "onDismiss");
        // 弹窗关闭时重置选择状态
        resetSelectionState();
    }

    /**
     * Hides all bottom actions at zero picks and shows them otherwise; backup is shown again only
     * in modes 1 to 4, and this method does not hide it in the backed-up views.
     */
    private void updateBottomBar() {
        if (selectedCount == 0) {
            bottomEditLayout.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.GONE);
            backupLayout.setVisibility(View.GONE);
        } else {
            bottomEditLayout.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.VISIBLE);
            if (viewMode < 5) {
                backupLayout.setVisibility(View.VISIBLE);
            }
        }
    }


}
