package app.media3;

/**
 * Reports the progress of one track kind (0 audio, 1 video) into the shared ProgressState: the
 * highest presentation time written so far, which only moves forward.
 */
public final class ProgressTracker {
    public final int kind;
    public ProgressState state;
    public long maxPresentationTimeUs;

    public ProgressTracker(int kind) {
        this.kind = kind;
    }
}
