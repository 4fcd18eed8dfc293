/*
 * Reports folder results: a list of FileData and a FolderListInfo. It also has three no-argument
 * signals for start, refresh and empty, and five string callbacks for error, name, zone, result
 * and message.
 */
package plus.sdClound.activity.view;

import java.util.List;

import plus.sdClound.data.FileData;
import plus.sdClound.data.FolderListInfo;

public interface FolderCallback {
    void onFolderStarted();
    void onFilesLoaded(List<FileData> data);
    void onFolderError(String message);
    void onFolderName(String message);
    void onFolderZone(String message);
    void onFolderResultR(String message);
    void onFolderRefresh();
    void onFolderInfo(FolderListInfo data);
    void onFolderEmpty();
    void onFolderMessage(String message);
}
