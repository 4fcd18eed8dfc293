/*
 * Decides, for a stream of errors, whether to resubscribe after a delay, in the shape RxJava 1
 * retryWhen expects. Each error is paired with an attempt number from 1 to count + 1. Connection,
 * socket-timeout and timeout errors on attempts 1 to count produce a timer, and any other error is
 * passed on. With the defaults, the waits before the three retries are 2000, 4000 and 6000 ms.
 */
package plus.sdClound.rxjava;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * do some thing 2s later Retry
 */
public class RetryWhenNetworkException implements Func1<Observable<? extends Throwable>, Observable<?>> {
    /**
     * Number of retries. With 0, the first matching error already fails, since attempt 1 is not
     * below 1.
     */
    private int count = 3;//retry count
    private long delay = 2000;//millisecond
    private long increaseDelay = 2000;//millisecond

    public RetryWhenNetworkException() {
    }

    /**
     * With this constructor, increaseDelay keeps its default of 2000 ms.
     */
    public RetryWhenNetworkException(int count, long delay) {
        this.count = count;
        this.delay = delay;
    }

    public RetryWhenNetworkException(int count, long delay, long increaseDelay) {
        this.count = count;
        this.delay = delay;
        this.increaseDelay = increaseDelay;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> observable) {
        return observable
                .zipWith(
                        Observable.range(1, count + 1),
                        new Func2<Throwable, Integer, RetryWrapper>() {
                            @Override
                            public RetryWrapper call(Throwable throwable, Integer integer) {
                                return new RetryWrapper(throwable, integer);
                            }

                        }).flatMap(new Func1<RetryWrapper, Observable<?>>() {
                    @Override
                    public Observable<?> call(RetryWrapper wrapper) {
                        if ((wrapper.throwable instanceof ConnectException
                                || wrapper.throwable instanceof SocketTimeoutException
                                || wrapper.throwable instanceof TimeoutException) && wrapper.attempt < count + 1) {
                            // For example, delay 1000 and increaseDelay 500 give waits of 1000,
                            // 1500 and 2000 ms for attempts 1, 2 and 3.
                            return Observable.timer(delay + (wrapper.attempt -1 )*increaseDelay, TimeUnit.MILLISECONDS);
                        }
                        return Observable.error(wrapper.throwable);
                    }
                });
    }

    private class RetryWrapper {
        private int attempt;
        private Throwable throwable;

        public RetryWrapper(Throwable throwable, int attempt) {
            this.attempt = attempt;
            this.throwable = throwable;
        }
    }
}
