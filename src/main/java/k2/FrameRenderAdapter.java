package k2;

import android.media.MediaCodec;

import t2.FrameRenderTarget;

/**
 * The platform frame-rendered listener a codec adapter sets on its MediaCodec: each rendered
 * frame is passed on to the target with the adapter (not the MediaCodec) as its codec.
 */
public final class FrameRenderAdapter implements MediaCodec.OnFrameRenderedListener {

    public final FrameRenderListener owner;
    public final FrameRenderTarget target;
    public final int kind;

    public FrameRenderAdapter(FrameRenderListener owner, FrameRenderTarget target, int kind) {
        this.owner = owner;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onFrameRendered(MediaCodec codec, long presentationTimeUs, long nanoTime) {
        target.onFrameRendered(owner, presentationTimeUs, nanoTime);
    }
}
