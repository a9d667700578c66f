package app.session;

import android.os.IBinder;

import java.util.ArrayList;

/**
 * The controllers connected to a media session, found again by the binder of their callback.
 * Each record is kept once; records are held in connection order.
 */
public final class ConnectedControllers {
    private final ArrayList<ControllerRecord> records = new ArrayList<>(4);

    public synchronized void addController(ControllerRecord record) {
        if (!records.contains(record)) {
            records.add(record);
        }
    }

    /** The record whose callback has this binder, or null when none is connected with it. */
    public synchronized ControllerRecord findController(IBinder binder) {
        for (ControllerRecord record : records) {
            if (record.binder == binder) {
                return record;
            }
        }
        return null;
    }

    public synchronized void removeController(ControllerRecord record) {
        records.remove(record);
    }
}
