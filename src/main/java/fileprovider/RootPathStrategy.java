/*
 * Resolves the directories a FileProvider may share by reading its path meta-data XML once per
 * authority and keeping the result for the process. get() checks the cache under its lock and
 * parses on a miss. parse() walks the start tags, maps each known tag to a base directory, appends
 * the optional path attribute, and stores the canonical directory under the root's name.
 * belongsToRoot() tests a path against one root as a string prefix.
 */
package fileprovider;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The roots a FileProvider shares, read from the "android.support.FILE_PROVIDER_PATHS" meta-data
 * of the provider with the given authority: each root's name and canonical directory.
 */
public final class RootPathStrategy {
    /**
     * Keyed by authority and guarded by locking on itself in get(), so only one thread at a time
     * can parse a missing authority.
     */
    private static final HashMap<String, RootPathStrategy> cache = new HashMap<>();

    public final String authority;
    /** Root name to canonical directory. */
    public final HashMap roots = new HashMap();

    public RootPathStrategy(String authority) {
        this.authority = authority;
    }

    /** The strategy of authority, parsed on first use and kept for the process. */
    public static RootPathStrategy get(Context context, String authority) {
        synchronized (cache) {
            RootPathStrategy strategy = cache.get(authority);
            // A failed parse throws before put, so nothing is cached and the next call parses
            // again.
            if (strategy == null) {
                try {
                    strategy = parse(context, authority);
                } catch (IOException | XmlPullParserException e) {
                    throw new IllegalArgumentException("Failed to parse android.support.FILE_PROVIDER_PATHS meta-data", e);
                }
                cache.put(authority, strategy);
            }
            return strategy;
        }
    }

    /** True when path is root itself or lies below it; a trailing "/" on root is ignored. */
    public static boolean belongsToRoot(String path, String root) {
        String trimmedRoot = root.endsWith("/") ? root.substring(0, root.length() - 1) : root;
        // The added '/' keeps siblings apart. Root "/sdcard/Dl/" trims to "/sdcard/Dl", so
        // "/sdcard/Dl/a.mp4" matches and "/sdcard/Dl2/a.mp4" does not. Root "/" trims to "", so
        // every absolute path matches.
        return path.equals(trimmedRoot) || path.startsWith(trimmedRoot + '/');
    }

    private static RootPathStrategy parse(Context context, String authority) throws IOException, XmlPullParserException {
        RootPathStrategy strategy = new RootPathStrategy(authority);
        ProviderInfo info = context.getPackageManager().resolveContentProvider(authority, PackageManager.GET_META_DATA);
        if (info == null) {
            throw new IllegalArgumentException("Couldn't find meta-data for provider with authority " + authority);
        }
        XmlResourceParser in = info.loadXmlMetaData(context.getPackageManager(), "android.support.FILE_PROVIDER_PATHS");
        if (in == null) {
            throw new IllegalArgumentException("Missing android.support.FILE_PROVIDER_PATHS meta-data");
        }
        int type;
        while ((type = in.next()) != XmlPullParser.END_DOCUMENT) {
            // The enclosing element and unknown tags are start tags too, but they leave target
            // null and are skipped by the check below.
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            String tag = in.getName();
            String name = in.getAttributeValue(null, "name");
            String path = in.getAttributeValue(null, "path");
            File target = null;
            if ("root-path".equals(tag)) {
                target = new File("/");
            } else if ("files-path".equals(tag)) {
                target = context.getFilesDir();
            } else if ("cache-path".equals(tag)) {
                target = context.getCacheDir();
            } else if ("external-path".equals(tag)) {
                target = Environment.getExternalStorageDirectory();
            } else if ("external-files-path".equals(tag)) {
                File[] dirs = context.getExternalFilesDirs(null);
                // Only the first directory, the primary storage, is used. An empty array or a null
                // first entry leaves this root out.
                target = dirs.length > 0 ? dirs[0] : null;
            } else if ("external-cache-path".equals(tag)) {
                File[] dirs = context.getExternalCacheDirs();
                target = dirs.length > 0 ? dirs[0] : null;
            } else if ("external-media-path".equals(tag)) {
                File[] dirs = context.getExternalMediaDirs();
                target = dirs.length > 0 ? dirs[0] : null;
            }
            if (target != null && name != null) {
                // For example, files-path with path "exports" becomes <filesDir>/exports. Without
                // a path attribute, the base directory itself is the root.
                File root = path != null ? new File(target, path) : target;
                if (name.isEmpty()) {
                    throw new IllegalArgumentException("Name must not be empty");
                }
                // The canonical form resolves ".." and symbolic links, so prefix checks compare
                // real directories. A repeated name replaces the earlier root.
                strategy.roots.put(name, root.getCanonicalFile());
            }
        }
        return strategy;
    }
}
