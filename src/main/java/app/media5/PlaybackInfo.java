/*
 * Immutable record of a media file path with an init flag, disc number, presentation offset and
 * duration. toFile wraps the path in a File.
 */
package app.media5;

import java.io.File;

public final class PlaybackInfo {
    public final String path;
    public final int discNumber;
    public final boolean initialized;
    public final long presentationOffset;
    public final long durationUs;

    public PlaybackInfo(boolean isFirst, String path, int disNo, long shiftMs, long durationMs) {
        this.initialized = isFirst;
        this.path = path;
        this.discNumber = disNo;
        this.presentationOffset = shiftMs;
        this.durationUs = durationMs;
    }

    public final File toFile() {
        return new File(this.path);
    }

    public final boolean hasDuration() {
        // Only a positive duration counts, so 0 or a negative value means no duration.
        return this.durationUs > 0;
    }

    @Override
    public final String toString() {
        // The constructor's shiftMs and durationMs are kept as presentationOffset and durationUs,
        // and the values are printed unconverted.
        return "{ isInit: " + this.initialized + ", path: " + this.path + ", disNo: " + this.discNumber + ", presentationOffset: " + this.presentationOffset + ", durationUs: " + this.durationUs + " }";
    }
}
