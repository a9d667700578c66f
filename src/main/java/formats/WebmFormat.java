/*
 * One shared WebM format object, reached as INSTANCE.
 */
package formats;

import media.MediaFormat;

/**
 * WebM with VP8 video (.webm).
 */
public final class WebmFormat extends MediaFormat {

    public static final WebmFormat INSTANCE = new WebmFormat();

    private WebmFormat() {
        // The third string names the VP8 codec, apart from the container.
        super("webm", "video/webm", "video/x-vnd.on2.vp8");
    }
}
