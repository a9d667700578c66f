package builders;

import android.net.Uri;

/**
 * The values a side-loaded subtitle configuration (media.SubtitleConfig) is built from, filled
 * field by field before the configuration is made.
 */
public final class RequestHolder {
    public Uri uri;
    public String mimeType;
    public String language;
    public int selectionFlags;
    public int roleFlags;
    public String label;
    public String id;
}
