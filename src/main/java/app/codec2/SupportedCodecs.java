/*
 * Builds a shared list of codec name strings once, when the class loads, so callers can read it
 * without any further setup.
 */
package app.codec2;

import android.os.Build;

import java.util.ArrayList;

public abstract class SupportedCodecs {

    public static final ArrayList CODECS = new ArrayList<>(16);

    // Static constructor
    static {
        if (SupportedCodecs.CODECS.size() == 0) {
            SupportedCodecs.CODECS.add("avc");
            SupportedCodecs.CODECS.add("mp4a");
            SupportedCodecs.CODECS.add("mp4v");
            SupportedCodecs.CODECS.add("vp8");
            // On API level 24 or higher the list ends with eight entries, adding vp9, hvc1 and
            // hev1; below that it holds five.
            if (Build.VERSION.SDK_INT >= 24) {
                SupportedCodecs.CODECS.add("vp9");
            }
            SupportedCodecs.CODECS.add("vorbis");
            if (Build.VERSION.SDK_INT >= 24) {
                SupportedCodecs.CODECS.add("hvc1");
            }
            if (Build.VERSION.SDK_INT >= 24) {
                SupportedCodecs.CODECS.add("hev1");
            }
        }
    }
}
