/*
 * Describes one track by its TrackId and its representations, and derives a display name from the
 * label, the title's media type or the first representation's URL.
 */
package app.dash;

import java.util.ArrayList;
import java.util.Arrays;

import app.core.AbstractEncoder;
import app.objects.ObjectUtils;
import app.mime.MimeTypes;
import app.util3.CommonUtils;


public final class TrackInfo {
    public TrackId format;
    public ArrayList<SegmentInfo> representations;

    /**
     * Picks the first non-empty of: the processed label, the processed media type of the title (a
     * codec string), and a name from the first representation's URL. Returns "" when all of them
     * fail.
     */
    public final String getName() {
        final TrackId format = this.format;
        String displayLabel = null;
        final String labelName = format.label;
        if (CommonUtils.isNotEmpty(labelName)) {
            displayLabel = com.bumptech.glide.d_2.c0(labelName);
        }
        if (CommonUtils.isNullOrEmpty(displayLabel)) {
            final String title = format.title;
            if (CommonUtils.isNotEmpty(title)) {
                final String mimeType = androidx.media3.common.MimeTypes.getMediaMimeType(title);
                if (CommonUtils.isNotEmpty(mimeType)) {
                    displayLabel = com.bumptech.glide.d_2.c0(mimeType);
                }
            }
        }
        // Turns a null result into an empty string, so the isEmpty check below cannot fail on
        // null.
        if (!CommonUtils.isNotEmpty(displayLabel)) {
            displayLabel = "";
        }
        // The URL fallback runs only when at least one representation exists; otherwise the empty
        // name is returned.
        if (displayLabel.isEmpty() && this.representations.size() > 0) {
            final String url = MimeTypes.getBaseName(AbstractEncoder.getUrlPath(this.representations.get(0).url));
            if (url.length() != 0) {
                // Cuts the base name of the URL path from the index findNextLetterOrDigit returns
                // up to the index findNextNonLetterOrDigit returns when it searches from one past
                // that.
                final int firstAlphaNumIndex = CommonUtils.findNextLetterOrDigit(0, url);
                displayLabel = url.substring(firstAlphaNumIndex, CommonUtils.findNextNonLetterOrDigit(firstAlphaNumIndex + 1, url));
            } else {
                displayLabel = "";
            }
        }
        return displayLabel;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != TrackInfo.class) {
            return false;
        }
        final TrackInfo other = (TrackInfo) obj;
        // Two tracks match when their formats are equal and their representation lists are equal
        // element by element.
        return ObjectUtils.areEqual(this.format, other.format)
            && this.representations.equals(other.representations);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Hashes only format, which agrees with equals because equal tracks share equal formats.
        return Arrays.hashCode(new Object[]{this.format});
    }
}
