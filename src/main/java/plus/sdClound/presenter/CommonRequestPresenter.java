/*
 * Sends a token-carrying POST through TokenPostApi and, once it succeeds, reports a count that the
 * caller already holds back to CounterCallback. The three request methods share one shape. They
 * differ only in which TokenPostApi post variant they call and which count method the view
 * receives: total, new or read. The response object is never read, and failures reach view.onError
 * as a String.
 */
package plus.sdClound.presenter;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.activity.view.CounterCallback;
import plus.sdClound.api.TokenPostApi;
import plus.sdClound.api.ResponseCallbacks.Callback;
import plus.sdClound.net.http.param.OKHttpParam;

/**
 * 公共请求表
 */
public class CommonRequestPresenter {
    private CounterCallback view;
    private TokenPostApi model;

    /**
     * Accepts an existing TokenPostApi; the one-argument constructor creates its own.
     */
    public CommonRequestPresenter(CounterCallback counterCallback, TokenPostApi tokenPostApi) {
        this.view = counterCallback;
        this.model = tokenPostApi;
    }

    public CommonRequestPresenter(CounterCallback counterCallback) {
        this.view = counterCallback;
        this.model = new TokenPostApi();
    }

    /**
     * count is not sent; it is echoed to onTotalCount only after success, so requestFirst(a, url,
     * p, 5) ends in either onTotalCount(5) or onError.
     */
    public void requestFirst(BaseActivity activity, String url, OKHttpParam param, int count) {
        model.postWithToken(activity, url, param, new Callback() {
            @Override
            public void onFailure(Object t) {
                view.onError((String) t);
            }

            @Override
            public void onSuccess(Object t) {
                view.onTotalCount(count);
            }
        });
    }

    public void requestSecond(BaseActivity activity, String url, OKHttpParam param, int count) {
        model.postWithTokenRetry(activity, url, param, new Callback() {
            @Override
            public void onFailure(Object t) {
                view.onError((String) t);
            }

            @Override
            public void onSuccess(Object t) {
                view.onNewCount(count);
            }
        });
    }

    public void requestThird(BaseActivity activity, String url, OKHttpParam param, int count) {
        model.postWithTokenSafe(activity, url, param, new Callback() {
            @Override
            public void onFailure(Object t) {
                view.onError((String) t);
            }

            @Override
            public void onSuccess(Object t) {
                view.onReadCount(count);
            }
        });
    }

}
