/*
 * Describes one media segment by URL, init flag, offset and duration in microseconds. equals
 * compares all four fields, while hashCode uses only the URL, so equal segments always share a
 * hash. offset is the only mutable field, and because the hash ignores it, changing it does not
 * move a segment to another hash bucket.
 */
package app.dash;

import java.util.Objects;

import java.util.Arrays;

public final class SegmentInfo {

   public final String url;
   public final boolean initSegment;
   public final long durationUs;
   /**
    * Offset of segment
    */
   public long offset;

   public SegmentInfo(boolean isInitSegment, String segmentUrl, long offset, long durationUs) {
      this.initSegment = isInitSegment;
      this.url = segmentUrl;
      this.offset = offset;
      this.durationUs = durationUs;
   }

   @Override
   public final boolean equals(Object other) {
      boolean same = true;
      if (this != other) {
         if (other == null || SegmentInfo.class != other.getClass()) {
            return false;
         }

         SegmentInfo segment = (SegmentInfo)other;
         // url may be null on both sides and still match; the primitives are compared as boxed
         // values.
         if (!Boolean.valueOf(this.initSegment).equals(segment.initSegment) || !Objects.equals(this.url, segment.url) || !Long.valueOf(this.offset).equals(segment.offset) || !Long.valueOf(this.durationUs).equals(segment.durationUs)) {
            same = false;
         }
      }

      return same;
   }

   @Override
   public final int hashCode() {
      // Equal segments always have equal urls, so hashing the url alone keeps this consistent with
      // equals.
      return Arrays.hashCode(new Object[]{this.url});
   }

   @Override
   public final String toString() {
      // For example, this gives "{ isInit: true, url: init.mp4, offset: 0, durationUs: 2000000 }".
      StringBuilder builder = new StringBuilder("{ isInit: ");
      builder.append(this.initSegment);
      builder.append(", url: ");
      builder.append(this.url);
      builder.append(", offset: ");
      builder.append(this.offset);
      builder.append(", durationUs: ");
      builder.append(this.durationUs);
      builder.append(" }");
      return builder.toString();
   }
}
