/*
 * Declares thirty-seven callbacks, more than any other interface here. Twenty-one of them pass
 * only one or two strings. The rest pass typed results such as TransferResponse, FolderListInfo,
 * ShareData, VersionData, IntResponse and DownloadFileAllResponse, a plain Object, or nothing.
 */
package plus.sdClound.activity.view;

import android.content.Intent;

import java.util.ArrayList;

import plus.sdClound.data.FolderListInfo;
import plus.sdClound.data.ShareData;
import plus.sdClound.data.UploadFile;
import plus.sdClound.data.VersionData;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.response.DownloadFileAllResponse;
import plus.sdClound.response.IntResponse;
import plus.sdClound.response.TransferResponse;

public interface FileManageCallback {
    void onSelectionMessage(String message);
    void onFileMessage(String message, String permission);

    void onFolderResult(String message);
    void onPathsResult(ArrayList<String> data);
    /**
     * Three methods pass a pair of strings: a path with a file name here, a source with a target
     * in onCopyPairResult, and a value with a code in onSecondPairResult.
     */
    void onPairResult(String path, String fileName);
    void onZoneResult(String message);
    void onCopyPairResult(String source, String target);
    void onTransferDetail(TransferResponse response);
    void onObjectResult(Object response);
    void onNameResult(String message);
    void onKeyResult(String message);
    /**
     * onEmpty, onCancelled, onRefreshRequested and onOperationStarted carry no data, so an
     * implementer learns only that the event happened.
     */
    void onEmpty();
    void onIntResult(IntResponse response);
    void onDownloadResult(DownloadFileAllResponse response);
    void onLabelResult(String message);
    void onShareResult(ShareData data);
    void onUrlResult(String message);
    /**
     * Of the four TransferResponse methods, only this one also passes an Intent.
     */
    void onTransferIntent(TransferResponse response, Intent intent);
    void onCopyResult(String message);
    void onRemoveResult(String message);
    void onFolderListResult(FolderListInfo response);
    void onTransferStatus(TransferResponse response);
    void onTransferResponse(TransferResponse response);
    void onUploadStarted(OKHttpParam param, UploadFile file);
    void onDeleteResult(String response);
    void onSecondPairResult(String value, String code);
    void onNewNameResult(String message);
    void onCancelled();
    void onVersionResult(VersionData response);
    void onGroupResult(String message);
    void onUpdateResult(String path);
    void onPathChanged(String response);
    void onItemResult(String message);
    void onRefreshRequested();
    void onRenameResult(String code, String message);
    void onJobResult(String response);
    void onOperationStarted();
}
