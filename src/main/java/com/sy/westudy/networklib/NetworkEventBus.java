/*
 * A process-wide singleton that turns default-network callbacks into calls on subscriber methods.
 * init records the starting type and registers a callback; each callback maps capabilities to a
 * NetworkType and passes it to post. post drops repeats, copies the subscriber list and hands
 * delivery to the main thread. deliver finds public @NetWorkMonitor methods by reflection and
 * calls those whose filter names the new type, so register must come after init for a subscriber
 * to hear anything.
 */
package com.sy.westudy.networklib;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Tells registered objects of connection changes: each of their methods annotated with
 * {@link NetWorkMonitor} that takes one {@link NetworkType} is called on the main thread when the
 * connection becomes a type in its monitorFilter.
 */
public final class NetworkEventBus {
    private static final String TAG = "NetworkEventBus";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile NetworkEventBus instance;

    /**
     * Guarded by its own lock; register, unregister and post all synchronize on it.
     */
    private final List<Object> subscribers = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ConnectivityManager connectivityManager;
    /**
     * The last type reported; post compares against it to drop duplicates.
     */
    private NetworkType current = NetworkType.NONE;

    private NetworkEventBus() {
    }

    public static NetworkEventBus getInstance() {
        if (instance == null) {
            synchronized (NetworkEventBus.class) {
                if (instance == null) {
                    instance = new NetworkEventBus();
                }
            }
        }
        return instance;
    }

    /** Starts watching the default network; called once from the Application. */
    public void init(Application application) {
        // A second call does nothing, so only one callback is ever registered.
        if (connectivityManager != null) {
            return;
        }
        connectivityManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return;
        }
        // Seeding the current type means a first callback matching the starting connection is not
        // delivered.
        current = typeOf(connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork()));
        try {
            connectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                @Override
                public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
                    post(typeOf(capabilities));
                }

                @Override
                public void onLost(Network network) {
                    post(NetworkType.NONE);
                }
            });
        } catch (RuntimeException e) {
            Log.w(TAG, "network callback not registered: " + e.getMessage());
        }
    }

    public void register(Object subscriber) {
        synchronized (subscribers) {
            // The same object is never listed twice, so it gets each change once.
            if (!subscribers.contains(subscriber)) {
                subscribers.add(subscriber);
            }
        }
    }

    public void unregister(Object subscriber) {
        synchronized (subscribers) {
            subscribers.remove(subscriber);
        }
    }

    /**
     * Wi-Fi is checked first, so a network with both transports counts as WIFI; Ethernet, VPN-only
     * or null capabilities all become NONE.
     */
    private static NetworkType typeOf(NetworkCapabilities capabilities) {
        if (capabilities == null) {
            return NetworkType.NONE;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return NetworkType.WIFI;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return NetworkType.GPRS;
        }
        return NetworkType.NONE;
    }

    /** Delivers a change of type (repeats of the same type are dropped). */
    void post(NetworkType type) {
        if (type == current) {
            return;
        }
        current = type;
        List<Object> targets;
        synchronized (subscribers) {
            // The copy lets subscribers register or unregister during delivery without a
            // ConcurrentModificationException; only those registered at post time are called.
            targets = new ArrayList<>(subscribers);
        }
        mainHandler.post(() -> {
            for (Object target : targets) {
                deliver(target, type);
            }
        });
    }

    private static void deliver(Object target, NetworkType type) {
        // getMethods returns only public methods, inherited ones included, so a private annotated
        // method is never called.
        for (Method method : target.getClass().getMethods()) {
            NetWorkMonitor monitor = method.getAnnotation(NetWorkMonitor.class);
            if (monitor == null || method.getParameterTypes().length != 1
                    || method.getParameterTypes()[0] != NetworkType.class) {
                continue;
            }
            // Example: a method whose monitorFilter is {WIFI, NONE} gets WIFI and NONE but not
            // GPRS; break calls it once even if the filter repeats a type.
            for (NetworkType wanted : monitor.monitorFilter()) {
                if (wanted == type) {
                    try {
                        method.invoke(target, type);
                    } catch (Exception e) {
                        Log.e(TAG, "delivering " + type + " to " + method + " failed", e);
                    }
                    break;
                }
            }
        }
    }
}
