/*
 * A callback with two outcomes, cancellation or success, neither of which carries data.
 */
package plus.sdClound.callback;

public interface CancelableCallback {

    void onCancel();

    void onSuccess();

}
