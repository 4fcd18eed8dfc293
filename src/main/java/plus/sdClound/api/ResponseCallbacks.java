/*
 * Defines the two-method Callback that contract interfaces inherit for reporting a request's
 * outcome.
 */
package plus.sdClound.api;

/**
 * @Description: 契约接口
 */
public interface ResponseCallbacks {
    interface Callback {
        void onSuccess(Object response);

        void onFailure(Object errorInfo);
    }
}
