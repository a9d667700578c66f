package listeners;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners held by weak references, so a registered web view client does not outlive its tab.
 * The owner prunes references whose listener is gone when it registers a new one.
 */
public final class ListenerList {

    /** WeakReference to each listener, in registration order. */
    public List references = new ArrayList<>(4);
}
