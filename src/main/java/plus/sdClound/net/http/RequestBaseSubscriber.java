/*
 * A Reactive Streams subscriber that forwards every received item to onSuccess; being abstract, it
 * leaves onError and onComplete to subclasses.
 */
package plus.sdClound.net.http;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public abstract class RequestBaseSubscriber<V> implements Subscriber<V> {
    private Subscription subscription;

    @Override
    public void onNext(V result) {
        onSuccess(result);
    }

    protected abstract void onSuccess(V result);

    // No-op by default; subclasses may override to report progress.
    protected void onProgress(long total, long progress) {
    }

    @Override
    public void onSubscribe(Subscription subscription) {
        this.subscription = subscription;
        // Requests unbounded demand at once, so the publisher may emit all items without any
        // further request calls.
        subscription.request(Long.MAX_VALUE);
    }

}
