package app.mime;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import storage.MediaTypeInfo;

/**
 * Sorts file extensions and MIME types into {@link FileCategory}s. Every check takes either a
 * MIME type ("video/mp4", told apart by its "/") or an extension ("mp4", "MP4", ".mp4").
 */
public final class MediaTypeChecker {

    /** The category of a type that is none of the known ones. */
    public static final FileCategory defaultType = FileCategory.OTHER;

    /** The type assumed for content whose type is unknown. */
    public static final MediaTypeInfo defaultInfo = new MediaTypeInfo("application/octet-stream", "");

    /** Extension (lower case, no dot) to category. */
    public static final Map<String, FileCategory> categories = new HashMap<>();

    /** Extensions of archive volumes (".r01", ".z02", ".001"), compressed like archives. */
    public static final List<Pattern> patterns = Arrays.asList(
            Pattern.compile("r\\d{2}"),
            Pattern.compile("z\\d{2}"),
            Pattern.compile("\\d{3}"));

    private static final List<String> PLAYLIST_EXTENSIONS = Arrays.asList("m3u8", "m3u", "mpd");

    static {
        put(FileCategory.IMAGE, "jpg", "jpeg", "jpe", "png", "gif", "bmp", "webp", "heic", "heif",
                "svg", "ico", "tif", "tiff", "avif");
        put(FileCategory.VIDEO, "mp4", "m4v", "mkv", "webm", "3gp", "3g2", "avi", "mov", "flv",
                "wmv", "mpg", "mpeg", "ts", "m2ts", "mts", "ogv", "m3u8", "mpd");
        put(FileCategory.AUDIO, "mp3", "m4a", "aac", "wav", "ogg", "oga", "opus", "flac", "wma",
                "amr", "mid", "midi", "m3u");
        put(FileCategory.ARCHIVE, "zip", "rar", "7z", "gz", "tgz", "tar", "bz2", "xz", "apk");
    }

    private MediaTypeChecker() {
    }

    private static void put(FileCategory category, String... extensions) {
        for (String extension : extensions) {
            categories.put(extension, category);
        }
    }

    /** The category of a MIME type or extension; {@link #defaultType} when unknown or empty. */
    public static FileCategory typeOf(String mimeOrExtension) {
        if (mimeOrExtension == null || mimeOrExtension.isEmpty()) {
            return defaultType;
        }
        String extension;
        if (mimeOrExtension.indexOf('/') >= 0) {
            String type = mimeOrExtension.toLowerCase(Locale.ROOT);
            if (type.startsWith("image/")) {
                return FileCategory.IMAGE;
            }
            if (type.startsWith("video/")) {
                return FileCategory.VIDEO;
            }
            if (type.startsWith("audio/")) {
                return FileCategory.AUDIO;
            }
            extension = MimeTypes.extensionFor(type);
            if (extension == null) {
                return defaultType;
            }
        } else {
            extension = mimeOrExtension;
        }
        FileCategory category = categories.get(MimeTypes.normalize(extension));
        return category != null ? category : defaultType;
    }

    public static boolean isOfCategory(String mimeOrExtension, FileCategory category) {
        return typeOf(mimeOrExtension) == category;
    }

    /** Whether the extension is that of an HLS or DASH playlist. */
    public static boolean isPlaylistExtension(String extension) {
        return PLAYLIST_EXTENSIONS.contains(MimeTypes.normalize(extension));
    }

    /** Whether the MIME type or extension is a video or audio type, one the app downloads and plays. */
    public static boolean isSupported(String mimeOrExtension) {
        FileCategory category = typeOf(mimeOrExtension);
        return category == FileCategory.VIDEO || category == FileCategory.AUDIO;
    }

    /**
     * Whether content of this extension is already compressed media (image, video, audio), so a
     * transfer gains nothing from gzip.
     */
    public static boolean isExcluded(String extension) {
        FileCategory category = typeOf(extension);
        return category == FileCategory.IMAGE || category == FileCategory.VIDEO || category == FileCategory.AUDIO;
    }
}
