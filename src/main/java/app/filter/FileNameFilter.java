package app.filter;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Picks the segment files of a downloaded stream folder by name: kind 2 the audio segments
 * ("audio_seg_..."), kind 3 the video segments ("video_seg_...").
 */
public final class FileNameFilter implements FilenameFilter {

    public final int kind;

    public FileNameFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.startsWith(kind == 2 ? "audio_seg_" : "video_seg_");
    }
}
