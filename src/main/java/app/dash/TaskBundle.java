/*
 * Carries the request, the parsed DASH manifest, a CodecParser and a PlaybackError together as the
 * type 0 result that FileTransferTask passes to onPostExecute.
 */
package app.dash;

import androidx.media3.exoplayer.dash.manifest.DashManifest;
import http.Request;

public final class TaskBundle {
   public final Request request;
   public final DashManifest source;
   public final CodecParser listener;
   public final PlaybackError options;

   public TaskBundle(Request request, DashManifest source, CodecParser listener, PlaybackError options) {
      this.request = request;
      this.source = source;
      this.listener = listener;
      this.options = options;
   }
}
