/*
 * Keeps one lazily created manager whose ReadyState, CompletionCallback and timeout task all point
 * back to it. When expire runs, it marks the manager expired, records the first-show time and
 * zeroes the stored session count. It then shows the interstitial gate and notifies each reset
 * listener in insertion order. Once expired, coming to the foreground shows the gate again, and
 * going to the background removes what-0 messages from the request queue's primary handler.
 */
package ads3;

import android.os.Handler;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import gating.ModeGate;
import lifecycle.ForegroundListener;
import ig.ThrottleTimer;
import app.tasks.CloseRunnable;

/**
 * Singleton that tracks ad readiness and resets the ad state once ready.
 */
public final class AdManager implements ForegroundListener {

    public static final long TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(10L);

    public boolean enabled;
    public boolean expired;

    public ArrayList<AdResetListener> listeners;
    public ReadyState state;
    public CompletionCallback callback;
    public CloseRunnable timeoutTask;

    public static AdManager instance;

    public static void expire(AdManager incoming) {
        incoming.expired = true;
        ads.AdManager.getFirstShowDelayPref()
                .recordNow();
        ThrottleTimer sessionCount = ads.AdManager.getSessionCountPref();
        // The count is reset by writing 0 directly under the timer's own preference key, applied
        // asynchronously.
        sessionCount.prefs.edit().putLong(sessionCount.key, 0L).apply();
        ((ModeGate) ads.AdManager.getInterstitialManager())
                .show();
        for (AdResetListener listener : incoming.listeners) {
            listener.onReset();
        }
    }

    public static AdManager getInstance() {
        // All fields are assigned before the instance is stored, so every collaborator receives a
        // fully built manager.
        if (instance == null) {
            AdManager $new = new AdManager();
            $new.enabled = false;
            $new.expired = false;
            $new.listeners = new ArrayList<>(4);
            $new.state = new ReadyState($new);
            $new.callback = new CompletionCallback($new);
            $new.timeoutTask = new CloseRunnable($new, 7);
            instance = $new;
        }
        return instance;
    }

    @Override
    public final void onForeground() {
        if (this.expired) {
            ((ModeGate) ads.AdManager.getInterstitialManager())
                    .show();
        }
    }

    @Override
    public final void onBackground() {
        if (this.expired) {
            ((Handler) ads.AdManager.getRequestQueue().primary).removeMessages(0);
        }
    }

    public final void addListener(AdResetListener newListener) {
        // A listener already present by equals is not added again, so it is notified once per
        // expire.
        if (!this.listeners.contains(newListener)) {
            this.listeners.add(newListener);
        }
    }

}
