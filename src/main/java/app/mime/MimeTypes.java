package app.mime;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * File name, extension, path and MIME type helpers. Paths are plain strings with "/" separators;
 * an extension is the part of the file name after its last dot (getExtension) or from that dot
 * on (extensionOf).
 */
public final class MimeTypes {

    public static final String TAG = "MimeTypes";

    public static final String EXTENSION_SEPARATOR = ".";

    public static final String separator = File.separator;

    /** The file system root, the top of the folder browsers. */
    public static final String ROOT = File.separator;

    /**
     * MIME types of stream and media files, ahead of the platform table, which may not know them
     * or gives m3u8 the audio type of m3u playlists (a stream download's folder is video).
     */
    private static final Map<String, String> EXTRA_TYPES = new HashMap<>();

    static {
        EXTRA_TYPES.put("m3u8", "application/vnd.apple.mpegurl");
        EXTRA_TYPES.put("m3u", "audio/x-mpegurl");
        EXTRA_TYPES.put("mpd", "application/dash+xml");
        EXTRA_TYPES.put("ts", "video/mp2t");
        EXTRA_TYPES.put("mkv", "video/x-matroska");
        EXTRA_TYPES.put("webm", "video/webm");
        EXTRA_TYPES.put("flv", "video/x-flv");
        EXTRA_TYPES.put("m4a", "audio/mp4");
        EXTRA_TYPES.put("opus", "audio/opus");
    }

    private MimeTypes() {
    }

    /** The last path segment: "/a/b/clip.mp4" gives "clip.mp4", "/a/b/" gives "". */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The extension without its dot: "clip.MP4" gives "MP4", a name without a dot gives "". */
    public static String getExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /** The extension with its dot: "clip.mp4" gives ".mp4", ".nomedia" gives ".nomedia". */
    public static String extensionOf(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    public static boolean hasExtension(String path) {
        return getExtension(path).length() > 0;
    }

    /** An extension as the type tables key it: without a leading dot, in lower case. */
    public static String normalize(String extension) {
        String ext = extension.startsWith(EXTENSION_SEPARATOR) ? extension.substring(1) : extension;
        return ext.toLowerCase(Locale.ROOT);
    }

    /** The file name without its extension: "/a/clip.mp4" gives "clip". */
    public static String getBaseName(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    public static boolean hasBaseName(String path) {
        return getBaseName(path).length() > 0;
    }

    /** base + "." + extension; the base alone when there is no extension. */
    public static String withExtension(String base, String extension) {
        if (extension == null || extension.isEmpty()) {
            return base;
        }
        return base + EXTENSION_SEPARATOR + extension;
    }

    /** The path with the extension of its file name replaced (or added). */
    public static String replaceExtension(String path, String extension) {
        String ext = extensionOf(path);
        return withExtension(path.substring(0, path.length() - ext.length()), extension);
    }

    /** The path without its query and fragment. */
    public static String stripQuery(String path) {
        int end = path.length();
        int query = path.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = path.indexOf('#');
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return path.substring(0, end);
    }

    /**
     * The folder part of a path: "/a/b/clip.mp4" gives "/a/b", "/a" gives "/", a bare name gives
     * "". Trailing separators are ignored.
     */
    public static String getParentPath(String path) {
        int end = path.length();
        while (end > 1 && path.charAt(end - 1) == '/') {
            end--;
        }
        int slash = path.lastIndexOf('/', end - 1);
        if (slash < 0) {
            return "";
        }
        return slash == 0 ? ROOT : path.substring(0, slash);
    }

    public static File getFile(String directory, String name) {
        return new File(directory, name);
    }

    /** parent and child joined by one separator; the child alone when parent is empty. */
    public static String join(String parent, String child) {
        if (parent.isEmpty()) {
            return child;
        }
        return parent.endsWith(separator) ? parent + child : parent + separator + child;
    }

    /**
     * The path with "." and ".." segments resolved and repeated or trailing separators removed:
     * "/a//b/../c/" gives "/a/c".
     */
    public static String normalizePath(String path) {
        boolean absolute = path.startsWith(separator);
        ArrayList<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (segment.isEmpty() || segment.equals(".")) {
                continue;
            }
            if (segment.equals("..")) {
                if (!segments.isEmpty() && !segments.get(segments.size() - 1).equals("..")) {
                    segments.remove(segments.size() - 1);
                } else if (!absolute) {
                    segments.add(segment);
                }
                continue;
            }
            segments.add(segment);
        }
        StringBuilder builder = new StringBuilder(path.length());
        if (absolute) {
            builder.append(separator);
        }
        for (int i = 0; i < segments.size(); i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(segments.get(i));
        }
        return builder.toString();
    }

    /**
     * The path of file relative to directory ("" for the directory itself); null when file does
     * not lie inside directory.
     */
    public static String getRelativePath(File file, File directory) {
        String filePath = normalizePath(file.getAbsolutePath());
        String dirPath = normalizePath(directory.getAbsolutePath());
        if (filePath.equals(dirPath)) {
            return "";
        }
        String prefix = dirPath.endsWith(separator) ? dirPath : dirPath + separator;
        return filePath.startsWith(prefix) ? filePath.substring(prefix.length()) : null;
    }

    /** The entries of a folder; empty when it is not a readable folder. */
    public static List<File> listFiles(String path) {
        File[] files = new File(path).listFiles();
        if (files == null) {
            return Collections.emptyList();
        }
        return new ArrayList<>(Arrays.asList(files));
    }

    /**
     * A file in directory named name that does not exist yet: name itself, else "base (1).ext",
     * "base (2).ext" and so on. Throws when no free name is found.
     */
    public static File uniqueFile(String directory, String name) throws IOException {
        File file = new File(directory, name);
        if (!file.exists()) {
            return file;
        }
        String base = getBaseName(name);
        String ext = extensionOf(name);
        for (int i = 1; i < 10000; i++) {
            file = new File(directory, base + " (" + i + ")" + ext);
            if (!file.exists()) {
                return file;
            }
        }
        throw new IOException("No free file name for " + name + " in " + directory);
    }

    /** base with the extension registered for mimeType, e.g. "video.mp4" for "video/mp4". */
    public static String buildFileName(String base, String mimeType) {
        return withExtension(base, extensionFor(mimeType));
    }

    /** The MIME type of a file name's extension; null when unknown. */
    public static String getMimeType(String name) {
        String ext = normalize(getExtension(name));
        if (ext.isEmpty()) {
            return null;
        }
        String type = EXTRA_TYPES.get(ext);
        return type != null ? type : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
    }

    /** The extension registered for a MIME type (parameters and case ignored); null when unknown. */
    public static String extensionFor(String mimeType) {
        if (mimeType == null || mimeType.isEmpty()) {
            return null;
        }
        int parameters = mimeType.indexOf(';');
        String type = (parameters >= 0 ? mimeType.substring(0, parameters) : mimeType).trim().toLowerCase(Locale.ROOT);
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        if (ext != null) {
            return ext;
        }
        for (Map.Entry<String, String> entry : EXTRA_TYPES.entrySet()) {
            if (entry.getValue().equalsIgnoreCase(type)) {
                return entry.getKey();
            }
        }
        return null;
    }
}
