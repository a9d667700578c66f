package player;

import app.ads.bridge.Releasable;

/**
 * Holds one releasable resource until its owner is done with it; DispatchHandler kind 4 (a
 * consumer of holders) releases it.
 */
public final class ResourceHolder {

    public final Releasable resource;

    public ResourceHolder(Releasable resource) {
        this.resource = resource;
    }
}
