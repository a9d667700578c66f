/*
 * Immutable pair that ties a FileViewContainer to a path string.
 */
package app.files;

public final class OwnerKeyPair {

    public final FileViewContainer owner;
    public final String key;

    public OwnerKeyPair(FileViewContainer container, String path) {
        this.owner = container;
        this.key = path;
    }
}
