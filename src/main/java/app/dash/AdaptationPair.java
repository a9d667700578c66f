/*
 * Pairs a video segment group with its audio group; either may be null.
 */
package app.dash;

import java.util.List;

public final class AdaptationPair {
    public List videoSegments;
    public List audioSegments;

    public AdaptationPair() {
    }
}
