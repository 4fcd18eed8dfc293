/*
 * Passes three separate int counts, for read, total and new, plus an error message.
 */
package plus.sdClound.activity.view;

public interface CounterCallback {
    void onReadCount(int count);
    void onTotalCount(int count);
    void onNewCount(int count);
    void onError(String message);
}
