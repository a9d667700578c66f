package platform;

import androidx.media3.common.util.NetworkTypeObserver;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The current network type (media3 C.NETWORK_TYPE_* values) as the connectivity broadcasts report
 * it (AppEventReceiver's network-type kind), and the listeners told when it changes.
 */
public final class NetworkTypeTracker {

    public int networkType;
    public final CopyOnWriteArrayList<NetworkTypeObserver.Listener> listeners = new CopyOnWriteArrayList<>();

    /** Stores type in tracker and tells its listeners, unless it is the type already known. */
    public static void update(int type, NetworkTypeTracker tracker) {
        synchronized (tracker) {
            if (tracker.networkType == type) {
                return;
            }
            tracker.networkType = type;
        }
        for (NetworkTypeObserver.Listener listener : tracker.listeners) {
            listener.onNetworkTypeChanged(type);
        }
    }
}
