package app.media5;

import java.io.File;

public final class PlaybackInfo {
    public final String path;
    public final int discNumber;
    public final boolean initialized;
    public final long shiftMs;
    public final long durationMs;

    /**
     * The isFirst argument is stored as initialized, and disNo is stored as discNumber.
     */
    public PlaybackInfo(boolean isFirst, String path, int disNo, long shiftMs, long durationMs) {
        this.initialized = isFirst;
        this.path = path;
        this.discNumber = disNo;
        this.shiftMs = shiftMs;
        this.durationMs = durationMs;
    }

    public final File toFile() {
        return new File(this.path);
    }

    /**
     * A zero or negative duration counts as unknown.
     */
    public final boolean hasDuration() {
        return this.durationMs > 0;
    }

    @Override
    public final String toString() {
        // The labels differ from the field names: shiftMs prints as presentationOffset and
        // durationMs as durationUs, with the value printed unconverted.
        return "{ isInit: " + this.initialized + ", path: " + this.path + ", disNo: " + this.discNumber + ", presentationOffset: " + this.shiftMs + ", durationUs: " + this.durationMs + " }";
    }
}
