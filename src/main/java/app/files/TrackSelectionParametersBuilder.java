package app.files;

import app.dialog.PathSupplier;

/**
 * Gives the status banner of the file browser the folder the browser shows now.
 */
public final class TrackSelectionParametersBuilder implements PathSupplier {

    public final FileViewContainer owner;

    public TrackSelectionParametersBuilder(FileViewContainer owner) {
        this.owner = owner;
    }

    @Override
    public String get() {
        return this.owner.getCurrentAdapter().currentPath;
    }
}
