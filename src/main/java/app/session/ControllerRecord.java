package app.session;

import android.os.IBinder;

/**
 * A media controller connected to the session: its binder (its identity) and its callback.
 */
public final class ControllerRecord {
    public final IBinder binder;
    public final ControllerCallback callback;

    public ControllerRecord(ControllerCallback callback) {
        this.callback = callback;
        this.binder = callback.asBinder();
    }
}
