package app.dash;

import app.data.NamePair;

/**
 * Receives either the loaded result or the error for a request.
 */
public interface ManifestListener {

    void onLoaded(final app.requests.Request request, final PlaybackFailure failure, final NamePair result);

    void onError(final app.requests.Request request, final PlaybackError error);
}
