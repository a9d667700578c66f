package video;

/**
 * Events of the video output: the first frame was rendered, a frame was dropped.
 */
public interface VideoSinkListener {

    void onFirstFrameRendered();

    void onFrameDropped();
}
