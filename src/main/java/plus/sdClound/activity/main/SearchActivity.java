/*
 * Runs a keyword search over the user's files and shows the hits in a paged list with multi-select
 * and a bottom action menu; while the input is empty it shows saved search keywords instead.
 * Typing, the search button, the keyboard send key or a history chip sets searchKeyword, resets
 * page and loadType and sends requests through filePresenter. The overridden callbacks below take
 * the responses and update fileList, the history list and the visible pane. fileList,
 * selectedFiles, selectAll, loadType and page are shared by all of these paths. loadType must be
 * set before each list request, because the result callbacks branch on it to decide whether to
 * replace or append rows. Menu actions build their requests from selectedFiles and selectAll, and
 * most of them clear the selection afterwards.
 */
package plus.sdClound.activity.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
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
import com.umeng.analytics.MobclickAgent;

import plus.sdClound.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import plus.sdClound.R;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.activity.mine.AuthenticationActivity;
import plus.sdClound.activity.view.FileSelectCallback;
import plus.sdClound.adapter.FileListAdapter;
import plus.sdClound.adapter.SearchHistoryAdapter;
import plus.sdClound.app.AppConstants;
import plus.sdClound.bean.CommonPreviewBean;
import plus.sdClound.bean.FileDetailsBean;
import plus.sdClound.bean.SliceNeedCidBean;
import plus.sdClound.callback.CancelableCallback;
import plus.sdClound.callback.IntCallback;
import plus.sdClound.callback.StringCallback;
import plus.sdClound.data.BottomMenuData;
import plus.sdClound.data.FileData;
import plus.sdClound.data.FileListInfo;
import plus.sdClound.data.ShareData;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.data.event.BigDataEvent;
import plus.sdClound.data.event.DownloadFileEvent;
import plus.sdClound.data.event.FileRefreshEvent;
import plus.sdClound.fragment.DoubleButtonDialog;
import plus.sdClound.fragment.FileDetailsDialog;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.presenter.FileActionPresenter;
import plus.sdClound.presenter2.FileListPresenter2;
import plus.sdClound.response.FileImageListResponse;
import plus.sdClound.response.StringListResponse;
import plus.sdClound.rxjava.response.BaseResponse;
import plus.sdClound.utils.KeyboardUtils;
import plus.sdClound.utils.NoOpLogger;
import plus.sdClound.utils.OnViewClickListener;
import plus.sdClound.utils.RsaCrypto;
import plus.sdClound.utils.SharedPrefs;
import plus.sdClound.utils.SliceCheckUtils;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.utils.ToastUtils;
import plus.sdClound.utils.ToastUtils2;
import plus.sdClound.utils.DesEncryptor;
import plus.sdClound.widget.BottomMenuView;
import plus.sdClound.widget.CommonDeleteTitleBar;
import plus.sdClound.widget.dialog.ImagePreviewDialog;
import plus.sdClound.widget.dialog.MusicPreviewDialog;
import plus.sdClound.widget.dialog.NewFileDialog2;
import plus.sdClound.widget.dialog.ShareFileDialog;
import plus.sdClound.widget.dialog.TermsConfirmDialog;
import plus.sdClound.widget.dialog.TextPreviewDialog;
import plus.sdClound.widget.dialog.VideoPreviewDialog;

