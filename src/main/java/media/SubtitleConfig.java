/*
 * Holds one side-loaded subtitle's URI, MIME type, language, flags, label and id, copied once from
 * a RequestHolder into final fields.
 */
package media;

import android.net.Uri;

import builders.RequestHolder;

/**
 * A side-loaded subtitle file of a media item: where it is, its format and how it is selected.
 */
public final class SubtitleConfig {
    public static final String KEY_URI = "0";
    public static final String KEY_MIME_TYPE = "1";
    public static final String KEY_LANGUAGE = "2";
    public static final String KEY_SELECTION_FLAGS = "3";
    public static final String KEY_ROLE_FLAGS = "4";
    public static final String KEY_LABEL = "5";
    public static final String KEY_ID = "6";

    public final Uri uri;
    public final String mimeType;
    public final String language;
    public final int selectionFlags;
    public final int roleFlags;
    public final String label;
    public final String id;

    /**
     * Reads the builder's fields once. Later changes to the builder's fields do not reach this
     * object, though the Uri is shared by reference.
     */
    public SubtitleConfig(RequestHolder builder) {
        this.uri = builder.uri;
        this.mimeType = builder.mimeType;
        this.language = builder.language;
        this.selectionFlags = builder.selectionFlags;
        this.roleFlags = builder.roleFlags;
        this.label = builder.label;
        this.id = builder.id;
    }
}
