package playback;

/**
 * Told how a player it follows changes: attached to or detached from a view, updated, ready to
 * play, or idle.
 */
public interface PlayerListener {
    void onAttached(PlayerBase player);

    void onDetached(PlayerBase player);

    void onUpdated(PlayerBase player);

    void onReady();

    void onIdle();
}
