/*
 * Reports a RemoteClassifyBean, a list of path strings, or an error message to its implementer.
 */
package plus.sdClound.activity.view;

import java.util.ArrayList;

import plus.sdClound.bean.RemoteClassifyBean;

public interface ClassifyCallback {
    void onClassifyResult(RemoteClassifyBean data);
    void onClassifyPaths(ArrayList<String> data);
    void onError(String message);
}
