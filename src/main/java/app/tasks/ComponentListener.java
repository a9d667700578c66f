package app.tasks;

/**
 * Receives the player components' callbacks (audio, noise, volume) and applies them to the
 * player that owns it.
 */
public final class ComponentListener {
    public final PlayerImpl host;

    public ComponentListener(PlayerImpl host) {
        this.host = host;
    }
}
