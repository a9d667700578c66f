package com.bumptech.glide.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Connectivity watch for devices before API 24: each connectivity broadcast hands a re-check to
 * {@link #g}; when the connected state changed, the listener is told on the main thread.
 */
public final class t_2 {

    /** Runs the re-checks off the receiver's thread, one at a time. */
    public static final Executor g = Executors.newSingleThreadExecutor();

    public final Context context;
    public final ConnectivityMonitor.ConnectivityListener listener;
    public volatile boolean isConnected;

    public t_2(Context context, ConnectivityMonitor.ConnectivityListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.isConnected = isConnectedNow();
    }

    public boolean isConnectedNow() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return true;
        }
        NetworkInfo info;
        try {
            info = manager.getActiveNetworkInfo();
        } catch (RuntimeException e) {
            // Some devices throw when the permission is missing; treat that as connected.
            return true;
        }
        return info != null && info.isConnected();
    }

    /** Re-reads the state and reports a change to the listener on the main thread. */
    public void checkAndNotify() {
        final boolean connected = isConnectedNow();
        if (connected != isConnected) {
            isConnected = connected;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onConnectivityChanged(connected);
                }
            });
        }
    }
}
