package plus.sdClound.activity.main;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import plus.sdClound.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import plus.sdClound.R;
import plus.sdClound.activity.view.FolderCallback;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.adapter.MoveFileAdapter;
import plus.sdClound.app.AppConstants;
import plus.sdClound.callback.StringCallback;
import plus.sdClound.data.FileData;
import plus.sdClound.data.FolderListInfo;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.data.event.SaveShareFileEvent;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.presenter.ParamContract;
import plus.sdClound.presenter2.FolderPresenter;
import plus.sdClound.utils.NoOpLogger;
import plus.sdClound.utils.OnViewClickListener;
import plus.sdClound.utils.SharedPrefs;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.utils.ToastUtils2;
import plus.sdClound.widget.CommonTitleBar;
import plus.sdClound.widget.dialog.NewFileDialog;

/**
 * 移动文件，选择文件夹
 */
public class MoveFileActivity extends RootActivity implements FolderCallback {

    /**
     * Lets the user pick a destination folder, either for moving the ids passed in "optForPathId"
     * or for saving a shared item when a "share" extra is present. Only the views below are bound.
     */
    @BindView(R.id.titleView)
    CommonTitleBar titleBar;

    @BindView(R.id.view_main)
    RecyclerView rvFileList;
    @BindView(R.id.bt_new)
    Button btNew;
    @BindView(R.id.bt_save)
    Button btSave;

    private int showAllFiles;
    /**
     * Starts as the "pathId" extra. onFolderInfo later replaces it with the shown folder's pathId,
     * and back navigation returns here.
     */
    private int rootPathId;//原始pathId
    /**
     * The folder whose children are listed. New folders are created in it, and it is the save
     * target when no item is chosen.
     */
    private int currentPathId;//查询的pathId

    private int privateType;
    private int fatherId;
    private String placeholderText = "";
    private String fileType = "";

    private int pendingCount = 0;

    private SaveShareFileEvent shareEvent;


    private List<FileData> fileList = new ArrayList<>();
    private MoveFileAdapter fileAdapter;
    private ParamContract filePresenter;
    private List<Integer> optForPathIds = new ArrayList<>();
    private List<Integer> excludeIds = new ArrayList<>();
    /**
     * Set only by onFolderInfo: true when no folder info came back. It decides whether back leaves
     * the screen or reloads rootPathId.
     */
    private boolean atTopLevel = true;//是否为顶层
    private NewFileDialog newFolderDialog;

    /**
     * Save targets chosen in the save click handler. They are forwarded to MainActivity once the
     * request succeeds.
     */
    private int targetParentPathId;
    private int targetPathFatherId;


    private void updateEmptyState() {
        if (fileList.size() == 0) {
            showError(1, "暂无记录");
        } else {
            showContent();
        }
    }

    // 请求文件数据
    private void loadFolders(int pathId) {
        // optForPathIds is sent with every listing request, not just with the move itself.
        OKHttpParam paramd = OKHttpParam.builder();
        paramd.put("isPrivate", privateType);
        paramd.put("optForPathId", optForPathIds);
        paramd.put("pathId", pathId);
        filePresenter.requestTwo(this, paramd);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_move_file;
    }

