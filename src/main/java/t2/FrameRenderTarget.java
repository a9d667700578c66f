package t2;

import k2.FrameRenderListener;

/**
 * Told when a codec has rendered an output frame (media3's MediaCodecAdapter
 * OnFrameRenderedListener, for the app's codec adapter).
 */
public interface FrameRenderTarget {

    void onFrameRendered(FrameRenderListener codec, long presentationTimeUs, long nanoTime);
}
