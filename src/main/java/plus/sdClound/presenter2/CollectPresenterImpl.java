/*
 * Handles favourite-file operations by forwarding them to a CollectShareModel through the
 * BackupsContract interface, and fetches image lists by calling the app API directly through
 * Request. Three callback kinds are used: ResponseCallbacks.Callback, which needs casts and maps
 * failures to view messages; BasePresenter, with only onSuccess or onError overridden; and Result
 * for the image-list requests. Several view callbacks are shared across methods, for example
 * onMoveDone receives failures from getFolderFiles and getBackupsCollect, so the callback alone
 * does not identify the request.
 */
package plus.sdClound.presenter2;

import com.alibaba.fastjson.JSON;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.activity.view.FileOperationCallback;
import plus.sdClound.base.BasePresenter;
import plus.sdClound.data.FileListInfo;
import plus.sdClound.data.ShareData;
import plus.sdClound.api.BackupsContract;
import plus.sdClound.api.ResponseCallbacks;
import plus.sdClound.file.api.CollectShareModel;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.presenter.RemoteFileContract;
import plus.sdClound.response.BackupsCollectResponse;
import plus.sdClound.response.DownloadFileAllResponse;
import plus.sdClound.response.FileImageListResponse;
import plus.sdClound.rxjava.Request;
import plus.sdClound.rxjava.Result;
import plus.sdClound.rxjava.xapi.AppHttpUtil;

/**
 * 收藏Presenter
 */
public class CollectPresenterImpl implements RemoteFileContract {
    private FileOperationCallback view;
    private BackupsContract model;

    public CollectPresenterImpl(FileOperationCallback view) {
        this.view = view;
        model = new CollectShareModel();
    }

    @Override
    public void createShare(BaseActivity activity, OKHttpParam okHttpParam) {
        // createShare calls the model's postBackupsQuery; a failure object is cast to String and
        // sent to onCopyDone, and a success is cast to ShareData.
        model.postBackupsQuery(activity, okHttpParam, new ResponseCallbacks.Callback() {
            @Override
            public void onFailure(Object error) {
                view.onCopyDone((String) error);
            }

            @Override
            public void onSuccess(Object success) {
                ShareData data = (ShareData) success;
                view.onShareCreated(data);
            }
        });
    }

    @Override
    public void getFolderFiles(BaseActivity activity, String url, OKHttpParam okHttpParam) {
        model.postBackupsSync(activity, url, okHttpParam, new ResponseCallbacks.Callback() {
            @Override
            public void onFailure(Object error) {
                view.onMoveDone((String) error);
            }

            @Override
            public void onSuccess(Object success) {
                FileListInfo data = (FileListInfo) success;
                // A null result or null list is reported through onMoveDone with a fixed text, so
                // onFileListLoaded only gets data with a non-null list; an empty list still counts
                // as loaded.
                if (data != null && data.getList() != null) {
                    view.onFileListLoaded(data);
                } else {
                    view.onMoveDone("暂无文件");
                }
            }
        });
    }

    @Override
    public void downloadAll(BaseActivity activity, ArrayList<Integer> arrayList, int id, String fileType, int type, int type1) {
        // The id list, id, file type and both type values are passed through untouched; failures
        // fall to BasePresenter's default handling.
        model.getBackupsDownloadPaged(activity, arrayList, id, fileType, type, type1, new BasePresenter<DownloadFileAllResponse>() {

            @Override
            public void onSuccess(DownloadFileAllResponse data) {
                view.onDownloadAllResult(data);
            }
        });
    }

    @Override
    public void cancelCollectFiles(BaseActivity activity, OKHttpParam okHttpParam) {
        model.postBackupsRestore(activity, okHttpParam, new ResponseCallbacks.Callback() {
            @Override
            public void onFailure(Object error) {
                // The model's error object is ignored and a fixed text is sent instead;
                // cancelCollectFiles uses postBackupsRestore, and success calls
                // onOperationCancelled.
                view.onDeleteDone("取消失败");
            }

            @Override
            public void onSuccess(Object success) {
                view.onOperationCancelled();
            }
        });
    }

    @Override
    public void collectFiles(BaseActivity activity, OKHttpParam okHttpParam) {
        // collectFiles goes through postBackupsDelete; success calls onFileListEmpty and failure
        // sends a fixed text to onDeleteDone, the same callback cancelCollectFiles uses.
        model.postBackupsDelete(activity, okHttpParam, new ResponseCallbacks.Callback() {
            @Override
            public void onFailure(Object error) {
                view.onDeleteDone("收藏失败");
            }

            @Override
            public void onSuccess(Object success) {
                view.onFileListEmpty();
            }
        });
    }

