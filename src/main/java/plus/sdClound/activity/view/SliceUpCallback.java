/*
 * Reports a SliceUpBean, progress as a long current value with a string, and a finish signal.
 */
package plus.sdClound.activity.view;

import plus.sdClound.bean.SliceUpBean;

public interface SliceUpCallback {
    void onSliceUpLoaded(SliceUpBean data);
    void onSliceUploadProgress(long current, String mFeStart);
    void onFinish();
}
