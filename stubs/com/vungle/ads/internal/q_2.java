// Stand-in for the Vungle SDK's initializer (shrunk to com.vungle.ads.internal.q_2): the state of
// the SDK's start-up and the callbacks waiting for it. There is no ad server to reach, so init
// succeeds at once on the main thread; c(initializer, error) is the failure path, which tells
// every waiting callback and leaves the SDK uninitialised.
package com.vungle.ads.internal;

import android.os.Handler;
import android.os.Looper;

import com.vungle.ads.b2_2;

import java.util.ArrayList;
import java.util.List;

public final class q_2 {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Callback> pending = new ArrayList<>();
    private String appId;
    private boolean initialized;

    public synchronized void init(String appId, Callback callback) {
        this.appId = appId;
        if (initialized) {
            main.post(callback::onSuccess);
            return;
        }
        pending.add(callback);
        main.post(() -> {
            List<Callback> waiting;
            synchronized (this) {
                initialized = true;
                waiting = new ArrayList<>(pending);
                pending.clear();
            }
            for (Callback c : waiting) {
                c.onSuccess();
            }
        });
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    public synchronized String getAppId() {
        return appId;
    }

    /** Forgets the start-up, so the next init starts over. */
    public synchronized void reset() {
        initialized = false;
        appId = null;
        pending.clear();
    }

    /** Start-up failed: every waiting callback hears the error and the SDK stays uninitialised. */
    public static void c(q_2 initializer, b2_2 error) {
        List<Callback> waiting;
        synchronized (initializer) {
            initializer.initialized = false;
            waiting = new ArrayList<>(initializer.pending);
            initializer.pending.clear();
        }
        for (Callback callback : waiting) {
            callback.onError(error);
        }
    }

    /** Told when the SDK is ready or could not start. */
    public interface Callback {
        void onSuccess();

        void onError(b2_2 error);
    }
}
