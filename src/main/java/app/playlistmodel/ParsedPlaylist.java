package app.playlistmodel;

import com.iheartradio.m3u8.data.MasterPlaylist;
import com.iheartradio.m3u8.data.MediaPlaylist;
import com.iheartradio.m3u8.data.Playlist;

/**
 * A parsed m3u8 file: primary is its master playlist, secondary its media playlist; a file holds
 * one of the two.
 */
public final class ParsedPlaylist {
    public final MasterPlaylist primary;
    public final MediaPlaylist secondary;

    public ParsedPlaylist(Playlist playlist) {
        this.primary = playlist.hasMasterPlaylist() ? playlist.getMasterPlaylist() : null;
        this.secondary = playlist.hasMediaPlaylist() ? playlist.getMediaPlaylist() : null;
    }

    public boolean hasPrimary() {
        return primary != null;
    }

    public boolean hasSecondary() {
        return secondary != null;
    }
}
