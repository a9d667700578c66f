package pooling;

import java.util.ArrayList;

/**
 * The pooling-container listeners registered on one view, kept in its
 * pooling_container_listener_holder_tag tag (customview's PoolingContainerListenerHolder).
 */
public final class ListenerHolder {
    public final ArrayList listeners = new ArrayList();
}
