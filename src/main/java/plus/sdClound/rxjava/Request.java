/*
 * Runs one RxJava 1 call on the IO scheduler, delivers its result on the Android main thread and
 * turns it into calls on a Result callback. The constructor registers the instance with the
 * RequestUtil singleton, so a notification from it reaches update() and cancels the call.
 * request() may show a loading dialog, and cancelling that dialog unsubscribes the same way.
 * Replies are sorted by their status field: success goes to get(), a login-expired code wipes the
 * stored session and opens the login screen, and other codes become business errors. Normal
 * completion and each error path end with onFinish() and removal from RequestUtil.
 */
package plus.sdClound.rxjava;

import android.content.Context;
import android.content.Intent;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.io.IOException;
import java.net.ConnectException;
import java.util.Observable;
import java.util.Observer;

import com.alibaba.android.arouter.launcher.ARouter;

import plus.sdClound.R;
import plus.sdClound.app.AppApplication;
import plus.sdClound.app.AppConstants;
import plus.sdClound.net.http.network.utils.NetworkUtils;
import plus.sdClound.rxjava.response.BaseResponse;
import plus.sdClound.utils.AppDataUtils;
import plus.sdClound.utils.LoadingDialogManager;
import plus.sdClound.utils.Logger;
import plus.sdClound.utils.SharedPrefs;
import plus.sdClound.utils.StringUtils;
import plus.sdClound.utils.ToastUtils2;

import retrofit2.HttpException;

public class Request<T extends BaseResponse> implements Observer {
    private Context context;
    private LoadingDialogManager loadViewHelper;
    private Subscription subscription;

    public Request() {
        RequestUtil.getInstance().addObserver(this);
    }

    /**
     * S is the reply type of this call; it may be narrower than T (e.g. {@code new Request<>()} with a
     * MaxDeviceResponse call).
     */
    public <S extends T> void request(rx.Observable<S> flowable, final String tag, final Context context, final boolean showLoading, final Result<S> callback) {
        this.context = context;
        if (context != null && showLoading) {
            // The dialog manager is created once per instance and reused by later request() calls
            // on the same object.
            if (loadViewHelper == null) {
                loadViewHelper = new LoadingDialogManager();
            }
            loadViewHelper.showLoading(context, "");
        }
        // subscribeOn moves the upstream work to the IO pool, and observeOn moves the callbacks
        // below to the main thread, so they can show toasts and touch views.
        subscription = flowable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<S>() {
                    @Override
                    public void onCompleted() {
                        if (subscription != null && !subscription.isUnsubscribed()) {
                            subscription.unsubscribe();
                        }
                        // Dismissal uses the same condition that showed the dialog, so a call with
                        // showLoading false never touches loadViewHelper here.
                        if (context != null && showLoading) {
                            loadViewHelper.dismissLoading();
                        }
                        // onFinish follows every onNext outcome, including the login-expired case,
                        // which gets no other callback.
                        callback.onFinish();
                        RequestUtil.getInstance().deleteObserver(Request.this);
                    }

                    @Override
                    public void onNext(S tResponse) {
                        // 先处理业务错误
                        switch (tResponse.status) {
                            case ResponseCode.SUCCESS:
                                callback.get(tResponse);
                                break;
                            // No callback method is called for this code; the caller only sees
                            // onFinish from onCompleted.
                            case ResponseCode.NOT_LOGIN:
                                // 重新登录
                                againLogin();
                                break;
                            default:
                                // 显示错误信息
                                if (context != null && !StringUtils.isEmpty(tResponse.message)) {
                                    ToastUtils2.show(tResponse.message);
                                }
                                // 记录错误日志
                                Logger.errorTagged("AppOnError", tag + "->onError: errorCode:" + tResponse.status + ",msg:" + tResponse.message);
                                callback.onBusinessError(tResponse.status, tResponse.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (context != null && showLoading) {
                            loadViewHelper.dismissLoading();
                        }

                        // Connectivity is checked before the error type. When the device is
                        // offline, only onNoNetworkError and onFinish run, with no toast and no
                        // log entry.
                        if (context != null && !NetworkUtils.isNetworkAvailable(context)) {
                            callback.onNoNetworkError();
                            callback.onFinish();
                            RequestUtil.getInstance().deleteObserver(Request.this);
                            return;
                        } else if (e instanceof HttpException) {
                            // 输出错误信息
                            callback.onHttpError(((HttpException) e).code(), ((HttpException) e).message());
                        } else if (e.toString().contains("com.google.gson.JsonSyntaxException: java.lang.IllegalStateException: Expected BEGIN_OBJECT")) {
                            // Json解析异常
                            callback.onBusinessError(ResponseCode.SERVER_ERROR, e.toString());
                        } else if (e instanceof ConnectException) {
                            callback.onBusinessError(ResponseCode.SERVER_ERROR, e.toString());
                        } else {
                            callback.onBusinessError(ResponseCode.SERVER_ERROR, e.toString());
                        }
                        // The network-failure toast appears for every error except an IOException
                        // whose text contains "failed to rename". This includes HTTP errors
                        // already passed to onHttpError.
                        if (context != null && (!(e instanceof IOException) || !e.toString().contains("failed to rename"))) {
                            ToastUtils2.show(context.getString(R.string.network_failure));
                        }
                        callback.onFinish();
                        // 记录错误日志
                        Logger.errorTagged("AppOnError", tag + "->onError: " + e.toString());
                        RequestUtil.getInstance().deleteObserver(Request.this);
                    }
                });
        // The listener is attached whenever a dialog manager exists. That includes a later call
        // with showLoading false, once any earlier call on this instance created one.
        if (loadViewHelper != null) {
            loadViewHelper.setCancelRequestListener(() -> {
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
                RequestUtil.getInstance().deleteObserver(Request.this);
            });
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Acts only when the call is still live or was never started; a subscription that is
        // already unsubscribed is left alone.
        if (subscription == null || !subscription.isUnsubscribed()) {
            if (subscription != null) {
                // After unsubscribing, no callback runs, so the caller gets no onFinish for a
                // request cancelled this way.
                subscription.unsubscribe();
                if (context != null && loadViewHelper != null) {
                    loadViewHelper.dismissLoading();
                }
            }
            RequestUtil.getInstance().deleteObserver(Request.this);
        }
    }

    /**
     * 重新登录
     */
    private void againLogin() {
        SharedPrefs sharedPrefs = new SharedPrefs(AppApplication.getInstance());
        sharedPrefs.remove(AppConstants.keyAppToken);
        sharedPrefs.remove(AppConstants.keyWords);
        sharedPrefs.remove(AppConstants.keyUsername);
        sharedPrefs.remove(AppConstants.keyGesture);
        sharedPrefs.remove(AppConstants.keyAlbum);
        sharedPrefs.put(AppConstants.keyAutoBackup, false);
        sharedPrefs.put(AppConstants.keyAutoBackupBackground, false);
        sharedPrefs.put(AppConstants.keyAutoBackupFlow, false);
        AppDataUtils.clearData(AppApplication.getInstance());
        AppDataUtils.clearCache(AppApplication.getInstance());
        // CLEAR_TASK only takes effect together with NEW_TASK, so the login screen starts a fresh
        // task with no older activities behind it.
        ARouter.getInstance()
                .build("/main/login_home_act")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation();
    }

}
