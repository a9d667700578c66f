/*
 * Holds a volatile _state reference that callers update atomically through STATE_UPDATER.
 */
package app.coroutine;

import flow.SlotBase;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/** Slot whose {@code _state} is updated atomically. */
public final class AtomicStateHolder extends SlotBase {

    /**
     * Bound to "_state" by name; class loading fails if that field is renamed or is no longer
     * volatile.
     */
    public static final AtomicReferenceFieldUpdater STATE_UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(AtomicStateHolder.class, Object.class, "_state");

    private volatile Object _state;

}
