package app.session;

/**
 * The side of a media session that follows a player: the session, the player it is bound to and
 * the listener registered on it, and the player state and details last copied from it.
 */
public final class SessionHost {
    public final SessionImpl session;
    public PlayerWrapper player;
    public PlayerListener playerListener;
    public Object state;
    public Object details;

    public SessionHost(SessionImpl session) {
        this.session = session;
    }

    /** Whether a player is bound to the session. */
    public Boolean evaluate() {
        return player != null;
    }

    public void applyDetails(Object details) {
        this.details = details;
    }
}
