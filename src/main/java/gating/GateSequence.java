/*
 * Gate that walks a list of gates, using only the one at index. canShow and show delegate to that
 * current gate, and return false or do nothing once index passes the end. While the Handler in
 * handlerHolder.primary still holds a what=0 message tagged with pending, show is suppressed.
 * destroy cancels the pending message, destroys every gate and empties the list.
 */
package gating;

import android.app.Activity;
import android.os.Handler;

import androidx.activity.j_2;

import app.multi.TypedHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public abstract class GateSequence implements Gate {
    /**
     * Two minutes expressed in milliseconds, 120000.
     */
    public static final long TIMEOUT_MS = TimeUnit.MINUTES.toMillis(2L);

    public int index;
    public ArrayList gates;
    public PendingToken pending;
    public TypedHolder handlerHolder;
    public j_2 lifecycleOwner;

    /**
     * Returns null when index is at or past the list size, for example index 2 with two gates.
     */
    public final Gate currentGate() { return index < gates.size() ? ((Gate) gates.get(index)) : null; }

    /**
     * Skips showing while the pending token's message is still queued on the handler.
     */
    @Override public final void show() { Gate gate = currentGate(); if (gate != null) { if (pending == null || !((Handler) handlerHolder.primary).hasMessages(0, pending)) { gate.show(); } } }

    @Override public final boolean canShow(Activity activity, String placement) {
        Gate gate = currentGate();
        return gate != null && gate.canShow(activity, placement);
    }

    @Override public final void destroy() {
        // Runs first so no queued message fires against gates that are about to be destroyed.
        cancelPending();
        Iterator it = gates.iterator();
        while (it.hasNext()) {
            ((Gate) it.next()).destroy();
        }

        // Together with the clear, leaves the sequence empty, and it must be refilled before it
        // can show anything.
        index = 0;
        gates.clear();
    }

    public final void cancelPending() {
        if (pending != null && ((Handler) handlerHolder.primary).hasMessages(0, pending)) {
            ((Handler) handlerHolder.primary).removeMessages(0, pending);
        }

        // Set to null even when no message was queued, so show is no longer held back.
        pending = null;
    }
}
