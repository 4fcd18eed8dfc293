/*
 * Passes a LoginErrorData, a RegistData or an int code to its implementer.
 */
package plus.sdClound.activity.view;

import plus.sdClound.data.LoginErrorData;
import plus.sdClound.data.RegistData;

public interface RegisterCallback {
    void onLoginErrorLoaded(LoginErrorData data);
    void onRegisterDataLoaded(RegistData data);
    void onCodeReceived(int code);
}
