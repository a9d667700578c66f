/*
 * Dispatches accept and reject events in one of two modes fixed by the constructor. The
 * two-argument constructor sets mode 0: children holds a WebTab and parent holds one callback, and
 * each event passes through only while that tab's resumed flag is true. The no-argument
 * constructor sets mode 1: parent is a list of strongly held callbacks and children is a list of
 * weak references. In mode 1 each event first prunes cleared references, then notifies the strong
 * list, then the weak listeners that are still alive.
 */
package app.browser;

import app.media6.ActionCallback;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

// Mode 0 forwards events to a callback while its tab is resumed; otherwise events go to strong and weakly held listeners
public final class CompositeListener implements ActionCallback {
    /**
     * Only 0 selects the tab-gated path; any other value, including the 1 set by the no-argument
     * constructor, takes the list path.
     */
    public final int mode;
    /**
     * The meaning of children and parent depends on mode. In mode 1 both must already hold
     * ArrayLists before any event arrives, because the default constructor leaves them null.
     */
    public Object children;
    public Object parent;

    public CompositeListener() {
        this.mode = 1;
    }

    @Override
    public final void onAccept() {
        Iterator actionIterator;
        switch (mode) {
            case 0:
                WebTab tab = (WebTab) children;
                // The resumed flag is read on every event, so a tab that is paused later silently
                // drops events instead of queueing them.
                boolean resumed = tab.resumed;
                if (resumed) {
                    ((ActionCallback) parent).onAccept();
                }
                break;
            default:
                // Pruning first keeps the weak list short. A referent can still be collected
                // between prune and the loop below, which is why each reference is checked for
                // null before it is used.
                this.prune();
                actionIterator = ((ArrayList) parent).iterator();
                while (actionIterator.hasNext()) {
                    ActionCallback action = (ActionCallback) actionIterator.next();
                    action.onAccept();
                }

                actionIterator = ((ArrayList) children).iterator();
                while (actionIterator.hasNext()) {
                    Reference childAction = (WeakReference) actionIterator.next();
                    if (childAction.get() != null) {
                        ActionCallback callback = (ActionCallback) childAction.get();
                        callback.onAccept();
                    }
                }
        }
    }

    @Override
    public final void onReject() {
        int mode = this.mode;
        Iterator childAction;
        switch (mode) {
            case 0:
                WebTab tab = (WebTab) children;
                boolean resumed = tab.resumed;
                if (resumed) {
                    ((ActionCallback) parent).onReject();
                }
                break;
            default:
                this.prune();
                childAction = ((ArrayList) parent).iterator();
                while (childAction.hasNext()) {
                    ActionCallback callback = (ActionCallback) childAction.next();
                    callback.onReject();
                }

                childAction = ((ArrayList) children).iterator();
                while (childAction.hasNext()) {
                    Reference reference = (WeakReference) childAction.next();
                    if (reference.get() != null) {
                        ActionCallback callback = (ActionCallback) reference.get();
                        callback.onReject();
                    }
                }
        }
    }

    // Drops weak references whose listeners have been collected
    public void prune() {
        // Builds a new list and replaces children with it instead of removing items in place. For
        // example, three references with one cleared give a new list of two.
        ArrayList temp = new ArrayList(((ArrayList) children).size());

        Iterator iterator = ((ArrayList) children).iterator();
        while (iterator.hasNext()) {
            Object child = iterator.next();
            Reference reference = (WeakReference) child;
            if (reference.get() != null) {
                temp.add(reference);
            }
        }
        children = temp;
    }

    /**
     * Used by UrlBarTab.createTab to gate a tab's callbacks on that tab being resumed.
     */
    public CompositeListener(WebTab tab, ActionCallback callback) {
        mode = 0;
        children = tab;
        parent = callback;
    }
}
