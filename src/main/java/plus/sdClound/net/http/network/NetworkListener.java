/*
 * Keeps one shared listener that maps each registered observer to its qualifying methods, found
 * once by reflection when the observer registers. init stores the starting type and registers a
 * broadcast receiver on the application. Each connectivity broadcast recomputes the type through
 * NetworkUtils, and onChanged stores it in current and then calls the matching methods. Observers
 * can register before init, but they get no calls until a broadcast arrives.
 */
package plus.sdClound.net.http.network;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import plus.sdClound.net.http.network.core.NetType;
import plus.sdClound.net.http.network.core.Network;
import plus.sdClound.net.http.network.utils.NetworkUtils;

/**
 * Tells registered observers when the connection changes: each public method annotated
 * {@link Network} with one {@link NetType} parameter is called with the new type, if its netType
 * is AUTO or the new type. {@link #init(Application)} (from the Application) starts listening to
 * the system's connectivity broadcasts.
 */
public class NetworkListener {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final NetworkListener INSTANCE = new NetworkListener();

    /**
     * A ConcurrentHashMap, so registering or unregistering while onChanged iterates does not throw
     * ConcurrentModificationException. Registering the same observer again replaces its list, so
     * its methods are never called twice per change.
     */
    private final Map<Object, List<Method>> observers = new ConcurrentHashMap<>();
    private Application application;
    /**
     * Stays NONE until init reads the real state.
     */
    private NetType current = NetType.NONE;

    public static NetworkListener getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("deprecation")
    public void init(Application app) {
        // A second init is ignored, so only one receiver is ever registered, on the first
        // application.
        if (application != null) {
            return;
        }
        application = app;
        // Read before the receiver exists, so getNetType is correct even if no broadcast ever
        // arrives.
        current = NetworkUtils.getNetType(app);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onChanged(NetworkUtils.getNetType(context));
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void registerObserver(Object observer) {
        List<Method> methods = new ArrayList<>();
        // getMethods returns only public methods, inherited ones included, so non-public annotated
        // methods are never found.
        for (Method m : observer.getClass().getMethods()) {
            Network network = m.getAnnotation(Network.class);
            Class<?>[] params = m.getParameterTypes();
            if (network != null && params.length == 1 && params[0] == NetType.class) {
                methods.add(m);
            }
        }
        // An observer with no matching methods still gets an entry, with an empty list.
        observers.put(observer, methods);
    }

    public void unRegisterObserver(Object observer) {
        observers.remove(observer);
    }

    /** Delivers type to every observer whose method asks for it. */
    void onChanged(NetType type) {
        current = type;
        for (Map.Entry<Object, List<Method>> e : observers.entrySet()) {
            for (Method m : e.getValue()) {
                NetType wanted = m.getAnnotation(Network.class).netType();
                // onChanged is called on every broadcast, even when the type has not changed, so
                // observers can get the same type twice. For example, on a change to MOBILE a
                // method marked WIFI is skipped, while a method marked AUTO is called.
                if (wanted == NetType.AUTO || wanted == type) {
                    try {
                        m.invoke(e.getKey(), type);
                    } catch (ReflectiveOperationException ex) {
                        // An exception thrown inside an observer arrives as
                        // InvocationTargetException and is rethrown here, which stops delivery to
                        // the remaining methods.
                        throw new IllegalStateException("network observer " + m, ex);
                    }
                }
            }
        }
    }

    public NetType getNetType() {
        return current;
    }
}
