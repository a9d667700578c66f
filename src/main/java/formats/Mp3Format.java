/*
 * One shared MP3 format object, reached as INSTANCE.
 */
package formats;

import media.MediaFormat;

/**
 * MP3 audio (.mp3).
 */
public final class Mp3Format extends MediaFormat {

    public static final Mp3Format INSTANCE = new Mp3Format();

    private Mp3Format() {
        // Here the codec string equals the container type.
        super("mp3", "audio/mpeg", "audio/mpeg");
    }
}
