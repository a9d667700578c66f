/*
 * Builds the key-to-type table once, when the class loads, and then makes it read-only. Callers
 * only read keyTypes; a key missing from it gives null from get. The class holds no instance
 * state.
 */
package app.metadata;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The value type each standard media metadata key takes (the table of MediaMetadataCompat), which
 * the metadata builder checks before putting a value: 0 long, 1 text, 2 bitmap, 3 rating. Keys not
 * in the table take any type.
 */
public final class SubResourceTask {
    /**
     * The map's values are these codes, so changing a number changes the type every key using it
     * accepts.
     */
    public static final int TYPE_LONG = 0;
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_BITMAP = 2;
    public static final int TYPE_RATING = 3;

    public static final Map<String, Integer> keyTypes;

    static {
        Map<String, Integer> types = new HashMap<>();
        // Each key is stored as this prefix plus the name, so TITLE becomes
        // android.media.metadata.TITLE. Lookups must use the full string, because HashMap matches
        // keys exactly.
        String p = "android.media.metadata.";
        types.put(p + "TITLE", TYPE_TEXT);
        types.put(p + "ARTIST", TYPE_TEXT);
        types.put(p + "DURATION", TYPE_LONG);
        types.put(p + "ALBUM", TYPE_TEXT);
        types.put(p + "AUTHOR", TYPE_TEXT);
        types.put(p + "WRITER", TYPE_TEXT);
        types.put(p + "COMPOSER", TYPE_TEXT);
        types.put(p + "COMPILATION", TYPE_TEXT);
        types.put(p + "DATE", TYPE_TEXT);
        types.put(p + "YEAR", TYPE_LONG);
        types.put(p + "GENRE", TYPE_TEXT);
        types.put(p + "TRACK_NUMBER", TYPE_LONG);
        types.put(p + "NUM_TRACKS", TYPE_LONG);
        types.put(p + "DISC_NUMBER", TYPE_LONG);
        types.put(p + "ALBUM_ARTIST", TYPE_TEXT);
        types.put(p + "ART", TYPE_BITMAP);
        types.put(p + "ART_URI", TYPE_TEXT);
        types.put(p + "ALBUM_ART", TYPE_BITMAP);
        types.put(p + "ALBUM_ART_URI", TYPE_TEXT);
        types.put(p + "USER_RATING", TYPE_RATING);
        types.put(p + "RATING", TYPE_RATING);
        types.put(p + "DISPLAY_TITLE", TYPE_TEXT);
        types.put(p + "DISPLAY_SUBTITLE", TYPE_TEXT);
        types.put(p + "DISPLAY_DESCRIPTION", TYPE_TEXT);
        types.put(p + "DISPLAY_ICON", TYPE_BITMAP);
        types.put(p + "DISPLAY_ICON_URI", TYPE_TEXT);
        types.put(p + "MEDIA_ID", TYPE_TEXT);
        types.put(p + "BT_FOLDER_TYPE", TYPE_LONG);
        types.put(p + "MEDIA_URI", TYPE_TEXT);
        types.put(p + "ADVERTISEMENT", TYPE_LONG);
        types.put(p + "DOWNLOAD_STATUS", TYPE_LONG);
        // The read-only wrapper stops callers changing entries: a put on keyTypes throws
        // UnsupportedOperationException.
        keyTypes = Collections.unmodifiableMap(types);
    }

    /**
     * Private, so no instance can be made; only the static table is used.
     */
    private SubResourceTask() {
    }
}
