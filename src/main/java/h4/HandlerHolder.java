package h4;

import android.os.Handler;

import androidx.activity.j_2;

/**
 * The handler of a preference list and the runnable that rebuilds the list on it (the role of
 * androidx.preference's PreferenceGroupAdapter, whose handler and sync runnable are private).
 */
public final class HandlerHolder {

    public final Handler handler;
    public final j_2 refreshRunnable;

    public HandlerHolder(Handler handler, j_2 refreshRunnable) {
        this.handler = handler;
        this.refreshRunnable = refreshRunnable;
    }
}
