/*
 * Receives account results: an AccountInfo, a no-argument refresh signal and two kinds of message
 * string.
 */
package plus.sdClound.activity.view;

import plus.sdClound.data.AccountInfo;

public interface AccountCallback {
    void onUserResult(String message);
    void onAccountInfo(AccountInfo data);
    void onUserRefresh();
    void onUserMessage(String message);
}
