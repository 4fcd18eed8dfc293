/*
 * Runs one RxJava 1 call on the IO scheduler and reports it on the main thread through a Result
 * callback, without reading any status code from the reply. Like Request, the constructor
 * registers the instance with the RequestUtil singleton, and update() cancels the call, dismisses
 * the loading dialog and deregisters. Each emitted item goes straight to get(), and errors are
 * sorted into no-network, HTTP and other failures. A non-HTTP failure gives the caller two
 * callbacks in place of a toast: a business error, then an HTTP error with a fixed text.
 */
package plus.sdClound.rxjava;

import android.content.Context;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

import plus.sdClound.net.http.network.utils.NetworkUtils;
import plus.sdClound.utils.LoadingDialogManager;
import plus.sdClound.utils.Logger;

import retrofit2.HttpException;

public class RequestIpfs<T> implements Observer {
    private Context context;
    private LoadingDialogManager loadViewHelper;
    private Subscription subscription;

    public RequestIpfs() {
        RequestUtil.getInstance().addObserver(this);
    }

    /**
     * S is the reply type of this call; it may be narrower than T (e.g. {@code new Request<>()} with a
     * MaxDeviceResponse call).
     */
    public <S extends T> void request(rx.Observable<S> flowable, final String tag, final Context context, final boolean showLoading, final Result<S> callback) {
        // Stored so that update() can decide whether to dismiss the dialog after cancelling.
        this.context = context;
        if (context != null && showLoading) {
            if (loadViewHelper == null) {
                loadViewHelper = new LoadingDialogManager();
            }
            loadViewHelper.showLoading(context, "");
        }
        subscription = flowable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<S>() {
                    @Override
                    public void onCompleted() {
                        if (subscription != null && !subscription.isUnsubscribed()) {
                            subscription.unsubscribe();
                        }
                        if (context != null && showLoading) {
                            loadViewHelper.dismissLoading();
                        }
                        callback.onFinish();
                        RequestUtil.getInstance().deleteObserver(RequestIpfs.this);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (context != null && showLoading) {
                            loadViewHelper.dismissLoading();
                        }

                        // When the device is offline, the error type is ignored and the method
                        // stops after onNoNetworkError and onFinish, with nothing logged.
                        if (context != null && !NetworkUtils.isNetworkAvailable(context)) {
                            callback.onNoNetworkError();
                            callback.onFinish();
                            RequestUtil.getInstance().deleteObserver(RequestIpfs.this);
                            return;
                        } else if (e instanceof HttpException) {
                            // 输出错误信息
                            callback.onHttpError(((HttpException) e).code(), ((HttpException) e).message());
                        } else if (e.toString().contains("com.google.gson.JsonSyntaxException: java.lang.IllegalStateException: Expected BEGIN_OBJECT")) {
                            // Json解析异常
                            callback.onBusinessError(ResponseCode.SERVER_ERROR, e.toString());
                        } else {
                            // Any failure other than an HTTP error, including a JSON shape error,
                            // is reported as SERVER_ERROR with the exception text.
                            callback.onBusinessError(ResponseCode.SERVER_ERROR, e.toString());
                        }
                        // For a non-HTTP failure with a context, onHttpError(SERVER_ERROR, fixed
                        // text) follows onBusinessError. This second callback is skipped for an
                        // IOException containing "failed to rename" and for calls made without a
                        // context.
                        if (context != null && !(e instanceof HttpException) && (!(e instanceof IOException) || !e.toString().contains("failed to rename"))) {
                            callback.onHttpError(ResponseCode.SERVER_ERROR, "解析异常");
                        }
                        callback.onFinish();
                        // 记录错误日志
                        Logger.errorTagged("AppOnError", tag + "->onError: " + e.toString());
                        RequestUtil.getInstance().deleteObserver(RequestIpfs.this);
                    }

                    @Override
                    public void onNext(S tResponse) {
                        // No status check happens here, so T needs no BaseResponse bound, and any
                        // reply type is passed through as is.
                        callback.get(tResponse);
                    }
                });
        // Attached whenever a dialog manager exists, even on a later call with showLoading false.
        if (loadViewHelper != null) {
            loadViewHelper.setCancelRequestListener(() -> {
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
                RequestUtil.getInstance().deleteObserver(RequestIpfs.this);
            });
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        if (subscription == null || !subscription.isUnsubscribed()) {
            if (subscription != null) {
                // After unsubscribing, the caller receives no onFinish for this request.
                subscription.unsubscribe();
                if (context != null && loadViewHelper != null) {
                    loadViewHelper.dismissLoading();
                }
            }
            RequestUtil.getInstance().deleteObserver(RequestIpfs.this);
        }
    }

}
