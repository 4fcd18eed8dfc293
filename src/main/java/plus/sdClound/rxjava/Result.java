/*
 * Callback base for Request and RequestIpfs. Subclasses implement get() for a successful reply.
 * The error and finish hooks forward to an optional BasePresenter and do nothing when none was
 * given. onFinish tells the presenter to show its content and then to complete.
 */
package plus.sdClound.rxjava;

import plus.sdClound.base.BasePresenter;

public abstract class Result<T> {
    private BasePresenter baseHttpEntity;

    public Result() {
    }

    public Result(BasePresenter baseHttpEntity) {
        this.baseHttpEntity = baseHttpEntity;
    }

    public abstract void get(T response);

    public void onNoNetworkError() {
        if (baseHttpEntity != null) {
            baseHttpEntity.showNoNetwork();
        }
    }

    public void onBusinessError(int code, String error) {
        if (baseHttpEntity != null) {
            baseHttpEntity.onError(code, error);
        }
    }

    public void onHttpError(int code, String error) {
        if (baseHttpEntity != null) {
            baseHttpEntity.onWarning(code, error);
        }
    }

    public void onFinish() {
        if (baseHttpEntity != null) {
            baseHttpEntity.showContent();
            baseHttpEntity.onComplete();
        }
    }

}
