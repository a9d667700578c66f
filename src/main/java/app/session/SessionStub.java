package app.session;

import android.os.RemoteException;


/**
 * The session's binder side: the connected controllers and the player it was bound to.
 */
public final class SessionStub {
    public final ConnectedControllers controllers;
    public PlayerWrapper player;
    public int sequence;

    public SessionStub(ConnectedControllers controllers) {
        this.controllers = controllers;
    }

    /** Binds the session to player; sequence numbers the binding. */
    public void bindPlayer(int sequence, PlayerWrapper player) throws RemoteException {
        this.sequence = sequence;
        this.player = player;
    }
}
