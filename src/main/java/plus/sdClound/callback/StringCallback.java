package plus.sdClound.callback;

/**
 * Delivers a String result; onCancel is the separate cancellation path.
 */
public interface StringCallback {
    /**
     * 获取String回调数据
     *
     * @param str String数据
     */
    void onStringResult(String str);

    void onCancel();
}
