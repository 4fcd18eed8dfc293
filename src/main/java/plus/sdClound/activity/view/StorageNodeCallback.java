/*
 * Single callback passing a StorageNodeBean to its implementer.
 */
package plus.sdClound.activity.view;

import plus.sdClound.bean.StorageNodeBean;

public interface StorageNodeCallback {
    void onStorageNodeLoaded(StorageNodeBean data);
}
