package media;

import androidx.media3.common.MimeTypes;

/**
 * MIME type normalisation.
 */
public final class MimeTypeUtil {

    private MimeTypeUtil() {
    }

    /**
     * Lower-cases the type and maps aliases to the standard name ("audio/mp3" gives "audio/mpeg");
     * null stays null.
     */
    public static String normalize(String mimeType) {
        return MimeTypes.normalizeMimeType(mimeType);
    }
}
