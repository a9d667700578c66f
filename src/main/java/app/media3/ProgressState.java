package app.media3;

/**
 * Progress of joining the audio and video sources into one file. When the total duration is
 * known progress is the presentation time reached per track kind; otherwise it is the number of
 * finished sources per kind. listener runs on every change.
 */
public final class ProgressState {
    public long totalDurationUs;
    public long audioPositionUs;
    public long videoPositionUs;
    public long audioSourcesDone;
    public long videoSourcesDone;
    public Runnable listener;

    public boolean isTimeBased() {
        return totalDurationUs > 0L;
    }

    public void notifyChanged() {
        Runnable current = listener;
        if (current != null) {
            current.run();
        }
    }
}
