/*
 * Reports file-operation outcomes. File lists arrive as FileListInfo through loaded, refreshed and
 * empty callbacks, and image lists through two FileImageListResponse methods. It also delivers
 * ShareData, backups and a download-all response, plus strings for copy, delete, move, rename and
 * folder-name results.
 */
package plus.sdClound.activity.view;

import plus.sdClound.data.FileListInfo;
import plus.sdClound.data.ShareData;
import plus.sdClound.response.BackupsCollectResponse;
import plus.sdClound.response.DownloadFileAllResponse;
import plus.sdClound.response.FileImageListResponse;

/**
 * 关于文件操作的一些视图层的回调
 */
public interface FileOperationCallback {
    /**
     * onOperationDone and onOperationCancelled carry no data.
     */
    void onOperationDone();
    void onFileListLoaded(FileListInfo data);
    void onFolderNameChanged(String name);
    void onOperationCancelled();
    void onImageListResult(FileImageListResponse response);
    void onShareCreated(ShareData data);
    void onCopyDone(String message);
    void onDeleteDone(String message);
    void onBackupsLoaded(BackupsCollectResponse response);
    void onDownloadAllResult(DownloadFileAllResponse response);
    void onRenameDone(String code);
    void onFileListRefreshed(FileListInfo data);
    void onFileListEmpty();
    void onMoveDone(String message);
    void onImageListUpdated(FileImageListResponse response);
}
