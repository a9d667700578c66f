/*
 * Same pattern as LifecycleListenerGroup, for show and hide callbacks. It prunes cleared weak
 * references, calls the strong listeners by index, then calls the weak listeners that are still
 * live.
 */
package app.browser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import tab.VisibilityListener;

public final class ListenerGroup implements VisibilityListener {

    /**
     * BaseTabController's constructor assigns both lists; nothing in this class creates them.
     */
    public ArrayList listeners;
    public ArrayList weakListeners;

    @Override
    public final void onShow() {
        pruneWeakListeners();
        ArrayList listeners;
        listeners = this.listeners;

        for (int i = 0; i < listeners.size(); ++i) {
            ((VisibilityListener) listeners
                    .get(i)).onShow();
        }

        listeners = weakListeners;

        WeakReference weakRef;
        for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
            weakRef = (WeakReference) iterator.next();
            if (weakRef.get() != null) {
                ((VisibilityListener) weakRef.get()).onShow();
            }
        }
    }

    @Override
    public final void onHide() {
        pruneWeakListeners();

        ArrayList listeners;
        listeners = this.listeners;

        for (int i = 0; i < listeners.size(); ++i) {
            ((VisibilityListener) listeners.get(i)).onHide();
        }

        listeners = weakListeners;

        WeakReference weakRef;
        for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
            weakRef = (WeakReference) iterator.next();
            if (weakRef.get() != null) {
                ((VisibilityListener) weakRef.get()).onHide();
            }
        }
    }

    /**
     * Replaces weakListeners with a new list that holds only references that still resolve, so the
     * field refers to a new list object after every dispatch.
     */
    public final void pruneWeakListeners() {
        ArrayList pruned = new ArrayList<>(weakListeners.size());
        WeakReference weakRef;

        for (Iterator iterator = weakListeners.iterator(); iterator.hasNext(); ) {
            weakRef = (WeakReference) iterator.next();
            if (weakRef.get() != null) {
                pruned.add(weakRef);
            }
        }

        weakListeners = pruned;
    }
}
