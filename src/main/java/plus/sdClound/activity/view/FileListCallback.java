/*
 * Delivers file list data as a DataEntity, an image list, a RemoteClassifyBean, a download-all
 * response and error text, and reports selection updates as integer lists.
 */
package plus.sdClound.activity.view;

import java.util.ArrayList;

import plus.sdClound.bean.RemoteClassifyBean;
import plus.sdClound.data.DataEntity;
import plus.sdClound.response.DownloadFileAllResponse;
import plus.sdClound.response.FileImageListResponse;

/**
 * 文件列表在视图层的回调
 */
public interface FileListCallback {
    void onDataLoaded(DataEntity data);
    void onImageListLoaded(FileImageListResponse response);
    /**
     * Both selection methods pass a multiselect flag with the selected integers, while
     * onSelectedIdsChanged passes only the integer list.
     */
    void onSelectionToggled(boolean multiselect, ArrayList<Integer> selectedItems);
    void onSelectionChanged(boolean multiselect, ArrayList<Integer> selectedItems);
    void onSelectedIdsChanged(ArrayList<Integer> selectedIds);
    void onError(String message);
    void onClassifyLoaded(RemoteClassifyBean data);
    void onDownloadAllLoaded(DownloadFileAllResponse response);
}
