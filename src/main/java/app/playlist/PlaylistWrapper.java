package app.playlist;

import androidx.media3.common.TrackGroup;

import com.google.common.collect.ImmutableList;

/**
 * The track groups a prepared media source offers, in order (media3's TrackGroupArray shape):
 * tracks holds them, length counts them, KEY_TRACKS is the bundle key their saved form goes under.
 */
public final class PlaylistWrapper {

    public static final String KEY_TRACKS = "0";

    public final ImmutableList<TrackGroup> tracks;
    public final int length;

    public PlaylistWrapper(TrackGroup... groups) {
        this.tracks = ImmutableList.copyOf(groups);
        this.length = groups.length;
    }
}
