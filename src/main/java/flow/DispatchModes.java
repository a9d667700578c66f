/*
 * Publishes the shared TrackSelectionParametersBuilder instance as the dispatch mode, after
 * ArityChecks.checkArity is run on it with an arity of 3 at class load.
 */
package flow;

import functions.ArityChecks;

public abstract class DispatchModes {
    public static final TrackSelectionParametersBuilder dispatchMode;
    static {
        TrackSelectionParametersBuilder selectable = TrackSelectionParametersBuilder.INSTANCE;
        ArityChecks.checkArity(3, selectable);
        dispatchMode = selectable;
    }
}
