package app.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * The storages the app can save downloads to: the root directory of each storage volume it can
 * reach (shared storage first, then removable cards), and the app-specific directories on them
 * that the system deletes with the app.
 */
public final class StorageProvider {

    /** Absolute root paths, e.g. /storage/emulated/0 and /storage/1234-ABCD. */
    public final ArrayList<String> directories = new ArrayList<>();
    /** The app-specific directories (Android/data/&lt;package&gt;/files) on those volumes. */
    public final ArrayList<String> appSpecificDirectories = new ArrayList<>();

    public StorageProvider(Context context) {
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir == null) {
                continue;
            }
            String path = dir.getAbsolutePath();
            appSpecificDirectories.add(path);
            int androidDir = path.indexOf("/Android/data/");
            String root = androidDir > 0 ? path.substring(0, androidDir) : path;
            if (!directories.contains(root)) {
                directories.add(root);
            }
        }
        if (directories.isEmpty()) {
            directories.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
    }

    /** The root of the shared storage, where the default download folder goes. */
    public String getRootPath() {
        return directories.get(0);
    }

    /** The root among roots that path lies under, or null. */
    public String findRoot(String path, ArrayList<String> roots) {
        if (path == null) {
            return null;
        }
        String found = null;
        for (String root : roots) {
            if (isUnder(path, root) && (found == null || root.length() > found.length())) {
                found = root;
            }
        }
        return found;
    }

    /** path relative to the root it lies under ("" for the root itself), or null. */
    public String findRelativePath(String path, ArrayList<String> roots) {
        String root = findRoot(path, roots);
        if (root == null) {
            return null;
        }
        String relative = path.substring(root.length());
        while (relative.startsWith(File.separator)) {
            relative = relative.substring(1);
        }
        return relative;
    }

    /** True when path lies on one of the storages. */
    public boolean contains(String path) {
        return findRoot(path, directories) != null;
    }

    /** True when path is inside a directory the system deletes when the app is uninstalled. */
    public boolean isAppSpecificPath(String path) {
        for (String dir : appSpecificDirectories) {
            if (isUnder(path, dir)) {
                return true;
            }
        }
        return false;
    }

    /** Before Android 10's scoped storage, writing outside the app-specific directories needs the storage permission. */
    public boolean needsPermission(String path) {
        return !isAppSpecificPath(path);
    }

    private static boolean isUnder(String path, String dir) {
        return path.equals(dir) || path.startsWith(dir.endsWith(File.separator) ? dir : dir + File.separator);
    }
}
