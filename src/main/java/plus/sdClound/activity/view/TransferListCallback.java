/*
 * Delivers a TransListInfo, a RemoteClassifyBean and a no-argument start signal, plus three string
 * callbacks for error, message and result.
 */
package plus.sdClound.activity.view;

import plus.sdClound.bean.RemoteClassifyBean;
import plus.sdClound.data.TransListInfo;

public interface TransferListCallback {
    void onTransList(TransListInfo data);
    void onError(String message);
    void onTransMessageW(String message);
    void onTransResult(String message);
    void onTransClassify(RemoteClassifyBean data);
    void onTransStarted();
}
