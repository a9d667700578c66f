package media;

import android.os.Handler;

import androidx.media3.exoplayer.video.VideoRendererEventListener;

/**
 * Delivers a video renderer's events to its listener on the handler's thread. Without a handler
 * no events are delivered.
 */
public final class VideoEventDispatcher {
    public final Handler handler;
    public final VideoRendererEventListener listener;

    public VideoEventDispatcher(Handler handler, VideoRendererEventListener listener) {
        this.handler = listener != null ? handler : null;
        this.listener = listener;
    }

    /**
     * Reports count frames dropped over elapsedMs.
     */
    public void droppedFrames(int count, long elapsedMs) {
        if (handler != null) {
            handler.post(() -> listener.onDroppedFrames(count, elapsedMs));
        }
    }
}
