package plus.sdClound.net.http;

import g.e.d_2;
import g.e.e_2;

public abstract class RequestBaseSubscriber<V> implements d_2<V> {
    private e_2 subscription;

    @Override
    public void onNext(V result) {
        // Every value is passed straight to onSuccess, so subclasses put their result handling
        // there.
        onSuccess(result);
    }

    protected abstract void onSuccess(V result);

    // No-op by default; subclasses may override to report progress.
    protected void onProgress(long total, long progress) {
    }

    @Override
    public void onSubscribe(e_2 subscription) {
        this.subscription = subscription;
    }

}
