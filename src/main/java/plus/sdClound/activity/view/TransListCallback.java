/*
 * Delivers a TransListInfo, no-argument empty and refresh signals, and a message string.
 */
package plus.sdClound.activity.view;

import plus.sdClound.data.TransListInfo;

public interface TransListCallback {
    void onTransListLoaded(TransListInfo data);
    void onTransEmpty();
    void onTransRefresh();
    void onTransMessage(String message);
}
