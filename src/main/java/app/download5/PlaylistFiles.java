/*
 * Names, parses and orders the segment files of a segmented playlist download. buildSegmentName
 * writes an index and optional tags into a file name. segmentInfoFrom reads those tags back
 * through parseLongAfter into a PlaybackInfo, and collectSegments sorts a directory's segment
 * files by their number. The extension helpers choose an output extension from the path of the
 * first segment. On SDK 30 and above, the playlist file names use an underscore instead of a dot.
 */
package app.download5;

import android.os.Build;

import app.media5.PlaybackInfo;
import app.mime.FileCategory;
import app.mime.MediaTypeChecker;
import app.mime.MimeTypes;
import app.util3.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

public abstract class PlaylistFiles {

    /**
     * isPlaylistFolder looks only for the name form chosen for the current SDK level.
     */
    public static final String mpdPlaylistName = Build.VERSION.SDK_INT >= 30 ? "playlist_mpd" : "playlist.mpd";
    public static final String m3u8PlaylistName = Build.VERSION.SDK_INT >= 30 ? "playlist_m3u8" : "playlist.m3u8";

    public static final String videoM3u8PlaylistName = Build.VERSION.SDK_INT >= 30 ? "video_playlist_m3u8" : "video_playlist.m3u8";
    public static final String audioM3u8PlaylistName = Build.VERSION.SDK_INT >= 30 ? "audio_playlist_m3u8" : "audio_playlist.m3u8";

    /**
     * Reads back the tags that buildSegmentName writes: the presence of "_init", "_disNo_" as an
     * int (default -1), "_poff_" (default 0) and "_dur_" (default -1). For example,
     * "seg5_disNo_2_poff_300" gives init false, discNo 2, pOff 300 and duration -1.
     */
    public static PlaybackInfo segmentInfoFrom(String path) {
        String name = MimeTypes.getFileName(path);
        boolean isInit = name.contains("_init");
        int discNo = (int) parseLongAfter(name, "_disNo_", -1);
        long pOff = parseLongAfter(name, "_poff_", 0);
        long duration = parseLongAfter(name, "_dur_", -1);

        return new PlaybackInfo(isInit, path, discNo, pOff, duration);
    }

    /**
     * Returns "m4a" for an empty list. Otherwise it uses the first audio path's extension, unless
     * that extension is empty, is a playlist extension, or belongs to the video category.
     */
    public static String audioExtension(List audios) {
        int count = audios.size();
        String defaultExtension = "m4a";

        if (count <= 0) {
            return defaultExtension;
        }

        String audioPath = ((PlaybackInfo) audios.get(0)).path;
        String ext = MimeTypes.getExtension(audioPath);

        if (!ext.isEmpty()) {
            defaultExtension = MediaTypeChecker.isPlaylistExtension(ext) || MediaTypeChecker.isOfCategory(ext, FileCategory.VIDEO) ? defaultExtension : ext;
        }

        return defaultExtension;
    }

    /**
     * Videos take priority. The first video's extension is used only when it is non-empty, not a
     * playlist extension, and in the video category; otherwise the result is "mp4". With no
     * videos, the audio rule applies, and with neither list populated the result is "mp4".
     */
    public static String mediaExtension(List videos, List audios) {
        int videoCount = videos.size();
        String defaultExtension = "mp4";

        if (videoCount > 0) {
            String ext = MimeTypes.getExtension(((PlaybackInfo) videos.get(0)).path);
            return !ext.isEmpty() && !MediaTypeChecker.isPlaylistExtension(ext) && MediaTypeChecker.isOfCategory(ext, FileCategory.VIDEO)
                    ? ext
                    : defaultExtension;
        } else {
            int audioCount = audios.size();
            return audioCount > 0 ? audioExtension(audios) : defaultExtension;
        }
    }

    /**
     * Parses the run of digits that directly follows the first occurrence of keyword. If the
     * keyword is absent, or is followed by something other than a digit, the default is returned.
     * For example, name "seg12.ts" with keyword "seg" gives 12. A digit run too long for a long
     * makes Long.parseLong throw NumberFormatException.
     */
    public static long parseLongAfter(String name, String keyword, long defaultValue) {
        int startIndex = name.indexOf(keyword);
        if (startIndex == -1) {
            return defaultValue;
        }

        int valueStartIndex = startIndex + keyword.length();

        if (!Character.isDigit(name.charAt(valueStartIndex))) {
            return defaultValue;
        }

        long value = Long.parseLong(name.substring(valueStartIndex, CommonUtils.findNextNonDigit(valueStartIndex, name)));
        return value;
    }

    /**
     * The prefix acts as the keyword that locates each segment number. A file without a number, or
     * two files with the same number, raises a RuntimeException. Because the TreeMap sorts
     * numerically, "seg10" comes after "seg9". A null or empty array returns an immutable empty
     * list.
     */
    public static List collectSegments(String prefix, File[] segmentFiles) {
        if (segmentFiles == null || segmentFiles.length == 0) {
            return Collections.emptyList();
        }

        TreeMap sorted = new TreeMap<>();

        for (File segmentFile : segmentFiles) {
            long number = parseLongAfter(segmentFile.getName(), prefix, -1);
            if (number == -1) {
                throw new RuntimeException("Segment file without number");
            }
            if (sorted.containsKey(number)) {
                throw new RuntimeException("Duplicate segment file");
            }
            sorted.put(number, segmentInfoFrom(segmentFile.getAbsolutePath()));
        }

        return new ArrayList<>(sorted.values());
    }

    public static boolean isPlaylistFolder(String folderPath) {
        File folder = new File(folderPath);
        return folder.isDirectory() && (
                new File(folder, m3u8PlaylistName).isFile() ||
                        new File(folder, mpdPlaylistName).isFile()
        );
    }

    /**
     * Tags are appended in a fixed order that segmentInfoFrom can parse: "_init", then "_disNo_"
     * unless quality is -1, then "_poff_" when priority is positive, then "_dur_" only for
     * non-init segments with a positive partNumber, and finally "." followed by the label. For
     * example, (3, "seg", 0, false, -1, 40, "ts") gives "seg3_dur_40.ts".
     */
    public static String buildSegmentName(int index, String prefix, long priority, boolean includeInitFragment, int quality, long partNumber, String label) {
        final int INITIAL_CAPACITY = 128;
        final String INIT_TAG = "_init";
        final String QUALITY_TAG = "_disNo_";
        final String PRIORITY_TAG = "_poff_";
        final String PART_TAG = "_dur_";

        StringBuilder builder = new StringBuilder(INITIAL_CAPACITY);

        builder.append(prefix).append(index);

        if (includeInitFragment) {
            builder.append(INIT_TAG);
        }

        if (quality != -1) {
            builder.append(QUALITY_TAG).append(quality);
        }

        if (priority > 0) {
            builder.append(PRIORITY_TAG).append(priority);
        }

        if (!includeInitFragment && partNumber > 0) {
            builder.append(PART_TAG).append(partNumber);
        }

        if (CommonUtils.isNotEmpty(label)) {
            builder.append('.').append(label);
        }

        return builder.toString();
    }
}
