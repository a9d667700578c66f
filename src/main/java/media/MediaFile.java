package media;

import java.io.File;

/**
 * A file or folder as the file browser lists it. A folder that holds a downloaded stream (its
 * HLS or DASH playlist and segments) counts as one media item. Two entries for the same path are
 * equal, so a selection or a pending-delete set still matches after the list is reloaded.
 */
public abstract class MediaFile {

    public final File file;

    public MediaFile(File file) {
        this.file = file;
    }

    public abstract long lastModified();

    public abstract long length();

    /** Whether the folder holds a video_segments folder (a stream download with video). */
    public abstract boolean hasVideoSegments();

    public abstract boolean isDirectory();

    public abstract boolean isFile();

    /** Whether the folder holds a DASH playlist. */
    public abstract boolean hasMpdPlaylist();

    /** Whether the folder holds an HLS playlist. */
    public abstract boolean hasPlaylist();

    /** Whether the folder holds either playlist: a downloaded stream. */
    public abstract boolean hasAnyPlaylist();

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MediaFile)) {
            return false;
        }
        return file.equals(((MediaFile) other).file);
    }

    @Override
    public int hashCode() {
        return file.hashCode();
    }

    @Override
    public String toString() {
        return file.getPath();
    }
}
