/*
 * Delivers an AnnouncementResponse, a BaseResponse paired with an int code, or a plain message
 * string to its implementer.
 */
package plus.sdClound.activity.view;

import plus.sdClound.rxjava.response.AnnouncementResponse;
import plus.sdClound.rxjava.response.BaseResponse;

public interface AnnouncementCallback {
    void onAnnouncementLoaded(AnnouncementResponse response);
    void onCommonResultWithCode(BaseResponse response, int code);
    void onAnnouncementMessage(String message);
}
