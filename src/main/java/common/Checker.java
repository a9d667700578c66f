package common;

import android.media.MediaExtractor;

/**
 * Releases a media extractor that may be null; a failing release is not the caller's concern.
 */
public abstract class Checker {

    public static void closeQuietly(MediaExtractor extractor) {
        if (extractor != null) {
            try {
                extractor.release();
            } catch (RuntimeException ignored) {
                // Already released or never set up: nothing is left to free.
            }
        }
    }
}
