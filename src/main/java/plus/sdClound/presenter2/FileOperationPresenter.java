/*
 * Drives file operations and uploads for a FileManageCallback view by calling a FileTransferModel
 * and routing each reply to a view method. Operations taking an OKHttpParam or url use
 * ResponseCallbacks.Callback and cast failure payloads to String. On success they often hand back
 * an id, key or path the caller supplied rather than anything from the reply, so the caller can
 * match the result to its request. Status and listing calls use typed BasePresenter callbacks.
 * requestMd5Upload either marks an item done or calls onUploadStarted with the same param and item
 * so an upload can be started.
 */
package plus.sdClound.presenter2;

import android.content.Intent;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.activity.view.FileManageCallback;
import plus.sdClound.api.FileUploadContract;
import plus.sdClound.api.ResponseCallbacks;
import plus.sdClound.base.BasePresenter;
import plus.sdClound.data.AlbumBackupsFile;
import plus.sdClound.data.FolderListInfo;
import plus.sdClound.data.ShareData;
import plus.sdClound.data.UploadFile;
import plus.sdClound.data.VersionData;
import plus.sdClound.file.api.FileTransferModel;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.presenter.UploadContract;
import plus.sdClound.response.DownloadFileAllResponse;
import plus.sdClound.response.IntResponse;
import plus.sdClound.response.MergeThumbResponseForHu;
import plus.sdClound.response.TransferResponse;
import plus.sdClound.utils.Logger;
import plus.sdClound.utils.NoOpLogger;

/**
 * 文件管理的相关操作
 */

public class FileOperationPresenter implements UploadContract {
    /**
     * Held as FileUploadContract, so only that interface's methods are used; created once in the
     * constructor.
     */
    private FileUploadContract model;

    private FileManageCallback view;

    public FileOperationPresenter(FileManageCallback view) {
        this.view = view;
        model = new FileTransferModel();
    }

    /**
     * @param context 上下文对象
     */
    @Override
    public void requestUploadToken(final BaseActivity context, OKHttpParam param, final String token) {
        // Success ignores the reply payload and hands back the token the caller passed in, so the
        // view can tell which request finished.
        model.postFileDelete(context, param, new ResponseCallbacks.Callback() {
            @Override
            public void onFailure(Object obj) {
                view.onZoneResult((String) obj);
            }

            @Override
            public void onSuccess(Object obj) {
                view.onNewNameResult(token);
            }
        });
    }

    @Override
    public void requestUploadInfo(BaseActivity activity, OKHttpParam param) {
        model.postAlbumCheck(activity, param, new ResponseCallbacks.Callback() {
            @Override
            public void onFailure(Object obj) {
                view.onCopyResult((String) obj);
            }

            @Override
            public void onSuccess(Object obj) {
                // The success payload must be ShareData, or the cast throws before the view is
                // called.
                ShareData data = (ShareData) obj;
                view.onShareResult(data);
            }
        });
    }

    @Override
    public void requestUploadParams(BaseActivity activity, final String guid, final ArrayMap<String, String> params) {
        // guid and params are passed through unchanged; success must yield VersionData.
        model.postAlbumInfo(activity, guid, params, new ResponseCallbacks.Callback() {
            @Override
            public void onFailure(Object obj) {
                view.onPathChanged((String) obj);
            }

            @Override
            public void onSuccess(Object obj) {
                VersionData data = (VersionData) obj;
                view.onVersionResult(data);
            }
        });
    }

    @Override
    public void requestUploadStart(BaseActivity context, OKHttpParam param, final String uid) {
        model.postFileMove(context, param, new ResponseCallbacks.Callback() {
            @Override
            public void onFailure(Object obj) {
                view.onGroupResult((String) obj);
            }

            @Override
            public void onSuccess(Object obj) {
                // Success ignores the reply and returns uid, so the view can match the finished
                // request to its item.
                view.onJobResult(uid);
            }
        });
    }

