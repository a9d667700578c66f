package app.multi;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Surface;

import java.nio.ByteBuffer;

import androidx.media3.decoder.CryptoInfo;
import t2.FrameRenderTarget;

/**
 * The calls a player makes on a media codec: buffer exchange, output surface and rendering,
 * flush and release. TypedHolder kind 28 forwards them to a MediaCodec.
 */
public interface CodecApi {

    ByteBuffer getInputBuffer2(int index);

    ByteBuffer getOutputBuffer2(int index);

    void setOutputSurface2(Surface surface);

    void setParameters2(Bundle bundle);

    /** A free input buffer index, or -1 when none is free. */
    int dequeueInputBufferIndex();

    /** An output buffer index, INFO_TRY_AGAIN_LATER (-1) or INFO_OUTPUT_FORMAT_CHANGED (-2). */
    int dequeueOutputBufferIndex(MediaCodec.BufferInfo bufferInfo);

    void setOnFrameRenderedListener2(FrameRenderTarget frameRenderTarget, Handler handler);

    MediaFormat getOutputFormat();

    void queueInputBuffer2(int index, int size, long presentationTimeUs, int flags);

    void queueSecureInputBuffer2(int index, CryptoInfo cryptoFrame, long presentationTimeUs, int flags);

    void releaseOutputBuffer2(int index);

    void releaseOutputBufferAt(int index, long renderTimeNs);

    void flush();

    void setVideoScalingMode2(int mode);

    void detachOutputSurface2();

    void release();
}
