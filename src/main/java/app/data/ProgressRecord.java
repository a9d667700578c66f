/*
 * Serializable holder of playback details: title, path, position, bitrate, frame size and
 * progress.
 */
package app.data;

import java.io.Serializable;

public final class ProgressRecord implements Serializable {
    public String title;

    public String path;

    public int position;

    public int bitrate;

    public int width;

    public int height;

    public int progress;
}
