package formats;

import media.MediaFormat;

/**
 * AAC audio in an MP4 container (.m4a).
 */
public final class AacFormat extends MediaFormat {

    public static final AacFormat INSTANCE = new AacFormat();

    private AacFormat() {
        super("m4a", "audio/mp4", "audio/mp4a-latm");
    }
}
