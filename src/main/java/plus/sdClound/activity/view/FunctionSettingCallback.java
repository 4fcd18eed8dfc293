/*
 * Delivers a FunctionSettingResponse, a UserInfo and a no-argument refresh signal, plus four
 * string callbacks for message, error, setting value and save result.
 */
package plus.sdClound.activity.view;

import plus.sdClound.data.UserInfo;
import plus.sdClound.response.FunctionSettingResponse;

public interface FunctionSettingCallback {
    void onFunctionSettingLoaded(FunctionSettingResponse response);
    void onSettingMessage(final String message);
    void onSettingError(String message);
    void onSettingsRefreshed();
    void onUserLoaded(UserInfo data);
    void onSettingValue(String setting);
    void onSettingSaved(String message);
}
