package plus.sdClound.net.http.upload2;

import io.reactivex.FlowableSubscriber;

/**
 * 可监听网络请求进度的订阅者，通过onLoading回调进度。
 */
public abstract class FileFlowableSubscriber<T> implements FlowableSubscriber<T> {

    /**
     * 进度监听回调
     *
     * @param total    总字节数
     * @param progress 已写入字节数
     * @param speed    速度（字节/秒）
     */
    public abstract void onLoading(long total, long progress, long speed);

}
