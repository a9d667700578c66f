package filters;

import app.dash.TrackId;

/**
 * Picks DASH representations for a thumbnail. Kind 28 passes a representation that is neither
 * video nor audio (a still-image track, whose first segment is a picture); kind 29 passes a video
 * representation, whose first frame is decoded.
 */
public final class CaseFilter implements ItemFilter {

    public final int kind;

    public CaseFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean test(Object item) {
        TrackId representation = (TrackId) item;
        if (kind == 28) {
            return !representation.isVideo() && !representation.isAudio();
        }
        return representation.isVideo();
    }
}