    @Override
    public void cancelBackupCollect(BaseActivity activity, OKHttpParam okHttpParam) {
        // cancelBackupCollect uses the model's getBackupsList; failure sends a fixed text to
        // onFolderNameChanged, discarding the error object.
        model.getBackupsList(activity, okHttpParam, new ResponseCallbacks.Callback() {
            @Override
            public void onFailure(Object error) {
                view.onFolderNameChanged("取消失败");
            }

            @Override
            public void onSuccess(Object success) {
                view.onOperationDone();
            }
        });
    }

    @Override
    public void getBackupImageList(BaseActivity activity) {
        // Capacity 16 is only an initial size hint for the eight keys; pathId 0, isPrivate 0 and
        // isCollect 1 are fixed and the other fields are sent empty, so every call sends the same
        // body.
        Map<String, Object> params = new HashMap<>(16);
        params.put("pathId", 0);
        params.put("fileType", "");
        params.put("search", "");
        params.put("sizeSort", "");
        params.put("timeSort", "");
        params.put("nameSort", "");
        params.put("isPrivate", 0);
        params.put("isCollect", 1);
        // The map is serialised with fastjson and sent as a JSON body with a UTF-8 charset
        // declared.
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json;charset=UTF-8")
                , JSON.toJSONString(params));
        Request<FileImageListResponse> request = new Request<>();
        // This reuses the tag string of getFolderImageList, so both requests carry the same tag.
        request.request(AppHttpUtil.appApi().getBackupPictureInfo(body), "CollectPresenter-getPictureInfo", activity, false, new Result<FileImageListResponse>() {

            // Results reach onImageListResult, while getFolderImageList delivers to
            // onImageListUpdated, so the view can tell the two apart by callback despite the
            // shared tag.
            @Override
            public void get(FileImageListResponse bean) {
                view.onImageListResult(bean);
            }
        });
    }

    @Override
    public void getCollectList(BaseActivity activity, String url, OKHttpParam okHttpParam) {
        model.postBackups(activity, url, okHttpParam, new ResponseCallbacks.Callback() {
            @Override
            public void onFailure(Object error) {
                view.onRenameDone((String) error);
            }

            @Override
            public void onSuccess(Object success) {
                FileListInfo data = (FileListInfo) success;
                // Same rule as getFolderFiles: a null result or null list counts as no files and
                // goes to onRenameDone with a fixed message.
                if (data != null && data.getList() != null) {
                    view.onFileListRefreshed(data);
                } else {
                    view.onRenameDone("暂无文件");
                }
            }
        });
    }

    @Override
    public void getBackupsCollect(BaseActivity activity, int page) {
        model.getBackupsCollect(activity, page, new BasePresenter<BackupsCollectResponse>() {
            @Override
            public void onError(int code, String error) {
                // Only the error text reaches the view, through onMoveDone; the code is dropped.
                view.onMoveDone(error);
            }

            @Override
            public void onSuccess(BackupsCollectResponse data) {
                view.onBackupsLoaded(data);
            }
        });
    }

    @Override
    public void getFolderImageList(BaseActivity activity, int param) {
        Map<String, Object> map = new HashMap<>(16);
        // Unlike getBackupImageList, pathId comes from the caller, and isCollect is added only for
        // -1; for any other value the key is left out rather than set to 0.
        map.put("pathId", param);
        map.put("fileType", "");
        map.put("search", "");
        map.put("sizeSort", "");
        map.put("timeSort", "");
        map.put("nameSort", "");
        map.put("isPrivate", 0);
        // -1 表示收藏目录
        if (param == -1) {
            // Example: param -1 sends pathId -1 with isCollect 1; param 5 sends pathId 5 and no
            // isCollect key.
            map.put("isCollect", 1);
        }
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json;charset=UTF-8")
                , JSON.toJSONString(map));
        Request<FileImageListResponse> request = new Request<>();
        // Uses the getPictureInfo endpoint, whereas getBackupImageList calls getBackupPictureInfo.
        request.request(AppHttpUtil.appApi().getPictureInfo(body), "CollectPresenter-getPictureInfo", activity, false, new Result<FileImageListResponse>() {

            @Override
            public void get(FileImageListResponse bean) {
                view.onImageListUpdated(bean);
            }
        });
    }
}
