package plus.sdClound.rxjava;

import java.util.Observable;

/**
 * Every running {@link Request} and {@link RequestIpfs} observes this; {@link #cancelAll()} makes
 * each of them unsubscribe (their {@code update}).
 */
public class RequestUtil extends Observable {

    private static final RequestUtil INSTANCE = new RequestUtil();

    public static RequestUtil getInstance() {
        return INSTANCE;
    }

    /** Cancels every request still running. */
    public void cancelAll() {
        setChanged();
        notifyObservers();
    }
}
