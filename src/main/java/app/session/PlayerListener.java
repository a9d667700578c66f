package app.session;

import androidx.media3.common.Player;

/**
 * Registered on the player a media session is bound to: after each batch of player events it
 * copies the player's playback state and media details into the session host, unless the host has
 * moved on to another player meanwhile.
 */
public final class PlayerListener implements Player.Listener {
    public final SessionHost host;
    public final PlayerWrapper player;

    public PlayerListener(SessionHost host, PlayerWrapper player) {
        this.host = host;
        this.player = player;
    }

    @Override
    public void onEvents(Player eventPlayer, Player.Events events) {
        if (host.player != this.player) {
            return;
        }
        host.state = eventPlayer.getPlaybackState();
        host.applyDetails(eventPlayer.getMediaMetadata());
    }
}
