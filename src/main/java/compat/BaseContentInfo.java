package compat;

import android.content.ClipDescription;
import android.net.Uri;

/**
 * Content a keyboard offers (an image, a GIF) on platforms before API 25, which have no
 * InputContentInfo: the content URI, its description and an optional link to it.
 */
public final class BaseContentInfo {
    public Uri contentUri;
    public ClipDescription description;
    public Uri linkUri;
}
