/*
 * Delivers a BaiDuTokenData, an IdCardData, a face ApiResponse and an ID-card check name, the last
 * two each with an isChange flag. It also has a start signal and three message callbacks.
 */
package plus.sdClound.activity.view;

import plus.sdClound.data.BaiDuTokenData;
import plus.sdClound.data.IdCardData;
import plus.sdClound.net.http.ApiResponse;

public interface IdCardCallback {
    void onVerifyStarted();
    void onVerifyFailed(String message);
    void onVerifyMessage(String message);
    void onBaiduTokenLoaded(BaiDuTokenData data);
    void onTokenMessage(String message);
    void onFaceResult(ApiResponse response, boolean isChange);
    void onIdCardCheckResult(String name, boolean isChange);
    void onIdCardLoaded(IdCardData data);
}
