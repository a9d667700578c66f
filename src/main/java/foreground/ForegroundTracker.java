package foreground;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;

import lifecycle.ActivityLifecycleListener;
import lifecycle.ForegroundListener;
import listener.ListenerEntry;

/**
 * Counts the started activities of the app. When the first one starts the app comes to the
 * foreground, when the last one stops it goes to the background; the registered entries hear
 * both. The activity listeners (the pin lock) also hear every single start and stop, before the
 * foreground change it causes.
 */
public final class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    public ArrayList<ListenerEntry> entries = new ArrayList<>();
    public final ArrayList<ActivityLifecycleListener> listeners = new ArrayList<>();
    public int startedCount;

    /** The entry registered for listener, or null. */
    public ListenerEntry find(Object listener) {
        for (ListenerEntry entry : entries) {
            if (entry.listener == listener) {
                return entry;
            }
        }
        return null;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (ActivityLifecycleListener listener : new ArrayList<>(listeners)) {
            listener.onActivityStarted(activity);
        }
        startedCount++;
        if (startedCount == 1) {
            for (ListenerEntry entry : new ArrayList<>(entries)) {
                entry.listener.onForeground();
            }
            for (ForegroundListener listener : new ArrayList<>(listeners)) {
                listener.onForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (ActivityLifecycleListener listener : new ArrayList<>(listeners)) {
            listener.onActivityStopped(activity);
        }
        if (startedCount > 0) {
            startedCount--;
            if (startedCount == 0) {
                for (ListenerEntry entry : new ArrayList<>(entries)) {
                    entry.listener.onBackground();
                }
                for (ForegroundListener listener : new ArrayList<>(listeners)) {
                    listener.onBackground();
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
