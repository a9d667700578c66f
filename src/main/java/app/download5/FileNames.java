/*
 * Derives download file names from URLs or data URIs. fileNameFromSource routes sources that begin
 * with "data:" to fileNameFromDataUri and sends all others to fileNameFromUrl. On failure it
 * returns the source as is. The URL path tries several candidates in order, and each passes
 * through sanitizeFileName, which removes the characters listed in invalidChars, skips leading
 * characters that are not letters or digits, and caps the length at 200. Data URIs are named from
 * their mime type and made unique within the download directory.
 */
package app.download5;

import app.analytics.AnalyticsReporter;
import app.core.AbstractEncoder;
import ii.HostPrefixStripper;
import lists.ListUtils;
import app.mime.FileCategory;
import app.mime.MediaTypeChecker;
import app.mime.MimeTypes;
import app.settings.AppSettings;
import app.util3.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class FileNames {

    /**
     * An unmodifiable list of the nine characters that sanitizeFileName removes. They are stored
     * boxed as Character, so contains(ch) with a char argument matches them.
     */
    public static final List invalidChars;

    static {
        Object[] chars = {'"', '*', '/', ':', '<', '>', '?', '\\', '|'};
        ArrayList list = new ArrayList<>(9);
        Object ch;
        // each step adds the character to the list and returns the next index
        for (int i = 0; i < 9; i = ListUtils.addAndAdvance(ch, list, ch, i, 1)) {
            ch = chars[i];
        }
        invalidChars = Collections.unmodifiableList(list);
    }

    /**
     * Returns the first non-empty candidate. The first is the file name from the path of the
     * percent-decoded URL. The second is the URL with www prefixes stripped and dots turned into
     * underscores. The third is the URL without its scheme, with extension separators replaced by
     * %2E and then URL-encoded. If all three are empty, the result is "video". URLDecoder throws
     * IllegalArgumentException on a malformed percent escape.
     */
    public static String fileNameFromUrl(String url) throws UnsupportedEncodingException {
        String decodedUrl = URLDecoder.decode(url, "UTF-8");
        String name = sanitizeFileName(MimeTypes.getFileName(AbstractEncoder.getUrlPath(decodedUrl)));
        if (name.length() > 0) {
            return name;
        }

        name = sanitizeFileName(HostPrefixStripper.stripWwwPrefixes(decodedUrl).replace('.', '_'));
        if (name.length() > 0) {
            return name;
        }

        name = sanitizeFileName(AbstractEncoder.stripScheme(decodedUrl).replace(MimeTypes.EXTENSION_SEPARATOR, "%2E"));
        // Encoding runs after sanitizing, so any percent signs and plus signs that encoding adds
        // stay in the returned name.
        name = URLEncoder.encode(name, "UTF-8");
        if (name.length() > 0) {
            return name;
        }

        return "video";
    }

    /**
     * Any exception from either branch is logged together with the source. The raw source string
     * is then returned unchanged.
     */
    public static String fileNameFromSource(String source) {
        try {
            boolean isPreview = CommonUtils.isNotEmpty(source) && source.startsWith("data:");
            return isPreview ? fileNameFromDataUri(source) : fileNameFromUrl(source);
        } catch (Exception e) {
            AnalyticsReporter.logException(source, e);
            e.getMessage();
            return source;
        }
    }

    public static String fileNameFromDataUri(String data) {
        // Skips the five-character "data:" prefix when it is present. The mime type runs up to the
        // first ';' or, if there is none, up to the first ','. For example,
        // "data:image/png;base64,AAA" yields "image/png". If there is no separator, or the mime
        // type is empty, "text/plain" is used.
        int baseOffset = data.startsWith("data:") ? 5 : 0;
        int mimeTypeEndIndex = data.indexOf(';', baseOffset);

        if (mimeTypeEndIndex == -1) {
            mimeTypeEndIndex = data.indexOf(',', baseOffset);
        }

        String mimeType;

        if (mimeTypeEndIndex == -1 || baseOffset == mimeTypeEndIndex) {
            mimeType = "text/plain";
        } else {
            mimeType = data.substring(baseOffset, mimeTypeEndIndex);
        }

        // A null result from this lookup is replaced with "", which then selects the plain "file"
        // name.
        mimeType = com.bumptech.glide.d_2.c0(mimeType);

        if (mimeType == null) {
            mimeType = "";
        }

        String fileName;

        // The base word is chosen by media category: image, video, audio, or else file.
        // buildFileName then combines it with the mime type.
        if (CommonUtils.isNullOrEmpty(mimeType)) {
            fileName = "file";
        } else if (MediaTypeChecker.isOfCategory(mimeType, FileCategory.IMAGE)) {
            fileName = MimeTypes.buildFileName("image", mimeType);
        } else if (MediaTypeChecker.isOfCategory(mimeType, FileCategory.VIDEO)) {
            fileName = MimeTypes.buildFileName("video", mimeType);
        } else if (MediaTypeChecker.isOfCategory(mimeType, FileCategory.AUDIO)) {
            fileName = MimeTypes.buildFileName("audio", mimeType);
        } else {
            fileName = MimeTypes.buildFileName("file", mimeType);
        }

        // Asks for a name that is unique within the download directory. If that fails, the error
        // is logged and the candidate name is returned without the uniqueness step.
        try {
            String downloadDirectory = AppSettings.getDownloadDirectory();
            return MimeTypes.uniqueFile(downloadDirectory, fileName).getName();
        } catch (Exception e) {
            AnalyticsReporter.logError(e);
            e.getMessage();
            return fileName;
        }
    }

    /**
     * Removes every occurrence of MimeTypes.EXTENSION_SEPARATOR before sanitizing, so no separator
     * from the input survives.
     */
    public static String cleanFileName(String name) {
        name = name.replace(MimeTypes.EXTENSION_SEPARATOR, "");
        return sanitizeFileName(name);
    }

    public static String sanitizeFileName(String name) {
        name = name.trim();
        StringBuilder builder = new StringBuilder(name.length());

        for (int i = 0; i < name.length(); i++) {
            char ch = name.charAt(i);
            // After trimming, drops control characters (code 31 and below) and the characters in
            // invalidChars. The substring that follows then discards everything before the first
            // letter or digit.
            if (ch <= 31 || invalidChars.contains(ch)) {
                continue;
            }
            builder.append(ch);
        }

        name = builder.toString();
        int startLetterOrDigit = CommonUtils.findNextLetterOrDigit(0, name);
        String newName = name.substring(startLetterOrDigit);

        final int maxLength = 200;

        // Over 200 characters, the extension is kept and the base name is cut so the total is
        // exactly 200. For example, a 250-character base with a 4-character extension keeps 196
        // base characters plus the extension. If the base is not longer than the room left, or the
        // extension leaves no room, the whole name is simply cut to 200 characters.
        if (newName.length() > maxLength) {
            String baseName = MimeTypes.getBaseName(newName);
            String extension = MimeTypes.hasExtension(newName) ? MimeTypes.extensionOf(newName) : "";
            int maxBaseNameLength = maxLength - extension.length();

            if (maxBaseNameLength > 0 && baseName.length() > maxBaseNameLength) {
                newName = baseName.substring(0, maxLength - extension.length()) + extension;
            } else {
                newName = newName.substring(0, maxLength);
            }
        }

        return newName;
    }
}
