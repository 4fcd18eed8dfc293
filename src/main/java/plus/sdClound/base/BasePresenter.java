package plus.sdClound.base;

public abstract class BasePresenter<T> {
    /**
     * Null when built with the no-arg constructor; the show calls then do nothing.
     */
    private NoNetworkView view;

    public BasePresenter() {
    }

    public BasePresenter(NoNetworkView view) {
        this.view = view;
    }

    public void showNoNetwork() {
        if (view != null) {
            view.showNoNetwork();
        }
    }

    public void showContent() {
        if (view != null) {
            view.showContent();
        }
    }

    /**
     * Default no-op; subclasses override to react.
     */
    public void onError(int error_code, String message) {
    }

    public void onWarning(int error_code, String message) {
    }

    public abstract void onSuccess(T data);

    /**
     * Called when the request has ended, whatever its outcome (after onSuccess or onError); default
     * no-op.
     */
    public void onComplete() {
    }

}
