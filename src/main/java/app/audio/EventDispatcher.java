package app.audio;

import android.os.Handler;

import app.tasks.ComponentListener;

/**
 * Hands an audio renderer's events to its listener on the listener's thread: each event is
 * posted to handler. Without a handler events are dropped.
 */
public final class EventDispatcher {
    public final Handler handler;
    public final ComponentListener listener;

    public EventDispatcher(Handler handler, ComponentListener listener) {
        this.handler = listener != null ? handler : null;
        this.listener = listener;
    }
}
