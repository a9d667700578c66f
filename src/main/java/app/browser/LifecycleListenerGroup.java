/*
 * Passes each lifecycle callback first to a list of strongly held listeners and then to a list of
 * weakly held ones. Before every dispatch it drops weak references whose listener has been
 * collected. The constructor leaves both list fields unset, so they must be assigned before any
 * callback, as BaseTabController's constructor does.
 */
package app.browser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import tab.LifecycleListener;

public final class LifecycleListenerGroup implements LifecycleListener {
    public ArrayList listeners;

    public ArrayList weakListeners;

    public LifecycleListenerGroup() {
    }

    /**
     * Builds a new list of the references whose listener is still present and swaps it in, instead
     * of removing entries from the list it is walking.
     */
    public final void pruneWeakListeners() {
        ArrayList retained = new ArrayList(weakListeners.size());
        Iterator iter = weakListeners.iterator();
        while (iter.hasNext()) {
            WeakReference weakRef = (WeakReference) iter.next();
            if (weakRef.get() != null) {
                retained.add(weakRef);
            }
        }

        weakListeners = retained;
    }

    /**
     * Strong listeners are called first, then the live weak ones, each in insertion order.
     */
    @Override
    public final void onShow() {
        pruneWeakListeners();
        Iterator iter = listeners.iterator();
        LifecycleListener listener;
        while (iter.hasNext()) {
            listener = (LifecycleListener) iter.next();
            listener.onShow();
        }

        iter = weakListeners.iterator();
        WeakReference weakRef;
        while (iter.hasNext()) {
            weakRef = (WeakReference) iter.next();
            // Each reference is checked again at call time rather than relying only on the earlier
            // prune.
            if (weakRef.get() != null) {
                ((LifecycleListener) weakRef.get()).onShow();
            }
        }

    }

    @Override
    public final void onHide() {
        pruneWeakListeners();
        Iterator iter = listeners.iterator();
        LifecycleListener listener;
        while (iter.hasNext()) {
            listener = (LifecycleListener) iter.next();
            listener.onHide();
        }

        iter = weakListeners.iterator();
        WeakReference weakRef;
        while (iter.hasNext()) {
            weakRef = (WeakReference) iter.next();
            if (weakRef.get() != null) {
                ((LifecycleListener) weakRef.get()).onHide();
            }
        }

    }

    @Override
    public final void onResume() {
        pruneWeakListeners();
        Iterator iter = listeners.iterator();
        LifecycleListener listener;
        while (iter.hasNext()) {
            listener = (LifecycleListener) iter.next();
            listener.onResume();
        }

        iter = weakListeners.iterator();
        WeakReference weakRef;
        while (iter.hasNext()) {
            weakRef = (WeakReference) iter.next();
            if (weakRef.get() != null) {
                ((LifecycleListener) weakRef.get()).onResume();
            }
        }

    }
}
