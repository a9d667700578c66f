package events;

import androidx.media3.common.FlagSet;

/**
 * One listener of a listener set (media3's ListenerSet entry): the listener, the events flagged
 * for it since the last iteration-finished call, whether such a call is pending, and whether it
 * was released (a released holder gets no more events).
 */
public final class ListenerHolder {
    public final Object listener;
    public FlagSet.Builder flags = new FlagSet.Builder();
    public boolean pending;
    public boolean released;

    public ListenerHolder(Object listener) {
        this.listener = listener;
    }

    /** Stops delivery to this listener. */
    public void release() {
        this.released = true;
    }
}
