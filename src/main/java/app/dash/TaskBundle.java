package app.dash;

import app.format.Descriptor;
import app.request.Request;

/**
 * Immutable holder for the four values a type 0 task passes to its listener.
 */
public final class TaskBundle {
   public final Request request;
   public final Descriptor source;
   public final CodecParser listener;
   public final PlaybackError options;

   public TaskBundle(Request request, Descriptor source, CodecParser listener, PlaybackError options) {
      this.request = request;
      this.source = source;
      this.listener = listener;
      this.options = options;
   }
}
