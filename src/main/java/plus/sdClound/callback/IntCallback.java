package plus.sdClound.callback;

/**
 * Single-method callback that delivers one int result.
 */
public interface IntCallback {
    /**
     * 获取int回调数据
     *
     * @param num int数据
     */

    void onIntResult(int num);
}
