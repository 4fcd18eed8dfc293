/*
 * Passes selection results to an implementer: a StringListResponse, an image list, a generic
 * BaseResponse, ShareData and FileListInfo, a no-argument done signal, and nine single-string
 * results.
 */
package plus.sdClound.activity.view;

import plus.sdClound.data.FileListInfo;
import plus.sdClound.data.ShareData;
import plus.sdClound.response.FileImageListResponse;
import plus.sdClound.response.StringListResponse;
import plus.sdClound.rxjava.response.BaseResponse;

public interface FileSelectCallback {
    void onStringListReceived(StringListResponse response);
    void onImagesReceived(FileImageListResponse response);
    void onBaseReceived(BaseResponse response);
    void onShareReceived(ShareData response);
    void onFileListReceived(FileListInfo data);
    void onDoneReceived();
    /**
     * This is the only string parameter here named code rather than message.
     */
    void onCopyReceived(String code);
    void onSavedReceived(String message);
    void onDeleteReceived(String message);
    void onRenameReceived(String message);
    void onMoveReceived(String message);
    void onLabelReceived(String message);
    void onUrlReceived(String message);
    void onIdReceived(String message);
    void onKeyReceived(String message);
}
