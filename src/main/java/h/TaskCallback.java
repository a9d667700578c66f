package h;

import android.media.MediaCodec;

/**
 * Told when a codec adapter releases its MediaCodec (API 35 and up), so state kept for that codec
 * (its loudness control) is dropped.
 */
public interface TaskCallback {
    void onCodecReleased(MediaCodec codec);
}
