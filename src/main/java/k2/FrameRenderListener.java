package k2;

import app.multi.CodecApi;

/**
 * A codec adapter whose rendered frames are reported to a FrameRenderTarget.
 */
public interface FrameRenderListener extends CodecApi {
}
