package app.metrics;

/**
 * Playback statistics of one session as position jumps report into it: lastReason is the reason
 * of the latest discontinuity, and flagged stays set once a seek (reason 1) happened.
 */
public final class StatsTracker {

    public boolean flagged;
    public int lastReason;
}