    @Override
    public void requestUploadReset(final BaseActivity activity) {
        // onEmpty is tied to onComplete, not to an empty result. requestUploadQueue,
        // requestUploadHistory and requestFromIntent make the same getTransferStatus call and
        // differ only in the view callback.
        model.getTransferStatus(activity, new BasePresenter<TransferResponse>() {
            @Override
            public void onComplete() {
                view.onEmpty();
            }

            @Override
            public void onSuccess(TransferResponse o) {
                view.onTransferResponse(o);
            }
        });
    }

    @Override
    public void requestUploadPause(BaseActivity activity, OKHttpParam param, final String url) {
        model.postFileCopy(activity, param, new ResponseCallbacks.Callback() {
            @Override
            public void onFailure(Object obj) {
                // The model's failure payload is dropped and a fixed message is shown instead; on
                // success url is echoed back.
                view.onDeleteResult("取消失败");
            }

            @Override
            public void onSuccess(Object obj) {
                view.onLabelResult(url);
            }
        });
    }

    @Override
    public void requestUploadResume(BaseActivity activity, OKHttpParam param, final String key) {
        model.postAlbumList(activity, param, new ResponseCallbacks.Callback() {
            @Override
            public void onFailure(Object obj) {
                // As in requestUploadPause, failure shows a fixed message and success echoes key
                // rather than any reply data.
                view.onDeleteResult("收藏失败");
            }

            @Override
            public void onSuccess(Object obj) {
                view.onFolderResult(key);
            }
        });
    }

    @Override
    public void requestUploadCancel(BaseActivity activity, OKHttpParam param, final String path) {
        model.postAlbumBackup(activity, param, new ResponseCallbacks.Callback() {
            @Override
            public void onFailure(Object obj) {
                // Failure forwards the model's text; success echoes path and ignores the reply.
                view.onKeyResult((String) obj);
            }

            @Override
            public void onSuccess(Object obj) {
                view.onItemResult(path);
            }
        });
    }

    @Override
    public void requestUploadRetry(BaseActivity activity, OKHttpParam param) {
        model.postFileSave(activity, param, new ResponseCallbacks.Callback() {
            @Override
            public void onFailure(Object obj) {
                view.onUrlResult((String) obj);
            }

            @Override
            public void onSuccess(Object obj) {
                // Success carries no data to the view; only the fact of completion is passed on.
                view.onCancelled();
            }
        });
    }

    @Override
    public void requestUploadCheck(BaseActivity activity, OKHttpParam param) {
        model.postFileShare(activity, param, new ResponseCallbacks.Callback() {
            @Override
            public void onFailure(Object obj) {
                view.onRemoveResult((String) obj);
            }

            @Override
            public void onSuccess(Object obj) {
                // As in requestUploadRetry, the success payload is ignored.
                view.onOperationStarted();
            }
        });
    }

    /**
     * @param context 上下文对象
     * @param key     文件夹ID
     */
    @Override
    public void requestUploadStatus(BaseActivity context, int key) {
        model.getAlbumById(context, key, new ResponseCallbacks.Callback() {
            @Override
            public void onFailure(Object obj) {
                view.onNameResult((String) obj);
            }

            @Override
            public void onSuccess(Object obj) {
                // key is the folder ID; the reply must be a FolderListInfo.
                FolderListInfo data = (FolderListInfo) obj;
                view.onFolderListResult(data);
            }
        });
    }

    @Override
    public void requestUploadQueue(BaseActivity activity) {
        // No onComplete override here, so this call never triggers onEmpty.
        model.getTransferStatus(activity, new BasePresenter<TransferResponse>() {
            @Override
            public void onSuccess(TransferResponse o) {
                view.onTransferDetail(o);
            }
        });
    }

    @Override
    public void requestUploadHistory(BaseActivity activity) {
        model.getTransferStatus(activity, new BasePresenter<TransferResponse>() {
            @Override
            public void onSuccess(TransferResponse o) {
                view.onTransferStatus(o);
            }
        });
    }

