package app.storage;

import java.io.File;

/**
 * The storage a file lives on, so a move can tell a rename (same storage) from a copy.
 */
public final class StorageRoots {

    private StorageRoots() {
    }

    /**
     * The root of the known storage (volume) holding file; a file on no known storage is its own
     * root, so it never counts as sharing one with another file.
     */
    public static String getRoot(File file) {
        String path = file.getAbsolutePath();
        StorageProvider provider = ProviderHolder.getInstance().provider;
        String root = provider.findRoot(path, provider.directories);
        return root != null ? root : path;
    }
}
