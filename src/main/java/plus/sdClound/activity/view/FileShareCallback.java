/*
 * Matches FileSelectCallback method for method, except that the list arrives as a DataEntity
 * instead of FileListInfo.
 */
package plus.sdClound.activity.view;

import plus.sdClound.data.DataEntity;
import plus.sdClound.data.ShareData;
import plus.sdClound.response.FileImageListResponse;
import plus.sdClound.response.StringListResponse;
import plus.sdClound.rxjava.response.BaseResponse;

public interface FileShareCallback {
    void onStringListLoaded(StringListResponse response);
    void onImagesLoaded(FileImageListResponse response);
    void onFileCommon(BaseResponse response);
    void onShareInfo(ShareData response);
    void onEntityLoaded(DataEntity response);
    void onFileDone();
    void onFileKeyResult(String message);
    void onFileIdResult(String message);
    /**
     * From here on, the string parameters are named path, label or url instead of message.
     */
    void onCopied(String path);

    void onFileLabel(String label);
    void onFileUrl(String url);
    void onFileSaved(String path);
    void onFileRenamed(String path);
    void onFileMoved(String path);
    void onRemoved(String path);

}