    /**
     * 备份相册文件
     *
     * @param activity 上下文对象
     * @param param    请求参数
     * @param url      请求地址
     * @param itemInfo 相册备份文件
     */
    @Override
    public void requestAlbumBackup(final BaseActivity activity, OKHttpParam param, String url, final AlbumBackupsFile itemInfo) {
        // itemInfo must be non-null, because both outcomes read its uid, path or name.
        model.postAlbumBackupFile(activity, url, param, itemInfo, new ResponseCallbacks.Callback() {
            @Override
            public void onFailure(Object obj) {
                String error = (String) obj;
                // The error is logged twice, once through NoOpLogger and once with the file's path
                // and name. It is then passed with the uid so the view can mark that one item as
                // failed.
                NoOpLogger.errorNoOp("uploader", error);
                Logger.log("失败的图片是--" + itemInfo.getPath() + "  " + "名字是==" + itemInfo.getFileName());
                view.onCopyPairResult(error, itemInfo.getUid());
            }

            @Override
            public void onSuccess(Object obj) {
                view.onPairResult(itemInfo.getUid(), itemInfo.getPath());

                // After the view update, an analytics event named upload_album is recorded,
                // carrying only the current time in milliseconds.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("time", System.currentTimeMillis());
                MobclickAgent.onEventObject(activity, "upload_album", map);
            }
        });
    }

    @Override
    public void requestUploadBatch(BaseActivity activity, ArrayList<Integer> excludeIds, int pathId, String fileType, int isCollect, int isPrivate) {
        // excludeIds and the filters go to the model unchanged; onComplete also fires onEmpty, as
        // in requestUploadReset.
        model.getDownloadFilesPaged(activity, excludeIds, pathId, fileType, isCollect, isPrivate, new BasePresenter<DownloadFileAllResponse>() {
            @Override
            public void onComplete() {
                view.onEmpty();
            }

            @Override
            public void onSuccess(DownloadFileAllResponse o) {
                view.onDownloadResult(o);
            }
        });
    }

