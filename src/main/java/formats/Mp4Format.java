/*
 * One shared MP4 format object, reached as INSTANCE.
 */
package formats;

import media.MediaFormat;

/**
 * MP4 with H.264 video (.mp4).
 */
public final class Mp4Format extends MediaFormat {

    public static final Mp4Format INSTANCE = new Mp4Format();

    private Mp4Format() {
        // The third string names the H.264 codec, apart from the container.
        super("mp4", "video/mp4", "video/avc");
    }
}
