package app.callbacks;

import java.io.File;

/**
 * Told about the steps of copying and moving files (FileCopier, FileConcatenator). This base
 * reacts to none of them: kind 26 is the plain observer used where nobody listens, kind 28 the
 * default error handler. Subclasses (DelegatingCallback, FileOperationListener) override the
 * steps they follow.
 */
public class ParserUtil extends app.filecopy.StorageAccess {

    public final int kind;

    public ParserUtil(int kind) {
        this.kind = kind;
    }

    public void onCopyStarted(File source, File destination) {
    }

    public void onCopyFinished(File source, File destination) {
    }

    public void onMoveStarted(File source, File destination) {
    }

    public void onMoveFinished(File source, File destination) {
    }

    /** One part of a concatenation has been written. */
    public void onFileDone() {
    }
}
