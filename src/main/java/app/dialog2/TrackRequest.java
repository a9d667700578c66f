package app.dialog2;

/**
 * One entry of the player's track dialog: the index of the track inside its group, the text
 * shown for it, and the group it belongs to (source.track.index is the group's track type, a
 * media3 C.TRACK_TYPE_* value, enabled again when the entry is chosen).
 */
public final class TrackRequest {

    /** The track type of a group. */
    public static final class TrackType {
        public final int index;

        public TrackType(int index) {
            this.index = index;
        }
    }

    /** The group a track belongs to. */
    public static final class Source {
        public final TrackType track;

        public Source(TrackType track) {
            this.track = track;
        }
    }

    public final Integer trackIndices;
    public final String label;
    public final Source source;

    public TrackRequest(int trackType, int trackIndex, String label) {
        this.source = new Source(new TrackType(trackType));
        this.trackIndices = trackIndex;
        this.label = label;
    }
}