public class SearchActivity extends RootActivity implements FileSelectCallback {
    @BindView(R.id.et_text)
    EditText editText;
    @BindView(R.id.iv_clear)
    ImageView ivClose;
    @BindView(R.id.search_text)
    TextView searchText;
    @BindView(R.id.view_main)
    RecyclerView rvFileList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.titleView)
    CommonDeleteTitleBar titleBar;
    @BindView(R.id.fl_bottom_menu)
    BottomMenuView flBottomMenu;
    @BindView(R.id.rv_history)
    RecyclerView rvHistory;
    @BindView(R.id.cl_history)
    ConstraintLayout clHistory;
    @BindView(R.id.rl_delete)
    RelativeLayout rlDelete;
    @BindView(R.id.search_line)
    View searchLine;

    /**
     * The current search word, sent as "search" in the list, collect and delete requests. While it
     * is empty, onFileListReceived and onSavedReceived ignore their results, so a response that
     * arrives after the input is cleared cannot fill the list again.
     */
    private String searchKeyword = "";

    private int pendingCount = 0;

    /**
     * Read from the "isPrivate" intent extra, defaulting to 0. A value of 1 blocks every preview,
     * is sent as isPrivate in the list request, and skips requestSearchExtra.
     */
    private int privateFlag; // 是否是隐私文件

    private FileListAdapter fileListAdapter; // 文件列表适配器
    /**
     * The adapter is built over this same list instance, so it has to be changed in place and
     * followed by notifyDataSetChanged. Assigning a new list here would leave the adapter showing
     * the old rows.
     */
    private List<FileData> fileList = new ArrayList<>();
    /**
     * Holds the checked rows. selectChecked rebuilds it from the rows' choose flags, and
     * select-all fills it with every loaded row. Single-item actions (detail, rename, copying the
     * cid, slice check, and the parentPathId sent on delete) read only element 0.
     */
    private List<FileData> selectedFiles = new ArrayList<>();
    /**
     * Starts with codes 9 and 6 and is handed to flBottomMenu in initViews. updateBottomMenu
     * clears it before asking the view to rebuild its menu.
     */
    private List<BottomMenuData> bottomMenuItems = new ArrayList<>();

    /**
     * Set only by the title bar's choose-all button. While it is set, syncSelectionState also
     * marks rows from pages loaded later, and the collect and delete requests send isAll 1 with
     * the keyword. selectChecked, the close button and a new search result clear it.
     */
    private boolean selectAll = false; // 是否全选

    private NewFileDialog2 renameDialog; // 重命名弹窗
    private ImagePreviewDialog fileInfoDialog; // 图片预览弹窗
    private VideoPreviewDialog cidDialog; // 视频预览弹窗
    private FileActionPresenter filePresenter;
    /**
     * "2" in private mode and "1" otherwise, derived from privateFlag in initViews. It is passed
     * to the presenter and the menu, and the move and delete paths map it back to isPrivate 1 or
     * 0.
     */
    private String privacyType; // 隐私类型
    private MusicPreviewDialog musicDialog;
    private TextPreviewDialog textDialog;
    private TermsConfirmDialog shareConfirmDialog;
    private ShareFileDialog shareDialog; // 分享页面弹窗
    /**
     * Filled only by onImagesReceived. Image preview does nothing while this is still null.
     */
    private List<FileImageListResponse.DataEntity> imageList; // 图片列表
    /**
     * The history adapter shares this list. When the input is empty, whether it holds any entries
     * decides between showing the history pane and the results pane.
     */
    private List<String> historyKeywords = new ArrayList<>();
    private SearchHistoryAdapter historyAdapter;

    private SharedPrefs prefs; // Preferences管理器
    private FlexboxLayoutManager flexLayoutManager;
    /**
     * 0 means a new search, 1 a pull-to-refresh and 2 a load-more. It is set just before each list
     * request and read by the result callbacks to choose between replacing and appending, and to
     * pick which progress indicator to stop.
     */
    private int loadType = 0; // 加载方式
    /**
     * Counts from 1. A new search and a refresh reset it to 1, and each load-more adds 1 before
     * requesting, so the third page goes out as page 3 with size 10.
     */
    private int page = 1;
    private int pageSize = 10;

    @Override
    public void onBeforeInit() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    /**
     * Runs the bottom-menu action whose integer code is item.getName(). Several branches end by
     * calling updateBottomMenu with an empty list and clearing every row's choose flag, which
     * hides the menu and unchecks the list.
     */
    private void onBottomMenuAction(BottomMenuData item) {
        switch (item.getName()) {
            case 8: // 收藏
                showLoading();
                // Collects the ids of the checked rows; for ids 3 and 7 the pathId list is [3,7].
                // When select-all is on, the same request also carries isAll 1 and the keyword.
                List<Integer> pathId05 = new ArrayList<>();
                for (int i = 0; i < selectedFiles.size(); i++) {
                    pathId05.add(selectedFiles.get(i).getId());
                }
                OKHttpParam params05 = OKHttpParam.builder();
                params05.put("fileType", "");
                params05.put("isAll", selectAll ? 1 : 0);
                params05.put("pathId", pathId05);
                params05.put("parentPathId", "");
                params05.put("search", searchKeyword);
                NoOpLogger.infoNoOp("collect==",params05.jsonParam());
                // Both calls get the same parameters and privacyType. Menu items tagged 1 go to
                // moveFile, and every other tag goes to copyFile.
                if (item.getTag() == 1) {
                    filePresenter.moveFile(this, params05, privacyType);
                } else {
                    filePresenter.copyFile(this, params05, privacyType);
                }
                break;
            case 11: // 详情
                // Runs only when exactly one row is checked. With zero or several rows checked,
                // nothing happens and the selection stays as it is.
                if (selectedFiles.size() == 1) {
                    FileData item8 = selectedFiles.get(0);
                    FileDetailsDialog dialog = new FileDetailsDialog();
                    Bundle bundle = new Bundle();
                    FileDetailsBean entity = new FileDetailsBean(item8.getName(), item8.getId(), item8.getCid(), item8.getThumb(),
                            item8.getFileType(), item8.getCreateTime(), item8.getSize(), item8.getIsPrivate(), item8.getRsaEncrypt());
                    bundle.putParcelable("entity", entity);
                    dialog.setArguments(bundle);
                    dialog.show(getSupportFragmentManager(), "searchDetails");

                    updateBottomMenu(new ArrayList<>());
                    for (int i = 0; i < fileList.size(); i++) {
                        if (fileList.get(i).isChoose()) {
                            fileList.get(i).setChoose(false);
                        }
                    }
                    fileListAdapter.notifyDataSetChanged();
                }
                break;
            case 4: // 重命名
                // showRenameDialog and its submit listener both read selectedFiles.get(0), so an
                // empty selection stops here with a toast.
                if (selectedFiles.size() == 0) {
                    ToastUtils2.showToast(this, "\u6587\u4ef6\u4fe1\u606f\u51fa\u9519\uff0c\u8bf7\u91cd\u8bd5");
                    return;
                }
                showRenameDialog();
                break;
            case 5: // 移动
                List<Integer> pathId = new ArrayList<>();
                for (int i = 0; i < selectedFiles.size(); i++) {
                    pathId.add(selectedFiles.get(i).getId());
                }
                Intent intent2 = new Intent(this, MoveFileActivity.class);
                // isPrivate becomes 1 only in private mode. optForPathId is a JSON array, for
                // example ids 5 and 9 become "[5,9]". pathId 0 is the same root id that
                // requestFileList searches under. The ids are the hits even with select-all (the
                // move carries no search word, so isAll 1 would mean the whole root folder).
                intent2.putExtra("isPrivate", "2".equals(privacyType) ? 1 : 0);
                intent2.putExtra("isAll", 0);
                intent2.putExtra("optForPathId", new Gson().toJson(pathId));
                intent2.putExtra("pathId", 0);
                startActivity(intent2);
                updateBottomMenu(new ArrayList<>());
                for (int i = 0; i < fileList.size(); i++) {
                    if (fileList.get(i).isChoose()) {
                        fileList.get(i).setChoose(false);
                    }
                }
                fileListAdapter.notifyDataSetChanged();
                break;
            case 2: // 复制
                if (selectedFiles.size() == 0) {
                    ToastUtils2.showToast(this, "\u590d\u5236\u51fa\u9519\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5");
                } else {
                    // Copies only the first checked row's cid to the clipboard as plain text, even
                    // when more rows are checked.
                    String item06 = selectedFiles.get(0).getCid();
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Label", item06);
                    clipboard.setPrimaryClip(clip);
                    ToastUtils2.showToast(this, "\u590d\u5236\u6210\u529f");
                }

                updateBottomMenu(new ArrayList<>());
                for (int i = 0; i < fileList.size(); i++) {
                    if (fileList.get(i).isChoose()) {
                        fileList.get(i).setChoose(false);
                    }
                }
                fileListAdapter.notifyDataSetChanged();
                break;
            case 6: // 删除
                showDeleteConfirmDialog();
                break;
            case 3: // 分享
                // Sharing needs user status 2. With that status, the keyShowShareDialog preference
                // skips the confirm dialog, and the dialog's success callback calls requestShare
                // too. Without it, the selection is cleared and the authentication screen opens.
                if (UserDataInfo.getInstance().getStatus() == 2) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("time", System.currentTimeMillis());
                    MobclickAgent.onEventObject(this, "share_btn", params);

                    if (prefs.getBoolean(AppConstants.keyShowShareDialog, false)) {
                        requestShare();
                    } else {
                        showShareConfirmDialog();
                    }
                } else {
                    ToastUtils2.showToast(this, "\u8fd8\u672a\u5b9e\u540d\u8ba4\u8bc1\uff0c\u6682\u65e0\u6cd5\u5206\u4eab");
                    selectedFiles.clear();
                    updateBottomMenu(new ArrayList<>());
                    startActivity(new Intent(this, AuthenticationActivity.class));

                }
                break;
            case 7: // 下载
                // Posts the checked rows and privateFlag on EventBus as a DownloadFileEvent. It
                // then opens TranslateActivity with from=search and finishes this screen without a
                // transition animation.
                Map<String, Object> downloadParams = new HashMap<>();
                downloadParams.put("time", System.currentTimeMillis());
                MobclickAgent.onEventObject(this, "download_btn", downloadParams);
                DownloadFileEvent downloadEvent = new DownloadFileEvent();
                downloadEvent.setFileData(selectedFiles);
                downloadEvent.setIsPrivate(privateFlag);
                EventBus.getDefault().post(downloadEvent);
                Intent intent3 = new Intent(this, TranslateActivity.class);
                intent3.putExtra("from", "search");
                startActivity(intent3);
                finish();
                overridePendingTransition(0, 0);
                break;
            case 1: // 切片检查
                // Uses the first checked row. An RSA-encrypted cid is decrypted with the user's
                // RSA private key and re-encrypted with DES, using the first 24 and the first 8
                // characters of the user key. If that throws, sliceCid stays empty and the raw cid
                // is sent instead.
                FileData data = selectedFiles.get(0);
                String sliceCid = "";
                if (data.getRsaEncrypt() == 1) {
                    // 已加密
                    // rsa解密
                    try {
                        String cid = RsaCrypto.decryptBase64Private(data.getCid(), UserDataInfo.getInstance().getRsaPrivate());
                        sliceCid = DesEncryptor.encrypt(UserDataInfo.getInstance().getUserKey().substring(0, 24),
                                UserDataInfo.getInstance().getUserKey().substring(0, 8), cid);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The limit is 256 * 1024 + 14 = 262158 bytes. A 262157-byte file only gets a
                // toast, while a 262158-byte file opens the slice screen.
                if (data.getSize() < 256 * 1024 + 14) {
                    ToastUtils.show("\u6587\u4ef6\u8fc7\u5c0f,\u65e0\u6cd5\u4f7f\u7528\u5207\u7247\u68c0\u67e5");
                } else {
                    // The "cid" extra holds the re-encrypted value when there is one, while
                    // "copyCid" always holds the stored cid.
                    ARouter.getInstance().build("/main/slice_up_act")
                            .withString("cid", TextUtils.isEmpty(sliceCid) ? data.getCid() : sliceCid)
                            .withString("copyCid", data.getCid())
                            .withString("fileName", data.getName())
                            .withString("fileType", data.getFileType())
                            .withString("uploadTime", data.getCreateTime())
                            .withLong("fileSize", data.getSize())
                            .withInt("isPrivate", privateFlag)
                            .navigation();
                }
                break;
        }
    }

    /**
     * 预览文件
     * @param fileType 文件类型
     * @param cid cid
     * @param fileName 文件名称
     * @param id id
     */
    private void previewFile(String fileType, String cid, String fileName, int id) {
        // Private mode stops every preview here, before the file type is looked at.
        if (privateFlag == 1) {
            ToastUtils2.showToast(this, "\u5b89\u5168\u5c4b\u4e0d\u652f\u6301\u6587\u4ef6\u9884\u89c8,\u8bf7\u4e0b\u8f7d\u540e\u9884\u89c8");
            return;
        }
        // Maps the type string to an internal preview code. A type not listed leaves -1, which no
        // case below handles, so the tap does nothing. fileType must not be null, because a switch
        // on a null String throws NullPointerException.
        int previewType = -1;
        switch (fileType) {
            case "music":
                previewType = 1;
                break;
            case "picture":
                previewType = 0;
                break;
            case "video":
                previewType = 3;
                break;
            case "document":
                previewType = 4;
                break;
            case "other":
                previewType = 2;
                break;
        }
        switch (previewType) {
            case 0:
                // 图片预览
                if (privateFlag == 0 && imageList != null) {
                    openImagePreview(id);
                }
                break;
            case 3:
                // 预览视频 跳转activity
                Intent intent1 = new Intent(this, VideoPreviewActivity.class);
                intent1.putExtra("cid", cid);
                intent1.putExtra("name", fileName);
                startActivity(intent1);
                overridePendingTransition(0, 0);
                break;
            case 1:
                // 音频预览
                showMusicDialog(cid, fileName);
                break;
            case 2:
                // 其他文件不支持预览
                ToastUtils2.showToast(this, "\u8be5\u6587\u4ef6\u683c\u5f0f\u4e0d\u652f\u6301\u9884\u89c8");
                break;
            case 4:
                // 文档预览 只能预览txt文档其他文件不能查看
                if (!fileName.endsWith(".txt")) {
                    ToastUtils2.showToast(this, "\u8be5\u6587\u4ef6\u683c\u5f0f\u4e0d\u652f\u6301\u9884\u89c8");
                } else {
                    showTextDialog(cid);
                }
                break;
        }
    }


    /**
     * With no rows, shows the error state and turns off load-more so an empty list cannot be
     * paged. Otherwise it shows the content view.
     */
    private void updateEmptyView() {
        if (fileList.size() == 0) {
            showError(1, "\u6682\u65e0\u8bb0\u5f55");
            refreshLayout.setEnableLoadMore(false);
        } else {
            showContent();
        }
    }

    /**
     * Puts the check marks back after rows are replaced or appended. With select-all, every loaded
     * row is marked and selectedFiles becomes all of fileList, so newly appended pages are
     * selected too. Otherwise rows are matched to selectedFiles by id rather than by object, so a
     * reloaded copy of a checked file gets its mark back.
     */
    private void syncSelectionState() {
        if (selectAll) {
            // 全选
            for (int i = 0; i < fileList.size(); i++) {
                fileList.get(i).setChoose(true);
            }
            selectedFiles.clear();
            selectedFiles.addAll(fileList);
        } else {
            if (selectedFiles.size() > 0) {
                // 部分选中
                for (int i = 0; i < selectedFiles.size(); i++) {
                    for (int j = 0; j < fileList.size(); j++) {
                        if (selectedFiles.get(i).getId() == fileList.get(j).getId()) {
                            fileList.get(j).setChoose(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Calls filePresenter.deleteFile with 0 and the keyword only in non-private mode; in private
     * mode nothing is sent.
     */
    private void requestSearchExtra() {
        if (privateFlag == 0) {
            filePresenter.deleteFile(this, 0, searchKeyword);
        }
    }

    /**
     * Asks for one page of matches under root path id 0 with an empty fileType; the first
     * load-more page, for example, goes out with page 2 and size 10. The request goes through
     * filePresenter.uploadFile to "/api/v1/file/info".
     */
    private void requestFileList() {
        OKHttpParam params = OKHttpParam.builder();
        params.put("fileType", "");
        params.put("isPrivate", privateFlag);
        params.put("page", page);
        params.put("pathId", 0);
        params.put("search", searchKeyword);
        params.put("size", pageSize);
        NoOpLogger.infoNoOp("params==",params.jsonParam());
        filePresenter.uploadFile(this, "/api/v1/file/info", params);
    }

    /**
     * The keyboard call runs once, 300 ms later, on the background thread that java.util.Timer
     * creates for its tasks.
     */
    private void focusSearchInput() {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                KeyboardUtils.showKeyboard(editText);
            }
        }, 300);
    }

    /**
     * Called from the TextWatcher on every edit, so each typed character starts a new page-1
     * search. The search button and the send key call it again with the current text. When the
     * text is empty no request is made; the history pane shows if there are saved keywords, and
     * otherwise the results pane shows.
     */
    private void onSearchTextChanged(String text) {
        this.searchKeyword = text;
        if (StringUtils.isEmpty(text)) {
            if (historyKeywords.size() > 0) {
                clHistory.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            } else {
                clHistory.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                historyKeywords.clear();
                historyAdapter.notifyDataSetChanged();
                showContent();
            }
        } else {
            // The keyword is re-read from the field, so a trimmed argument from the search button
            // is replaced by the untrimmed field text.
            searchKeyword = editText.getText().toString();
            loadType = 0;
            page = 1;
            requestSearchExtra();
            requestFileList();
        }
    }

    /**
     * Passes privateFlag and the typed keyword to filePresenter.searchFiles each time a search is
     * submitted.
     */
    private void saveSearchHistory(String input) {
        filePresenter.searchFiles(this, privateFlag, input);
    }

    /**
     * action and item are codes from FileListAdapter. For action 1, items 101 and 102 return to
     * the caller and 103 syncs the selection. For action 2, 103 syncs the selection, 102 previews
     * the file and 104 opens the slice check.
     */
    private void handleFileItemAction(int action, int item, int position) {
        if (action == 1) {
            switch (item) {
                case 101:
                case 102:
                    // 返回并定位到该文件
                    Intent intent = new Intent();
                    // Returns the row's folder id as "pathId" and its own id as "Id". The result
                    // code -1 is Activity.RESULT_OK.
                    intent.putExtra("pathId", fileList.get(position).getPathId());
                    intent.putExtra("Id", fileList.get(position).getId());
                    setResult(-1, intent);
                    finish();
                    overridePendingTransition(0,0);
                    break;
                case 103:
                    selectChecked();
                    break;
            }
        } else if (action == 2) {
            switch (item) {
                case 103:
                    // 点击选中
                    selectChecked();
                    break;
                case 102:
                    // 预览
                    previewFile(fileList.get(position).getFileType(), fileList.get(position).getCid(), fileList.get(position).getName(),
                            fileList.get(position).getId());
                    break;
                case 104:
                    // 切片检查
                    openSliceUpload(fileList.get(position));
                    break;
            }
        }

    }

    /**
     * The dialog is created once, sized to the screen width, and reused, so its success listener
     * is attached only on that first creation. If it is already showing, it is dismissed, then its
     * countdown is restarted and it is shown again.
     */
    private void showShareConfirmDialog() {
        if (isFinishing()) return;
        if (shareConfirmDialog == null) {
            shareConfirmDialog = new TermsConfirmDialog(this);
            shareConfirmDialog.getWindow().getAttributes().width = getResources().getDisplayMetrics().widthPixels;
            shareConfirmDialog.setClickListener(new CancelableCallback() {
                @Override
                public void onSuccess() {
                    requestShare();
                }

                @Override
                public void onCancel() {

                }
            });
        } else if (shareConfirmDialog.isShowing()) {
            shareConfirmDialog.dismiss();
        }
        shareConfirmDialog.startCountdown();
        shareConfirmDialog.show();
    }

    /**
     * 显示删除确认弹窗
     */
    private void showDeleteConfirmDialog() {
        if (isFinishing()) return;
        DoubleButtonDialog dialog = new DoubleButtonDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", "\u63d0\u793a");
        bundle.putString("content", "\u4f60\u786e\u5b9a\u5220\u9664\u6b64\u6587\u4ef6\uff1f\u5220\u9664\u540e\u53ef\u4ee5\u518d\u6062\u590d\uff0c\u6e05\u7a7a\u540e\u4f1a\u91ca\u653e\u5b58\u50a8\u7a7a\u95f4\u3002");
        bundle.putString("rightTv", "\u786e\u5b9a");
        bundle.putString("leftTv", "\u53d6\u6d88");
        dialog.setArguments(bundle);
        dialog.setConfirmListener(new DoubleButtonDialog.ConfirmClickListener() {
            @Override
            public void onConfirm() {
                showLoading();
                List<Integer> pathId2 = new ArrayList<>();
                // With select-all on, the id list stays empty and the server gets isAll 1 with the
                // keyword. Otherwise it gets the checked ids.
                if (!selectAll) {
                    for (int i = 0; i < selectedFiles.size(); i++) {
                        pathId2.add(selectedFiles.get(i).getId());
                    }
                }
                OKHttpParam params2 = new OKHttpParam();
                params2.put("fileType", "");
                params2.put("isAll", selectAll ? 1 : 0);
                params2.put("isPrivate", "2".equals(privacyType) ? 1 : 0);
                // Reads the first checked row when the user confirms, so selectedFiles must not be
                // empty at that moment or get(0) throws IndexOutOfBoundsException.
                params2.put("parentPathId", selectedFiles.get(0).getPathId());
                params2.put("pathId", pathId2);
                params2.put("search", searchKeyword);
                filePresenter.downloadFile(SearchActivity.this, params2,privacyType);
            }
        });
        dialog.show(getSupportFragmentManager(), "dana");
    }


    /**
     * 显示重命名弹窗
     */
    private void showRenameDialog() {
        if (isFinishing()) return;
        // Created once and reused. The submit listener reads selectedFiles when the user confirms,
        // not when the dialog opens.
        if (renameDialog == null) {
            renameDialog = new NewFileDialog2(this);
            renameDialog.getWindow().getAttributes().width = getResources().getDisplayMetrics().widthPixels;
            renameDialog.setClickListener(new StringCallback() {
                @Override
                public void onStringResult(String text) {
                    showLoading();
                    int position = 0; // 要重命名的下标
                    FileData item6 = selectedFiles.get(position);
                    String suffix = "";
                    // Keeps the original extension: "photo.jpg" renamed to "trip" is sent as
                    // "trip.jpg". A name like ".profile" has its dot at index 0, so no suffix is
                    // kept and the whole new text becomes the name.
                    if (item6.getName().lastIndexOf(".") > 0) {
                        suffix = item6.getName().substring(item6.getName().lastIndexOf("."));
                    }

                    OKHttpParam params1 = OKHttpParam.builder();
                    params1.put("name", text + suffix);
                    params1.put("pathId", item6.getId());
                    params1.put("pathFatherId", item6.getPathId());
                    filePresenter.renameFile(SearchActivity.this, params1,privacyType);
                }

                @Override
                public void onCancel() {

                }
            });
            renameDialog.setDialogTitle("\u91cd\u547d\u540d");
        } else if (renameDialog.isShowing()) {
            renameDialog.dismiss();
        }
        // Pre-fills the input with the name minus its extension, using the same rule as the
        // suffix: "photo.jpg" shows "photo", and ".profile" shows unchanged.
        int position = 0;
        FileData data = selectedFiles.get(position);
        renameDialog.clearInput();
        if (data.getName().lastIndexOf(".") > 0) {
            renameDialog.setFileName(data.getName().substring(0, data.getName().lastIndexOf(".")));
        } else {
            renameDialog.setFileName(data.getName());
        }
        renameDialog.show();
    }

    private void showFileInfoDialog(String cid, String name) {
        if (isFinishing()) return;
        if (fileInfoDialog == null) {
            fileInfoDialog = new ImagePreviewDialog(this);
            fileInfoDialog.getWindow().getAttributes().width = getResources().getDisplayMetrics().widthPixels;
        } else if (fileInfoDialog.isShowing()){
            fileInfoDialog.dismiss();
        }
        fileInfoDialog.loadImage(cid, name);
        fileInfoDialog.show();
    }

    /**
     * 显示音频预览弹窗
     * @param cid 文件cid
     * @param fileName 文件名称
     */
    private void showMusicDialog(String cid, String fileName) {
        if (isFinishing()) return;
        if (musicDialog == null) {
            musicDialog = new MusicPreviewDialog(this);
            musicDialog.getWindow().getAttributes().width = getResources().getDisplayMetrics().widthPixels;
        } else if (musicDialog.isShowing()) {
            musicDialog.dismiss();
        }
        musicDialog.show();
        musicDialog.play(cid, fileName);
    }

    /**
     * 显示分享结果弹窗
     */
    private void showShareResultDialog(ShareData shareData) {
        if (isFinishing()) return;
        if (shareDialog == null) {
            shareDialog = new ShareFileDialog(this);
            shareDialog.getWindow().getAttributes().width = getResources().getDisplayMetrics().widthPixels;
            shareDialog.setShareListener(new IntCallback() {
                @Override
                public void onIntResult(int result) {
                    if (result == 3) {
                        selectedFiles.clear();
                        updateBottomMenu(new ArrayList<>());
                        for (int i = 0; i < fileList.size(); i++) {
                            if (fileList.get(i).isChoose()) {
                                fileList.get(i).setChoose(false);
                            }
                        }
                        fileListAdapter.notifyDataSetChanged();

                        selectedFiles.clear();
                    }
                }
            });
        } else if (shareDialog.isShowing()){
            shareDialog.dismiss();
        }
        shareDialog.bindShareData(shareData, selectedFiles);
        shareDialog.show();
    }

    /**
     * 文本预览弹窗
     */
    private void showTextDialog(String cid) {
        if (isFinishing()) return;
        if (textDialog == null) {
            textDialog = new TextPreviewDialog(this);
            textDialog.getWindow().getAttributes().width = getResources().getDisplayMetrics().widthPixels;
        } else if (textDialog.isShowing()) {
            textDialog.dismiss();
        }
        textDialog.show();
        textDialog.loadPreview(cid);
    }
    /**
     * 视频预览弹窗
     */
    private void showCidDialog(String cid) {
        if (isFinishing()) return;
        if (cidDialog == null) {
            cidDialog = new VideoPreviewDialog(this);
            cidDialog.getWindow().getAttributes().width = getResources().getDisplayMetrics().widthPixels;
        } else if (cidDialog.isShowing()) {
            cidDialog.dismiss();
        }
        cidDialog.show();
        cidDialog.loadVideo(cid);
    }

    /**
     * Sends the checked ids as pathIdList with isAll fixed at 0, so select-all still shares only
     * the rows that are loaded.
     */
    private void requestShare() {
        List<Integer> pathId1 = new ArrayList<>();
        for (int i = 0; i < selectedFiles.size(); i++) {
            pathId1.add(selectedFiles.get(i).getId());
        }
        OKHttpParam requestBody = OKHttpParam.builder();
        requestBody.put("fileType", "");
        requestBody.put("isAll", 0);
        requestBody.put("pathIdList", pathId1);
        NoOpLogger.infoNoOp("param==",requestBody.jsonParam());
        filePresenter.shareFile(this, requestBody);
    }

    /**
     * Handles a single row from the adapter. SliceCheckUtils supplies the cid and the isPrivate
     * value, the row's own cid is used when the bean's cid is empty, and the same 262158-byte
     * minimum applies as in the menu path.
     */
    private void openSliceUpload(FileData data) {
        SliceNeedCidBean bean = SliceCheckUtils.toSliceNeedCidBean(data);
        if (data.getSize() < 256 * 1024 + 14) {
            ToastUtils.show("\u6587\u4ef6\u8fc7\u5c0f,\u65e0\u6cd5\u4f7f\u7528\u5207\u7247\u68c0\u67e5");
        } else {
            ARouter.getInstance().build("/main/slice_up_act")
                    .withString("cid", TextUtils.isEmpty(bean.getCid()) ? data.getCid() : bean.getCid())
                    .withString("copyCid", data.getCid())
                    .withString("fileName", data.getName())
                    .withString("fileType", data.getFileType())
                    .withString("uploadTime", data.getCreateTime())
                    .withLong("fileSize", data.getSize())
                    .withInt("isPrivate", bean.getIsPrivate())
                    .navigation();
        }
    }

    /**
     * Navigation starts before the list is posted. Because the BigDataEvent is posted as a sticky
     * event, a subscriber that registers after this call still receives it.
     */
    public void openImagePreview(int currentId) {
        ARouter.getInstance().build("/main/file_image_preview_act").withInt("currentId", currentId).navigation();

        EventBus.getDefault().postSticky(new BigDataEvent(buildPreviewList()));
    }


    /**
     * 构建预览图片列表
     * @return 预览图片列表
     */
    private ArrayList<CommonPreviewBean> buildPreviewList() {
        // Turns every loaded image entry into an IMAGE preview bean. The creation time fills two
        // fields, and the two zeros and the empty string are fixed values. imageList must be
        // non-null; previewFile checks this before calling.
        NoOpLogger.errorNoOp("dana", "datas Size===" + imageList.size());

        ArrayList<CommonPreviewBean> list = new ArrayList<>();
        for (int i = 0; i < imageList.size(); i++) {
            list.add(new CommonPreviewBean(CommonPreviewBean.IMAGE, imageList.get(i).getName(), imageList.get(i).getCid(),
                    imageList.get(i).getThumb(), imageList.get(i).getPath(), 0, 0, "",
                    Long.valueOf(imageList.get(i).getSize()), imageList.get(i).getCreateTime(),
                    imageList.get(i).getCreateTime(), imageList.get(i).getId(),
                    imageList.get(i).getIsCollect()));
        }
        return list;
    }

    /**
     * Rebuilds selectedFiles from the rows' choose flags and always turns select-all off, even
     * when every row is checked by hand, so later requests send isAll 0 with explicit ids.
     */
    private void selectChecked() {
        selectedFiles.clear();
        selectAll = false;
        for (int i = 0; i < fileList.size(); i++) {
            if (fileList.get(i).isChoose()) {
                selectedFiles.add(fileList.get(i));
            }
        }
        updateBottomMenu(selectedFiles);
    }

    /**
     * Passes privateFlag to filePresenter.loadFolder. The clear button calls the same presenter
     * method directly.
     */
    private void requestHistory() {
        filePresenter.loadFolder(this, privateFlag);
    }

    /**
     * Empties the history list, which hides nothing by itself; pane visibility is decided
     * elsewhere.
     */
    @Override
    public void onDoneReceived() {
        historyKeywords.clear();
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBaseReceived(BaseResponse response) {

    }

    /**
     * A refresh resets to page 1 with loadType 1 and repeats both requests. A load-more moves to
     * the next page with loadType 2 and requests only the list.
     */
    private void initRefreshLayout() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadType = 1;
                page = 1;
                requestFileList();
                requestSearchExtra();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadType = 2;
                page++;
                requestFileList();
            }
        });
        refreshLayout.setEnableLoadMore(true);
    }

    /**
     * Writes the collect flag onto the loaded rows: every row when select-all is on, otherwise
     * each row whose id matches a checked entry. For example, checked ids {4,9} with isToCollect
     * true set isCollect 1 on rows 4 and 9. The inner break stops at the first row with a matching
     * id.
     */
    public void updateCollectState(boolean isToCollect) {
        if (selectAll) {
            for (int i = 0; i < fileList.size(); i++) {
                if (isToCollect) {
                    fileList.get(i).setIsCollect(1);
                } else {
                    fileList.get(i).setIsCollect(0);
                }
            }
        } else {
            for (int i = 0; i < selectedFiles.size(); i++) {
                for (int j = 0; j < fileList.size(); j++) {
                    if (selectedFiles.get(i).getId() == fileList.get(j).getId()) {
                        if (isToCollect) {
                            fileList.get(j).setIsCollect(1);
                        } else {
                            fileList.get(j).setIsCollect(0);
                        }
                        break;
                    }
                }
            }
        }
        // selectAll is only reset when something was checked. All choose flags are then cleared so
        // the list redraws unchecked.
        if (selectedFiles.size() > 0) {
            selectAll = false;
            selectedFiles.clear();
        }
        for (int i = 0; i < fileList.size(); i++) {
            if (fileList.get(i).isChoose()) {
                fileList.get(i).setChoose(false);
            }
        }
        fileListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the keyboard on every resume, including after returning from a preview or the move
        // screen.
        KeyboardUtils.showKeyboard(editText);
    }

    /**
     * Empty-result handling: clears the list and shows the empty view, and is ignored while the
     * keyword is empty. An empty load-more page keeps the rows already loaded. The branches
     * otherwise only differ in how the refresh or loading indicator is stopped.
     */
    @Override
    public void onSavedReceived(String userKey) {
        if (StringUtils.isEmpty(searchKeyword)) {
            return;
        }
        // Switches to the results pane the same way onFileListReceived does, so the empty state is
        // visible even if the history pane was showing.
        if (clHistory.getVisibility() == View.VISIBLE) {
            clHistory.setVisibility(View.GONE);
        }
        if (refreshLayout.getVisibility() != View.VISIBLE) {
            refreshLayout.setVisibility(View.VISIBLE);
        }
        if (loadType != 2) {
            fileList.clear();
        }
        fileListAdapter.notifyDataSetChanged();
        if (loadType == 1) {
            refreshLayout.finishRefresh();
        } else if (loadType == 2) {
            refreshLayout.finishLoadMore();
            refreshLayout.setEnableLoadMore(false);
        } else {
            dismissLoading();
            refreshLayout.setEnableLoadMore(false);
        }

        if (fileList.isEmpty()) {
            showError(1, "\u6682\u65e0\u6587\u4ef6");
        }
    }

    /**
     * Replaces the history without checking searchKeyword, so a non-empty history hides the
     * results pane whenever this arrives.
     */
    @Override
    public void onStringListReceived(StringListResponse response) {
        historyKeywords.clear();
        historyKeywords.addAll(response.getData());
        if (historyKeywords.size() > 0) {
            clHistory.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            clHistory.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            showContent();
        }
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFileListReceived(FileListInfo result) {
        // Drops results that arrive after the input was cleared, so the history pane is not
        // replaced by a stale list.
        if (StringUtils.isEmpty(searchKeyword)) {
            return;
        }
        NoOpLogger.infoNoOp("info==",new Gson().toJson(result));
        showContent();
        if (clHistory.getVisibility() == View.VISIBLE) {
            clHistory.setVisibility(View.GONE);
        }
        if (refreshLayout.getVisibility() != View.VISIBLE) {
            refreshLayout.setVisibility(View.VISIBLE);
        }
        // Refresh replaces the rows. A total of at most pageSize ends paging; for example, a total
        // of 10 with size 10 finishes with no more data.
        if (loadType == 1) {
            fileList.clear();
            fileList.addAll(result.getList());
            syncSelectionState();
            fileListAdapter.notifyDataSetChanged();
            if (result.getTotal() <= pageSize) {
                refreshLayout.finishRefreshWithNoMoreData();
            } else {
                refreshLayout.finishRefresh();
                refreshLayout.setEnableLoadMore(true);
            }
        } else if (loadType == 2) {
            fileList.addAll(result.getList());
            syncSelectionState();
            fileListAdapter.notifyDataSetChanged();
            if (result.getList().size() < pageSize) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
                refreshLayout.setEnableLoadMore(true);
            }
        } else {
            // A new search drops any selection, scrolls to the top and resets the no-more flag.
            // Paging is marked finished when the total fits in one page.
            selectAll = false;
            fileList.clear();
            fileList.addAll(result.getList());
            selectedFiles.clear();
            syncSelectionState();
            fileListAdapter.notifyDataSetChanged();
            rvFileList.smoothScrollToPosition(0);
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setNoMoreData(false);
            dismissLoading();
            if (result.getTotal() <= pageSize) {
                refreshLayout.setNoMoreData(true);
            }
        }

        // Called last so that an empty result also turns off load-more.
        updateEmptyView();
    }


    /**
     * Marks the checked rows as collected, hides the menu and posts a FileRefreshEvent carrying
     * userKey.
     */
    @Override
    public void onRenameReceived(String userKey) {
        dismissLoading();
        ToastUtils2.showToast(this, "\u6536\u85cf\u6210\u529f");
        updateCollectState(true);
        updateBottomMenu(new ArrayList<>());

        EventBus.getDefault().post(new FileRefreshEvent(userKey));
    }

    @Override
    public void onDeleteReceived(String msg) {
        dismissLoading();
        ToastUtils2.showToast(this, msg);
    }

    /**
     * Clears the collect flag on the checked rows, hides the menu and posts a FileRefreshEvent
     * carrying userKey.
     */
    @Override
    public void onUrlReceived(String userKey) {
        dismissLoading();
        ToastUtils2.showToast(this, "\u5df2\u53d6\u6d88\u6536\u85cf");
        updateCollectState(false);
        updateBottomMenu(new ArrayList<>());

        EventBus.getDefault().post(new FileRefreshEvent(userKey));
    }

    @Override
    public void onLabelReceived(String msg) {
        dismissLoading();
        ToastUtils2.showToast(this, "\u6587\u4ef6\u5220\u9664\u5931\u8d25");
    }

    /**
     * Empties the list, hides the menu by passing the now-empty list, and reruns the current
     * search from page 1 as a new search. It then posts a FileRefreshEvent with userKey.
     */
    @Override
    public void onKeyReceived(String userKey) {
        dismissLoading();
        fileList.clear();
        fileListAdapter.notifyDataSetChanged();
        updateBottomMenu(fileList);
        loadType = 0;
        showLoading();
        page = 1;
        requestFileList();
        requestSearchExtra();

        EventBus.getDefault().post(new FileRefreshEvent(userKey));
    }

    /**
     * Follows the same steps as onKeyReceived: clear the rows, hide the menu, rerun the search
     * from page 1 with loadType 0, and post a FileRefreshEvent.
     */
    @Override
    public void onIdReceived(String userKey) {
        dismissLoading();
        fileList.clear();
        fileListAdapter.notifyDataSetChanged();
        updateBottomMenu(fileList);
        loadType = 0;
        showLoading();
        page = 1;
        requestFileList();
        requestSearchExtra();

        EventBus.getDefault().post(new FileRefreshEvent(userKey));
    }

    @Override
    public void onMoveReceived(String msg) {
        dismissLoading();
        ToastUtils2.showToast(this, "\u6587\u4ef6\u91cd\u547d\u540d\u5931\u8d25");
    }

    @Override
    public void onCopyReceived(String msg) {
        ToastUtils2.showToast(this, msg);
    }

    @Override
    protected void initViews() {
        super.initViews();
        NoOpLogger.infoNoOp("url==", AppConstants.baseUrlApp);
        // privateFlag and privacyType are set first because the presenter calls and the menu setup
        // below read them.
        privateFlag = getIntent().getIntExtra("isPrivate", 0);
        privacyType = privateFlag == 1 ? "2" : "1";

        ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) titleBar.getLayoutParams();
        // Pushes the title bar down by the status bar height so it sits below the status bar.
        params1.topMargin = StatusBarUtils.getStatusBarHeight();
        titleBar.setLayoutParams(params1);
        titleBar.setCloseClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                selectedFiles.clear();
                selectAll = false;
                titleBar.setChooseAllVisible(false);
                for (int i = 0; i < fileList.size(); i++) {
                    if (fileList.get(i).isChoose()) {
                        fileList.get(i).setChoose(false);
                    }
                }
                fileListAdapter.notifyDataSetChanged();

                updateBottomMenu(new ArrayList<>());
            }
        });
        // Acts only when select-all is off: it marks every loaded row and copies them all into
        // selectedFiles. It does not call updateBottomMenu.
        titleBar.setChooseAllClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                if (!selectAll) {
                    for (int i = 0; i < fileList.size(); i++) {
                        if (!fileList.get(i).isChoose()) {
                            fileList.get(i).setChoose(true);
                        }
                    }
                    selectedFiles.clear();
                    selectedFiles.addAll(fileList);
                    selectAll = true;
                    fileListAdapter.notifyDataSetChanged();
                }
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs the search before the clear and search controls are toggled, and every edit
                // ends by hiding the bottom menu.
                onSearchTextChanged(s.toString());
                if (StringUtils.isEmpty(s.toString())) {
                    // 搜索框没有输入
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
            public void afterTextChanged(Editable s) { }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 点击键盘上的发送键或回车
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    KeyboardUtils.hideKeyboard(editText);
                    String input = editText.getText().toString();
                    if (TextUtils.isEmpty(input)) {
                        return true;
                    }
                    showLoading();
                    onSearchTextChanged(input);

                    saveSearchHistory(input);

                    editText.clearFocus();

                    updateBottomMenu(new ArrayList<>());
                    return true;

                }
                return false;
            }
        });
        // setText("") runs the TextWatcher, which makes the pane choice for empty input. The list
        // is then emptied and the history is requested again.
        ivClose.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                editText.setText("");
                fileList.clear();
                fileListAdapter.notifyDataSetChanged();
                updateBottomMenu(new ArrayList<>());
                KeyboardUtils.hideKeyboard(editText);
                editText.clearFocus();
                filePresenter.loadFolder(ivClose.getContext(), privateFlag);
            }
        });
        searchText.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                String input = editText.getText().toString().trim();
                if (StringUtils.isEmpty(input)) {
                    return;
                }
                showLoading();

                saveSearchHistory(input);

                onSearchTextChanged(input);
            }
        });
        // Empties the history locally and switches to the empty results pane before calling
        // filePresenter.loadFileList with privateFlag.
        rlDelete.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                historyKeywords.clear();
                historyAdapter.notifyDataSetChanged();

                clHistory.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                fileList.clear();
                fileListAdapter.notifyDataSetChanged();
                showContent();

                filePresenter.loadFileList(rlDelete.getContext(), privateFlag);
            }
        });

        // Codes 9 and 6 form the starting menu; updateBottomMenu rebuilds it once rows are
        // checked.
        bottomMenuItems.add(new BottomMenuData(9));
        bottomMenuItems.add(new BottomMenuData(6));

        flBottomMenu.setBottomMenuData(bottomMenuItems);
        flBottomMenu.setListener(new BottomMenuView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(BottomMenuData item) {
                onBottomMenuAction(item);
            }
        });


        // The presenter has to exist before requestHistory below and before any listener above can
        // fire, because each request goes through it.
        filePresenter = new FileListPresenter2(this);

        initRefreshLayout();
        requestHistory();

        prefs = new SharedPrefs(this);

        flexLayoutManager = new FlexboxLayoutManager(this);
        flexLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexLayoutManager.setAlignItems(AlignItems.STRETCH);
        // A chip tap sets the keyword and starts a page-1 search. editText.setText also runs the
        // TextWatcher, which hides the bottom menu and calls onSearchTextChanged.
        historyAdapter = new SearchHistoryAdapter(this, historyKeywords, new SearchHistoryAdapter.OnHistoryClickListener() {
            @Override
            public void onHistoryClick(int position) {
                searchKeyword = historyKeywords.get(position);
                loadType = 0;
                showLoading();
                page = 1;
                KeyboardUtils.hideKeyboard(editText);
                editText.setText(searchKeyword);
                editText.clearFocus();

                requestFileList();
                requestSearchExtra();
            }
        });
        rvHistory.setLayoutManager(flexLayoutManager);
        rvHistory.setAdapter(historyAdapter);

        fileListAdapter = new FileListAdapter(this, fileList);
        fileListAdapter.setOnItemClickListener(new FileListAdapter.OnFileActionListener() {
            @Override
            public void onItemAction(int action, int item, int position) {
                handleFileItemAction(action, item, position);
            }
        });
        fileListAdapter.setViewType(1);
        rvFileList.setLayoutManager(new LinearLayoutManager(this));
        rvFileList.setAdapter(fileListAdapter);

        focusSearchInput();
    }

    /**
     * An empty list hides the menu and the choose-all button, with the slide-out animation only if
     * the menu was visible. Otherwise it counts folders (empty fileType), files and collected
     * items. For example, 2 folders and 1 file with only 1 collected gives setMenuForFragment(2,
     * 1, false, privacyType).
     */
    public void updateBottomMenu(List<FileData> selectedItems) {
        if (selectedItems.size() > 0) {
            if (flBottomMenu.getVisibility() != View.VISIBLE) {
                flBottomMenu.setVisibility(View.VISIBLE);
                flBottomMenu.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom));
                titleBar.setChooseAllVisible(true);
            }

            bottomMenuItems.clear();
            boolean isAllCollect = false;
            int collectCount = 0;
            int folderCount = 0;
            int fileCount = 0;
            for (int i = 0; i < selectedItems.size(); i++) {
                if (StringUtils.isEmpty(selectedItems.get(i).getFileType())) {
                    folderCount++;
                } else {
                    fileCount++;
                }
                if (selectedItems.get(i).getIsCollect() == 1) {
                    collectCount++;
                }
            }
            if (collectCount == selectedItems.size()) {
                isAllCollect = true;
            }
            flBottomMenu.setMenuForFragment(folderCount, fileCount, isAllCollect, privacyType);
        } else {
            if (flBottomMenu.getVisibility() == View.VISIBLE) {
                flBottomMenu.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_from_bottom));
                flBottomMenu.setVisibility(View.GONE);
                titleBar.setChooseAllVisible(false);
            }
        }
    }

    @Override
    public void onImagesReceived(FileImageListResponse result) {
        // Stores the image list that previewFile and buildPreviewList read.
        imageList = result.getData();
    }

    @Override
    public void onShareReceived(ShareData shareData) {
        // Without checked rows the share dialog is not shown, because it is bound to
        // selectedFiles.
        if (selectedFiles.size() == 0) {
            ToastUtils2.showToast(this, "\u6587\u4ef6\u4fe1\u606f\u51fa\u9519\uff0c\u8bf7\u91cd\u8bd5");
            return;
        }
        showShareResultDialog(shareData);
    }
}
