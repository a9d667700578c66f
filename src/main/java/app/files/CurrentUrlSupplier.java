/*
 * Returns the path shown by the container's current adapter at the moment get() is called, so
 * callers always see the folder currently open.
 */
package app.files;

import app.dialog.PathSupplier;

public final class CurrentUrlSupplier implements PathSupplier {

    public final FileViewContainer owner;

    public CurrentUrlSupplier(FileViewContainer owner) {
        this.owner = owner;
    }

    @Override
    public final String get() {
        FileViewContainer fvc = this.owner;
        String path = fvc.getCurrentAdapter().currentPath;
        return path;
    }
}
