/*
 * Holds the fixed set of media formats the app handles, in insertion order, and checks a format
 * against it; a format counts only if it reports isSupported() and is one of these four.
 */
package json;

import formats.AacFormat;
import formats.Mp3Format;
import formats.Mp4Format;
import formats.WebmFormat;

import media.MediaFormat;

import java.util.LinkedHashSet;

public abstract class FormatSet {
    public static final LinkedHashSet supportedFormats;

    static {
        MediaFormat[] elements = {Mp4Format.INSTANCE, WebmFormat.INSTANCE, Mp3Format.INSTANCE, AacFormat.INSTANCE};
        // mapCapacity sizes the set so the four entries fit without rehashing.
        LinkedHashSet set = new LinkedHashSet(kotlin.collections.MapsKt.mapCapacity(elements.length));
        for (int i = 0; i < elements.length; i++) {
            set.add(elements[i]);
        }
        supportedFormats = set;
    }

    public static final boolean isSupportedFormat(MediaFormat format) {
        java.util.Objects.requireNonNull(format, "<this>");
        return format.isSupported() && supportedFormats.contains(format);
    }
}