    @Override
    protected void initView() {
        super.initView();
        privateType = getIntent().getIntExtra("isPrivate", 0);
        if (StringUtils.isEmpty(getIntent().getStringExtra("fileType"))) {
            fileType = "";
        } else {
            fileType = getIntent().getStringExtra("fileType");
        }

        rootPathId = getIntent().getIntExtra("pathId", 0);
        fatherId = getIntent().getIntExtra("fatherId", 0);

        showAllFiles = getIntent().getIntExtra("isAll", 0);
        currentPathId = rootPathId;

        // The extra is a JSON int array, e.g. "[12,15]" becomes [12, 15]. Without it the list
        // stays empty.
        if (!StringUtils.isEmpty(getIntent().getStringExtra("optForPathId"))) {
            String data = getIntent().getStringExtra("optForPathId");
            Gson gson = new Gson();
            optForPathIds = gson.fromJson(data, new TypeToken<List<Integer>>() {
            }.getType());
        }

        if (!StringUtils.isEmpty(getIntent().getStringExtra("excludeId"))) {
            String data = getIntent().getStringExtra("excludeId");
            Gson gson = new Gson();
            excludeIds = gson.fromJson(data, new TypeToken<List<Integer>>() {
            }.getType());
        }

        if (getIntent().getSerializableExtra("share") != null) {
            shareEvent = (SaveShareFileEvent) getIntent().getSerializableExtra("share");
        }


        // Reloads the four account fields from SharedPrefs when x.j accepts the current token. Any
        // exception is only printed, so setters that already ran keep their new values.
        if (StringUtils.isEmpty(UserDataInfo.getInstance().getAppToken())) {
            UserDataInfo userDataInfo = UserDataInfo.getInstance();
            SharedPrefs sharedPrefs = new SharedPrefs(this);
            if (StringUtils.isEmpty(userDataInfo.getAppToken())) {
                try {
                    userDataInfo.setAccountId(sharedPrefs.getString(AppConstants.ACCOUNT_ID));
                    userDataInfo.setAppToken(sharedPrefs.getString(AppConstants.APP_TOKEN));
                    userDataInfo.setWords(sharedPrefs.getString(AppConstants.WORDS));
                    userDataInfo.setUserKey(sharedPrefs.getString(AppConstants.USER_KEY));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        // Pushes the title bar down by the status bar height.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) titleBar.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight();
        titleBar.setLayoutParams(layoutParams);


        //标题
        titleBar.setBackClickListener(new CommonTitleBar.OnTitleBarBackListener() {
            @Override
            public void onBackClick(int bk) {
                // Only bk == 1 is handled. Other values do nothing.
                if (bk == 1) {
                    if (atTopLevel) {
                        // When opened for a share, back goes to MainActivity with no transition
                        // instead of returning to the caller.
                        if (shareEvent != null) {
                            Intent intent = new Intent(MoveFileActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(0, 0);
                        } else {
                            finish();
                        }

                    } else {
                        // Jumps straight to rootPathId in one step. The list is emptied right away
                        // and refilled by onFilesLoaded.
                        currentPathId = rootPathId;
                        loadFolders(rootPathId);
                        fileList.clear();
                        fileAdapter.notifyDataSetChanged();
                    }
                }
            }
        });


        //新建
        btNew.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                showNewFolderDialog();

            }
        });

        //保存
        btSave.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                showLoading();
                targetParentPathId = rootPathId;
                targetPathFatherId = currentPathId;

                OKHttpParam fileParam = OKHttpParam.builder();

                // The last chosen item wins. If nothing is chosen, the targets stay
                // rootPathId/currentPathId, so the save goes into the folder being viewed.
                for (int i = 0; i < fileList.size(); i++) {
                    if (fileList.get(i).isChoose()) {
                        targetParentPathId = fileList.get(i).getPathId();
                        targetPathFatherId = fileList.get(i).getId();
                    }
                }

                if (shareEvent != null) {
                    fileParam.put("parentPathId", targetPathFatherId);
                    fileParam.put("pathId", shareEvent.getId());
                    fileParam.put("shareKey", shareEvent.getShareKey());
                    NoOpLogger.infoNoOp("save=00=", fileParam.jsonParam());
                    filePresenter.requestFour(MoveFileActivity.this, fileParam);
                } else {
                    fileParam.put("fileType", fileType);
                    fileParam.put("isAll", showAllFiles);
                    fileParam.put("isPrivate", privateType);
                    // fatherId is sent only when x.j accepts fileType. Otherwise an empty string
                    // is sent.
                    fileParam.put("parentPathId", StringUtils.isEmpty(fileType) ? fatherId : "");
                    fileParam.put("pathFatherId", targetPathFatherId);
                    // Here "pathId" carries the whole list of ids to move, not a single id.
                    fileParam.put("pathId", optForPathIds);
                    fileParam.put("excludeId", excludeIds);
                    NoOpLogger.infoNoOp("move=00=", fileParam.jsonParam());
                    filePresenter.requestOne(MoveFileActivity.this, fileParam);
                }

            }
        });


        // Must exist before loadFolders at the end of initView, because every request goes through
        // it.
        filePresenter = new FolderPresenter(this);

        fileAdapter = new MoveFileAdapter(MoveFileActivity.this, fileList, new MoveFileAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tapping an item opens it. Its id becomes the listed folder and the new-folder
                // target.
                currentPathId = fileList.get(position).getId();
                loadFolders(currentPathId);
                fileList.clear();
                fileAdapter.notifyDataSetChanged();
                NoOpLogger.infoNoOp("pathId=00=", "" + rootPathId);
            }
        });

        rvFileList.setLayoutManager(new LinearLayoutManager(this));
        rvFileList.setAdapter(fileAdapter);

        // 初始化加载
        loadFolders(currentPathId);
    }


    @Override
    public void onEmptyAction() {

    }

    @Override
    public void onFolderName(String dis) {
        // Ignores dis and always shows the fixed prompt title.
        titleBar.setTitle("请选择目标文件夹");
    }

    @Override
    public void onFilesLoaded(List<FileData> fileDataList) {
        showContent();
        fileList.clear();
        fileList.addAll(fileDataList);
        fileAdapter.notifyDataSetChanged();
        // Each listing is followed by a folder-info request for currentPathId. Its reply sets the
        // title, rootPathId and atTopLevel.
        filePresenter.requestById(MoveFileActivity.this, currentPathId);
    }

    @Override
    public void onFolderStarted() {
        dismissLoading();
        // Success returns to MainActivity tagged "move" with both targets and the privacy flag.
        // onFolderRefresh does the same.
        Intent intent = new Intent(MoveFileActivity.this, MainActivity.class);
        intent.putExtra("tag", "move");
        intent.putExtra("parentPathId", targetParentPathId);
        intent.putExtra("pathFatherId", targetPathFatherId);
        intent.putExtra("isPrivate", privateType);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onFolderEmpty() {
        dismissLoading();
        // Reloads the listing of currentPathId.
        loadFolders(currentPathId);
    }

    @Override
    public void onFolderRefresh() {
        dismissLoading();
        Intent intent = new Intent(MoveFileActivity.this, MainActivity.class);
        intent.putExtra("tag", "move");
        intent.putExtra("parentPathId", targetParentPathId);
        intent.putExtra("pathFatherId", targetPathFatherId);
        intent.putExtra("isPrivate", privateType);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onFolderInfo(FolderListInfo info) {
        // A null info means the top level: back will leave the screen.
        if (info != null) {
            titleBar.setTitle(info.getName());
            rootPathId = info.getPathId();
            currentPathId = info.getId();
            atTopLevel = false;
        } else {
            titleBar.setTitle("请选择目标文件夹");
            atTopLevel = true;
        }
    }

    @Override
    public void onFolderResultR(String msg) {
        dismissLoading();
        ToastUtils2.showToast(this, msg);
    }

    @Override
    public void onFolderMessage(String msg) {
        dismissLoading();
        ToastUtils2.showToast(this, "移动文件出错，请稍候再试");
    }

    @Override
    public void onFolderZone(String msg) {
        dismissLoading();
        ToastUtils2.showToast(this, "新建文件夹失败");
    }

    @Override
    public void onFolderError(String msg) {
        // A listing failure empties the list and shows the no-folder placeholder.
        fileList.clear();
        fileAdapter.notifyDataSetChanged();
        showError(1, "暂无可选文件夹");
    }

    @Override
    public void onBackPressed() {
        // Follows the same rules as the title bar back button.
        if (atTopLevel) {
            if (shareEvent != null) {
                Intent intent = new Intent(MoveFileActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(0, 0);
            } else {
                super.onBackPressed();
            }
        } else {
            currentPathId = rootPathId;
            loadFolders(currentPathId);
            fileList.clear();
            fileAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    private void showNewFolderDialog() {
        // Showing a dialog on a finishing activity fails with a bad window token, so it returns
        // early.
        if (isFinishing()) {
            return;
        }
        // The dialog is built once and reused, stretched to the full screen width. A dialog that
        // is already showing is dismissed and shown again.
        if (newFolderDialog == null) {
            newFolderDialog = new NewFileDialog(this);
            WindowManager.LayoutParams dialogParams = newFolderDialog.getWindow().getAttributes();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            dialogParams.width = dm.widthPixels;
            newFolderDialog.setListener(new StringCallback() {
                @Override
                public void onStringResult(final String name) {
                    showLoading();
                    OKHttpParam param = OKHttpParam.builder();
                    param.put("cid", "");
                    param.put("isFilm", 0);
                    param.put("isPrivate", privateType);// 传入公私有
                    param.put("isStar", 0);
                    param.put("name", name);
                    //存到哪里
                    param.put("pathId", currentPathId);
                    param.put("size", 0);
                    param.put("storeType", 1);
                    param.put("type", "");
                    filePresenter.requestThree(MoveFileActivity.this, param);
                }

                @Override
                public void onCancel() {

                }
            });
        } else if (newFolderDialog.isShowing()) {
            newFolderDialog.dismiss();
        }
        // 清除上一次的输入
        newFolderDialog.clearInput();
        newFolderDialog.show();
    }

}