    @Override
    public void requestFileUpload(final BaseActivity activity, final UploadFile item, String url, String path) {
        // The local path is set on the item before any branch, so whichever model method runs, and
        // the item the view later sees, both carry it.
        item.setLocalPath(path);
        // A remote image uses uploadFile. Otherwise, isPrivate 0 uses uploadFileResume, and a
        // private item with rsaEncrypt 1 uses uploadFileAsync. Any other private item also uses
        // uploadFileResume; for example, isPrivate 1 with rsaEncrypt 0 ends in uploadFileResume.
        if (item.isRemoteImage()) {
            model.uploadFile(activity, item, url, path, new ResponseCallbacks.Callback() {
                @Override
                public void onFailure(Object obj) {
                    // All four branches report the same way: failure sends the message with the
                    // item's uid, and success casts the reply to a String message.
                    view.onRenameResult((String) obj, item.getUid());
                }

                @Override
                public void onSuccess(Object obj) {
                    view.onSelectionMessage((String) obj);
                }
            });
        } else {
            if (item.getIsPrivate() == 0) {
                model.uploadFileResume(activity, item, url, path, new ResponseCallbacks.Callback() {
                    @Override
                    public void onFailure(Object obj) {
                        view.onRenameResult((String) obj, item.getUid());
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        view.onSelectionMessage((String) obj);
                    }
                });
            } else {
                if (item.getRsaEncrypt() == 1) {
                    model.uploadFileAsync(activity, item, url, path, new ResponseCallbacks.Callback() {
                        @Override
                        public void onFailure(Object obj) {
                            view.onRenameResult((String) obj, item.getUid());
                        }

                        @Override
                        public void onSuccess(Object obj) {
                            view.onSelectionMessage((String) obj);
                        }
                    });
                } else {
                    model.uploadFileResume(activity, item, url, path, new ResponseCallbacks.Callback() {
                        @Override
                        public void onFailure(Object obj) {
                            view.onRenameResult((String) obj, item.getUid());
                        }

                        @Override
                        public void onSuccess(Object obj) {
                            view.onSelectionMessage((String) obj);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void requestMd5Upload(BaseActivity activity, OKHttpParam param, UploadFile item, String md5HashCode, int isPrivate) {
        // param and item are captured by the anonymous class, so they must stay unassigned in this
        // method.
        model.uploadThumbnail(activity, md5HashCode, isPrivate, param, item, new BasePresenter<MergeThumbResponseForHu>() {
            @Override
            public void onError(int code, String desc) {
                // Errors, warnings and a missing network all report through onSecondPairResult
                // with the item's uid, so the view treats them alike.
                view.onSecondPairResult(desc, item.getUid());
            }

            @Override
            public void onWarning(int code, String desc) {
                view.onSecondPairResult(desc, item.getUid());
            }

            @Override
            public void onSuccess(MergeThumbResponseForHu o) {
                // A null data or an empty cid both lead to onUploadStarted with the same param and
                // item. Only a non-empty cid ends the item through onUpdateResult with its uid,
                // and no upload is started here.
                if (o.getData() == null) {
                    view.onUploadStarted(param, item);
                } else {
                    if (TextUtils.isEmpty(o.getData().getCid())) {
                        view.onUploadStarted(param, item);
                    } else {
                        view.onUpdateResult(item.getUid());
                    }
                }
            }

            @Override
            public void showNoNetwork() {
                view.onSecondPairResult("无网络", item.getUid());
            }
        });
    }

    @Override
    public void requestFileMerge(BaseActivity activity, OKHttpParam param, String url, final UploadFile item) {
        model.uploadFileWithParams(activity, url, param, item, new ResponseCallbacks.Callback() {
            @Override
            public void onFailure(Object obj) {
                view.onSecondPairResult((String) obj, item.getUid());
            }

            @Override
            public void onSuccess(Object obj) {
                // The success payload must be a String. A non-empty value goes to onUpdateResult;
                // an empty or null one falls back to the item's uid, so the view gets a key on
                // every success.
                String path = (String) obj;
                if (!TextUtils.isEmpty(path)) {
                    view.onUpdateResult(path);
                } else {
                    view.onUpdateResult(item.getUid());
                }
            }
        });
    }

    @Override
    public void requestFileStatus(BaseActivity activity, String url) {
        model.getUploadStatus(activity, url, new ResponseCallbacks.Callback() {
            @Override
            public void onFailure(Object obj) {
                // Failure hands the raw payload to the view without a cast; success must be an
                // ArrayList.
                view.onObjectResult(obj);
            }

            @Override
            public void onSuccess(Object obj) {
                ArrayList data = (ArrayList) obj;
                view.onPathsResult(data);
            }
        });
    }

    @Override
    public void requestFileName(BaseActivity context, String url) {
        model.getFileDetail(context, url, new ResponseCallbacks.Callback() {
            @Override
            public void onFailure(Object obj) {
                // The fixed name sdcloud.apk is sent with every failure message; success only asks
                // the view to refresh.
                view.onFileMessage((String) obj, "sdcloud.apk");
            }

            @Override
            public void onSuccess(Object obj) {
                view.onRefreshRequested();
            }
        });
    }

    @Override
    public void requestFromIntent(final BaseActivity context, final Intent intent) {
        model.getTransferStatus(context, new BasePresenter<TransferResponse>() {
            @Override
            public void onSuccess(TransferResponse o) {
                // The intent is captured and handed back unchanged with the status, so the view
                // can act on it once the reply arrives.
                view.onTransferIntent(o, intent);
            }
        });
    }

    @Override
    public void requestUploadClose(BaseActivity activity) {
        model.getFileCount(activity, new BasePresenter<IntResponse>() {
            @Override
            public void onSuccess(IntResponse o) {
                // Only a successful IntResponse reaches the view; other outcomes stay with
                // BasePresenter.
                view.onIntResult(o);
            }
        });

    }
}
