/*
 * Passes a FileListInfo result, a FileImageListResponse or a message string to its implementer.
 */
package plus.sdClound.activity.view;

import plus.sdClound.data.FileListInfo;
import plus.sdClound.response.FileImageListResponse;

public interface FileListInfoCallback {
    void onFileListResult(FileListInfo data);
    void onImageListFetched(FileImageListResponse response);
    void onMessage(String message);
}
