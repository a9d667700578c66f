/*
 * ParserUtil that reports both copy and move events to its delegate as move events, so a copy made
 * as part of a move reaches the listener as a move.
 */
package app.filecopy;

import app.callbacks.ParserUtil;

import java.io.File;

public final class DelegatingCallback extends ParserUtil {
    public ParserUtil delegate;

    public DelegatingCallback(int features) {
        super(features);
    }

    @Override
    public final void onCopyFinished(File source, File destination) {
        // delegate must be set before any event arrives.
        this.delegate.onMoveFinished(source, destination);
    }

    @Override
    public final void onMoveFinished(File source, File destination) {
        this.delegate.onMoveFinished(source, destination);
    }

    @Override
    public final void onCopyStarted(File source, File destination) {
        this.delegate.onMoveStarted(source, destination);
    }

    @Override
    public final void onMoveStarted(File source, File destination) {
        this.delegate.onMoveStarted(source, destination);
    }
}
