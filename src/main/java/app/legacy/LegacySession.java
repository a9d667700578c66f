package app.legacy;

import java.util.ArrayList;

/**
 * The legacy (platform) media session a session keeps for old controllers: its implementation
 * and the listeners still waiting to be moved to the new player.
 */
public final class LegacySession {
    public final Object impl;
    public final ArrayList listeners = new ArrayList();

    public LegacySession(LegacySessionImpl impl) {
        this.impl = impl;
    }
}
