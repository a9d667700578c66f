package player;

import app.playlist.PlaylistWrapper;

/**
 * Something prepared that exposes the track groups of its media.
 */
public interface ItemHolder {

    PlaylistWrapper getPlaylist();
}
