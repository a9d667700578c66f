/*
 * Describes a byte range of a request by its start and end, along with an offset, length and
 * completion and activity flags. Two keys are equal when start and end match, whatever their URL
 * or request, so a hash set keeps one key per range.
 */
package app.data;

import app.mime.MimeTypes;

import http.Request;

import java.util.Arrays;

public final class SegmentKey {
    public boolean active;
    public boolean complete;
    public long end;
    public long length;
    public long offset;
    public long start;
    public Request source;
    public String url;
    public String urlKey;

    public SegmentKey(long j, long j2, Request sVar, String str) {
        // Defaults offset to 0, length to -1 and both complete and active to false.
        this(j, j2, sVar, str, 0, -1, false, false);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || SegmentKey.class != obj.getClass()) {
            return false;
        }
        SegmentKey segmentKey = (SegmentKey) obj;
        // Only start and end are compared, matching the two values that hashCode uses.
        if (Long.valueOf(this.start).equals(Long.valueOf(segmentKey.start)) && Long.valueOf(this.end).equals(Long.valueOf(segmentKey.end))) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Long.valueOf(this.start), Long.valueOf(this.end)});
    }

    public SegmentKey(long start, long end, Request source, String url, long offset, long length, boolean complete, boolean active) {
        this.start = start;
        this.end = end;
        this.source = source;
        this.offset = offset;
        this.length = length;
        this.complete = complete;
        this.active = active;
        // urlKey is derived from url on construction and is not updated if url is later
        // reassigned.
        this.urlKey = MimeTypes.getFileName(url);
        this.url = url;
    }
}
