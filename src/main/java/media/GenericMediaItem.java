/*
 * One playable media source: a type code (1 file, 2 M3U8, 3 MPEG-DASH), the request that fetches
 * it, and an optional height. Factory methods fix the type, and only fileWithHeight sets a height.
 * describe renders a nested, indented text form that playlist descriptions embed at deeper levels.
 */
package media;

import app.util3.CommonUtils;

import text.Strings;

public final class GenericMediaItem {
    /**
     * Null when no height was given; hasHeight tests exactly this.
     */
    public final Integer height;
    public http.Request mediaRequest;
    public final int mediaType;

    public GenericMediaItem(int type, http.Request request, Integer height) {
        this.mediaType = type;
        this.mediaRequest = request;
        this.height = height;
    }

    public static GenericMediaItem file(http.Request req) { return new GenericMediaItem(1, req, null); }

    public static GenericMediaItem fileWithHeight(http.Request req, int height) { return new GenericMediaItem(1, req, Integer.valueOf(height)); }

    public static GenericMediaItem m3u8(http.Request req) {
        return new GenericMediaItem(2, req, null);
    }

    public final boolean hasHeight() { return this.height != null; }

    /**
     * Indents its header and closing brace with createSpaces(level) and its fields with
     * createSpaces(level + 2), so a parent passes a deeper level to nest it.
     */
    public final String describe(int level) {
        String createSpaces = CommonUtils.createSpaces(level);
        String createSpaces2 = CommonUtils.createSpaces(level + 2);
        StringBuilder sb = new StringBuilder();
        sb.append(createSpaces);
        sb.append("GenericMediaItem: {\n");
        sb.append(createSpaces2);
        sb.append("mediaType: ");
        int i = this.mediaType;
        // Maps 1 to FILE, 2 to M3U8 and 3 to MPEG_DASH; any other code prints as null.
        sb.append(i != 1 ? i != 2 ? i != 3 ? "null" : "MPEG_DASH" : "M3U8" : "FILE");
        sb.append("\n");
        sb.append(createSpaces2);
        sb.append("mediaRequest: ");
        // Dereferences mediaRequest, so a null request throws here; the URL, newline, indent and
        // next label are handed to Strings.appendAll in that order.
        Strings.appendAll(sb, this.mediaRequest.url, "\n", createSpaces2, "height: ");
        // A missing height prints as null through StringBuilder.append(Object).
        return sb.append(this.height).append("\n").append(createSpaces).append("}").toString();
    }

    @Override public final String toString() { return describe(0); }

    public static GenericMediaItem mpegDash(http.Request req) {
        return new GenericMediaItem(3, req, null);
    }
}
