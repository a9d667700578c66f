/*
 * Builds a read-only set of lowercase file extensions without dots, covering web, image, audio,
 * video, playlist and office formats. The set is filled once in the static initializer. The loop
 * rejects null and repeated entries, so a bad entry makes class initialization fail instead of
 * leaving a partial set.
 */
package app.fetch;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public abstract class FileExtensions {

    public static final Set<String> fileExtensions;

    static {
        // Entries are stored exactly as written, in lowercase; HashSet lookups are case-sensitive,
        // so "MP4" is not a member unless callers lowercase first.
        String[] extensions = {
            // Web Development
            "html",
            "htm",
            "html4",
            "html5",
            "ihtml",
            "xhtml",
            "xht",
            "xml",
            "xslt",
            "xsl",
            "css",
            "js",
            "woff",
            "woff2",

            // Images
            "jpg",
            "jpeg",
            "gif",
            "png",
            "svg",
            "webp",
            "psd",
            "pdd",
            "tif",
            "tiff",
            "bmp",
            "ico",

            // Audio
            "mp2",
            "mp3",
            "mpa",
            "mpc",
            "mp_",
            "mpu",
            "m1a",
            "m2a",
            "m4a",
            "m4p",
            "m4r",
            "wav",
            "aac",
            "vob",
            "ogg",
            "dvf",
            "wma",
            "mid",
            "midi",
            "flac",

            // Video
            "3gp",
            "3gpp",
            "wmv",
            "avi",
            "mpg",
            "mpeg",
            "mp4",
            "m15",
            "m1v",
            "m21",
            "m2v",
            "m2t",
            "m2ts",
            "m2p",
            "m4v",
            "m4u",
            "m4e",
            "m4s",
            "mov",
            "mkv",
            "ts",
            "tp",
            "qt",
            "rm",
            "rmvb",
            "flv",
            "divx",
            "xvid",
            "webm",

            // Playlists and binaries
            "m3u",
            "m3u8",
            "dat",

            // Office Files
            "pdf",
            "doc",
            "dot",
            "docx",
            "docm",
            "dotx",
            "xl",
            "xlc",
            "xls",
            "xlsx",
            "xlsm",
            "xlt",
            "xltx",
            "xltm",
            "ppt",
            "pptx",
            "pps",
            "ppsx",
            "txt",
            "rtf",
            "ps",
            "eps",
            "pub",
            "md",
            "csv",
            "pxl",
            "psw",
            "odt",
            "odm",
            "ott",
            "odp",
            "odf"
        };
        // Sized for the 110 entries; the raw type lets the set be exposed later as Set<String>.
        HashSet set = new HashSet<>(110);
        // The bound is the fixed count 110, which must equal the array length: entries past the
        // 110th would be ignored, and a shorter array throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 110; i++) {
            String extension = extensions[i];
            // A null entry fails here with NullPointerException before reaching the set.
            Objects.requireNonNull(extension);
            // add returns false for a repeat, so listing "mp4" twice aborts initialization with
            // this exception.
            if (!set.add(extension)) {
                throw new IllegalArgumentException("duplicate element: " + extension);
            }
        }
        // Read-only view; any add or remove through fileExtensions throws
        // UnsupportedOperationException.
        fileExtensions = Collections.unmodifiableSet(set);
    }
}
