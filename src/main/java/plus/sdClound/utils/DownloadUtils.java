/*
 * Stops downloads held in the shared DownListInfo singleton list by disposing each DownData's
 * subscription and then dropping it from that list. One method cancels and clears everything, and
 * the other removes every entry whose uid matches, including duplicates.
 */
package plus.sdClound.utils;

import java.util.Iterator;
import java.util.List;

import plus.sdClound.data.net.DownData;
import plus.sdClound.data.net.DownListInfo;

public class DownloadUtils {

    /**
     * 取消所有任务
     */
    public static void cancelAllDownloads() {
        List<DownData> downDataList = DownListInfo.getInstance().getList();
        for (int s = 0; s < downDataList.size(); s++) {
            DownData downData = downDataList.get(s);
            downData.getDisposable().dispose();
        }
        // The list is cleared only after every disposable has been disposed, so no entry leaves it
        // still running.
        downDataList.clear();
    }

    /**
     * 取消指定的下载
     *
     * @param uid 要停止下载的ID
     */
    public static void cancelDownloadByUid(String uid) {
        List<DownData> downDataList = DownListInfo.getInstance().getList();
        Logger.error("stopSingle-downData 开始--" + downDataList.size());
        // 使用迭代器来遍历和删除元素
        Iterator<DownData> iterator = downDataList.iterator();
        while (iterator.hasNext()) {
            DownData downData = iterator.next();
            // Calls equals on the stored uid, so an entry with a null uid throws here; a null
            // argument simply matches nothing.
            if (downData.getUid().equals(uid)) {
                downData.getDisposable().dispose();
                iterator.remove();  // 使用迭代器的删除方法
            }
        }
        Logger.error("stopSingle-downData 结束--" + downDataList.size());
    }

}
