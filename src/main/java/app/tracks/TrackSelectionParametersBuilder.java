package app.tracks;

import app.stream.PlaybackFailure;

/**
 * A factory of a component: a provider whose get() builds the component from what it was given.
 */
public interface TrackSelectionParametersBuilder extends PlaybackFailure {
}
