package app.legacy;

import android.media.session.MediaSession;

/**
 * The platform media session behind the legacy session.
 */
public final class LegacySessionImpl {
    public final MediaSession session;

    public LegacySessionImpl(MediaSession session) {
        this.session = session;
    }
}
