package app.session;

import app.legacy.LegacySession;

/**
 * A media session: its binder stub and its legacy session.
 */
public final class SessionImpl {
    public final SessionStub stub;
    public final LegacySession legacySession;

    public SessionImpl(SessionStub stub, LegacySession legacySession) {
        this.stub = stub;
        this.legacySession = legacySession;
    }
}
