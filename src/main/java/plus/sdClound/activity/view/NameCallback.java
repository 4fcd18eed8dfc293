/*
 * Reports a submitted-name message, an ApiResponse confirmation, a no-argument completion signal
 * and error text.
 */
package plus.sdClound.activity.view;

import plus.sdClound.net.http.ApiResponse;

public interface NameCallback {
    void onNameSubmitted(String message);
    void onRequestCompleted();
    void onConfirmed(ApiResponse response);
    void onErrorMessage(String message);
}
