/*
 * Callbacks for a manifest request: onLoaded with results, or onError with a PlaybackError.
 */
package app.dash;

import app.data.NamePair;

public interface ManifestListener {

    void onLoaded(final http.Request request, final TaskBundle failure, final NamePair result);

    void onError(final http.Request request, final PlaybackError error);
}
