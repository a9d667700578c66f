package video;

import android.os.SystemClock;
import android.view.Surface;

import media.VideoEventDispatcher;

/**
 * The video renderer's output state: the surface frames go to, whether the first frame was
 * rendered there, and the dropped-frame counts that are reported to the event dispatcher once
 * maxDroppedFramesToNotify frames were dropped (0 never reports).
 */
public class SurfaceVideoRenderer {
    public final VideoEventDispatcher eventDispatcher;
    public final int maxDroppedFramesToNotify;
    public Surface outputSurface;
    public boolean firstFrameRendered;
    public int droppedInputBufferCount;
    public int droppedBufferCount;
    public int droppedFrames;
    public int consecutiveDroppedFrameCount;
    public int maxConsecutiveDroppedBufferCount;
    public long droppedFrameAccumulationStartTimeMs = SystemClock.elapsedRealtime();

    public SurfaceVideoRenderer(VideoEventDispatcher eventDispatcher, int maxDroppedFramesToNotify) {
        this.eventDispatcher = eventDispatcher;
        this.maxDroppedFramesToNotify = maxDroppedFramesToNotify;
    }

    /**
     * Counts buffers dropped before decoding (input) and after it (decoder).
     */
    public void updateDroppedBufferCounters(int droppedInputBufferCount, int droppedDecoderBufferCount) {
        this.droppedInputBufferCount += droppedInputBufferCount;
        int totalDroppedBufferCount = droppedInputBufferCount + droppedDecoderBufferCount;
        droppedBufferCount += totalDroppedBufferCount;
        droppedFrames += totalDroppedBufferCount;
        consecutiveDroppedFrameCount += totalDroppedBufferCount;
        maxConsecutiveDroppedBufferCount = Math.max(consecutiveDroppedFrameCount, maxConsecutiveDroppedBufferCount);
        if (maxDroppedFramesToNotify > 0 && droppedFrames >= maxDroppedFramesToNotify) {
            long now = SystemClock.elapsedRealtime();
            eventDispatcher.droppedFrames(droppedFrames, now - droppedFrameAccumulationStartTimeMs);
            droppedFrames = 0;
            droppedFrameAccumulationStartTimeMs = now;
        }
    }
}
