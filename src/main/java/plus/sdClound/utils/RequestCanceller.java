/*
 * Cancels pending requests tracked in the shared RequestListInfo list, either all of them or those
 * whose uid matches, and removes them from that list.
 */
package plus.sdClound.utils;

import java.util.Iterator;
import java.util.List;

import plus.sdClound.data.net.RequestData;
import plus.sdClound.data.net.RequestListInfo;

public class RequestCanceller {

    public static void cancelAll() {
        List<RequestData> list = RequestListInfo.getInstance().getList();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).getSubscription().cancel();
        }
        list.clear();
    }

    public static void cancelByUid(String uid) {
        List<RequestData> list = RequestListInfo.getInstance().getList();
        Logger.error("stopSingle 开始--" + list.size());
        // An explicit iterator lets matching entries be removed during the loop without a
        // ConcurrentModificationException.
        for (Iterator<RequestData> iterator = list.iterator(); iterator.hasNext(); ) {
            RequestData data = iterator.next();
            if (data.getUid().equals(uid)) {
                data.getSubscription().cancel();
                iterator.remove();
            }
        }
        Logger.error("stopSingle 结束--" + list.size());
    }
}
