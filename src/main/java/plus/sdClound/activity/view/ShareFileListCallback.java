/*
 * Delivers a ShareFileListInfo, no-argument refresh and empty signals, and two message strings.
 */
package plus.sdClound.activity.view;

import plus.sdClound.data.ShareFileListInfo;

public interface ShareFileListCallback {
    void onShareRefresh();
    void onShareListLoaded(ShareFileListInfo data);
    void onShareEmpty();
    void onShareMessage(String message);
    void onShareResultV(String message);
}
