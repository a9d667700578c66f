package listener;

import lifecycle.ForegroundListener;

/**
 * One registration with the ForegroundTracker.
 */
public final class ListenerEntry {
    public ForegroundListener listener;
}
