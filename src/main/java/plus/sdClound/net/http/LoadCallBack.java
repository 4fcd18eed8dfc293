/*
 * Passes every item straight to the parent's onNext, which calls onSuccess.
 */
package plus.sdClound.net.http;

public abstract class LoadCallBack<T> extends RequestBaseSubscriber<T> {

    @Override
    public void onNext(T t) {
        super.onNext(t);
    }
}
