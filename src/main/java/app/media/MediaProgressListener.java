package app.media;

import media.MediaFile;

/**
 * Receives progress for one media file as two values, in the order the size callback gives them.
 */
public interface MediaProgressListener {

    void onProgress(MediaFile mediaFile, int first, int second);
}
